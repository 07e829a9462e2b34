/*
 * Describes one pie-chart slice by product name, summed price and the zb share. All three are kept
 * as strings exactly as set, with no numeric conversion.
 */
package com.vellevio.samattendance.more.entity;

public class RecievePieChartsModel {
	private String zb;//zb就是 比例
	private String sumPrice;
	private String productName;
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getSumPrice() {
		return sumPrice;
	}
	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	public String getZb() {
		return zb;
	}
	public void setZb(String zb) {
		this.zb = zb;
	}
	
	
}
