/*
 * A read-only record filled from the server answer; every field is text, the date included, so the
 * history list shows it exactly as sent, without parsing.
 */
package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One released version: its number, date and what changed.
 */
public class VersionHistoryInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String versionName;
	private String versionDate;
	private String versionContent;

	public String getVersionName() {
		return versionName;
	}

	public String getVersionDate() {
		return versionDate;
	}

	public String getVersionContent() {
		return versionContent;
	}
}
