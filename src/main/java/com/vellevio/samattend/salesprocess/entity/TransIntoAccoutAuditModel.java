/*
 * Paged request for the into-account audit list: user, saasFlag, department, and page and rows as
 * strings. It has setters only, so callers fill each field they need before serialization, and
 * unset fields stay null.
 */
package com.vellevio.samattend.salesprocess.entity;

import java.io.Serializable;

/**
 * The into-account audit list request.
 */
public class TransIntoAccoutAuditModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String saasFlag;
	private String userId;
	private String departmentId;
	private String page;
	private String rows;

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}
}
