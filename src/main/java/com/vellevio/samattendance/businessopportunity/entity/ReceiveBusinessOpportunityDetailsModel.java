/*
 * Holds one business opportunity as strings: customer, brand, type and product names only have
 * getters here and are read for display, while the sales, user, purchase and flag fields only have
 * setters and are filled before sending.
 */
package com.vellevio.samattendance.businessopportunity.entity;

import java.io.Serializable;

/**
 * An opportunity as the native report form (deal, loss, cancel) shows and sends it.
 */
public class ReceiveBusinessOpportunityDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Filled from the service's answer and sent back, so the service knows which opportunity. */
	private String businessOpportunityId;
	/**
	 * The only field besides the remark that is both read and set, so the form can show it and
	 * change it.
	 */
	private String businessCondition;
	private String salesDevelopment;
	/**
	 * Set separately from salesDevelopment; both have setters only.
	 */
	private String salesDevelopmentx;
	private String userId;
	private String saasFlag;
	/**
	 * Date and price are kept as strings, with no format or number check here.
	 */
	private String purchaseDate;
	private String purchasePrice;
	/**
	 * These four names have no setters, so here they come only from the service's answer.
	 */
	private String customerName;
	private String brandTypeName;
	private String brandName;
	private String productName;
	/**
	 * Both readable and settable, so the form can show the remark and send an edited one.
	 */
	private String businessRemark;

	public String getBusinessCondition() {
		return businessCondition;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getBrandTypeName() {
		return brandTypeName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getProductName() {
		return productName;
	}

	public String getBusinessRemark() {
		return businessRemark;
	}

	public void setBusinessCondition(String businessCondition) {
		this.businessCondition = businessCondition;
	}

	public void setSalesDevelopment(String salesDevelopment) {
		this.salesDevelopment = salesDevelopment;
	}

	public void setSalesDevelopmentx(String salesDevelopmentx) {
		this.salesDevelopmentx = salesDevelopmentx;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public void setBusinessRemark(String businessRemark) {
		this.businessRemark = businessRemark;
	}
}
