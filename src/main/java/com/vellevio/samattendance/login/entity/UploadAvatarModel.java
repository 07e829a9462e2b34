package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * A user's picture upload (the file as text), or just the user for searchUserCode.
 */
public class UploadAvatarModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String filePath;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
