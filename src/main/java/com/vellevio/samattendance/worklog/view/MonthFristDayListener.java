/*
 * Package-private callback carrying the previous and next month's first-day values.
 */
package com.vellevio.samattendance.worklog.view;

interface MonthFristDayListener {
	void setLastMonthFristDay(int lastMonthFirstDay);
	void setNextMonthFristDay(int nextMonthFirstDay);
}
