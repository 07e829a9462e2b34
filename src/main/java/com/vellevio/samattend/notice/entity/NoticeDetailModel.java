/*
 * Holds one notice in full as strings: title, message, date, type, department and user name. There
 * are no setters or constructor, so the fields get values only through deserialization or
 * reflection.
 */
package com.vellevio.samattend.notice.entity;

import java.io.Serializable;

/**
 * One notice in full.
 */
public class NoticeDetailModel implements Serializable {
	/**
	 * Fixed version for Java serialization. Changing it makes instances serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String message;
	private String date;
	private String type;
	private String department;
	private String userName;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String getDepartment() {
		return department;
	}

	public String getUserName() {
		return userName;
	}
}
