/*
 * Collects the parameters of a share request. Callers set only the fields an operation needs, and
 * any field left unset stays null. Only isCollect has a getter; every other field is write-only in
 * this class.
 */
package com.vellevio.samattendance.product.adapter;

import java.io.Serializable;

/**
 * Request of the share operations: user, company, list filter (collect, shareTitle), page and the share.
 */
public class TransShareDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String isCollect;
	private String userId;
	private String saasFlag;
	private String collect;
	/**
	 * page and rows are strings, so the page number and page size are sent as text, for example
	 * "1" and "10".
	 */
	private String page;
	private String rows;
	private String shareId;
	private String shareTitle;
	private String collectShareId;

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setCollectShareId(String collectShareId) {
		this.collectShareId = collectShareId;
	}
}
