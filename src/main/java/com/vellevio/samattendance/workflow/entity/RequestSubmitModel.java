/*
 * A write-only holder for a new request. Every field is a string with a setter, and none has a
 * getter. Nothing here gives defaults, so any field the caller does not set stays null when the
 * object is sent.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * A new approval request (leave, trip or expense claim) sent by addWorkflow.
 */
public class RequestSubmitModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * The approver id and name are set separately; nothing checks that they describe the same
	 * user.
	 */
	private String approverId;
	private String approverName;
	private String typeNum;
	private String title;
	private String remark;
	/**
	 * The totals are text, so no parsing or range check happens here; a value such as "1.5" or an
	 * empty string passes unchanged.
	 */
	private String totalFee;
	private String totalDays;
	private String totalHours;
	private String address;
	private String startAddress;
	/**
	 * Start and end are independent strings; the class does not check that the end comes after the
	 * start.
	 */
	private String startTime;
	private String endTime;
	/**
	 * The leave type id and name are also set separately, with no check that they match.
	 */
	private String leaveTypeId;
	private String leaveTypeName;
	private String occurrenceTime;
	/**
	 * Four fixed file slots; any slot left unset stays null.
	 */
	private String filePath1;
	private String filePath2;
	private String filePath3;
	private String filePath4;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setApproverId(String approverId) {
		this.approverId = approverId;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setTotalDays(String totalDays) {
		this.totalDays = totalDays;
	}

	public void setTotalHours(String totalHours) {
		this.totalHours = totalHours;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLeaveTypeId(String leaveTypeId) {
		this.leaveTypeId = leaveTypeId;
	}

	public void setLeaveTypeName(String leaveTypeName) {
		this.leaveTypeName = leaveTypeName;
	}

	public void setOccurrenceTime(String occurrenceTime) {
		this.occurrenceTime = occurrenceTime;
	}

	public void setFilePath1(String filePath1) {
		this.filePath1 = filePath1;
	}

	public void setFilePath2(String filePath2) {
		this.filePath2 = filePath2;
	}

	public void setFilePath3(String filePath3) {
		this.filePath3 = filePath3;
	}

	public void setFilePath4(String filePath4) {
		this.filePath4 = filePath4;
	}
}
