/*
 * Carries the data for one comment on a work log. It names who commented and who was replied to,
 * and gives the comment text and the work log it belongs to. Everything is stored as plain strings
 * through paired getters and setters, with no validation or derived values. A new instance has
 * every field null until its setter runs.
 */
package com.vellevio.samattendance.attendence.entity;

public class ReceiveWorkLogCommentTipsModel {

    /**
     * Free text. This class defines no allowed values, so any check on it belongs to callers.
     */
    private String type;
    private String commentUserId;
    private String commentUserName;
    private String commentUserImageUrl;
    /**
     * Independent of the commentUser fields. Nothing here requires a reply target, so both reply
     * fields may stay null.
     */
    private String replyedUserId;
    private String replyedUserName;
    private String commentContent;
    /**
     * These four describe the work log rather than the comment. worklogCreateUserId is never
     * compared with commentUserId here.
     */
    private String worklogId;
    private String worklogContent;
    private String worklogCreateUserId;
    /**
     * worklogCreateTime is kept apart from createTime below. Both are unparsed strings with no
     * format enforced.
     */
    private String worklogCreateTime;
    private String createTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserImageUrl() {
        return commentUserImageUrl;
    }

    public void setCommentUserImageUrl(String commentUserImageUrl) {
        this.commentUserImageUrl = commentUserImageUrl;
    }

    public String getReplyedUserId() {
        return replyedUserId;
    }

    public void setReplyedUserId(String replyedUserId) {
        this.replyedUserId = replyedUserId;
    }

    public String getReplyedUserName() {
        return replyedUserName;
    }

    public void setReplyedUserName(String replyedUserName) {
        this.replyedUserName = replyedUserName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getWorklogId() {
        return worklogId;
    }

    public void setWorklogId(String worklogId) {
        this.worklogId = worklogId;
    }

    public String getWorklogContent() {
        return worklogContent;
    }

    public void setWorklogContent(String worklogContent) {
        this.worklogContent = worklogContent;
    }

    public String getWorklogCreateUserId() {
        return worklogCreateUserId;
    }

    public void setWorklogCreateUserId(String worklogCreateUserId) {
        this.worklogCreateUserId = worklogCreateUserId;
    }

    public String getWorklogCreateTime() {
        return worklogCreateTime;
    }

    public void setWorklogCreateTime(String worklogCreateTime) {
        this.worklogCreateTime = worklogCreateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
