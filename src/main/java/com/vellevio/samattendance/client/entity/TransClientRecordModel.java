/*
 * Builds the request for a customer's visit records from setters only: visit type, customer, flag,
 * user, page size and number, and a date range.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

/**
 * The request for a customer's visit records: customer, visit type, dates and paging.
 */
public class TransClientRecordModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String crackedType;
	private String kiId;
	private String kiFlag;
	private String userId;
	/**
	 * Page size and number are strings, so the caller converts them from numbers itself.
	 */
	private String rows;
	private String page;
	/**
	 * Both dates are strings, in the format the caller writes.
	 */
	private String startTime;
	private String endTime;

	public void setCrackedType(String crackedType) {
		this.crackedType = crackedType;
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

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
