/*
 * A read-only person record filled from the server answer; the member list shows its name, phone
 * and department name and dials the phone when the row is tapped.
 */
package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One person of the company address book.
 */
public class EnterpriseUserModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String name;
	private String phone;
	private String departmentName;

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getDepartmentName() {
		return departmentName;
	}
}
