package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One department of the company address book, with its level and number of people.
 */
public class EnterpriseMember implements Serializable {
	private static final long serialVersionUID = 1L;
	private String departmentId;
	private String departmentLever;
	private String departmentName;
	private String userCount;

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentLever() {
		return departmentLever;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getUserCount() {
		return userCount;
	}
}
