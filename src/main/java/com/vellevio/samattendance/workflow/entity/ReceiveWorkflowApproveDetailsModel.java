/*
 * A read-only holder for one request and its list of step entries. Every field is a string except
 * detail, and none has a setter. The values therefore come only through deserialization or
 * reflection.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One approval request with its approval steps.
 */
public class ReceiveWorkflowApproveDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String workflowId;
	/**
	 * The steps as WorkflowDetailModel items. This stays null if the input lacks it, so a caller
	 * looping over it must check for null first.
	 */
	private List<WorkflowDetailModel> detail;
	private String workflowNum;
	private String typeNum;
	private String type;
	private String name;
	private String startTime;
	private String endTime;
	/**
	 * Duration, fee and times are kept as text, so any formatting or arithmetic is left to the
	 * callers.
	 */
	private String duration;
	private String remark;
	private String address;
	private String startAddress;
	private String totalFee;
	private String leaveTypeName;
	private String occurrenceTime;
	/**
	 * Four fixed image slots rather than a list; an unused slot holds whatever the source gave,
	 * possibly null.
	 */
	private String imagePath1;
	private String imagePath2;
	private String imagePath3;
	private String imagePath4;
	/**
	 * A picture count kept as text beside the four paths; nothing here keeps it in step with how
	 * many paths are filled.
	 */
	private String pictureNumber;
	private String createTime;
	private String departmentName;

	public String getWorkflowId() {
		return workflowId;
	}

	public String getWorkflowNum() {
		return workflowNum;
	}

	public String getTypeNum() {
		return typeNum;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDuration() {
		return duration;
	}

	public String getRemark() {
		return remark;
	}

	public String getAddress() {
		return address;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getLeaveTypeName() {
		return leaveTypeName;
	}

	public String getOccurrenceTime() {
		return occurrenceTime;
	}

	public String getImagePath1() {
		return imagePath1;
	}

	public String getImagePath2() {
		return imagePath2;
	}

	public String getImagePath3() {
		return imagePath3;
	}

	public String getImagePath4() {
		return imagePath4;
	}

	public String getPictureNumber() {
		return pictureNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it shows in this object.
	 */
	public List<WorkflowDetailModel> getDetail() {
		return detail;
	}
}
