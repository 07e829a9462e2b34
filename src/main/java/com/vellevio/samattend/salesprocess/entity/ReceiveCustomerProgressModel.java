/*
 * Holds customer progress data for a department. There are five numbered stage slots, each with a
 * plain value, an id and a name. Stages two to five also carry a rate, and there is one
 * into-account audit value. Every field is a String with a matching getter and setter, and nothing
 * is validated, converted or derived, so callers get back exactly what was set, null included.
 */
package com.vellevio.samattend.salesprocess.entity;

public class ReceiveCustomerProgressModel {
	
	private String kiProgress1; //客户进度名称1
	
	private String kiProgress2; //客户进度名称2
	
	private String kiProgress3; //客户进度名称3
	
	private String kiProgress4; //客户进度名称4
	
	private String kiProgress5; //客户进度名称5
	
	/**
	 * The department name and id are kept as separate fields and set independently, so nothing
	 * here keeps them consistent with each other.
	 */
	private String departmentName;
	
	private String departmentId;
	
	/**
	 * The stage ids follow the same 1 to 5 numbering as the plain stage fields, so the id for a
	 * stage is at the same number.
	 */
	private String kiProgress1Id;
	
	private String kiProgress2Id;
	
	private String kiProgress3Id;
	
	private String kiProgress4Id;
	
	private String kiProgress5Id;
	
	/**
	 * The name fields sit beside the plain stage fields declared above. Both sets are stored
	 * separately, and setting one never changes the other.
	 */
	private String kiProgress1Name;
	
	private String kiProgress2Name;
	
	private String kiProgress3Name;
	
	private String kiProgress4Name;
	
	private String kiProgress5Name;
	
	/**
	 * Rates exist only for stages two to five; stage one has no rate field. They are text, so any
	 * numeric parsing or range check is left to the caller.
	 */
	private String kiProgress2Rate;
	
	private String kiProgress3Rate;
	
	private String kiProgress4Rate;
	
	private String kiProgress5Rate;
	
	/**
	 * This is the only field that is not part of the department or numbered stage groups.
	 */
	private String intoAccountAudit;

	/**
	 * Returns null until the setter has been called.
	 */
	public String getIntoAccountAudit() {
		return intoAccountAudit;
	}

	public void setIntoAccountAudit(String intoAccountAudit) {
		this.intoAccountAudit = intoAccountAudit;
	}

	public String getKiProgress1() {
		return kiProgress1;
	}

	/**
	 * Stores the reference as given, with no trimming or null check; the other setters behave the
	 * same way.
	 */
	public void setKiProgress1(String kiProgress1) {
		this.kiProgress1 = kiProgress1;
	}

	public String getKiProgress1Id() {
		return kiProgress1Id;
	}

	public void setKiProgress1Id(String kiProgress1Id) {
		this.kiProgress1Id = kiProgress1Id;
	}

	public String getKiProgress1Name() {
		return kiProgress1Name;
	}

	public void setKiProgress1Name(String kiProgress1Name) {
		this.kiProgress1Name = kiProgress1Name;
	}

	public String getKiProgress2Rate() {
		return kiProgress2Rate;
	}

	/**
	 * No rate is computed from the stage values; it is only what was last set.
	 */
	public void setKiProgress2Rate(String kiProgress2Rate) {
		this.kiProgress2Rate = kiProgress2Rate;
	}

	public String getKiProgress3Rate() {
		return kiProgress3Rate;
	}

	public void setKiProgress3Rate(String kiProgress3Rate) {
		this.kiProgress3Rate = kiProgress3Rate;
	}

	public String getKiProgress4Rate() {
		return kiProgress4Rate;
	}

	public void setKiProgress4Rate(String kiProgress4Rate) {
		this.kiProgress4Rate = kiProgress4Rate;
	}

	public String getKiProgress5Rate() {
		return kiProgress5Rate;
	}

	public void setKiProgress5Rate(String kiProgress5Rate) {
		this.kiProgress5Rate = kiProgress5Rate;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getKiProgress2Id() {
		return kiProgress2Id;
	}

	public void setKiProgress2Id(String kiProgress2Id) {
		this.kiProgress2Id = kiProgress2Id;
	}

	public String getKiProgress2Name() {
		return kiProgress2Name;
	}

	public void setKiProgress2Name(String kiProgress2Name) {
		this.kiProgress2Name = kiProgress2Name;
	}

	public String getKiProgress3Id() {
		return kiProgress3Id;
	}

	public void setKiProgress3Id(String kiProgress3Id) {
		this.kiProgress3Id = kiProgress3Id;
	}

	public String getKiProgress3Name() {
		return kiProgress3Name;
	}

	public void setKiProgress3Name(String kiProgress3Name) {
		this.kiProgress3Name = kiProgress3Name;
	}

	public String getKiProgress4Id() {
		return kiProgress4Id;
	}

	public void setKiProgress4Id(String kiProgress4Id) {
		this.kiProgress4Id = kiProgress4Id;
	}

	public String getKiProgress4Name() {
		return kiProgress4Name;
	}

	public void setKiProgress4Name(String kiProgress4Name) {
		this.kiProgress4Name = kiProgress4Name;
	}

	public String getKiProgress5Id() {
		return kiProgress5Id;
	}

	public void setKiProgress5Id(String kiProgress5Id) {
		this.kiProgress5Id = kiProgress5Id;
	}

	public String getKiProgress5Name() {
		return kiProgress5Name;
	}

	public void setKiProgress5Name(String kiProgress5Name) {
		this.kiProgress5Name = kiProgress5Name;
	}

	/**
	 * The getters and setters are not in field order, but each pair reads and writes only its own
	 * field.
	 */
	public String getKiProgress2() {
		return kiProgress2;
	}

	public void setKiProgress2(String kiProgress2) {
		this.kiProgress2 = kiProgress2;
	}

	public String getKiProgress3() {
		return kiProgress3;
	}

	public void setKiProgress3(String kiProgress3) {
		this.kiProgress3 = kiProgress3;
	}

	public String getKiProgress4() {
		return kiProgress4;
	}

	public void setKiProgress4(String kiProgress4) {
		this.kiProgress4 = kiProgress4;
	}

	public String getKiProgress5() {
		return kiProgress5;
	}

	public void setKiProgress5(String kiProgress5) {
		this.kiProgress5 = kiProgress5;
	}
	
	

}
