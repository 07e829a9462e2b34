/*
 * Single-method callback that hands a result string to its implementer.
 */
package com.vellevio.samattendance.worklog.view;

public interface UpdateDateListener {
	public void updateWorklog(String result);
}
