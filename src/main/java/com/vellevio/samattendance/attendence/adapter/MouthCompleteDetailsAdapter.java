/*
 * Shows one repayment plan line in the month-account row layout: the due date as the title, the
 * state as the subtitle, and the amount due beside the amount received.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.MonthCompleteModel;

import java.util.List;

/**
 * One line of a contract's repayment plan: due date, amount due, amount received and state.
 */
public class MouthCompleteDetailsAdapter extends QuickAdapter<MonthCompleteModel> {

	public MouthCompleteDetailsAdapter(Context context, List<MonthCompleteModel> data) {
		super(context, R.layout.home_month_account_item, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, MonthCompleteModel item) {
		helper.setText(R.id.row_title, item.getReceivablesDate());
		helper.setText(R.id.row_sub, item.getStatus());
		// Only three slots are written here; row_date is not set by this adapter, and null amounts
		// print as null.
		helper.setText(R.id.row_money, "应收 " + item.getReceivablesFee() + "  已收 " + item.getReceivedFee());
	}
}
