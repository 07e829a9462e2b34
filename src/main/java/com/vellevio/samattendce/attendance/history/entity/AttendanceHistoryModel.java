package com.vellevio.samattendce.attendance.history.entity;

import java.io.Serializable;

/**
 * One day of a person's attendance month: day of month and its sign (1-7).
 */
public class AttendanceHistoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String day;
	private String sign;

	public String getDay() {
		return day;
	}

	public String getSign() {
		return sign;
	}
}
