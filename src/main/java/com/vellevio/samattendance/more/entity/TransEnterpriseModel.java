package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * Request of the address book: the user, and the department or name looked up.
 */
public class TransEnterpriseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String departmentId;
	private String name;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
