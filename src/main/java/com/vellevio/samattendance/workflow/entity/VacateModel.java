/*
 * A type id and display value, with a check flag and a work type. Every field can be set, so lists
 * of these can be built locally or received.
 */
package com.vellevio.samattendance.workflow.entity;

import java.io.Serializable;

/**
 * A leave type or cost type: its id and its name.
 */
public class VacateModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String typeVal;
	/**
	 * False by default and changed only by setCheck.
	 */
	private boolean check;
	/**
	 * An extra text tag beside the id and value; the class puts no limit on its values.
	 */
	private String workType;

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeVal() {
		return typeVal;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeVal(String typeVal) {
		this.typeVal = typeVal;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
