/*
 * Request body for the "searchAreaList" call: a parent area id plus a level mark, which the
 * fragments set to "0", "2" or "3".
 */
package com.vellevio.samattendance.location;

/**
 * 用来发送地址ID的实体
 * smark 的值 0 省，2 市，3 县
 *
 */
public class TransLocationModel {
	
	private String areaId;
	private String smark;
	
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getSmark() {
		return smark;
	}
	public void setSmark(String smark) {
		this.smark = smark;
	}
	
}
