/*
 * Holds the data of one business opportunity as plain text: the customer, contact and responsible
 * people, brand, type and product, purchase plans, sales stage, causes and notes, plus kiId,
 * userId and saasFlag. Each field is a private String. Its getter returns the field unchanged and
 * its setter overwrites it, so a field reads null until it is set. The class keeps no checks,
 * defaults or links between fields, and id fields sit beside matching name fields that are each
 * set on their own.
 */
package com.vellevio.samattendance.businessopportunity.entity;

/**
 * No constructor is declared, so the implicit no-argument one gives an instance with every field
 * null. Callers fill it through the setters in any order, and no setter depends on another having
 * run first.
 */
public class BusinessOpportunityAddModel {
    /**
     * Kept as text exactly as given, so leading zeros, spaces or a plus sign survive, and no digit
     * or length check is made.
     */
    private  String kiPhone1;
    private  String customerName;
    private  String remark;
    private  String result;
    private  String brandId;
    /**
     * flag, register and saasFlag are strings, not booleans: any value is stored as given, and
     * only the code that reads them gives them meaning.
     */
    private  String flag;
    private  String register;
    private  String saasFlag;
    /**
     * registerDate, purchaseDate, updateTime and appointedTime are strings with no parsing, so
     * each comes back in whatever layout it was set in. Sorting them as strings only follows time
     * order when every value uses one zero-padded, fixed-width layout.
     */
    private  String registerDate;
    private  String customerType;
    private  String customerVocation;
    private  String connectPerson;
    private  String responsiblePerson;
    private  String lostCauses;
    private  String businessOpportunityId;
    private  String businessCondition;
    private  String customerLevel;
    private  String customerProperty;
    private  String arrearsRecord;
    private  String customerAddr;
    /**
     * brandTypeId pairs with brandTypeName, brandId with brandName and productId with productName.
     * Each setter touches one field only, so changing an id leaves the old name in place until its
     * own setter is called.
     */
    private  String brandTypeId;;
    private  String productId;
    private  String productName;
    private  String purchaseDate;
    /**
     * A string rather than a number, so a value like 12.50 keeps its written form, and no
     * rounding, currency or range check applies.
     */
    private  String purchasePrice;
    private  String salesWays;
    private  String salesWaysName;
    /**
     * salesDevelopment, salesDevelopmentx and salesDevelopmentName are three separate fields;
     * setting any one of them leaves the other two unchanged.
     */
    private  String salesDevelopment;
    /**
     * Text, so "0.5" and "50" are both stored as written; nothing limits the value to a range or a
     * unit.
     */
    private  String transactionProbability;
    private  String kiId;
    private  String userId;
    private String delayCause;
    private String salesDevelopmentName;
    private String brandName;
    private String brandTypeName;
    private String salesDevelopmentx;
    private String tenementService;
    private String tenementType;
    private String appointedTime;

    /**
     * Every accessor pair follows one pattern. The getter returns the stored reference, and the
     * setter assigns its argument, null included, with no copy or trim, so a value read back is
     * the same String object that was set.
     */
    public String getTenementType() {
        return tenementType;
    }

    public void setTenementType(String tenementType) {
        this.tenementType = tenementType;
    }

    public String getSalesDevelopmentName() {
        return salesDevelopmentName;
    }

    public void setSalesDevelopmentName(String salesDevelopmentName) {
        this.salesDevelopmentName = salesDevelopmentName;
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

    public void setAppointedTime(String appointedTime) {
        this.appointedTime = appointedTime;
    }
    public String getSalesDevelopmentx() {
        return salesDevelopmentx;
    }

    public void setSalesDevelopmentx(String salesDevelopmentx) {
        this.salesDevelopmentx = salesDevelopmentx;
    }

    public String getSalesDevelopment() {
        return salesDevelopment;
    }

    public void setSalesDevelopment(String salesDevelopment) {
        this.salesDevelopment = salesDevelopment;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerVocation() {
        return customerVocation;
    }

    public void setCustomerVocation(String customerVocation) {
        this.customerVocation = customerVocation;
    }

    public String getConnectPerson() {
        return connectPerson;
    }

    public void setConnectPerson(String connectPerson) {
        this.connectPerson = connectPerson;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Declared after its accessors; where a field sits in the class body doesn't change how the
     * methods reach it.
     */
    private String updateTime;

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getCustomerProperty() {
        return customerProperty;
    }

    public void setCustomerProperty(String customerProperty) {
        this.customerProperty = customerProperty;
    }

    public String getArrearsRecord() {
        return arrearsRecord;
    }

    public void setArrearsRecord(String arrearsRecord) {
        this.arrearsRecord = arrearsRecord;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public void setCustomerAddr(String customerAddr) {
        this.customerAddr = customerAddr;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public String getBusinessOpportunityId() {
        return businessOpportunityId;
    }

    public void setBusinessOpportunityId(String businessOpportunityId) {
        this.businessOpportunityId = businessOpportunityId;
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

    public String getBrandTypeId() {
        return brandTypeId;
    }

    public void setBrandTypeId(String brandTypeId) {
        this.brandTypeId = brandTypeId;
    }

    public String getBrandTypeName() {
        return brandTypeName;
    }

    public void setBrandTypeName(String brandTypeName) {
        this.brandTypeName = brandTypeName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getTransactionProbability() {
        return transactionProbability;
    }

    public void setTransactionProbability(String transactionProbability) {
        this.transactionProbability = transactionProbability;
    }

    public String getSalesWays() {
        return salesWays;
    }

    public void setSalesWays(String salesWays) {
        this.salesWays = salesWays;
    }

    public String getSalesWaysName() {
        return salesWaysName;
    }

    public void setSalesWaysName(String salesWaysName) {
        this.salesWaysName = salesWaysName;
    }

    public String getBusinessCondition() {
        return businessCondition;
    }

    public void setBusinessCondition(String businessCondition) {
        this.businessCondition = businessCondition;
    }

    public String getDelayCause() {
        return delayCause;
    }

    public void setDelayCause(String delayCause) {
        this.delayCause = delayCause;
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

    /**
     * Overwrites any earlier number. This class has no other phone field, so it holds only one
     * number.
     */
    public void setKiPhone1(String kiPhone1) {
        this.kiPhone1 = kiPhone1;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the price text unchanged, or null if it was never set; a caller that needs a number
     * must parse it and handle null or non-numeric text itself.
     */
    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
}
