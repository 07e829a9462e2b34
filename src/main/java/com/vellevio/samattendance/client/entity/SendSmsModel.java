/*
 * Records one sent message through setters only: customer, sender, text, time, number, a flag and
 * smsTid. The object is Serializable and all its fields are strings that nothing here checks.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

/**
 * One sent SMS as reported to the service (and kept for upload until it is).
 */
public class SendSmsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String kiId;
	private String kiName;
	private String userId;
	private String userName;
	private String smsContent;
	/**
	 * Holds the time as a string in whatever format the caller writes.
	 */
	private String sendTime;
	/**
	 * The number the message went to, stored apart from the customer fields.
	 */
	private String tel;
	private String saasFlag;
	/**
	 * smsTid, like the other fields, has only a setter.
	 */
	private String smsTid;

	public void setKiId(String kiId) {
		this.kiId = kiId;
	}

	public void setKiName(String kiName) {
		this.kiName = kiName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setSmsTid(String smsTid) {
		this.smsTid = smsTid;
	}
}
