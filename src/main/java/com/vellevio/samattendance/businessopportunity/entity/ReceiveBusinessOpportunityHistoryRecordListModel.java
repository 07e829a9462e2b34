/*
 * Describes one entry of a business opportunity's follow-up history as text: the updater's name,
 * phone, time and department, the ki name and phone, sales stage, condition, lost causes, remark,
 * purchase plans and brand, type and product names. Instances sit in the records list of
 * ReceiveBusinessOpportunityHistoryRecordModel. Each field is a String with a getter that returns
 * it and a setter that replaces it, so fields are null until set and nothing is derived or
 * checked.
 */
package com.vellevio.samattendance.businessopportunity.entity;

public class ReceiveBusinessOpportunityHistoryRecordListModel {

    private String kiPhone1;
    private String tenementService;
    private String appointedTime;
    private String updateUserName;
    private String updateTime;
    private String lostCauses;
    private String businessCondition;
    private String kiName;
    /**
     * updateTel, updateUserName and updateTime are separate strings; setting one does not fill the
     * others, so each needs its own setter call.
     */
    private String updateTel;

    public String getUpdateTel() {
        return updateTel;
    }

    public void setUpdateTel(String updateTel) {
        this.updateTel = updateTel;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSalesDevelopment() {
        return salesDevelopment;
    }

    public void setSalesDevelopment(String salesDevelopment) {
        this.salesDevelopment = salesDevelopment;
    }

    /**
     * departmentName and salesDevelopment are declared after their accessors; Java lets methods
     * use instance fields declared anywhere in the class body.
     */
    private String departmentName;
    private String salesDevelopment;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;

    /**
     * Held as text, so a number with leading zeros keeps them: 0042 comes back as 0042, and no
     * arithmetic or ordering by value applies.
     */
    public String getBusinessOpportunityNum() {
        return businessOpportunityNum;
    }

    public void setBusinessOpportunityNum(String businessOpportunityNum) {
        this.businessOpportunityNum = businessOpportunityNum;
    }

    private String businessOpportunityNum;
    public String getSalesDevelopmentName() {
        return salesDevelopmentName;
    }

    public void setSalesDevelopmentName(String salesDevelopmentName) {
        this.salesDevelopmentName = salesDevelopmentName;
    }

    /**
     * Kept apart from salesDevelopment; the class never fills one from the other.
     */
    private String salesDevelopmentName;


   /**
    * Purchase date and price stay as text, so no date format or price range is enforced, and null
    * means the value was not set.
    */
   private String purchaseDate;
    private String purchasePrice;
    /**
     * Only names are held for brand, type and product here. BusinessOpportunityAddModel carries
     * both ids and names.
     */
    private String  brandTypeName;
    private String  brandName;
    private String  productName;

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getBusinessCondition() {
        return businessCondition;
    }

    public void setBusinessCondition(String businessCondition) {
        this.businessCondition = businessCondition;
    }

    public String getBrandTypeName() {
        return brandTypeName;
    }

    public void setBrandTypeName(String brandTypeName) {
        this.brandTypeName = brandTypeName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }



    public String getLostCauses() {
        return lostCauses;
    }

    public void setLostCauses(String lostCauses) {
        this.lostCauses = lostCauses;
    }

    public String getKiPhone1() {
        return kiPhone1;
    }

    public void setKiPhone1(String kiPhone1) {
        this.kiPhone1 = kiPhone1;
    }

    public String getTenementService() {
        return tenementService;
    }

    public void setTenementService(String tenementService) {
        this.tenementService = tenementService;
    }

    public String getAppointedTime() {
        return appointedTime;
    }

    /**
     * Replaces appointedTime with the argument as given; like tenementService, it is a plain
     * string with no format rule.
     */
    public void setAppointedTime(String appointedTime) {
        this.appointedTime = appointedTime;
    }
}
