/*
 * A write-only search object of thirteen string fields, each with a setter and none with a getter.
 * Any filter the caller does not set stays null. Page and rows travel beside the filters, so each
 * page of results needs the same filters sent again.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * The approval search: its filters and the page.
 */
public class TransWorkflowModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String page;
	/**
	 * Page size kept as text; no numeric check is made here.
	 */
	private String rows;
	private String workflowNum;
	private String staffNum;
	private String proposerName;
	private String departmentId;
	/**
	 * Status and type are text; the class gives their values no meaning.
	 */
	private String workflowStatus;
	private String typeNum;
	/**
	 * startTime/endTime and proposetimeStart/proposetimeEnd form two separate ranges; neither pair
	 * is checked for order or format.
	 */
	private String startTime;
	private String endTime;
	private String proposetimeStart;
	private String proposetimeEnd;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setWorkflowNum(String workflowNum) {
		this.workflowNum = workflowNum;
	}

	public void setStaffNum(String staffNum) {
		this.staffNum = staffNum;
	}

	public void setProposerName(String proposerName) {
		this.proposerName = proposerName;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setProposetimeStart(String proposetimeStart) {
		this.proposetimeStart = proposetimeStart;
	}

	public void setProposetimeEnd(String proposetimeEnd) {
		this.proposetimeEnd = proposetimeEnd;
	}
}
