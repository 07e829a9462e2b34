/*
 * A ranking type code and its display name, with a check flag. Every field has a setter, so
 * instances can be built locally as well as received.
 */
package com.vellevio.samattendance.ui.utils;

import java.io.Serializable;

/**
 * A ranking type of the performance ranking, checkable in its chooser.
 */
public class PerformanceSortTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String typeName;
	/**
	 * False on creation and changed only through setCheck.
	 */
	private boolean check;

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
