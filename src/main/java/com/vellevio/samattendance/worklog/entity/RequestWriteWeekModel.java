/*
 * Carries a weekly write-up for one user: content for this week, content for the next week,
 * saasFlag and userId. All are unvalidated strings.
 */
package com.vellevio.samattendance.worklog.entity;

/**
 * Only the class declaration needs a note. It mirrors RequestWriteMonthModel field for field, with
 * week content in place of month content, so any change to one shape probably belongs in the other
 * as well.
 */
public class RequestWriteWeekModel {
    private String weekContent;
    private String nextWeekContent;
    private String saasFlag;
    private String userId;

    public String getWeekContent() {
        return weekContent;
    }

    public void setWeekContent(String weekContent) {
        this.weekContent = weekContent;
    }

    public String getNextWeekContent() {
        return nextWeekContent;
    }

    public void setNextWeekContent(String nextWeekContent) {
        this.nextWeekContent = nextWeekContent;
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
}
