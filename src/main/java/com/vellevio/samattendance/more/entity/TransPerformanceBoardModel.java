package com.vellevio.samattendance.more.entity;

/**
 * 业绩情况 离职交接中主管进行业绩交接查询
 */
public class TransPerformanceBoardModel {
	   /**
	    * The first five fields are the lookup keys: the handover person, the logged-in user, the
	    * department, the date and a scope flag.
	    */
	   private String queryId;//交接人id
	   private String userId;//登录用户id
	   private String departmentId;//本部门或者下属部门部门id
	   private String ymDate;//日期
	   private String saasFlag;//标识 如 dept
	   /**
	    * MC1 to MC9 each hold one contract category's figure, as labelled on each line.
	    */
	   private String MC1;//订造合同
	   private String MC2;//配方合同
	   private String MC3;//代加工合同
	   private String MC4;//理货合同
	   private String MC5;//委托生产合同
	   private String MC6;//销售合同
	   private String MC7;//图片合同
	   private String MC8;//设计合同
	   private String MC9;//微信销售合同
	   //业绩类表
	   private String MC10;//销售代表提供产品总价
	   private String MC11;//销售代表提供产品总价
	   private String MC12;//销售提货量
	public String getQueryId() {
		return queryId;
	}
	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getYmDate() {
		return ymDate;
	}
	public void setYmDate(String ymDate) {
		this.ymDate = ymDate;
	}
	public String getSaasFlag() {
		return saasFlag;
	}
	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
	}
	/**
	 * With JavaBeans naming, getMC1 maps to property MC1, since a name whose first two letters are
	 * capitals keeps its case.
	 */
	public String getMC1() {
		return MC1;
	}
	/**
	 * The parameter mC1 differs from the field MC1 only in case, so the assignment reaches the
	 * field without needing this.
	 */
	public void setMC1(String mC1) {
		MC1 = mC1;
	}
	public String getMC2() {
		return MC2;
	}
	public void setMC2(String mC2) {
		MC2 = mC2;
	}
	public String getMC3() {
		return MC3;
	}
	public void setMC3(String mC3) {
		MC3 = mC3;
	}
	public String getMC4() {
		return MC4;
	}
	public void setMC4(String mC4) {
		MC4 = mC4;
	}
	public String getMC5() {
		return MC5;
	}
	public void setMC5(String mC5) {
		MC5 = mC5;
	}
	public String getMC6() {
		return MC6;
	}
	public void setMC6(String mC6) {
		MC6 = mC6;
	}
	public String getMC7() {
		return MC7;
	}
	public void setMC7(String mC7) {
		MC7 = mC7;
	}
	public String getMC8() {
		return MC8;
	}
	public void setMC8(String mC8) {
		MC8 = mC8;
	}
	public String getMC9() {
		return MC9;
	}
	public void setMC9(String mC9) {
		MC9 = mC9;
	}
	/**
	 * The MC10 to MC12 accessors follow the same pattern: a plain store and return with no
	 * conversion.
	 */
	public String getMC10() {
		return MC10;
	}
	public void setMC10(String mC10) {
		MC10 = mC10;
	}
	public String getMC11() {
		return MC11;
	}
	public void setMC11(String mC11) {
		MC11 = mC11;
	}
	public String getMC12() {
		return MC12;
	}
	public void setMC12(String mC12) {
		MC12 = mC12;
	}
	   
	   
}
