/*
 * A read-only SMS template of id, name and text; it has no setters.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

/**
 * An SMS template: its id, name and text.
 */
public class ReceiveSmsTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dicId;
	private String dicName;
	/**
	 * The template's message text, separate from the name shown for it.
	 */
	private String dicContent;

	public String getDicId() {
		return dicId;
	}

	public String getDicName() {
		return dicName;
	}

	public String getDicContent() {
		return dicContent;
	}
}
