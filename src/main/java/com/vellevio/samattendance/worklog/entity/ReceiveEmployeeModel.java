/*
 * A mutable id and image pair; both fields have a getter and a setter and start as null.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * A staff member's id and avatar url.
 */
public class ReceiveEmployeeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * Held as a plain string; it is neither validated nor fetched here.
	 */
	private String userImage;

	public String getUserId() {
		return userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
