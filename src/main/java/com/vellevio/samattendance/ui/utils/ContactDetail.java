package com.vellevio.samattendance.ui.utils;

import java.io.Serializable;

/**
 * A contact picked from the phone's address book: its name and one phone number.
 */
public class ContactDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String onlyPhone;

	public String getName() {
		return name;
	}

	public String getOnlyPhone() {
		return onlyPhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnlyPhone(String onlyPhone) {
		this.onlyPhone = onlyPhone;
	}
}
