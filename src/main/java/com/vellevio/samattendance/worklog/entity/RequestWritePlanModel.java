/*
 * A save request of four strings, with a getter and a setter for each.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * Saves the plan for a later day.
 */
public class RequestWritePlanModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept exactly as given: no trimming, no length limit, and an empty string passes.
	 */
	private String planContent;
	/**
	 * The date is text; nothing here checks that it lies after today.
	 */
	private String time;
	private String saasFlag;
	private String userId;

	public String getPlanContent() {
		return planContent;
	}

	public String getTime() {
		return time;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public String getUserId() {
		return userId;
	}

	public void setPlanContent(String planContent) {
		this.planContent = planContent;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
