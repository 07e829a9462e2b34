package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * A user of a department, chosen as the next approver.
 */
public class ReceiveApproverModel implements Serializable {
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
