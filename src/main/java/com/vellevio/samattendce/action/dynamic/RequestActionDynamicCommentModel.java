/*
 * Plain data holder for one comment on a work-log entry: the log id, the comment text, the
 * commenter and log-owner ids, a customer flag, a work type and a flag. Each getter and setter
 * reads or writes its own field directly, with no checks, conversion or defaults, so every value
 * stays null until set and null or empty strings pass through unchanged.
 */
package com.vellevio.samattendce.action.dynamic;

public class RequestActionDynamicCommentModel
{
    /** 工作日志签到ID **/
    private String workLogId;
    /** 评论内容 **/
    private String commentContent;
    
    /** 评论者ID **/
    private String commentUserId;
    /** 被评论者ID **/
    private String workLogUserId;
    /** 客户标识 **/
    private String saasFlag;
    private String workType;
    private String flag;
    
    public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getWorkLogId()
    {
        return workLogId;
    }
    public void setWorkLogId(String workLogId)
    {
        this.workLogId = workLogId;
    }
    public String getCommentContent()
    {
        return commentContent;
    }
    public void setCommentContent(String commentContent)
    {
        this.commentContent = commentContent;
    }
    public String getCommentUserId()
    {
        return commentUserId;
    }
    public void setCommentUserId(String commentUserId)
    {
        this.commentUserId = commentUserId;
    }
    public String getWorkLogUserId()
    {
        return workLogUserId;
    }
    public void setWorkLogUserId(String workLogUserId)
    {
        this.workLogUserId = workLogUserId;
    }
    public String getSaasFlag()
    {
        return saasFlag;
    }
    public void setSaasFlag(String saasFlag)
    {
        this.saasFlag = saasFlag;
    }
    public String getWorkType()
    {
        return workType;
    }
    public void setWorkType(String workType)
    {
        this.workType = workType;
    }
    
}
