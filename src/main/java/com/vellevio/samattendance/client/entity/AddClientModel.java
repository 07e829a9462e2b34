/*
 * Holds one client record as a mutable JavaBean of text fields plus two nested lists, with one
 * getter and one setter per field and one bulk reset of the phone numbers. Nothing here validates,
 * parses or links values. Every field starts as null, every setter stores its argument as given,
 * and every getter returns the stored reference. The lists hold ReceiveCustomerModel and
 * ContactModel entries. The only call order the code imposes is that clearPhones must run before
 * the current numbers are set, or older numbers stay in the slots that are not refilled.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and instances serialized under the old shape then fail to
 * deserialize.
 */
public class AddClientModel implements Serializable{
    /**
     * Every field, including the counts, times and coordinates, is a String that stays null until
     * set, so readers must handle null and do any number or date parsing themselves.
     */
    private String kiRole;
    private String kiId; //客户id
    private String userId;
    private String kiName; //客户姓名
    private String kiPhone1; //固定电话1
    private String kiPhone2; //固定电话2
    private String kiTel;
    private String kiEmail; //邮箱
    private String kiAddress; //地址
    private String kiType; //类型
    private String livingAreaId;//所在地
    private String kiCompany; //公司名称
    private String kiDuty; //职务
    private String kiLevel; //客户等级
    private String kiContacts; //联系人
    private String kiContactsPhone; //联系人电话
    private String kiOutsales; //外勤员工
    private String remark; //备注
    private String parentId;
    private String parentName; //公司全称
    /**
     * Flags such as isCompany, isCompanyKi, isHideKiInfo and isRead are plain strings with no
     * allowed values enforced here. Comparisons must use exactly the text the sender uses and must
     * treat null as unset.
     */
    private String isCompany; //是否是公司
    private String saasFlag;
    private String kiBirthday;
    /**
     * Longitude, latitude and location are three independent strings, and none is computed from
     * the others here. Updating the coordinates leaves location unchanged until setLocation is
     * called as well.
     */
    private String longitude; //经度
    private String latitude; //纬度
    private String location; //经纬度对应的地址
    /**
     * kiPhone3, kiPhone4 and kiTel2 extend the numbered phone slots, and clearPhones resets them
     * together with kiPhone1, kiPhone2 and kiTel.
     */
    private String kiPhone3;
    private String kiPhone4;
    private String kiTel2;
    private String kiDutyx;
    /**
     * Holds the caller's list object, not a copy, so later changes to that list show up in this
     * model and in what getKiList returns.
     */
    private List<ReceiveCustomerModel> kiList;
    private String kiImages;
    private String filePath;
    /**
     * Each x-suffixed field here (livingAreaIdx, kiTypex, kiLevelx, kiOutsalesx, kiRolex, and
     * kiDutyx above) is stored apart from its unsuffixed partner. Setting one never updates the
     * other, so each must be set explicitly.
     */
    private String livingAreaIdx;
    private String kiTypex;
    private String kiLevelx;
    private String kiOutsalesx;
    private String kiRolex;
    private String createTime;
    private String updateTime;
    /**
     * Stored as text and never incremented here, so any arithmetic on the count needs a null check
     * and parsing first.
     */
    private String touchCount;
    private String principalUserName;
    /**
     * Like kiList, this list is stored and returned by reference. It stays null until setContacts
     * is called, so iterate over it only after a null check.
     */
    private List<ContactModel> contacts;
    private String website;
    private String isCompanyKi;
    private String isHideKiInfo;
    private String isRead;
    private String kiShowUrl;
    public String getKiShowUrl() {
        return kiShowUrl;
    }

    public void setKiShowUrl(String kiShowUrl) {
        this.kiShowUrl = kiShowUrl;
    }


    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(String touchCount) {
        this.touchCount = touchCount;
    }

    public String getPrincipalUserName() {
        return principalUserName;
    }

    public void setPrincipalUserName(String principalUserName) {
        this.principalUserName = principalUserName;
    }

    public String getIsCompanyKi() {
        return isCompanyKi;
    }

    public void setIsCompanyKi(String isCompanyKi) {
        this.isCompanyKi = isCompanyKi;
    }

    public String getIsHideKiInfo() {
        return isHideKiInfo;
    }

    public void setIsHideKiInfo(String isHideKiInfo) {
        this.isHideKiInfo = isHideKiInfo;
    }

    public List<ContactModel> getContacts() {
                    return contacts;
                }

    public void setContacts(List<ContactModel> contacts) {
                    this.contacts = contacts;
                }



    public String getKiDutyx() {
        return kiDutyx;
    }

    public void setKiDutyx(String kiDutyx) {
        this.kiDutyx = kiDutyx;
    }

    public List<ReceiveCustomerModel> getKiList() {
        return kiList;
    }

    public void setKiList(List<ReceiveCustomerModel> kiList) {
        this.kiList = kiList;
    }

    public String getKiImages() {
        return kiImages;
    }

    public void setKiImages(String kiImages) {
        this.kiImages = kiImages;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLivingAreaIdx() {
        return livingAreaIdx;
    }

    public void setLivingAreaIdx(String livingAreaIdx) {
        this.livingAreaIdx = livingAreaIdx;
    }

    public String getKiTypex() {
        return kiTypex;
    }

    public void setKiTypex(String kiTypex) {
        this.kiTypex = kiTypex;
    }

    public String getKiLevelx() {
        return kiLevelx;
    }

    public void setKiLevelx(String kiLevelx) {
        this.kiLevelx = kiLevelx;
    }

    public String getKiOutsalesx() {
        return kiOutsalesx;
    }

    public void setKiOutsalesx(String kiOutsalesx) {
        this.kiOutsalesx = kiOutsalesx;
    }

    public String getKiRolex() {
        return kiRolex;
    }

    public void setKiRolex(String kiRolex) {
        this.kiRolex = kiRolex;
    }

    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getKiPhone1() {
        return kiPhone1;
    }

    public void setKiPhone1(String kiPhone1) {
        this.kiPhone1 = kiPhone1;
    }

    public String getKiPhone2() {
        return kiPhone2;
    }

    public void setKiPhone2(String kiPhone2) {
        this.kiPhone2 = kiPhone2;
    }

    public String getKiTel() {
        return kiTel;
    }

    public void setKiTel(String kiTel) {
        this.kiTel = kiTel;
    }

    public String getKiEmail() {
        return kiEmail;
    }

    public void setKiEmail(String kiEmail) {
        this.kiEmail = kiEmail;
    }

    public String getKiAddress() {
        return kiAddress;
    }

    public void setKiAddress(String kiAddress) {
        this.kiAddress = kiAddress;
    }

    public String getKiType() {
        return kiType;
    }

    public void setKiType(String kiType) {
        this.kiType = kiType;
    }

    public String getLivingAreaId() {
        return livingAreaId;
    }

    public void setLivingAreaId(String livingAreaId) {
        this.livingAreaId = livingAreaId;
    }

    public String getKiCompany() {
        return kiCompany;
    }

    public void setKiCompany(String kiCompany) {
        this.kiCompany = kiCompany;
    }

    public String getKiDuty() {
        return kiDuty;
    }

    public void setKiDuty(String kiDuty) {
        this.kiDuty = kiDuty;
    }

    public String getKiLevel() {
        return kiLevel;
    }

    public void setKiLevel(String kiLevel) {
        this.kiLevel = kiLevel;
    }

    public String getKiContacts() {
        return kiContacts;
    }

    public void setKiContacts(String kiContacts) {
        this.kiContacts = kiContacts;
    }

    public String getKiContactsPhone() {
        return kiContactsPhone;
    }

    public void setKiContactsPhone(String kiContactsPhone) {
        this.kiContactsPhone = kiContactsPhone;
    }

    public String getKiOutsales() {
        return kiOutsales;
    }

    public void setKiOutsales(String kiOutsales) {
        this.kiOutsales = kiOutsales;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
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

    public String getKiPhone3() {
        return kiPhone3;
    }

    public void setKiPhone3(String kiPhone3) {
        this.kiPhone3 = kiPhone3;
    }

    public String getKiPhone4() {
        return kiPhone4;
    }

    public void setKiPhone4(String kiPhone4) {
        this.kiPhone4 = kiPhone4;
    }

    public String getKiTel2() {
        return kiTel2;
    }

    public void setKiTel2(String kiTel2) {
        this.kiTel2 = kiTel2;
    }

    /** Clears the four mobiles and two landlines, so a resubmit sends only the numbers now listed. */
    public void clearPhones() {
        // Only these six fields are reset, and kiContactsPhone and every other field keep their
        // values. Call this before setting the current numbers. For example, a record that had
        // kiPhone1 to kiPhone3 set and is refilled with two numbers would otherwise still carry
        // the old kiPhone3.
        kiPhone1 = null;
        kiPhone2 = null;
        kiPhone3 = null;
        kiPhone4 = null;
        kiTel = null;
        kiTel2 = null;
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
}
