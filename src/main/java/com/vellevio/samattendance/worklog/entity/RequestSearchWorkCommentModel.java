/*
 * Holds the two inputs of a comment search, a user id and a work-job id, as plain string
 * properties. Both start null and neither is validated.
 */
package com.vellevio.samattendance.worklog.entity;

public class RequestSearchWorkCommentModel {
    private String userId;
    private String workJobId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkJobId() {
        return workJobId;
    }

    public void setWorkJobId(String workJobId) {
        this.workJobId = workJobId;
    }
}
