/*
 * Carries a monthly write-up for one user: content for the current month, content for the next
 * month, saasFlag and userId. All four are plain strings with no validation.
 */
package com.vellevio.samattendance.worklog.entity;

public class RequestWriteMonthModel {
    /**
     * monthContent and nextMonthContent are independent. One may be set while the other stays
     * null.
     */
    private String monthContent;
    private String nextMonthContent;
    private String saasFlag;
    private String userId;

    public String getMonthContent() {
        return monthContent;
    }

    public void setMonthContent(String monthContent) {
        this.monthContent = monthContent;
    }

    public String getNextMonthContent() {
        return nextMonthContent;
    }

    public void setNextMonthContent(String nextMonthContent) {
        this.nextMonthContent = nextMonthContent;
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
