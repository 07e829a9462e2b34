package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One ranking row: rownum is the place, count the figure; name is the department (team ranking).
 */
public class PerformanceSortCompanyResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private String departmentName;
	private String count;
	private String rownum;
	private String name;
	private String userImage;

	public String getUserName() {
		return userName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getCount() {
		return count;
	}

	public String getRownum() {
		return rownum;
	}

	public String getName() {
		return name;
	}

	public String getUserImage() {
		return userImage;
	}
}
