/*
 * Holds base details of a ki record as fifteen strings: id, name, type, phone, tel, email, kiQq,
 * company, duty, address, contact person and contact phone, customerType, customerVocation and
 * remark. Each accessor is a direct read or overwrite, so fields begin null and no setter checks
 * format or presence.
 */
package com.vellevio.samattendance.businessopportunity.entity;

public class ReceiveCustomerFoundationInfoEntity {

    private String remark;
    private String kiDuty;
    private String kiCompany;
    /**
     * kiTel and kiPhone are two separate fields; nothing copies one into the other or compares
     * them.
     */
    private String kiTel;
    /**
     * Text with no address syntax check; any string is stored as given.
     */
    private String kiEmail;
    private String kiQq;
    private String kiId;
    private String kiName;
    private String kiPhone;
    private String kiType;
    private String customerType;
    /**
     * kiContacts and kiContactsPhone are kept apart from kiName and kiPhone, and the class does
     * not require both of the pair to be set together.
     */
    private String kiContacts;
    private String kiContactsPhone;
    private String customerVocation;

    public String getKiAddress() {
        return kiAddress;
    }

    public void setKiAddress(String kiAddress) {
        this.kiAddress = kiAddress;
    }

    private  String  kiAddress;

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKiDuty() {
        return kiDuty;
    }

    public void setKiDuty(String kiDuty) {
        this.kiDuty = kiDuty;
    }

    public String getKiCompany() {
        return kiCompany;
    }

    public void setKiCompany(String kiCompany) {
        this.kiCompany = kiCompany;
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

    public String getKiQq() {
        return kiQq;
    }

    public void setKiQq(String kiQq) {
        this.kiQq = kiQq;
    }

    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getKiPhone() {
        return kiPhone;
    }

    public void setKiPhone(String kiPhone) {
        this.kiPhone = kiPhone;
    }

    public String getKiType() {
        return kiType;
    }

    public void setKiType(String kiType) {
        this.kiType = kiType;
    }

    public String getCustomerVocation() {
        return customerVocation;
    }

    /**
     * Overwrites the stored value. customerType and customerVocation also exist in
     * BusinessOpportunityAddModel, but nothing here links the two classes.
     */
    public void setCustomerVocation(String customerVocation) {
        this.customerVocation = customerVocation;
    }
}
