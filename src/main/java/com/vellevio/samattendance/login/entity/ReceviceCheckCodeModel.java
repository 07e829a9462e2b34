package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * The getCheckCode and ueRegister answer: the code sent to the phone, or the trial account made.
 */
public class ReceviceCheckCodeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private String checkCode;
	private String phone;
	private String account;
	private String password;
	private String errorMsg;

	public String getResult() {
		return result;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getPhone() {
		return phone;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
