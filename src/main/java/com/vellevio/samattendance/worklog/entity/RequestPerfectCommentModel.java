/*
 * Carries the inputs for a comment on a work log as eight independent string properties. Nothing
 * here validates, defaults or cross-checks them, so the sender must fill every field the receiving
 * side needs.
 */
package com.vellevio.samattendance.worklog.entity;

public class RequestPerfectCommentModel {
    private String workLogId;
    private String userId;
    /**
     * This is stored apart from userId, so the two ids may hold different values. The class never
     * compares them.
     */
    private String workLogUserId;
    private String commentContent;
    private String saasFlag;
    /**
     * This stays null unless set. The class does not check that the id refers to a comment on the
     * same workLogId.
     */
    private String replyedCommentId;
    /**
     * dataType and flag are free-form strings. Their allowed values are not restricted here.
     */
    private String dataType;
    private String flag;

    public String getReplyedCommentId() {
        return replyedCommentId;
    }

    public void setReplyedCommentId(String replyedCommentId) {
        this.replyedCommentId = replyedCommentId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getWorkLogId() {
        return workLogId;
    }

    public void setWorkLogId(String workLogId) {
        this.workLogId = workLogId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkLogUserId() {
        return workLogUserId;
    }

    public void setWorkLogUserId(String workLogUserId) {
        this.workLogUserId = workLogUserId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }
}
