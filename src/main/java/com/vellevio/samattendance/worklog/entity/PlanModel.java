/*
 * Holds a single date label and its plan text as two string bean properties. There are no checks,
 * so either value may be null or empty.
 */
package com.vellevio.samattendance.worklog.entity;

public class PlanModel {
    private String dateString;
    private String planContent;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getPlanContent() {
        return planContent;
    }

    public void setPlanContent(String planContent) {
        this.planContent = planContent;
    }
}
