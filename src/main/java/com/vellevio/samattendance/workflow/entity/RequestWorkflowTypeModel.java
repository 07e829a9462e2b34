package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * Request of the workflow type, leave type and cost type lists.
 */
public class RequestWorkflowTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String saasFlag;
	private String userId;

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
