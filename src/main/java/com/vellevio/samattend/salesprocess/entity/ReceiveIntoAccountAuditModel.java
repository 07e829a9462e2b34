/*
 * Holds one row of the into-account audit list as six String fields. The activity requests a list
 * of this type through a `TypeToken`, and the adapter reads all six fields to fill one row.
 */
package com.vellevio.samattend.salesprocess.entity;

public class ReceiveIntoAccountAuditModel {
	
	// 客户名称
	private String kiName;
	
	// 负责人
	private String principal;
	
	// 拟购日期
	private String plansPurchaseDate;
	
	// 拟购产品
	private String plansPurchaseProduct;
	
	//合同价值
	private String contractValue;
	
	// 提交日期
	private String submitDate;

	public String getKiName() {
		return kiName;
	}

	public void setKiName(String kiName) {
		this.kiName = kiName;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	/**
	 * Dates are kept as text and shown as received, with no parsing or formatting.
	 */
	public String getPlansPurchaseDate() {
		return plansPurchaseDate;
	}

	public void setPlansPurchaseDate(String plansPurchaseDate) {
		this.plansPurchaseDate = plansPurchaseDate;
	}

	public String getPlansPurchaseProduct() {
		return plansPurchaseProduct;
	}

	public void setPlansPurchaseProduct(String plansPurchaseProduct) {
		this.plansPurchaseProduct = plansPurchaseProduct;
	}

	/**
	 * The contract value is text too, so no numeric rounding or currency formatting happens here.
	 */
	public String getContractValue() {
		return contractValue;
	}

	public void setContractValue(String contractValue) {
		this.contractValue = contractValue;
	}

	/**
	 * Returns null if the field was never set.
	 */
	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

}
