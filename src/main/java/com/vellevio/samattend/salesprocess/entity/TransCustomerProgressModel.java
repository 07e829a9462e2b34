package com.vellevio.samattend.salesprocess.entity;

import java.io.Serializable;

/**
 * The sales funnel request: the user and the department or person it is for.
 */
public class TransCustomerProgressModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String saasFlag;
	private String userId;
	private String departmentId;
	private String queryId;

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
