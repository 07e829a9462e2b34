/*
 * Holds one repayment plan line as read-only strings, including the money amounts, which
 * MouthCompleteDetailsAdapter prints without parsing.
 */
package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * One line of a contract's repayment plan (ReceiveMouthModel.planInfo).
 */
public class MonthCompleteModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String receivablesDate;
	private String receivablesFee;
	private String receivedFee;
	/**
	 * Shown as it is, as the row subtitle.
	 */
	private String status;

	public String getReceivablesDate() {
		return receivablesDate;
	}

	public String getReceivablesFee() {
		return receivablesFee;
	}

	public String getReceivedFee() {
		return receivedFee;
	}

	public String getStatus() {
		return status;
	}
}
