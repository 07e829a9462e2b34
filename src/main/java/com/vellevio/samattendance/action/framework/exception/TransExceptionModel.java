/*
 * Carries an error report as four strings, namely error text, phone type, system type and system
 * version, each set and read through plain accessors with no validation and null until set. Unlike
 * User, it does not implement Serializable.
 */
package com.vellevio.samattendance.action.framework.exception;

public class TransExceptionModel {

	/**
	 * 异常出错
	 */
	private String errorContent;
	private String phoneType;
	/**
	 * 系统设备类型 0，iOS，1, android
	 */
	private String sysType;
	/**
	 * 系统版本
	 */
	private String phoneAgent;
	public String getErrorContent() {
		return errorContent;
	}
	public void setErrorContent(String errorContent) {
		this.errorContent = errorContent;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getSysType() {
		return sysType;
	}
	public void setSysType(String sysType) {
		this.sysType = sysType;
	}
	public String getPhoneAgent() {
		return phoneAgent;
	}
	public void setPhoneAgent(String phoneAgent) {
		this.phoneAgent = phoneAgent;
	}
}
