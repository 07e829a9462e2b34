/*
 * Holds one entry of the share feed, parsed inside ShareProductReceiveModel. Every field is a
 * String with only a getter. Callers must therefore compare isCollect with "1" and parse
 * imageCount themselves.
 */
package com.vellevio.samattendance.product.adapter;

import java.io.Serializable;

/**
 * One share of the feed; isCollect is "1" when the user keeps it, imageCount a number.
 */
public class ShareProductListMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String createUserId;
	private String shareId;
	private String isCollect;
	private String imageCount;
	private String shareTitle;
	private String shareContent;
	private String updateUserName;
	private String updateTime;

	public String getCreateUserId() {
		return createUserId;
	}

	public String getShareId() {
		return shareId;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getImageCount() {
		return imageCount;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
