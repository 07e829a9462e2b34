package com.vellevio.samattendance.ui.utils;

import java.io.Serializable;

/**
 * A department of the user's company, checkable in the department chooser.
 */
public class CompanyModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String departmentId;
	private String departmentName;
	private boolean check;

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
