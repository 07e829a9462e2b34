package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * Request of searchLineChart: whose figures, which statistic (its title) and which year (yyyy).
 */
public class LineChartDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String title;
	private String year;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
