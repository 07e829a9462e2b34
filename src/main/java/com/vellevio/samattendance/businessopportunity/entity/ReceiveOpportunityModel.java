/*
 * Carries business opportunity values as strings: id, type, dateFlag, ki id, name and phone,
 * isHideKiInfo, two sales development fields, productX4Name, date, price, directorUser and
 * isReturnTime. It implements Serializable, so instances can go through Java serialization.
 * Accessors read or replace single fields, so values start null and none is derived from another.
 */
package com.vellevio.samattendance.businessopportunity.entity;

import java.io.Serializable;

/**
 * Serialization works because every field is a String. A field of a non-serializable type would
 * make serializing an instance throw NotSerializableException.
 */
public class ReceiveOpportunityModel implements Serializable {

    private String businessOpportunityId;
    private String type;
    private String dateFlag;
    private String kiId; //客户ID


    public String getIsHideKiInfo() {
        return isHideKiInfo;
    }

    public void setIsHideKiInfo(String isHideKiInfo) {
        this.isHideKiInfo = isHideKiInfo;
    }

    private String kiName; //客户名
    /**
     * A string flag, not a boolean. The class stores it but never blanks kiName or kiPhone1
     * itself, so any hiding depends on the code that reads the flag.
     */
    private String isHideKiInfo; //是否脱敏

    public String getKiPhone1() {
        return kiPhone1;
    }

    public void setKiPhone1(String kiPhone1) {
        this.kiPhone1 = kiPhone1;
    }

    private String kiPhone1; //联系电话

    public String getSalesDevelopmentx() {
        return salesDevelopmentx;
    }

    public void setSalesDevelopmentx(String salesDevelopmentx) {
        this.salesDevelopmentx = salesDevelopmentx;
    }

    /**
     * Separate from the salesDevelopment field declared further down; setting one leaves the other
     * unchanged.
     */
    private String salesDevelopmentx;

    public String getProductX4Name() {
        return productX4Name;
    }

    public void setProductX4Name(String productX4Name) {
        this.productX4Name = productX4Name;
    }

    private String productX4Name; //意向型号

    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }


    private String purchaseDate; //时间

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    private String  directorUser;

    public String getDirectorUser() {
        return directorUser;
    }

    public void setDirectorUser(String directorUser) {
        this.directorUser = directorUser;
    }

    /**
     * Kept as text, so a value like 12.50 comes back exactly as set, with no rounding or currency.
     */
    private String  purchasePrice;//估价

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    /**
     * Another text flag; any string is accepted and stored unchanged.
     */
    private String  isReturnTime;

    public String getIsReturnTime() {
        return isReturnTime;
    }

    public void setIsReturnTime(String isReturnTime) {
        this.isReturnTime = isReturnTime;
    }

    private  String salesDevelopment;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns dateFlag as set; this class defines no allowed values, so they mean something only
     * to the code that reads them.
     */
    public String getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }


}
