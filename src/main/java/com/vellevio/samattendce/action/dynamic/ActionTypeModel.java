/*
 * Stores a notice type's id and display name as two strings, each with a getter and a setter and
 * no checks.
 */
package com.vellevio.samattendce.action.dynamic;

import java.io.Serializable;

/**
 * A notice type: its id and its name.
 */
public class ActionTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
