/*
 * Request for the sales forecast: user and saasFlag, the period kind, the time, and a department
 * id or a person id in queryId. Every field is a string set through a setter and never read back
 * here, so values leave the object only by serialization. Fields left unset stay null.
 */
package com.vellevio.samattend.salesforecast.view;

import java.io.Serializable;

/**
 * The sales forecast request: period kind (1 month, 2 quarter, 3 year), time, department or person.
 */
public class TransSalesForecastModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String saasFlag;
	private String userId;
	private String type;
	private String time;
	private String departmentId;
	private String queryId;

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
