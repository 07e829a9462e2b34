package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * The answer of a save, comment or delete operation: its result code and the comment it made.
 */
public class ResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private String commentId;
	private String shareUrl;

	public String getResult() {
		return result;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
