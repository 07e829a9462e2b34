package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * One day (or week) of the log calendar that has a log: its number and status "0"/"1".
 */
public class WorkModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dateString;
	private String status;

	public String getDateString() {
		return dateString;
	}

	public String getStatus() {
		return status;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
