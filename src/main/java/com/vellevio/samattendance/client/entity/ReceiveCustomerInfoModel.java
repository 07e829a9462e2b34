/*
 * Carries one customer's detail data as a mutable Serializable bean: a flat set of String fields
 * plus one list of ReceiveCustomerModel entries. Each field has a getter and a setter that return
 * and store the value unchanged. Fields are declared in two styles, grouped at the top and
 * interleaved with their accessors further down, but all behave alike and all start as null. No
 * method reads another field, so no call order is required.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the computed one changes whenever a field is added, removed
 * or retyped, and data serialized under the old layout then fails to deserialize.
 */
public class ReceiveCustomerInfoModel implements Serializable{

    private String kiOutsales;
    private String kiNature;
    private String isCompany;
    private String parentId;
    private String parentName;
    private String personalKiNum;
    /**
     * Besides the customer fields, the class has result and erroMsg strings that nothing here sets
     * or checks. A reader gets null unless the producer filled them, so check both for null before
     * use.
     */
    private String result;
    private String userId;
    /**
     * customerVocationId and customerVocation, like customerPropertyId and customerProperty, are
     * independent fields. Setting the id leaves the matching text untouched, and the reverse is
     * also true.
     */
    private String customerVocationId;  //行业主键
    private String customerPropertyId;
    /**
     * Coordinates are kept as text with no numeric range check, and location is never derived from
     * them here.
     */
    private String longitude; //经度
    private String latitude;//纬度
    private String location; //经纬度地址
    private String kiImages;
    private String saasFlag;
    private String kiBirthday;
    private String kiRole;
    private String website;
    private String erroMsg;
    /**
     * The list is stored and returned by reference, so edits to it after setKiList also change
     * what this model holds.
     */
    private List<ReceiveCustomerModel> kiList;
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }



    public String getKiImages() {
        return kiImages;
    }

    public void setKiImages(String kiImages) {
        this.kiImages = kiImages;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public String getKiBirthday() {
        return kiBirthday;
    }

    public void setKiBirthday(String kiBirthday) {
        this.kiBirthday = kiBirthday;
    }

    public String getKiRole() {
        return kiRole;
    }

    public void setKiRole(String kiRole) {
        this.kiRole = kiRole;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getErroMsg() {
        return erroMsg;
    }

    public void setErroMsg(String erroMsg) {
        this.erroMsg = erroMsg;
    }

    public List<ReceiveCustomerModel> getKiList() {
        return kiList;
    }

    public void setKiList(List<ReceiveCustomerModel> kiList) {
        this.kiList = kiList;
    }

    public String getKiOutsales() {
        return kiOutsales;
    }

    public void setKiOutsales(String kiOutsales) {
        this.kiOutsales = kiOutsales;
    }

    public String getKiNature() {
        return kiNature;
    }

    public void setKiNature(String kiNature) {
        this.kiNature = kiNature;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPersonalKiNum() {
        return personalKiNum;
    }

    public void setPersonalKiNum(String personalKiNum) {
        this.personalKiNum = personalKiNum;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerVocationId() {
        return customerVocationId;
    }

    public void setCustomerVocationId(String customerVocationId) {
        this.customerVocationId = customerVocationId;
    }

    public String getCustomerPropertyId() {
        return customerPropertyId;
    }

    public void setCustomerPropertyId(String customerPropertyId) {
        this.customerPropertyId = customerPropertyId;
    }

    /**
     * From here on, fields are declared next to their accessors. Default serialization sorts
     * fields by name, so moving a declaration changes neither behaviour nor the serialized form.
     * Renaming a field does change both.
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String kiContacts;

    public String getKiContacts() {
        return kiContacts;
    }

    public void setKiContacts(String kiContacts) {
        this.kiContacts = kiContacts;
    }

    private String kiContactsPhone;

    public String getKiContactsPhone() {
        return kiContactsPhone;
    }

    public void setKiContactsPhone(String kiContactsPhone) {
        this.kiContactsPhone = kiContactsPhone;
    }


    private String customerType;

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    private String customerVocation;

    public String getCustomerVocation() {
        return customerVocation;
    }

    public void setCustomerVocation(String customerVocation) {
        this.customerVocation = customerVocation;
    }

    private String customerProperty;

    public String getCustomerProperty() {
        return customerProperty;
    }

    public void setCustomerProperty(String customerProperty) {
        this.customerProperty = customerProperty;
    }

    private String principalUserPhone;

    public String getPrincipalUserPhone() {
        return principalUserPhone;
    }

    public void setPrincipalUserPhone(String principalUserPhone) {
        this.principalUserPhone = principalUserPhone;
    }

    private String createUserPhone;

    public String getCreateUserPhone() {
        return createUserPhone;
    }

    public void setCreateUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
    }


    private String kiQq;

    public String getKiQq() {
        return kiQq;
    }

    public void setKiQq(String kiQq) {
        this.kiQq = kiQq;
    }

    private String kiCompany;

    public String getKiCompany() {
        return kiCompany;
    }

    public void setKiCompany(String kiCompany) {
        this.kiCompany = kiCompany;
    }

    /**
     * Of the phone slots that AddClientModel carries, this class has only kiTel and kiPhone1.
     * There is no kiPhone2 through kiPhone4 and no kiTel2 here.
     */
    private String kiTel;

    public String getKiTel() {
        return kiTel;
    }

    public void setKiTel(String kiTel) {
        this.kiTel = kiTel;
    }

    private String kiEmail;

    public String getKiEmail() {
        return kiEmail;
    }

    public void setKiEmail(String kiEmail) {
        this.kiEmail = kiEmail;
    }

    private String kiDuty;

    public String getKiDuty() {
        return kiDuty;
    }

    public void setKiDuty(String kiDuty) {
        this.kiDuty = kiDuty;
    }

    /**
     * 客户ID
     */
    private String kiId;

    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }

    /**
     * 客户名称
     */
    private String kiName;
    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }



    private String kiType;

    public String getKiType() {
        return kiType;
    }

    public void setKiType(String kiType) {
        this.kiType = kiType;
    }

    /**
     * createUserName and principalUserName, like createUserPhone and principalUserPhone above, are
     * separate fields. Setting one never fills the other.
     */
    private String createUserName;

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    private String principalUserName;

    public String getPrincipalUserName() {
        return principalUserName;
    }

    public void setPrincipalUserName(String principalUserName) {
        this.principalUserName = principalUserName;
    }

    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    private String kiPhone1;
    public String getKiPhone1() {
        return kiPhone1;
    }

    public void setKiPhone1(String kiPhone1) {
        this.kiPhone1 = kiPhone1;
    }

    private String kiTypex;

    public String getKiTypex() {
        return kiTypex;
    }

    public void setKiTypex(String kiTypex) {
        this.kiTypex = kiTypex;
    }

    private String livingAreaId;//所在地

    public String getLivingAreaId() {
        return livingAreaId;
    }

    public void setLivingAreaId(String livingAreaId) {
        this.livingAreaId = livingAreaId;
    }

    private String kiAddress; //地址

    public String getKiAddress() {
        return kiAddress;
    }

    public void setKiAddress(String kiAddress) {
        this.kiAddress = kiAddress;
    }

    /**
     * livingAreaIdPCA is stored independently of livingAreaId, and changing one does not update
     * the other.
     */
    private String livingAreaIdPCA;

    public String getLivingAreaIdPCA() {
        return livingAreaIdPCA;
    }

    public void setLivingAreaIdPCA(String livingAreaIdPCA) {
        this.livingAreaIdPCA = livingAreaIdPCA;
    }

    /**
     * kiProgress and kiProgressx below, like kiLevel and kiLevelx, are independent fields, so each
     * must be set on its own.
     */
    private String kiProgress;

    public String getKiProgress() {
        return kiProgress;
    }

    public void setKiProgress(String kiProgress) {
        this.kiProgress = kiProgress;
    }

    private String kiProgressx;

    public String getKiProgressx() {
        return kiProgressx;
    }

    public void setKiProgressx(String kiProgressx) {
        this.kiProgressx = kiProgressx;
    }

    private String kiLevel; //客户等级

    public String getKiLevel() {
        return kiLevel;
    }

    public void setKiLevel(String kiLevel) {
        this.kiLevel = kiLevel;
    }

    private String kiLevelx;

    public String getKiLevelx() {
        return kiLevelx;
    }

    public void setKiLevelx(String kiLevelx) {
        this.kiLevelx = kiLevelx;
    }

    /**
     * The time is kept as a plain string with no parsing or format check, so ordering by it
     * compares text unless the caller converts it.
     */
    private String kiListTime; //最近跟进时间

    public String getKiListTime() {
        return kiListTime;
    }

    public void setKiListTime(String kiListTime) {
        this.kiListTime = kiListTime;
    }

    /**
     * This count is text like the others, so a caller that sums it must parse it and handle null
     * or non-numeric values itself.
     */
    private String zcount; //跟进记录数

    public String getZcount() {
        return zcount;
    }

    public void setZcount(String zcount) {
        this.zcount = zcount;
    }
}
