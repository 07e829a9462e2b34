/*
 * Collects a new customer's fields as strings for the register form: whether it is a company, an
 * optional parent, contact details, a contact person, a place and its coordinates. Only isCompany
 * and parentId can be read back; every other field has only a setter and is written before the
 * object is sent. No value is checked, trimmed or converted here.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

/**
 * The legacy register form's customer: person or company, its contact person and map point.
 */
public class AddCustomerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a string, not a boolean, so its values are whatever the caller sets.
	 */
	private String isCompany;
	/**
	 * parentId can be read back, but parentName has only a setter and is just carried along with
	 * it.
	 */
	private String parentId;
	private String parentName;
	/**
	 * Set by the caller; this class does not fill it from the session.
	 */
	private String userId;
	/**
	 * The ki-prefixed fields have setters only and carry the form's contact values as entered.
	 */
	private String kiName;
	private String kiPhone1;
	private String kiPhone2;
	private String kiQq;
	private String kiTel;
	private String kiEmail;
	private String kiAddress;
	private String kiCompany;
	private String kiDuty;
	private String remarks;
	/**
	 * Contact person and phone are stored apart from the customer's own kiName and phones.
	 */
	private String kiContacts;
	private String kiContactsPhone;
	/**
	 * The place text and both coordinates are strings, so a caller must format the numbers itself.
	 */
	private String location;
	private String latitude;
	private String longitude;
	/**
	 * The last two fields are set like the rest and never read in this class.
	 */
	private String kiOutsales;
	private String kiNature;

	public String getIsCompany() {
		return isCompany;
	}

	public String getParentId() {
		return parentId;
	}

	public void setIsCompany(String isCompany) {
		this.isCompany = isCompany;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setKiName(String kiName) {
		this.kiName = kiName;
	}

	public void setKiPhone1(String kiPhone1) {
		this.kiPhone1 = kiPhone1;
	}

	public void setKiPhone2(String kiPhone2) {
		this.kiPhone2 = kiPhone2;
	}

	public void setKiQq(String kiQq) {
		this.kiQq = kiQq;
	}

	public void setKiTel(String kiTel) {
		this.kiTel = kiTel;
	}

	public void setKiEmail(String kiEmail) {
		this.kiEmail = kiEmail;
	}

	public void setKiAddress(String kiAddress) {
		this.kiAddress = kiAddress;
	}

	public void setKiCompany(String kiCompany) {
		this.kiCompany = kiCompany;
	}

	public void setKiDuty(String kiDuty) {
		this.kiDuty = kiDuty;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setKiContacts(String kiContacts) {
		this.kiContacts = kiContacts;
	}

	public void setKiContactsPhone(String kiContactsPhone) {
		this.kiContactsPhone = kiContactsPhone;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setKiOutsales(String kiOutsales) {
		this.kiOutsales = kiOutsales;
	}

	public void setKiNature(String kiNature) {
		this.kiNature = kiNature;
	}
}
