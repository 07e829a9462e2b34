/*
 * Plain holder for three string values, huserId, type and isTrue, with a getter and setter for
 * each and no checks or logic.
 */
package com.vellevio.samattendance.login.entity;

public class TransModel {
	private String huserId;
	private String type;
	private String isTrue;
	public String getHuserId() {
		return huserId;
	}
	public void setHuserId(String huserId) {
		this.huserId = huserId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIsTrue() {
		return isTrue;
	}
	public void setIsTrue(String isTrue) {
		this.isTrue = isTrue;
	}

}
