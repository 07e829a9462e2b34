/*
 * Stores one entry of the activity feed as private String fields behind plain accessors, with no
 * logic and no validation.
 */
package com.vellevio.samattendce.action.dynamic;

import java.io.Serializable;

/**
 * One check-in or visit in the activity feed.
 */
public class ReceiveActionDynamicModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private String content;
	/**
	 * The three counts are text, so they must be parsed before any comparison or arithmetic; as
	 * plain strings, "10" sorts before "9".
	 */
	private String businessNumber;
	private String pictureNumber;
	private String commentNumber;
	private String avatarUrl;
	private String time;
	private String type;
	/**
	 * kiname, kiId and kiFlag are stored unchanged, and nothing here checks that they agree with
	 * each other.
	 */
	private String kiname;
	private String position;
	private String kiId;
	private String kiFlag;
	private String userId;
	/**
	 * There are four fixed image slots rather than a list, so a reader checks each path for null
	 * on its own, and a fifth image has no slot.
	 */
	private String imagePath1;
	private String imagePath2;
	private String imagePath3;
	private String imagePath4;
	private String visitId;
	private String workLogUserId;
	private String crackedType;
	/**
	 * The coordinates are text: Double.parseDouble throws NumberFormatException for non-numeric
	 * text and NullPointerException for an unset value, so check before use.
	 */
	private String latitude;
	private String lontitude;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getBusinessNumber() {
		return businessNumber;
	}

	public String getPictureNumber() {
		return pictureNumber;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getKiname() {
		return kiname;
	}

	public String getPosition() {
		return position;
	}

	public String getKiId() {
		return kiId;
	}

	public String getKiFlag() {
		return kiFlag;
	}

	public String getUserId() {
		return userId;
	}

	public String getImagePath1() {
		return imagePath1;
	}

	public String getImagePath2() {
		return imagePath2;
	}

	public String getImagePath3() {
		return imagePath3;
	}

	public String getImagePath4() {
		return imagePath4;
	}

	public String getVisitId() {
		return visitId;
	}

	public String getWorkLogUserId() {
		return workLogUserId;
	}

	public String getCrackedType() {
		return crackedType;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLontitude() {
		return lontitude;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setKiname(String kiname) {
		this.kiname = kiname;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setKiId(String kiId) {
		this.kiId = kiId;
	}

	public void setKiFlag(String kiFlag) {
		this.kiFlag = kiFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}


	public void setVisitId(String visitId) {
		this.visitId = visitId;
	}

	public void setWorkLogUserId(String workLogUserId) {
		this.workLogUserId = workLogUserId;
	}

	public void setCrackedType(String crackedType) {
		this.crackedType = crackedType;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}
}
