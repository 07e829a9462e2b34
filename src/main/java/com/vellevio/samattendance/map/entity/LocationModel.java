/*
 * Holds a point's latitude and longitude as text, plus a display name, with a getter and setter
 * for each field; any reader must parse the coordinates into numbers itself.
 */
package com.vellevio.samattendance.map.entity;

import java.io.Serializable;

/**
 * A customer's point and label on the distribution map.
 */
public class LocationModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String latitude;
	private String lontitude;
	private String name;

	public String getLatitude() {
		return latitude;
	}

	public String getLontitude() {
		return lontitude;
	}

	public String getName() {
		return name;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

	public void setName(String name) {
		this.name = name;
	}
}
