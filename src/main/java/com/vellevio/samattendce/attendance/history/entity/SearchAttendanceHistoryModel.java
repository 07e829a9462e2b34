/*
 * Callers fill the user, department, staff, month and paging filters through setters. No field is
 * checked, so a filter that is never set stays null, and empty or non-numeric text is kept as
 * given.
 */
package com.vellevio.samattendce.attendance.history.entity;

import java.io.Serializable;

/**
 * Attendance search filter (searchAttendanceDataTotalAnalysis).
 */
public class SearchAttendanceHistoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String departmentId;
	private String staffId;
	private String month;
	private String rows;
	private String page;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
