/*
 * A dictionary item holder. The id and name can be set, but the content has no setter, so it
 * arrives only through deserialization or reflection.
 */
package com.vellevio.samattendance.ui.utils;

import java.io.Serializable;

/**
 * A dictionary item (id, name, content) the choosers show and check.
 */
public class ReceiveMixModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dicId;
	private String dicName;
	private String dicContent;
	/**
	 * Starts false and is changed only through setCheck.
	 */
	private boolean check;

	public String getDicId() {
		return dicId;
	}

	public String getDicName() {
		return dicName;
	}

	public String getDicContent() {
		return dicContent;
	}

	public void setDicId(String dicId) {
		this.dicId = dicId;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
