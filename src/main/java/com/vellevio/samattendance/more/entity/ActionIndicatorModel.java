/*
 * Builds one outgoing query through setters alone. There are no getters, so the fields matter only
 * once the object is serialized for the request. Every value is a string, page and rows included,
 * so callers format numbers themselves, for example "1" for the first page.
 */
package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * Request of getListForTargetXDList: the board's filters, the visit type kiType and the page.
 */
public class ActionIndicatorModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String queryId;
	private String userId;
	private String departmentId;
	private String ymDate;
	private String saasFlag;
	private String kiType;
	private String page;
	private String rows;

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setYmDate(String ymDate) {
		this.ymDate = ymDate;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setKiType(String kiType) {
		this.kiType = kiType;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}
}
