/*
 * Pairs a machine name, read-only here, with a check flag that a single-choice list sets and
 * clears.
 */
package com.vellevio.samattendance.businessopportunity.entity;

import java.io.Serializable;

/**
 * A machine model offered in a single-choice list.
 */
public class MachineEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String machineName;
	/**
	 * Starts false; this class does nothing to keep a single entry checked.
	 */
	private boolean check;

	public String getMachineName() {
		return machineName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
