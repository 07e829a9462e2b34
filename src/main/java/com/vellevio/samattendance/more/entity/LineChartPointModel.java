package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One point of a statistic's line chart: the month (1-12) and its figure.
 */
public class LineChartPointModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String month;
	private String value;

	public String getMonth() {
		return month;
	}

	public String getValue() {
		return value;
	}
}
