package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * The server clock asked with getNewTimes; newDate is the server time in epoch milliseconds.
 */
public class ServerTimer implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String newDate;

	public String getNewDate() {
		return newDate;
	}

	public void setType(String type) {
		this.type = type;
	}
}
