/*
 * A pair of a comment id and a user id, both readable and settable and null until set.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * Deletes one like or comment.
 */
public class RequestDeleteWorkCommentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds a single id, so each object names exactly one item.
	 */
	private String commentId;
	private String userId;

	public String getCommentId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
