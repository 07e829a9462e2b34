/*
 * Bundles every filter of an activity feed query into one serializable object of strings, written
 * through setters.
 */
package com.vellevio.samattendce.action.dynamic;

import java.io.Serializable;

/**
 * Filter of the activity feed (searchCracked).
 */
public class RequestActionDynamicModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String saasFlag;
	/**
	 * Paging values are stored as given: page "2" with rows "20" goes out as that text, and
	 * nothing checks for zero, negative or non-numeric values.
	 */
	private String page;
	private String rows;
	private String flag;
	/**
	 * queryMonth, startTime, endTime and crackedTime are separate date filters; nothing here
	 * checks that they agree or that startTime comes before endTime, so the caller decides which
	 * to fill.
	 */
	private String queryMonth;
	private String crackedUserId;
	/**
	 * deptId, crackedUserId and crackedTypeName narrow the query independently; a filter that is
	 * never set stays null rather than becoming an empty string.
	 */
	private String deptId;
	private String type;
	private String crackedTypeName;
	private String workType;
	private String startTime;
	private String endTime;
	private String crackedTime;
	/**
	 * Flag strings such as isTodayVisit and pType are kept as any text, with no fixed set of
	 * allowed values enforced here.
	 */
	private String isTodayVisit;
	private String pType;

	public void setpType(String pType) {
		this.pType = pType;
	}

	public String getUserId() {
		return userId;
	}

	public String getSaasFlag() {
		return saasFlag;
	}


	public String getFlag() {
		return flag;
	}


	public String getDeptId() {
		return deptId;
	}

	public String getType() {
		return type;
	}

	public String getCrackedTypeName() {
		return crackedTypeName;
	}

	public String getWorkType() {
		return workType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCrackedTime() {
		return crackedTime;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setQueryMonth(String queryMonth) {
		this.queryMonth = queryMonth;
	}

	public void setCrackedUserId(String crackedUserId) {
		this.crackedUserId = crackedUserId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCrackedTypeName(String crackedTypeName) {
		this.crackedTypeName = crackedTypeName;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setCrackedTime(String crackedTime) {
		this.crackedTime = crackedTime;
	}

	public void setIsTodayVisit(String isTodayVisit) {
		this.isTodayVisit = isTodayVisit;
	}
}
