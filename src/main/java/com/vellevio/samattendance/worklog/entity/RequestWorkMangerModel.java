package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * Asks for the team overview of a manager.
 */
public class RequestWorkMangerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
