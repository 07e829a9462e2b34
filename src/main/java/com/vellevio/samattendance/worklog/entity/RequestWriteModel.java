/*
 * Collects the text submitted for one work entry, namely a today plan, a job summary and a
 * tomorrow plan, together with the submitting userId and saasFlag. All five are unvalidated
 * strings that start null, and any may be sent empty.
 */
package com.vellevio.samattendance.worklog.entity;

public class RequestWriteModel {
    private String todayWorkPlan;
    private String jobSummaryContent;
    /**
     * The bean property name is taken from this spelling through getTomorrowWorkPaln and
     * setTomorrowWorkPaln. WorkLog uses the same property name, so renaming it in one class and
     * not the other breaks any name-based mapping between them.
     */
    private String tomorrowWorkPaln;
    private String userId;
    private String saasFlag;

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

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJobSummaryContent() {
        return jobSummaryContent;
    }

    public void setJobSummaryContent(String jobSummaryContent) {
        this.jobSummaryContent = jobSummaryContent;
    }
}
