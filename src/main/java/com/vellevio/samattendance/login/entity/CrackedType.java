package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * A check-in type from searchCrackedType: its id, name and work type.
 */
public class CrackedType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String crackedType;
	private String crackedTypeName;
	private String workType;

	public String getCrackedType() {
		return crackedType;
	}

	public String getCrackedTypeName() {
		return crackedTypeName;
	}

	public String getWorkType() {
		return workType;
	}
}
