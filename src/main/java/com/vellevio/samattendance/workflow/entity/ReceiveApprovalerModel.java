package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * A user who may approve a request.
 */
public class ReceiveApprovalerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String name;

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
