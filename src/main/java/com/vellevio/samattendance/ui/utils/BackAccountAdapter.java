/*
 * Binds each ReceiveMouthModel in the list to one row of the dialog_list_item layout. The
 * constructor hands the layout and data to QuickAdapter, and convert fills the title, date and
 * content views for one item.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;

import java.util.List;

/**
 * Rows of the repayment dialog: the amount received, its date and who received it.
 */
public class BackAccountAdapter extends QuickAdapter<ReceiveMouthModel> {

	public BackAccountAdapter(Context context, List<ReceiveMouthModel> data) {
		super(context, R.layout.dialog_list_item, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ReceiveMouthModel item) {
		// The fee is joined to a fixed label by string concatenation, so a null fee shows as the
		// text "null" after the label.
		helper.setText(R.id.item_title, "回款 " + item.getReceivedFee());
		helper.setText(R.id.item_date, item.getReceivedDate());
		helper.setText(R.id.item_content, item.getReceivedUserName());
	}
}
