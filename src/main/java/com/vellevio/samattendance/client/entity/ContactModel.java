/*
 * Holds one contact person as strings; name, phone, e-mail and duty name can be read and set,
 * dutyId can only be set and contactId only read.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

/**
 * A customer's contact person: name, phone, duty and e-mail.
 */
public class ContactModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	private String email;
	private String dutyName;
	/**
	 * Set alongside dutyName but never read back here.
	 */
	private String dutyId;
	/**
	 * Has no setter, so in this code it only comes from an answer.
	 */
	private String contactId;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getDutyName() {
		return dutyName;
	}

	public String getContactId() {
		return contactId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDutyName(String dutyName) {
		this.dutyName = dutyName;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}
}
