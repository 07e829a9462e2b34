package com.vellevio.samattendance.action.framework.entity;

import java.io.Serializable;

/**
 * The versionUpdate answer: the newest version's code and name, what it brings and where to download it.
 */
public class AppLicationModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private String versionCode;
	private String versionName;
	private String description;
	private String url;

	public String getResult() {
		return result;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
