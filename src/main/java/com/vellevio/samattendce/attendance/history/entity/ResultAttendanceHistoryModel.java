/*
 * Stores one row of attendance search results: staff image, name and id, date, department,
 * position, and the leave, lateAndEarly and vacancy values. All of them are strings, so any sum or
 * comparison means parsing first and handling null or non-numeric text.
 */
package com.vellevio.samattendce.attendance.history.entity;

import java.io.Serializable;

/**
 * One row of the attendance search results.
 */
public class ResultAttendanceHistoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String staffImage;
	private String staffName;
	private String date;
	private String department;
	private String postion;
	private String leave;
	private String lateAndEarly;
	private String vacancy;
	private String staffId;

	public String getStaffImage() {
		return staffImage;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getDate() {
		return date;
	}

	public String getDepartment() {
		return department;
	}

	public String getPostion() {
		return postion;
	}

	public String getLeave() {
		return leave;
	}

	public String getLateAndEarly() {
		return lateAndEarly;
	}

	public String getVacancy() {
		return vacancy;
	}

	public String getStaffId() {
		return staffId;
	}
}
