/*
 * Holds six strings (isCompany, brandId, brandTypeId, flag, saasFlag and userId) behind plain
 * getters and setters. Fields start null and any value is stored unchanged. Five of the names also
 * appear in BusinessOpportunityAddModel, but nothing here copies between the two.
 */
package com.vellevio.samattendance.businessopportunity.entity;

public class TransBusinessOpportunityAddModel {
    /**
     * A text flag, not a boolean, with no default, so an unset value reads null.
     */
    private  String isCompany;
    private  String brandId;
    private  String brandTypeId;
    private  String flag;
    private  String saasFlag;
    private  String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public String getBrandTypeId() {
        return brandTypeId;
    }

    public void setBrandTypeId(String brandTypeId) {
        this.brandTypeId = brandTypeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
