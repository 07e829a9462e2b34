/*
 * A department name with a check flag. The name has no setter or constructor argument, so it is
 * filled only through deserialization or reflection; the flag can be changed at any time.
 */
package com.vellevio.samattendance.ui.utils;

import java.io.Serializable;

/**
 * A department, checkable in the department chooser.
 */
public class DepartmentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String deptName;
	/**
	 * False for each new instance until setCheck changes it.
	 */
	private boolean check;

	public String getDeptName() {
		return deptName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
