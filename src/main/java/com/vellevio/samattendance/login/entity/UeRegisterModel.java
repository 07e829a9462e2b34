package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * The ueRegister request: who asks for a trial account, their phone and the check code.
 */
public class UeRegisterModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	private String checkCode;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
}
