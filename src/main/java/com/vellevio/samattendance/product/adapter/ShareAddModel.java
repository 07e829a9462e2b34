/*
 * Plain data holder for a new share post. It carries an id, a parent share id that is set when the
 * post answers another share, the body text, the author id, a flag, a title and a list of image
 * entries. Every field is reached through a getter and setter that store or return the value with
 * no checks or defaults.
 */
package com.vellevio.samattendance.product.adapter;

import java.util.List;

public class ShareAddModel {

	/** ID */
	private String shareId;
	/** 上级转发非空,该评论针对哪条 */
	private String repShareId;
	/** 正文 */
	private String shareContent;
	/** 作者ID */
	private String userId;
	/** 标识 */
	private String saasFlag;
	/** 主题 */
	private String shareTitle;
	/** 图片信息List */
	private List<ShareAddImageModel> shareImgs;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getRepShareId() {
		return repShareId;
	}

	public void setRepShareId(String repShareId) {
		this.repShareId = repShareId;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public List<ShareAddImageModel> getShareImgs() {
		return shareImgs;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to that list show
	 * through getShareImgs.
	 */
	public void setShareImgs(List<ShareAddImageModel> shareImgs) {
		this.shareImgs = shareImgs;
	}

}
