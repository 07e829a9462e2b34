/*
 * Chooser item with a server key, a display name and a local checked state. check is false until
 * set, and all three fields have setters, so one list can hold the choices and toggle the
 * selection in place.
 */
package com.vellevio.samattendance.action.framework.entity;

import java.io.Serializable;

/**
 * A checkable item of a chooser: its id and name.
 */
public class ResponsibilityModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyId;
	private String name;
	private boolean check;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
