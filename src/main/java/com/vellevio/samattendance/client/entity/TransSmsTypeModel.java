/*
 * Holds the three identifiers kiId, userId and saasFlag as strings with plain accessors; each
 * stays null until its setter is called.
 */
package com.vellevio.samattendance.client.entity;

public class TransSmsTypeModel {
	private String kiId;
	private String userId;
	private String saasFlag;

	public String getKiId() {
		return kiId;
	}
	public void setKiId(String kiId) {
		this.kiId = kiId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSaasFlag() {
		return saasFlag;
	}
	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}
	
}
