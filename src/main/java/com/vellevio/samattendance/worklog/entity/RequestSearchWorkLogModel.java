/*
 * A query of four strings. Unlike the other three fields, queryId has a setter but no getter.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * Asks for one person's daily log of a date.
 */
public class RequestSearchWorkLogModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * Kept apart from userId, so the query can name a person other than the caller.
	 */
	private String queryId;
	/**
	 * Free text; no date format is checked here.
	 */
	private String time;
	private String saasFlag;

	public String getUserId() {
		return userId;
	}


	public String getTime() {
		return time;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}
}
