/*
 * Represents one customer entry, the element type of the kiList fields in the other two models, as
 * a mutable Serializable bean of String fields with paired getters and setters. Each setter stores
 * its argument and each getter returns it, with no parsing and no updates across fields, and every
 * field starts as null. Fields are declared beside their accessors, except isHideKiInfo, which
 * sits at the top while its accessors are at the end.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

public class ReceiveCustomerModel implements Serializable{
    private String isHideKiInfo;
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

    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The accessors are getkType and setkType with a lowercase k, so bean introspection derives
     * the property name kType from them. Renaming them to getKType and setKType would make the
     * derived name KType, so anything that maps this property by name would see a different key.
     */
    private String kType;

    public String getkType() {
        return kType;
    }

    public void setkType(String kType) {
        this.kType = kType;
    }

    private String kiEmail;

    public String getKiEmail() {
        return kiEmail;
    }

    public void setKiEmail(String kiEmail) {
        this.kiEmail = kiEmail;
    }

    private String kiQq;

    public String getKiQq() {
        return kiQq;
    }

    public void setKiQq(String kiQq) {
        this.kiQq = kiQq;
    }

    private String kiTel;

    public String getKiTel() {
        return kiTel;
    }

    public void setKiTel(String kiTel) {
        this.kiTel = kiTel;
    }

    /**
     * Only kiPhone1, kiPhone2 and kiTel are held here, and nothing combines them into one number.
     */
    private String kiPhone2;

    public String getKiPhone2() {
        return kiPhone2;
    }

    public void setKiPhone2(String kiPhone2) {
        this.kiPhone2 = kiPhone2;
    }

    private String kiAddress; //地址

    public String getKiAddress() {
        return kiAddress;
    }

    public void setKiAddress(String kiAddress) {
        this.kiAddress = kiAddress;
    }

    private String livingAreaId;//所在地

    public String getLivingAreaId() {
        return livingAreaId;
    }

    public void setLivingAreaId(String livingAreaId) {
        this.livingAreaId = livingAreaId;
    }

    private String livingAreaIdPCA;

    public String getLivingAreaIdPCA() {
        return livingAreaIdPCA;
    }

    public void setLivingAreaIdPCA(String livingAreaIdPCA) {
        this.livingAreaIdPCA = livingAreaIdPCA;
    }

    private String kiProgress;

    public String getKiProgress() {
        return kiProgress;
    }

    public void setKiProgress(String kiProgress) {
        this.kiProgress = kiProgress;
    }

    private String kiLevel; //客户等级

    public String getKiLevel() {
        return kiLevel;
    }

    public void setKiLevel(String kiLevel) {
        this.kiLevel = kiLevel;
    }

    /**
     * touchcount here and touchCount further down are two separate fields with separate accessors.
     * Setting one leaves the other null, so a reader must use whichever one the producer filled.
     */
    private String touchcount;

    public String getTouchcount() {
        return touchcount;
    }

    public void setTouchcount(String touchcount) {
        this.touchcount = touchcount;
    }

    private String kiProgressx;


    public String getKiProgressx() {
        return kiProgressx;
    }

    public void setKiProgressx(String kiProgressx) {
        this.kiProgressx = kiProgressx;
    }


    private String kiLevelx;
    public String getKiLevelx() {
        return kiLevelx;
    }

    public void setKiLevelx(String kiLevelx) {
        this.kiLevelx = kiLevelx;
    }

    private String kiListTime;

    public String getKiListTime() {
        return kiListTime;
    }

    public void setKiListTime(String kiListTime) {
        this.kiListTime = kiListTime;
    }

    private String phoneticize; //姓名首拼
    public String getPhoneticize() {
        return phoneticize;
    }

    public void setPhoneticize(String phoneticize) {
        this.phoneticize = phoneticize;
    }


    /**
     * A text flag with no allowed values enforced here, so null means it was never set.
     */
    private String isVisit; //该月有没有拜访

    public String getIsVisit() {
        return isVisit;
    }

    public void setIsVisit(String isVisit) {
        this.isVisit = isVisit;
    }

    private String kiTypex; //客户来源
    public String getKiTypex() {
        return kiTypex;
    }

    public void setKiTypex(String kiTypex) {
        this.kiTypex = kiTypex;
    }

    private String isCompanyKi;

    public String getIsCompanyKi() {
        return isCompanyKi;
    }

    public void setIsCompanyKi(String isCompanyKi) {
        this.isCompanyKi = isCompanyKi;
    }

    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Setting location does not update locationUpdateTime. The two are stored independently, so a
     * caller that changes the location must set the time too if it is wanted.
     */
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String locationUpdateTime;

    public String getLocationUpdateTime() {
        return locationUpdateTime;
    }

    public void setLocationUpdateTime(String locationUpdateTime) {
        this.locationUpdateTime = locationUpdateTime;
    }

    /**
     * Latitude and longitude are strings with no range check, and neither is derived from
     * location.
     */
    private String latitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private String longitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(String touchCount) {
        this.touchCount = touchCount;
    }

    /**
     * Declared after its accessors, which Java allows. Field order has no effect on behaviour or
     * on the default serialized form.
     */
    private String touchCount;

    public String getIsHideKiInfo() {
        return isHideKiInfo;
    }

    public void setIsHideKiInfo(String isHideKiInfo) {
        this.isHideKiInfo = isHideKiInfo;
    }
}
