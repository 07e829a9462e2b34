/*
 * A query of four strings. Unlike the other three fields, queryId has a setter but no getter.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * Asks for one person's weekly or monthly report of a date.
 */
public class RequestWeekModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String saasFlag;
	/**
	 * Kept apart from userId, so the query can name a person other than the caller.
	 */
	private String queryId;
	/**
	 * Free text; no date format is checked here.
	 */
	private String time;

	public String getUserId() {
		return userId;
	}

	public String getSaasFlag() {
		return saasFlag;
	}


	public String getTime() {
		return time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
