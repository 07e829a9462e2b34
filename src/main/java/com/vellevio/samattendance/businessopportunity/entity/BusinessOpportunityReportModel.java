/*
 * Holds five strings (businessOpportunityId, lostCauses, salesDevelopment, saasFlag and userId)
 * behind plain getters and setters. Fields start null, and no setter checks its value.
 */
package com.vellevio.samattendance.businessopportunity.entity;

public class BusinessOpportunityReportModel {

    private  String businessOpportunityId;
    /**
     * lostCauses has no link to salesDevelopment; the class lets both, either or neither be set.
     */
    private  String lostCauses;
    private  String salesDevelopment;
    private  String saasFlag;
    private  String userId;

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

    public String getLostCauses() {
        return lostCauses;
    }

    public void setLostCauses(String lostCauses) {
        this.lostCauses = lostCauses;
    }

    public String getSalesDevelopment() {
        return salesDevelopment;
    }

    public void setSalesDevelopment(String salesDevelopment) {
        this.salesDevelopment = salesDevelopment;
    }
    public String getBusinessOpportunityId() {
        return businessOpportunityId;
    }

    public void setBusinessOpportunityId(String businessOpportunityId) {
        this.businessOpportunityId = businessOpportunityId;
    }
}
