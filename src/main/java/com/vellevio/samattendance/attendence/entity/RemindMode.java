package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * One reminder on the home tab: its type, title, text and count.
 */
public class RemindMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String title;
	private String content;
	private String count;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCount() {
		return count;
	}
}
