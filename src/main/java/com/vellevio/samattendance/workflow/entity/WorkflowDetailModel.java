/*
 * A read-only step record of seven strings with no setters, so the values come only through
 * deserialization or reflection.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * One approval step of a request.
 */
public class WorkflowDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String detailId;
	/**
	 * isApprove and result are text; the class attaches no meaning to their values.
	 */
	private String isApprove;
	private String name;
	private String result;
	private String position;
	private String approveTime;
	/**
	 * The approver image is a plain string; nothing here loads or checks it.
	 */
	private String approverImg;

	public String getDetailId() {
		return detailId;
	}

	public String getIsApprove() {
		return isApprove;
	}

	public String getName() {
		return name;
	}

	public String getResult() {
		return result;
	}

	public String getPosition() {
		return position;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public String getApproverImg() {
		return approverImg;
	}
}
