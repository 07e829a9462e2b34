/*
 * Check-in record sent to the server. It holds the location (coordinate; province, city and area
 * names; the location text and a child address), the user and saasFlag, a flag, kiId, kiName,
 * kiPhone1 and contactId, the work content, and up to four file paths. All fields are strings.
 * Only the five location fields have getters, so they can be read back after being set. The rest
 * are write-only and reach the server through serialization.
 */
package com.vellevio.samattendance.action.framework.entity;

import java.io.Serializable;

/**
 * A check-in record sent with insertCracked.
 */
public class Cracked implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coordinate;
	private String provincename;
	private String cityname;
	private String areaname;
	private String crackedLocation;
	private String flag;
	private String userId;
	private String saasFlag;
	private String childAddress;
	private String kiId;
	private String kiName;
	private String kiPhone1;
	private String contactId;
	private String workContent;
	/**
	 * Four fixed slots rather than a list: a fifth file has no place, and unused slots stay null.
	 */
	private String filePath1;
	private String filePath2;
	private String filePath3;
	private String filePath4;

	public String getCoordinate() {
		return coordinate;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getCityname() {
		return cityname;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getCrackedLocation() {
		return crackedLocation;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setCrackedLocation(String crackedLocation) {
		this.crackedLocation = crackedLocation;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setChildAddress(String childAddress) {
		this.childAddress = childAddress;
	}

	public void setKiId(String kiId) {
		this.kiId = kiId;
	}

	public void setKiName(String kiName) {
		this.kiName = kiName;
	}

	public void setKiPhone1(String kiPhone1) {
		this.kiPhone1 = kiPhone1;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

	public void setFilePath1(String filePath1) {
		this.filePath1 = filePath1;
	}

	public void setFilePath2(String filePath2) {
		this.filePath2 = filePath2;
	}

	public void setFilePath3(String filePath3) {
		this.filePath3 = filePath3;
	}

	public void setFilePath4(String filePath4) {
		this.filePath4 = filePath4;
	}
}
