/*
 * Request object for a paged keyword search over logs, whose values are all stored as strings
 * through setters.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * A keyword search over logs, paged.
 */
public class WorkLogSearchModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Neither page nor rows is checked: null, zero, negative or non-numeric text is stored as
	 * given, so whoever reads these must validate them.
	 */
	private String page;
	private String userId;
	private String queryId;
	private String saasFlag;
	private String keyword;
	private String rows;


	public String getUserId() {
		return userId;
	}


	public String getSaasFlag() {
		return saasFlag;
	}


	public void setPage(String page) {
		this.page = page;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}
}
