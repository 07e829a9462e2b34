/*
 * A department id and name with a list of WorkLogStaffAll entries, all readable and settable.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A department with its staff, in the team log overview.
 */
public class WorkLogDepartmentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set. The setter stores the given list itself and the getter returns that same
	 * list, so changes made through either reference show in both places.
	 */
	private List<WorkLogStaffAll> userList;
	private String departmentId;
	private String departmentName;

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public List<WorkLogStaffAll> getUserList() {
		return userList;
	}

	public void setUserList(List<WorkLogStaffAll> userList) {
		this.userList = userList;
	}
}
