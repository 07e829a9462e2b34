/*
 * Request body that names a notice and the user asking for it. It has setters only, so its values
 * are read back only by serialization or reflection.
 */
package com.vellevio.samattend.notice.entity;

import java.io.Serializable;

/**
 * Request of one notice for one user.
 */
public class RequestNoticeDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String noticeId;
	private String userId;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
