/*
 * Describes one work log as a view would show it. It combines the log's own text (job summary and
 * the today and tomorrow plans) with string-valued totals, the author's profile details, and two
 * attached lists. The lists hold ReceiveActionDynamicModel records and WorkLogFootViewModel
 * comment entries. Every field is written and read only through plain getters and setters, with no
 * derived values or checks. Both lists are stored by reference, so whoever fills them owns their
 * contents.
 */
package com.vellevio.samattendance.worklog.entity;

import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a WorkLog also writes both lists, so the list implementations and their
 * element types must be serializable too, or writing fails with NotSerializableException. No
 * serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field therefore makes previously serialized instances unreadable.
 */
public class WorkLog implements Serializable {
    private String workLogId;
    private String jobSummaryId;
    private String jobSummaryContent;
    private String todayWorkPlan;
    private String tomorrowWorkPaln;
    /**
     * These totals are kept as strings, not numbers. Nothing here parses them, so a value such as
     * "12" or an empty string passes through unchanged, and any arithmetic must first convert them
     * and handle null.
     */
    private String newCustomerTotal;
    private String todayVisitCustomerTotal;
    private String updateBizOppsTotal;
    /**
     * crackedTime is a single string for the whole log. Each entry in crackedList may carry its
     * own separate data.
     */
    private String crackedTime;
    private String userImage;
    private String username;
    private String dicName;
    private String departmentname;
    private String phone;
    private String userId;
    /**
     * tipNum is also a string, so a count is stored as its text form. Null means it was never set,
     * not zero.
     */
    private String tipNum;
    /**
     * Both list fields start null rather than empty. Code that iterates over them must check for
     * null first.
     */
    private List<ReceiveActionDynamicModel> crackedList;
    private List<WorkLogFootViewModel> commentList;

    public String getNewCustomerTotal() {
        return newCustomerTotal;
    }

    public void setNewCustomerTotal(String newCustomerTotal) {
        this.newCustomerTotal = newCustomerTotal;
    }

    public String getTodayVisitCustomerTotal() {
        return todayVisitCustomerTotal;
    }

    public void setTodayVisitCustomerTotal(String todayVisitCustomerTotal) {
        this.todayVisitCustomerTotal = todayVisitCustomerTotal;
    }

    public String getUpdateBizOppsTotal() {
        return updateBizOppsTotal;
    }

    public void setUpdateBizOppsTotal(String updateBizOppsTotal) {
        this.updateBizOppsTotal = updateBizOppsTotal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This returns the stored list itself, not a copy. Adding or removing entries through it
     * changes this WorkLog's contents.
     */
    public List<ReceiveActionDynamicModel> getCrackedList() {
        return crackedList;
    }

    public void setCrackedList(List<ReceiveActionDynamicModel> crackedList) {
        this.crackedList = crackedList;
    }

    public String getWorkLogId() {
        return workLogId;
    }

    public void setWorkLogId(String workLogId) {
        this.workLogId = workLogId;
    }

    public String getTodayWorkPlan() {
        return todayWorkPlan;
    }

    public void setTodayWorkPlan(String todayWorkPlan) {
        this.todayWorkPlan = todayWorkPlan;
    }

    public String getTomorrowWorkPaln() {
        return tomorrowWorkPaln;
    }

    public void setTomorrowWorkPaln(String tomorrowWorkPaln) {
        this.tomorrowWorkPaln = tomorrowWorkPaln;
    }

    public String getTipNum() {
        return tipNum;
    }

    public void setTipNum(String tipNum) {
        this.tipNum = tipNum;
    }

    public String getJobSummaryId() {
        return jobSummaryId;
    }

    public void setJobSummaryId(String jobSummaryId) {
        this.jobSummaryId = jobSummaryId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartmentname() {
        return departmentname;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getJobSummaryContent() {
        return jobSummaryContent;
    }

    public void setJobSummaryContent(String jobSummaryContent) {
        this.jobSummaryContent = jobSummaryContent;
    }

    public String getCrackedTime() {
        return crackedTime;
    }

    public void setCrackedTime(String crackedTime) {
        this.crackedTime = crackedTime;
    }

    public List<WorkLogFootViewModel> getCommentList() {
        return commentList;
    }

    /**
     * The given list is stored without copying. A caller that keeps its reference can still change
     * what this WorkLog holds.
     */
    public void setCommentList(List<WorkLogFootViewModel> commentList) {
        this.commentList = commentList;
    }
}
