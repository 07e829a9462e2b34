/*
 * Bundles two lists, one of WorkModel entries and one of PlanModel entries. Both start null, and
 * each setter stores the caller's list reference as is, so later changes made through either side
 * are shared.
 */
package com.vellevio.samattendance.worklog.entity;

import java.util.List;

public class ReceiveCalendarModel {
    private List<WorkModel> listWork;
    private List<PlanModel> listWorkPlan;

    public List<WorkModel> getListWork() {
        return listWork;
    }

    public void setListWork(List<WorkModel> listWork) {
        this.listWork = listWork;
    }

    public List<PlanModel> getListWorkPlan() {
        return listWorkPlan;
    }

    public void setListWorkPlan(List<PlanModel> listWorkPlan) {
        this.listWorkPlan = listWorkPlan;
    }
}
