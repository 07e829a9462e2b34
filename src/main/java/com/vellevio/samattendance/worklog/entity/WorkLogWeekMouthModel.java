/*
 * Stores one weekly or monthly report: the author's details, the report and plan text with their
 * times, rating strings and the attached list of reactions.
 */
package com.vellevio.samattendance.worklog.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One weekly or monthly report with its likes and comments.
 */
public class WorkLogWeekMouthModel implements Serializable {
	/**
	 * Serialization writes commentList along with everything else, so every element placed in it
	 * has to be Serializable, as WorkLogFootViewModel is.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * getCommentList hands back this field itself rather than a copy, so changes made to the
	 * returned list show in the model; the field may be null, so check it before iterating.
	 */
	private List<WorkLogFootViewModel> commentList;
	private String workLogId;
	private String phone;
	private String time;
	private String userImage;
	private String username;
	private String departmentname;
	private String dicName;
	/**
	 * creatTime and time are two separate text fields; neither is parsed nor checked against the
	 * other.
	 */
	private String creatTime;
	private String content;
	private String planTime;
	private String planContent;
	/**
	 * personTime, performance and rate are kept as plain text, so any arithmetic on them means
	 * parsing first and handling null or non-numeric values.
	 */
	private String personTime;
	private String performance;
	private String rate;
	private String userId;

	public String getWorkLogId() {
		return workLogId;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUsername() {
		return username;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public String getDicName() {
		return dicName;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getContent() {
		return content;
	}

	public String getPlanTime() {
		return planTime;
	}

	public String getPlanContent() {
		return planContent;
	}

	public String getPersonTime() {
		return personTime;
	}

	public String getPerformance() {
		return performance;
	}

	public String getRate() {
		return rate;
	}

	public String getUserId() {
		return userId;
	}

	public void setWorkLogId(String workLogId) {
		this.workLogId = workLogId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUsername(String username) {
		this.username = username;
	}


	public void setDicName(String dicName) {
		this.dicName = dicName;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public void setPlanContent(String planContent) {
		this.planContent = planContent;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<WorkLogFootViewModel> getCommentList() {
		return commentList;
	}

}
