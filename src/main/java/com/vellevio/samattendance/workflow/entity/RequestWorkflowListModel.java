/*
 * A write-only list query of six strings, each null until its setter is called.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * Request of a page of the user's requests or of those awaiting the user's approval.
 */
public class RequestWorkflowListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * Page and rows are text, so a caller passes values such as "1" and "10" as strings; no
	 * numeric check is made here.
	 */
	private String page;
	private String rows;
	private String homeRemind;
	/**
	 * The date is free text; no format is checked.
	 */
	private String currentDate;
	/**
	 * Any optional flag that is never set stays null.
	 */
	private String searchFlag;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setHomeRemind(String homeRemind) {
		this.homeRemind = homeRemind;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public void setSearchFlag(String searchFlag) {
		this.searchFlag = searchFlag;
	}
}
