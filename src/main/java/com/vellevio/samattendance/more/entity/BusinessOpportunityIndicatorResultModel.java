package com.vellevio.samattendance.more.entity;

import java.io.Serializable;

/**
 * One row of getListForTargetBusiness: the four shown columns t2 to t5.
 */
public class BusinessOpportunityIndicatorResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String t2;
	private String t3;
	private String t4;
	private String t5;

	public String getT2() {
		return t2;
	}

	public String getT3() {
		return t3;
	}

	public String getT4() {
		return t4;
	}

	public String getT5() {
		return t5;
	}
}
