/*
 * Bundles paging values (page, rows), user and department ids, brand and product ids, customer and
 * contract strings and flags, each with plain accessors and no logic. All values are strings,
 * including page and rows, so callers convert them before use. Implementing Serializable lets Java
 * serialization write instances.
 */
package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so field
 * changes break reading earlier serialized instances.
 */
public class TransModel implements Serializable {

    private String page;
    private String userId;



    /**
     * Paired with setRows further down. Both use the rows field declared below, and neither checks
     * that it holds a number.
     */
    public String getRows() {
        return rows;
    }


    public String getKiId() {
        return kiId;
    }

    public void setKiId(String kiId) {
        this.kiId = kiId;
    }

    public String getKiFlag() {
        return kiFlag;
    }

    public void setKiFlag(String kiFlag) {
        this.kiFlag = kiFlag;
    }

    private String kiId;
    /**
     * kiFlag and saasFlag are strings, not booleans, and this class defines no allowed values for
     * them.
     */
    private String kiFlag;



    public String getSalesContractId() {
        return salesContractId;
    }

    public void setSalesContractId(String salesContractId) {
        this.salesContractId = salesContractId;
    }


    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getKiName() {
        return kiName;
    }

    public void setKiName(String kiName) {
        this.kiName = kiName;
    }

    public String getPrincipalUserName() {
        return principalUserName;
    }

    public void setPrincipalUserName(String principalUserName) {
        this.principalUserName = principalUserName;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    private String rows;



    private String saasFlag;
    private String departmentId;
    private String brandTypeId;
    private String brandId;
    private String productId;
    private String kiName;
    private String principalUserName;
    /**
     * Stored exactly as given, with no trimming or case change, so kiName, principalUserName and
     * contractNumber reach callers unaltered.
     */
    private String contractNumber;

    private String salesContractId;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
