/*
 * Stores one person's attendance month: profile text plus a list of AttendanceHistoryModel day
 * entries. getDetails returns the held list itself rather than a copy, so changes to it show in
 * the model, and it may be null.
 */
package com.vellevio.samattendce.attendance.history.entity;

import java.io.Serializable;

/**
 * One person's attendance month (searchAttendanceDataAnalysis).
 */
public class RequestAttendanceHistoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String staffImage;
	private String staffName;
	private String mobilePhone;
	private String department;
	private String postion;
	private java.util.List<AttendanceHistoryModel> details;

	public java.util.List<AttendanceHistoryModel> getDetails() {
		return details;
	}

	public String getStaffImage() {
		return staffImage;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getDepartment() {
		return department;
	}

	public String getPostion() {
		return postion;
	}
}
