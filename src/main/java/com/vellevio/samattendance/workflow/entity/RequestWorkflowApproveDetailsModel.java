/*
 * A write-only pair of request id and user id. Both stay null until their setters are called, and
 * neither has a getter.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * Request of one approval request with its steps.
 */
public class RequestWorkflowApproveDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String workflowId;
	private String userId;

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
