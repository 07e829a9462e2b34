/*
 * A write-only decision request: seven string fields, each with a setter and none with a getter,
 * all null until set.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * One approver's decision on a step, and the next approver if the flow goes on.
 */
public class RequestWorkflowApprove implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * Held as text; the class puts no limit on its values.
	 */
	private String isNext;
	/**
	 * Set independently of isNext; no check ties the approver fields to that flag.
	 */
	private String approverId;
	private String approverName;
	private String result;
	/**
	 * Both the step id and the request id are sent; nothing checks that the step belongs to the
	 * request.
	 */
	private String workflowDetailId;
	private String workflowId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIsNext(String isNext) {
		this.isNext = isNext;
	}

	public void setApproverId(String approverId) {
		this.approverId = approverId;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setWorkflowDetailId(String workflowDetailId) {
		this.workflowDetailId = workflowDetailId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}
}
