/*
 * Used as an outgoing request filled only through setters, then read back only for result; the
 * request fields have no getters and result has no setter, so only the answer supplies it.
 */
package com.vellevio.samattendance.login.entity;

import java.io.Serializable;

/**
 * The saveFeedback request (rating, tag ids, opinion) and its answer's result.
 */
public class AppraiseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String rating;
	private String tag;
	private String feedbackOpinion;
	private String result;

	public String getResult() {
		return result;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setFeedbackOpinion(String feedbackOpinion) {
		this.feedbackOpinion = feedbackOpinion;
	}
}
