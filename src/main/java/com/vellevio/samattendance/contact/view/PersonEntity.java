package com.vellevio.samattendance.contact.view;

import java.io.Serializable;

/**
 * A colleague of the colleague picker (searchUserList), with the pinyin of the name for sorting.
 */
public class PersonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String py;
	private String name;
	private String userId;

	public String getPy() {
		return py;
	}

	public String getName() {
		return name;
	}

	public String getUserId() {
		return userId;
	}

	public void setPy(String py) {
		this.py = py;
	}
}
