/*
 * Stores one hit from a log keyword search: the author's id, name, image and department, plus the
 * log's date, time and content, all as strings.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * One log found by a keyword search.
 */
public class WorkLogSearchResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String userImage;
	/**
	 * Date and time are separate text fields rather than one parsed timestamp, so ordering hits or
	 * joining the two for display is left to the reader of this object.
	 */
	private String date;
	private String userDept;
	private String time;
	private String content;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getDate() {
		return date;
	}

	public String getUserDept() {
		return userDept;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setDate(String date) {
		this.date = date;
	}


	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
