/*
 * One row of the notice list: id, title, date and a read status. Status is the only field with a
 * setter, so it is the only value callers can change after the object is filled.
 */
package com.vellevio.samattend.notice.entity;

import java.io.Serializable;

/**
 * One notice in the list; status "0" is unread.
 */
public class ReceiveNoticeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String id;
	private String title;
	private String date;

	public String getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
