/*
 * Holds one record of contract, receipt and customer data as plain strings, plus a list of
 * MonthCompleteModel entries in planInfo. Each field is read and written only through its own
 * getter and setter. There are no checks, conversions or links between fields, so a value is
 * whatever the caller last set. With no constructor setting defaults, every field is null until
 * its setter runs. Money amounts, dates and coordinates are all kept as text, so callers do any
 * parsing or formatting. The class does not implement Serializable, unlike TransCustomerModel and
 * TransModel.
 */
package com.vellevio.samattendance.attendence.entity;

import java.util.List;

public class ReceiveMouthModel {

    private String brand;
    private String brandType;
    private String content;
    private String deliveryDate;
    private String principalUserName;
    private String principalUserPhone;
    /**
     * product is a separate field from productId and productName declared further down, and
     * setting one leaves the others as they were.
     */
    private String product;
    /**
     * Dates are plain strings with no format enforced. receivablesDate, receivedDate, signedDate
     * and deliveryDate are independent of receiveDate, signingDate and settleDate, and no accessor
     * copies one into another.
     */
    private String receivablesDate;
    private String receivedDate;
    /**
     * receivedPerson and receivedUserName are two distinct fields, and nothing here keeps them
     * consistent.
     */
    private String receivedPerson;
    private String receivedUserName;
    private String signedDate;
    private String status;
    private String title;
    /**
     * totalReceivedFee is not computed from receivedFee or any other amount; each is stored
     * exactly as set.
     */
    private String totalReceivedFee;
    private String receiveDate;       //接收到的时间（同步接收单后的时间）
    /**
     * Held as text, so a value such as "1200.50" stays as given and would compare as a string, not
     * a number, unless the caller parses it.
     */
    private String salesMoney;          //销售金额
    private String signedUserName;     //签字人
    private String signedUserPhone;     //签字人电话
    private String kiAddress;           //客户地址
    /**
     * longitude and latitude are unparsed strings with no range check, and setting one does not
     * touch the other.
     */
    private String longitude;
    private String latitude;
    private String contractStatus;      //合同状态
    /**
     * contractNum and contractNumber, declared below, are distinct fields with separate accessors,
     * so writing one does not update the other.
     */
    private String contractNum;         //合同编号
    private String kiPhone;            //客户电话

    public String getReceivedFee() {
        return receivedFee;
    }

    public void setReceivedFee(String receivedFee) {
        this.receivedFee = receivedFee;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    /**
     * Declared after its accessors. Java allows methods to use an instance field declared later in
     * the class body, and field position does not change behaviour.
     */
    private String receivedFee;

    public String getKiPhone() {
        return kiPhone;
    }

    public void setKiPhone(String kiPhone) {
        this.kiPhone = kiPhone;
    }

    public String getSignedUserName() {
        return signedUserName;
    }

    public void setSignedUserName(String signedUserName) {
        this.signedUserName = signedUserName;
    }

    public String getSignedUserPhone() {
        return signedUserPhone;
    }

    public void setSignedUserPhone(String signedUserPhone) {
        this.signedUserPhone = signedUserPhone;
    }

    public String getKiAddress() {
        return kiAddress;
    }

    public void setKiAddress(String kiAddress) {
        this.kiAddress = kiAddress;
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

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPrincipalUserName() {
        return principalUserName;
    }

    public void setPrincipalUserName(String principalUserName) {
        this.principalUserName = principalUserName;
    }

    public String getPrincipalUserPhone() {
        return principalUserPhone;
    }

    public void setPrincipalUserPhone(String principalUserPhone) {
        this.principalUserPhone = principalUserPhone;
    }

    public String getSalesMoney() {
        return salesMoney;
    }

    public void setSalesMoney(String salesMoney) {
        this.salesMoney = salesMoney;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(String signedDate) {
        this.signedDate = signedDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list are
     * seen through this model. Returns null until setPlanInfo is called.
     */
    public List<MonthCompleteModel> getPlanInfo() {
        return planInfo;
    }

    /**
     * Keeps the given list by reference without copying, so the caller and this model share it.
     * Null is stored as is.
     */
    public void setPlanInfo(List<MonthCompleteModel> planInfo) {
        this.planInfo = planInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceivablesDate() {
        return receivablesDate;
    }

    public void setReceivablesDate(String receivablesDate) {
        this.receivablesDate = receivablesDate;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Reads salesContractId, which is declared further down alongside settleDate.
     */
    public String getSalesContractId() {
        return salesContractId;
    }

    public void setSalesContractId(String salesContractId) {
        this.salesContractId = salesContractId;
    }

    public String getReceivedPerson() {
        return receivedPerson;
    }

    public void setReceivedPerson(String receivedPerson) {
        this.receivedPerson = receivedPerson;
    }

    public String getReceivedUserName() {
        return receivedUserName;
    }

    public void setReceivedUserName(String receivedUserName) {
        this.receivedUserName = receivedUserName;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getTotalReceivedFee() {
        return totalReceivedFee;
    }

    public void setTotalReceivedFee(String totalReceivedFee) {
        this.totalReceivedFee = totalReceivedFee;
    }

    private String salesContractId;

    private String settleDate;

    /**
     * kiName and kiId are set independently, and nothing here keeps them consistent with each
     * other.
     */
    private String kiName;
    private String kiId;

    private String contractNumber;
    private String productId;
    private String productName;
    /**
     * signingDate is its own field, separate from signedDate declared above.
     */
    private String signingDate;
    /**
     * Stored as given, not derived from salesMoney, receivedFee or totalReceivedFee.
     */
    private String pactSumFee;

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSigningDate() {
        return signingDate;
    }

    public void setSigningDate(String signingDate) {
        this.signingDate = signingDate;
    }

    public String getPactSumFee() {
        return pactSumFee;
    }

    public void setPactSumFee(String pactSumFee) {
        this.pactSumFee = pactSumFee;
    }

    /**
     * The list may be null or empty. This class never iterates it or reads its elements.
     */
    private List<MonthCompleteModel> planInfo;


}
