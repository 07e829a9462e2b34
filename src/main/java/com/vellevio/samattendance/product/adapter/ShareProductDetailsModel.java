/*
 * Holds one share as the server returns it and as the share screens pass it between them. It is
 * Serializable, so it can travel as an Intent extra, as AddShareProductAddActivity does with an
 * empty instance. Only createUserId and shareContent have setters; every other field is filled
 * when an answer is parsed. result and errMsg carry the outcome of the save, update and favourite
 * calls.
 */
package com.vellevio.samattendance.product.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * One share as getProductsShareById answers it (the page to show, the links to share out, its
 * pictures), and the result of the save, update and favourite operations.
 */
public class ShareProductDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String shareId;
	private String createUserId;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	/**
	 * The fx fields hold the link and picture used when sharing out. They are kept apart from
	 * shareUrl, the page shown in the app.
	 */
	private String fxShareUrl;
	private String fxShareImageUrl;
	private String collectShareId;
	private String result;
	private String errMsg;
	private List<ShareImageModel> shareImgs;

	public String getShareId() {
		return shareId;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getFxShareUrl() {
		return fxShareUrl;
	}

	public String getFxShareImageUrl() {
		return fxShareImageUrl;
	}

	public String getCollectShareId() {
		return collectShareId;
	}

	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public List<ShareImageModel> getShareImgs() {
		return shareImgs;
	}
}
