/*
 * Plain data holder for a workflow type received from the server, pairing a display name with its
 * type number, which is kept as a string.
 */
package com.vellevio.samattendance.workflow.entity;

/**
 * 
 * @ClassName: ReceiveWorkflowTypeModel
 * @Description: 接收流程类型实体类
 */
public class ReceiveWorkflowTypeModel {

	private String workflowTypeName;
	private String typeNum;

	public String getWorkflowTypeName() {
		return workflowTypeName;
	}

	public void setWorkflowTypeName(String workflowTypeName) {
		this.workflowTypeName = workflowTypeName;
	}

	public String getTypeNum() {
		return typeNum;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}
}
