/*
 * Stores one reaction on a work log as private String fields behind plain accessors, with no logic
 * and no validation.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;

/**
 * One like, read or comment on a log: commentType "0" like, "1" read, "2" comment.
 */
public class WorkLogFootViewModel implements Serializable {
	/**
	 * Java serialization refuses a stream whose id differs from the loaded class's id, so changing
	 * this number stops previously serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is text, including ids and times, so nothing here parses, range-checks or trims
	 * a value; each field stays null until its setter runs, and any string is stored unchanged.
	 */
	private String commentType;
	private String commentId;
	private String createId;
	/**
	 * The time is kept as given text rather than as a parsed date, so sorting or comparing
	 * reactions by time means parsing it first.
	 */
	private String createTime;
	private String username;
	private String commentContent;
	private String replyedUserName;
	private String commentUserId;
	/**
	 * workLogId and workLogUserId tie the reaction to its log and that log's author; this class
	 * never checks that they agree with each other.
	 */
	private String workLogId;
	private String workLogUserId;
	private String workJobId;
	private String workType;
	private String flag;
	private String saasFlag;
	private String userId;

	public String getCommentType() {
		return commentType;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getCreateId() {
		return createId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUsername() {
		return username;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getReplyedUserName() {
		return replyedUserName;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public String getWorkLogId() {
		return workLogId;
	}

	public String getWorkLogUserId() {
		return workLogUserId;
	}


	public String getWorkType() {
		return workType;
	}

	public String getFlag() {
		return flag;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public String getUserId() {
		return userId;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setReplyedUserName(String replyedUserName) {
		this.replyedUserName = replyedUserName;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public void setWorkLogId(String workLogId) {
		this.workLogId = workLogId;
	}

	public void setWorkLogUserId(String workLogUserId) {
		this.workLogUserId = workLogUserId;
	}

	public void setWorkJobId(String workJobId) {
		this.workJobId = workJobId;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
