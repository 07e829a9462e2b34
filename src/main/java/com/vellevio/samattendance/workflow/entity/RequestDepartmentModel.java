package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * Request of the departments the user may see, or of the users of one department.
 */
public class RequestDepartmentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String deptId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
}
