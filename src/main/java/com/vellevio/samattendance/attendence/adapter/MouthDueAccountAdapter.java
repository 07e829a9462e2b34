/*
 * Fills the month-account row for one receivable contract: client and contract number on top,
 * contract total against the amount received so far, and the due date in the date slot.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;

import java.util.List;

/**
 * One receivable contract of the month: client, contract number, amount, received so far, due date.
 */
public class MouthDueAccountAdapter extends QuickAdapter<ReceiveMouthModel> {

	public MouthDueAccountAdapter(Context context, List<ReceiveMouthModel> data) {
		super(context, R.layout.home_month_account_item, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ReceiveMouthModel item) {
		helper.setText(R.id.row_title, item.getKiName());
		helper.setText(R.id.row_sub, "合同编号：" + item.getContractNumber());
		// pactSumFee is shown as the amount due and totalReceivedFee as the amount received, both
		// as raw strings; null parts print as null.
		helper.setText(R.id.row_money, "应收 " + item.getPactSumFee() + "  已收 " + item.getTotalReceivedFee());
		helper.setText(R.id.row_date, item.getReceivablesDate());
	}
}
