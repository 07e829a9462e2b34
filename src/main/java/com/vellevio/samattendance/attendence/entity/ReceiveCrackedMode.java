package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * Answer of insertCracked: result 0 failed, 1 done, 2 invalid time, 3 already visited.
 */
public class ReceiveCrackedMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;

	public String getResult() {
		return result;
	}
}
