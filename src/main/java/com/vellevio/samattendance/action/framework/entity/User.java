/*
 * Serializable user record filled field by field through setters and read back through getters,
 * with no logic between them: each setter stores the given value or list reference as is,
 * accepting null, and each getter returns it unchanged. Nearly all values, including flags, money
 * totals and targets, are kept as strings, so callers parse or compare them themselves; only
 * tenementType is an int. The list fields hold nested models for messages, companies, reminders
 * and feedback.
 */
package com.vellevio.samattendance.action.framework.entity;

import com.vellevio.samattendance.attendence.entity.RemindMode;
import com.vellevio.samattendance.login.entity.AppraiseCommentModel;
import com.vellevio.samattendance.ui.utils.CompanyModel;
import com.vellevio.samattendance.ui.utils.NoticeModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it and stops instances serialized before the change from being read
 * back.
 */
public class User implements Serializable {

	private String result;
	private String num;
	private String userId;
	private String name;
	/**
	 * Primitive int, so an unset value reads as 0 rather than null, unlike every other field here.
	 */
	private int tenementType;
	private String departmentname;// 部门名称
	private String userImage;// 用户头像
	private String regionId;// 城市编号
	private String lastCrackTime;
	/**
	 * Held as a string, so test the flag with equals rather than == or numeric parsing.
	 */
	private String isCrack;// 0未破，1已破
	private String isManager;// 是否经理，0不是，1是

	private String dicName;//工作计划类型
	private String lastCrackType;//上个月破冰类型


	/**
	 * Five separate fields rather than a list; each has its own getter and setter, so adding a
	 * sixth means a new field and accessor pair.
	 */
	private String highlightType1;
	private String highlightType2;
	private String highlightType3;
	private String highlightType4;
	private String highlightType5;

	private String bgImage;
	/**
	 * androidid and androidUserId are two distinct fields with separate accessors; the code shows
	 * no relation between them.
	 */
	private String androidid;
	private String androidUserId;

	/**
	 * The three targets, like the fee totals below, are strings; any arithmetic or comparison
	 * needs parsing by the caller, which must handle null and non-numeric text.
	 */
	private String personTarget;//个人日指标
	private String depTarget;//部门日指标
	private String compTarget;//公司日指标

	private String saasFlag;//准入标志

	private String totalFee;//当日已用金额
	private String attendanceType;//客户签到方式


	/**
	 * Receivable and received totals are independent fields; nothing here keeps them consistent
	 * with each other or with totalFee.
	 */
	private String totalReceivableFee;
	public String getTotalReceivableFee() {
		return totalReceivableFee;
	}

	public void setTotalReceivableFee(String totalReceivableFee) {
		this.totalReceivableFee = totalReceivableFee;
	}
	private String totalReceivedFee;

	public String getTotalReceivedFee() {
		return totalReceivedFee;
	}

	public void setTotalReceivedFee(String totalReceivedFee) {
		this.totalReceivedFee = totalReceivedFee;
	}

	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * getMsgGroup and in serialization.
	 */
	private List<NoticeModel> msgGroup;
	/**
	 * A separate string count; no code here ties it to the size of msgGroup, so whoever fills the
	 * record sets each independently.
	 */
	private String msgTotal;
	private String departmentId;//部门Id

	public List<NoticeModel> getMsgGroup() {
		return msgGroup;
	}

	public void setMsgGroup(List<NoticeModel> msgGroup) {
		this.msgGroup = msgGroup;
	}

	public String getMsgTotal() {
		return msgTotal;
	}

	public void setMsgTotal(String msgTotal) {
		this.msgTotal = msgTotal;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	private String isAuth;//是否认证

	/**
	 * Serializing a User also serializes each element of the list fields, so the element classes
	 * must be serializable or writing fails with NotSerializableException.
	 */
	private List<CompanyModel> companyList;

	private String isVerifyWorkPlan;


	private String helpHotline;
	/**
	 * The accessors precede the field declaration; Java resolves instance fields regardless of
	 * textual order, as also with serviceHotline and companyShortName.
	 */
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	private String companyName;

	public String getHelpHotline() {
		return helpHotline;
	}

	public void setHelpHotline(String helpHotline) {
		this.helpHotline = helpHotline;
	}

	public String getServiceHotline() {
		return serviceHotline;
	}

	public void setServiceHotline(String serviceHotline) {
		this.serviceHotline = serviceHotline;
	}

	private String serviceHotline;

	/**
	 * Plain string lists with no link to msgListAlert or msgGroup; each list field is filled
	 * independently.
	 */
	private List<String> msgList;

	private List<String> totles;

	private List<AppraiseCommentModel> feedbacks;

	public List<AppraiseCommentModel> getFeedbacks() {
		return feedbacks;
	}

	public void setFeedbacks(List<AppraiseCommentModel> feedbacks) {
		this.feedbacks = feedbacks;
	}

	public List<String> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<String> msgList) {
		this.msgList = msgList;
	}

	public List<String> getTotles() {
		return totles;
	}

	public void setTotles(List<String> totles) {
		this.totles = totles;
	}


	/**
	 * Null until setMsgListAlert is called, as with every list field here, so callers check before
	 * iterating.
	 */
	private List<RemindMode> msgListAlert;

	private String lastMonthVisit;

	private String logoUrl;//logo地址

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
	}

	private String companyShortName;//公司简称





	public List<RemindMode> getMsgListAlert() {
		return msgListAlert;
	}

	public void setMsgListAlert(List<RemindMode> msgListAlert) {
		this.msgListAlert = msgListAlert;
	}

	public String getLastMonthVisit() {
		return lastMonthVisit;
	}

	public void setLastMonthVisit(String lastMonthVisit) {
		this.lastMonthVisit = lastMonthVisit;
	}

	public String getIsVerifyWorkPlan() {
		return isVerifyWorkPlan;
	}

	public void setIsVerifyWorkPlan(String isVerifyWorkPlan) {
		this.isVerifyWorkPlan = isVerifyWorkPlan;
	}

	public List<CompanyModel> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<CompanyModel> companyList) {
		this.companyList = companyList;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getAttendanceType() {
		return attendanceType;
	}

	public void setAttendanceType(String attendanceType) {
		this.attendanceType = attendanceType;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getPersonTarget() {
		return personTarget;
	}

	public void setPersonTarget(String personTarget) {
		this.personTarget = personTarget;
	}

	public String getDepTarget() {
		return depTarget;
	}

	public void setDepTarget(String depTarget) {
		this.depTarget = depTarget;
	}

	public String getCompTarget() {
		return compTarget;
	}

	public void setCompTarget(String compTarget) {
		this.compTarget = compTarget;
	}

	public String getAndroidUserId() {
		return androidUserId;
	}

	public void setAndroidUserId(String androidUserId) {
		this.androidUserId = androidUserId;
	}

	public String getAndroidid() {
		return androidid;
	}

	public void setAndroidid(String androidid) {
		this.androidid = androidid;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getHighlightType1() {
		return highlightType1;
	}

	public void setHighlightType1(String highlightType1) {
		this.highlightType1 = highlightType1;
	}

	public String getHighlightType2() {
		return highlightType2;
	}

	public void setHighlightType2(String highlightType2) {
		this.highlightType2 = highlightType2;
	}

	public String getHighlightType3() {
		return highlightType3;
	}

	public void setHighlightType3(String highlightType3) {
		this.highlightType3 = highlightType3;
	}

	public String getHighlightType4() {
		return highlightType4;
	}

	public void setHighlightType4(String highlightType4) {
		this.highlightType4 = highlightType4;
	}

	public String getHighlightType5() {
		return highlightType5;
	}

	public void setHighlightType5(String highlightType5) {
		this.highlightType5 = highlightType5;
	}

	public String getLastCrackType() {
		return lastCrackType;
	}

	public void setLastCrackType(String lastCrackType) {
		this.lastCrackType = lastCrackType;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getLastCrackTime() {
		return lastCrackTime;
	}

	public void setLastCrackTime(String lastCrackTime) {
		this.lastCrackTime = lastCrackTime;
	}

	public String getIsCrack() {
		return isCrack;
	}

	public void setIsCrack(String isCrack) {
		this.isCrack = isCrack;
	}

	public String getIsManager() {
		return isManager;
	}

	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	/**
	 * Writes the same field that getRegionId reads, though the two are separated by other
	 * accessors.
	 */
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTenementType() {
		return tenementType;
	}

	public void setTenementType(int tenementType) {
		this.tenementType = tenementType;
	}

}
