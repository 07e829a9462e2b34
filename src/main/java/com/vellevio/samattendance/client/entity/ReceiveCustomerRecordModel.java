/*
 * Groups follow-up records under one set of KI details: list holds the
 * ReceiveCustomerRecordListModel rows and the other fields describe the KI. All members are plain
 * accessors, so any field that is never set reads as null.
 */
package com.vellevio.samattendance.client.entity;

import java.util.List;

public class ReceiveCustomerRecordModel {

	/**
	 * Holds the rows in the order they were stored; it is null until setList is called.
	 */
	private List<ReceiveCustomerRecordListModel> list;
	/**
	 * KI姓名
	 */
	private String kiName;
	/**
	 * KI职位
	 */
	private String kiPosition;
	/**
	 * KI拜访次数
	 */
	private String kiVisitCount;
	/**
	 * KI所属企业
	 */
	private String kiCompany;
	
	/**
	 * Ki的电话
	 */
	private String kiTel;
	
	/**
	 * Ki的图片
	 */
	private String kiImages;
	
	/**
	 * This flag is kept as a string; this class does not interpret its value.
	 */
	private String isHideKiInfo;
	public String getKiImages() {
		return kiImages;
	}
	public void setKiImages(String kiImages) {
		this.kiImages = kiImages;
	}

	public String getIsHideKiInfo() {
		return isHideKiInfo;
	}
	public void setIsHideKiInfo(String isHideKiInfo) {
		this.isHideKiInfo = isHideKiInfo;
	}
	/**
	 * Returns the stored list itself rather than a copy.
	 */
	public List<ReceiveCustomerRecordListModel> getList() {
		return list;
	}
	public void setList(List<ReceiveCustomerRecordListModel> list) {
		this.list = list;
	}
	public String getKiName() {
		return kiName;
	}
	public void setKiName(String kiName) {
		this.kiName = kiName;
	}
	public String getKiPosition() {
		return kiPosition;
	}
	public void setKiPosition(String kiPosition) {
		this.kiPosition = kiPosition;
	}
	public String getKiVisitCount() {
		return kiVisitCount;
	}
	public void setKiVisitCount(String kiVisitCount) {
		this.kiVisitCount = kiVisitCount;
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
	
	
}
