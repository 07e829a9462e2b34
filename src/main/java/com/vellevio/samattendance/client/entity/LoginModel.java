/*
 * Collects the four login fields through setters only; nothing here reads, checks or changes them
 * before the object is sent.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

/**
 * The login request: account, password, device id and app version.
 */
public class LoginModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num;
	/**
	 * Held as the string given to setPassword.
	 */
	private String password;
	private String imei;
	private String versions;

	public void setNum(String num) {
		this.num = num;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}
}
