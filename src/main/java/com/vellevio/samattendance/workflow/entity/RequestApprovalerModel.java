package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * Request of the users who may approve: the user and the department.
 */
public class RequestApprovalerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String depId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}
}
