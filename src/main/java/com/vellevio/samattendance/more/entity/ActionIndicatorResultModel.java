/*
 * A mutable holder for five strings: a name, a phone number, a time, a location and work content.
 * Each field stays null until its setter runs. Getters return the stored value unchanged, and
 * setters do no checks or conversion.
 */
package com.vellevio.samattendance.more.entity;

public class ActionIndicatorResultModel {
	private String kiName;
	private String kiPhone1;
	private String crackedTime;
	private String crackedLocation;
	private String workContent;
	public String getKiName() {
		return kiName;
	}
	public void setKiName(String kiName) {
		this.kiName = kiName;
	}
	public String getKiPhone1() {
		return kiPhone1;
	}
	public void setKiPhone1(String kiPhone1) {
		this.kiPhone1 = kiPhone1;
	}
	
	public String getCrackedTime() {
		return crackedTime;
	}
	public void setCrackedTime(String crackedTime) {
		this.crackedTime = crackedTime;
	} 
	public String getCrackedLocation() {
		return crackedLocation;
	}
	public void setCrackedLocation(String crackedLocation) {
		this.crackedLocation = crackedLocation;
	}
	public String getWorkContent() {
		return workContent;
	}
	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	} 
	
	
}
