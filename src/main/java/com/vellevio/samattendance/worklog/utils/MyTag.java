package com.vellevio.samattendance.worklog.utils;

/**
 * What a comment row's delete button carries: the row's index and the comment's id.
 */
public class MyTag {
	private int index;
	private String commentId;


	public void setIndex(int index) {
		this.index = index;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
