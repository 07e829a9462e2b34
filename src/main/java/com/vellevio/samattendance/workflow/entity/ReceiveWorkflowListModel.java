/*
 * A read-only summary of one request for list rows: seven string fields without setters, filled
 * only through deserialization or reflection.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * One approval request in a list.
 */
public class ReceiveWorkflowListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String workflowId;
	private String type;
	/**
	 * The status is text; the class gives its values no meaning.
	 */
	private String currentStatus;
	/**
	 * Two generic keyword slots; this class does not fix what they hold, so their use is up to the
	 * callers.
	 */
	private String keyword1;
	private String keyword2;
	private String proposerDepartment;
	private String proposerName;

	public String getWorkflowId() {
		return workflowId;
	}

	public String getType() {
		return type;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public String getKeyword1() {
		return keyword1;
	}

	public String getKeyword2() {
		return keyword2;
	}

	public String getProposerDepartment() {
		return proposerDepartment;
	}

	public String getProposerName() {
		return proposerName;
	}
}
