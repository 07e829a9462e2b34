/*
 * Request for the notice list. It carries who asks (userId, saasFlag), which page, and a filter of
 * type and a start/end time, all as strings. Only the three filter fields have getters, so the
 * current filter can be read back after it is set. User, flag and page are write-only and unset
 * fields stay null.
 */
package com.vellevio.samattend.notice.entity;

import java.io.Serializable;

/**
 * The notice list request: user, page and the filter (type, date range).
 */
public class TransNoticeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startTime;
	private String endTime;
	private String type;
	private String userId;
	private String saasFlag;
	private String page;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getType() {
		return type;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setType(String type) {
		this.type = type;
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
}
