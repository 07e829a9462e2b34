/*
 * Row data for one staff member (id, name, image and two flag strings), with a shallow clone for
 * making an independent copy of a row.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * One staff member in the team log overview.
 */
public class WorkLogStaffAll implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String username;
	private String userImage;
	private String isGray;
	private String isnotRead;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getIsGray() {
		return isGray;
	}

	public String getIsnotRead() {
		return isnotRead;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}


	/**
	 * Object.clone copies the field references; since Strings are immutable, reassigning a field
	 * on the copy leaves the original untouched. The class is Cloneable, so super.clone cannot
	 * throw here, and the catch only turns that impossible case into an unchecked error.
	 */
	@Override
	public WorkLogStaffAll clone() {
		try {
			return (WorkLogStaffAll) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
