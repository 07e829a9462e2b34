/*
 * A comment record. Its author, time and delete flag are read-only, while the content and id can
 * be changed after the object is created.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * One comment on a work entry as the comment screen lists it.
 */
public class ReceiveWorkCommentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String commenter;
	private String commentTime;
	private String commentContent;
	/**
	 * isDelete is text; its values carry no meaning inside this class.
	 */
	private String isDelete;
	private String commentId;

	public String getCommenter() {
		return commenter;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public String getCommentId() {
		return commentId;
	}


	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}


	/**
	 * Lets the id be filled in after the object is created, since no constructor sets it.
	 */
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
