/*
 * Holds one department's customer counts by progress stage, where each stage has an id, a name and
 * a bare value field, all plain Strings. The stage suffixes run 0, 2, 3, 4 and 5, and every
 * accessor follows that numbering, so any code that maps stages by index must skip 1. The
 * accessors only store and return values, with no parsing, defaults or checks, so an unset field
 * reads back as null.
 */
package com.vellevio.samattendance.more.entity;

public class ReceiveCustomerProgressModel {
	/**
	 * The department name and id say which department the stage figures below belong to.
	 */
	private String departmentName;
	private String departmentId;
	/**
	 * Id and name pairs, one per stage, with each pair sharing the same stage label as its
	 * neighbour.
	 */
	private String kiProgress0Id;//潜在客户
	private String kiProgress0Name;//潜在客户
	private String kiProgress2Id;//意向客户
	private String kiProgress2Name;//意向客户
	private String kiProgress3Id;//准客户
	private String kiProgress3Name;//准客户
	private String kiProgress4Id;//成功客户
	private String kiProgress4Name;//成功客户
	private String kiProgress5Id;//失败客户
	private String kiProgress5Name;//失败客户
	/**
	 * The bare stage values, one per stage, matching the Id and Name pairs above by suffix;
	 * kiProgress3 goes with kiProgress3Id and kiProgress3Name.
	 */
	private String kiProgress0;//潜在客户
	private String kiProgress2;//意向客户
	private String kiProgress3;//准客户
	private String kiProgress4;//成功客户
	private String kiProgress5;//失败客户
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
	/**
	 * Each getter and setter pair touches only the field with the same suffix; changing one stage
	 * never affects another.
	 */
	public String getKiProgress0Id() {
		return kiProgress0Id;
	}
	public void setKiProgress0Id(String kiProgress0Id) {
		this.kiProgress0Id = kiProgress0Id;
	}
	public String getKiProgress0Name() {
		return kiProgress0Name;
	}
	public void setKiProgress0Name(String kiProgress0Name) {
		this.kiProgress0Name = kiProgress0Name;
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
	 * Accessors for the bare stage values follow the same 0, 2, 3, 4, 5 suffixes as the id and
	 * name accessors above.
	 */
	public String getKiProgress0() {
		return kiProgress0;
	}
	public void setKiProgress0(String kiProgress0) {
		this.kiProgress0 = kiProgress0;
	}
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
