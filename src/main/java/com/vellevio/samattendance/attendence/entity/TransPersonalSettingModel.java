/*
 * Carries the signed-in user's card as plain strings between the screens and the getUser, editUser
 * and userCard calls; nothing here checks or converts a value, and each field stays null until it
 * is set.
 */
package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * The signed-in user's business card, sent to and read from getUser, editUser and userCard.
 */
public class TransPersonalSettingModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num;
	private String name;
	private String mobilePhone;
	private String phone;
	private String mail;
	private String companyName;
	private String address;
	private String noteCard;
	/**
	 * result and resultUrl have getters but no setters, so in this code they are only read back
	 * from an answer and never filled before sending; the other eight fields can be both set and
	 * read.
	 */
	private String result;
	private String resultUrl;

	public String getNum() {
		return num;
	}

	public String getName() {
		return name;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getPhone() {
		return phone;
	}

	public String getMail() {
		return mail;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getAddress() {
		return address;
	}

	public String getNoteCard() {
		return noteCard;
	}

	public String getResult() {
		return result;
	}

	public String getResultUrl() {
		return resultUrl;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNoteCard(String noteCard) {
		this.noteCard = noteCard;
	}
}
