/*
 * Collects the filters for one pie chart request through setters alone; the period's start and end
 * are separate strings, so the caller formats both the same way, for example one month as two
 * yyyy-MM-dd values.
 */
package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * Request of searchBrandCountAnalyze: user, department, person queryId and the period (yyyy-MM-dd).
 */
public class PieChartDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String departmentId;
	private String startTime;
	private String endTime;
	private String queryId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
