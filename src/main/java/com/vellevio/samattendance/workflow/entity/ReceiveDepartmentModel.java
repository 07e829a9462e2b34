/*
 * A read-only department id and name. With no setters or constructor arguments, the values arrive
 * only through deserialization or reflection.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * A department: its id and name.
 */
public class ReceiveDepartmentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String deptId;
	private String deptName;

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}
}
