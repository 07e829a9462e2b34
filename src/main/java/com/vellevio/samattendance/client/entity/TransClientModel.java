/*
 * Holds a serializable set of query parameters: user and KI identifiers, paging values, a time
 * range, flags and the gxsjpx, gcjedx and jcccdx strings. Every member is a plain getter or
 * setter, so values are carried without any checks. All fields are strings except rows, an int
 * that reads as 0 until it is set.
 */
package com.vellevio.samattendance.client.entity;

import java.io.Serializable;

public class TransClientModel implements Serializable{
	/**
	 * page is held as text, so a numeric page must be passed as a string such as "1".
	 */
	private String  num;
	private String  userId;
	private String   page;
	private String   kiName;
	private String   kiId;
	private String   isManager;
	private String   saasFlag;
	private String   kiPhone1;
	private String   kiPhone2;
	/**
	 * startTime and endTime are stored as given; nothing here parses their format or checks that
	 * one comes before the other.
	 */
	private String startTime;
	private String endTime;
	private String flag;
	private String date;
	private String pType;
	/**
	 * These accessors come before their fields, which are declared further down; member order has
	 * no effect in Java.
	 */
	public String getGxsjpx() {
		return gxsjpx;
	}
	public void setGxsjpx(String gxsjpx) {
		this.gxsjpx = gxsjpx;
	}
	public String getGcjedx() {
		return gcjedx;
	}
	public void setGcjedx(String gcjedx) {
		this.gcjedx = gcjedx;
	}
	public String getJcccdx() {
		return jcccdx;
	}
	public void setJcccdx(String jcccdx) {
		this.jcccdx = jcccdx;
	}

	private String gxsjpx;
	private String gcjedx;
	private String jcccdx;
    private String queryId;
    /**
     * Unlike page, rows is numeric and defaults to 0 rather than null when it is never set.
     */
    private int rows;

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}


	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * The accessors for pType keep the field's lowercase p after get and set.
	 */
	public String getpType() {
		return pType;
	}
	public void setpType(String pType) {
		this.pType = pType;
	}

	/**
	 * These two string fields are declared mid-class; like the rest, they default to null.
	 */
	private String kiFlag;
	private String assKi;

	public String getKiFlag() {
		return kiFlag;
	}
	public void setKiFlag(String kiFlag) {
		this.kiFlag = kiFlag;
	}
	public String getAssKi() {
		return assKi;
	}
	public void setAssKi(String assKi) {
		this.assKi = assKi;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getKiName() {
		return kiName;
	}
	public void setKiName(String kiName) {
		this.kiName = kiName;
	}
	public String getKiId() {
		return kiId;
	}
	public void setKiId(String kiId) {
		this.kiId = kiId;
	}
	public String getIsManager() {
		return isManager;
	}
	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}
	public String getSaasFlag() {
		return saasFlag;
	}
	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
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
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
     
}
