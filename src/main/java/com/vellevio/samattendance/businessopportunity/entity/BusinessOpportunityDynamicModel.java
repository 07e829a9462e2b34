/*
 * Holds five independent strings (type, tenementType, salesDevelopment, salesDevelopmentName and
 * saasFlag) behind plain getters and setters, so each starts null and nothing checks or relates
 * them.
 */
package com.vellevio.samattendance.businessopportunity.entity;

public class BusinessOpportunityDynamicModel {


    private String type;
    private String tenementType;
    private String salesDevelopment;
    /**
     * Stored apart from salesDevelopment; setting one never updates the other.
     */
    private String salesDevelopmentName;
    private  String  saasFlag;

    public String getTenementType() {
        return tenementType;
    }

    public void setTenementType(String tenementType) {
        this.tenementType = tenementType;
    }

    public String getSalesDevelopment() {
        return salesDevelopment;
    }

    public void setSalesDevelopment(String salesDevelopment) {
        this.salesDevelopment = salesDevelopment;
    }

    public String getSalesDevelopmentName() {
        return salesDevelopmentName;
    }

    public void setSalesDevelopmentName(String salesDevelopmentName) {
        this.salesDevelopmentName = salesDevelopmentName;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
