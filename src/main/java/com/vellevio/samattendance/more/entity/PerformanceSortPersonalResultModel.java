package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One personal ranking row: the place rownum and the figure count.
 */
public class PerformanceSortPersonalResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String count;
	private String rownum;

	public String getCount() {
		return count;
	}

	public String getRownum() {
		return rownum;
	}
}
