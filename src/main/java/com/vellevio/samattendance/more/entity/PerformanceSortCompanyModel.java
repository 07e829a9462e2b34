package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * Request of the rankings: whose, which month (pmDate yyyy-MM), ranking type, company and page of row rows.
 */
public class PerformanceSortCompanyModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String userId;
	private String row;
	private String pmDate;
	private String page;
	private String companyId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public void setPmDate(String pmDate) {
		this.pmDate = pmDate;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
