package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * The editUserPassword request (the user, the old and the new password) and its result.
 */
public class TransPwdModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num;
	private String passWord;
	private String newPassWord;
	private String result;

	public String getResult() {
		return result;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setNewPassWord(String newPassWord) {
		this.newPassWord = newPassWord;
	}
}
