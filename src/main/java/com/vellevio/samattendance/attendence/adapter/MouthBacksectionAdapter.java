/*
 * Fills the shared month-account row for one received payment. The client name goes in the title,
 * the contract number in the subtitle, the amount with the receiver in the money slot, and the
 * payment date in the date slot. Each value is written through the helper's setText by view id.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;

import java.util.List;

/**
 * One payment received this month: client, contract number, amount, receiver and date.
 */
public class MouthBacksectionAdapter extends QuickAdapter<ReceiveMouthModel> {

	public MouthBacksectionAdapter(Context context, List<ReceiveMouthModel> data) {
		super(context, R.layout.home_month_account_item, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ReceiveMouthModel item) {
		helper.setText(R.id.row_title, item.getKiName());
		// Values are concatenated as they are, so a null field shows as the text null.
		helper.setText(R.id.row_sub, "合同编号：" + item.getContractNumber());
		helper.setText(R.id.row_money, "回款 " + item.getReceivedFee() + "  " + item.getReceivedUserName());
		helper.setText(R.id.row_date, item.getReceivedDate());
	}
}
