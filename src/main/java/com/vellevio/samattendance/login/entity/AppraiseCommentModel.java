/*
 * Carries a tag's id and display name, which are read-only here, and a select flag, the one
 * settable field, which marks the tags the user picks.
 */
package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * A feedback tag offered when rating the app.
 */
public class AppraiseCommentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dicId;
	private String dicName;
	private boolean select;

	public String getDicId() {
		return dicId;
	}

	public String getDicName() {
		return dicName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
