/*
 * Formats dates as text. getStringByDate and dateToStr both go through convertDate2String, which
 * builds a new SimpleDateFormat for every call.
 */
package com.vellevio.samattendance.action.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String yyyy_MM_dd = "yyyy-MM-dd";

	public static Date getDateNow() {
		return new Date();
	}

	public static String convertDate2String(Date date, String pattern) {
		// A fresh formatter per call means no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getStringByDate(Date date, String pattern) {
		return convertDate2String(date, pattern);
	}

	public static String dateToStr(Date date) {
		return convertDate2String(date, yyyy_MM_dd);
	}
}
