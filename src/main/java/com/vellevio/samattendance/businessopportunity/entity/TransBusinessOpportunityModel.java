/*
 * Holds the parameters and result fields of a business-opportunity request or record as a plain
 * serializable bean. Every field is a String, including the time bounds, the paging values `page`
 * and `rows`, and the yes/no style flags. The getter/setter pairs only store and return values as
 * given, with no parsing, validation or defaults.
 */
package com.vellevio.samattendance.businessopportunity.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written whole. Every field must therefore stay
 * serializable, which Strings are.
 */
public class TransBusinessOpportunityModel implements Serializable{
	/**
	 * Start and end of a time range, kept as text. Nothing here parses them or checks that the
	 * start comes before the end.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Used as given; this class attaches no format rule to it.
	 */
	private String kiId;
	private String brandId;
	private String userId;
	private String personId;
	private String departmentId;
	/**
	 * Stored as text like the other flags, so callers must agree on the values they compare
	 * against.
	 */
	private String saasFlag;
	private String queryId;
	/**
	 * Paging values are strings. Nothing here checks that they are numeric or positive.
	 */
	private String page;
	private String rows;
	private String productId;
	/**
	 * A paired field with the one below. In the commit screen, a similar pair on another model
	 * carries a stage code and its display text.
	 */
	private String salesDevelopment;
	private String salesDevelopmentx;

	private String productName;
	private String brandName;
	private String brandTypeId;
	private String brandTypeName;
	/**
	 * Error text is carried in the bean itself instead of being thrown, so callers read it like
	 * any other field.
	 */
	private String error;
	private String tenementType;
	private String updateTime;
	private String userName;
	private String promptType;
	/**
	 * Kept under its own name, like the other fields, with no conversion.
	 */
	private String bysj;
	private String kiFlag;
	/**
	 * A flag stored as a String rather than a boolean. A null value means it was never set.
	 */
	private String isPurchasePrice;

	/**
	 * Also a String flag. Its accessors are listed first, but the order of accessors has no effect
	 * on behaviour.
	 */
	private String isTodayUpdateBizOpps;
	private String businessOpportunityId;

	/**
	 * Each getter returns the field as stored. Until its setter is called, the result is null.
	 */
	public String getIsTodayUpdateBizOpps() {
		return isTodayUpdateBizOpps;
	}

	public void setIsTodayUpdateBizOpps(String isTodayUpdateBizOpps) {
		this.isTodayUpdateBizOpps = isTodayUpdateBizOpps;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getBysj() {
		return bysj;
	}

	public void setBysj(String bysj) {
		this.bysj = bysj;
	}

	public String getKiFlag() {
		return kiFlag;
	}

	public void setKiFlag(String kiFlag) {
		this.kiFlag = kiFlag;
	}

	public String getPromptType() {
		return promptType;
	}

	public void setPromptType(String promptType) {
		this.promptType = promptType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsPurchasePrice() {
		return isPurchasePrice;
	}

	public void setIsPurchasePrice(String isPurchasePrice) {
		this.isPurchasePrice = isPurchasePrice;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public String getTenementType() {
		return tenementType;
	}

	public void setTenementType(String tenementType) {
		this.tenementType = tenementType;
	}

	public String getSalesDevelopment() {
		return salesDevelopment;
	}
	public void setSalesDevelopment(String salesDevelopment) {
		this.salesDevelopment = salesDevelopment;
	}
	public String getSalesDevelopmentx() {
		return salesDevelopmentx;
	}
	public void setSalesDevelopmentx(String salesDevelopmentx) {
		this.salesDevelopmentx = salesDevelopmentx;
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
	/**
	 * Returns the page size exactly as it was set, including null or non-numeric text.
	 */
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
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
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getKiId() {
		return kiId;
	}
	public void setKiId(String kiId) {
		this.kiId = kiId;
	}
	/**
	 * Same pattern as the other accessors: the page number goes in and comes out unchanged as
	 * text.
	 */
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
}
