/*
 * A mutable query of five strings, each with a getter and a setter, all null until set.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * Asks which days (weeks, months) of a period have a log.
 */
public class RequestCalendarModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String saasFlag;
	/**
	 * dateString and month are separate strings; nothing here derives one from the other or checks
	 * their format.
	 */
	private String dateString;
	/**
	 * Kept apart from userId; the two may hold the same id or different ids.
	 */
	private String staffId;
	private String month;

	public String getUserId() {
		return userId;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public String getDateString() {
		return dateString;
	}

	public String getStaffId() {
		return staffId;
	}

	public String getMonth() {
		return month;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
