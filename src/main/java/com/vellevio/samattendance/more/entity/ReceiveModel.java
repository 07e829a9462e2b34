/*
 * Pairs a department id string with a list of EnterpriseMember objects. The list is stored and
 * returned by reference, so a caller's changes to it show through.
 */
package com.vellevio.samattendance.more.entity;

import java.util.List;

public class ReceiveModel {
	private String depId;
	private List<EnterpriseMember> deparList;
	public String getDepId() {
		return depId;
	}
	public void setDepId(String depId) {
		this.depId = depId;
	}
	public List<EnterpriseMember> getDeparList() {
		return deparList;
	}
	public void setDeparList(List<EnterpriseMember> deparList) {
		this.deparList = deparList;
	}
	
	
}
