package com.vellevio.samattendance.more.entity;

/**
 * One row of getListForTargetBusiness: the same four shown columns t2 to t5 as a performance row.
 */
public class BusinessOpportunityIndicatorResultModel extends PerformanceIndicatorResultModel {
	private static final long serialVersionUID = 1L;
}
