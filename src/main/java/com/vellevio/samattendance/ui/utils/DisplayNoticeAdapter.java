/*
 * Maps each NoticeModel onto the same dialog_list_item layout that the repayment rows use: the
 * type name is the title, then the date, then the content.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;

import java.util.List;

/**
 * Rows of the notice dialog: the message group's name, latest content and date.
 */
public class DisplayNoticeAdapter extends QuickAdapter<NoticeModel> {

	public DisplayNoticeAdapter(Context context, List<NoticeModel> data) {
		super(context, R.layout.dialog_list_item, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, NoticeModel item) {
		// Unlike the repayment rows, the title is the name as is, with no prefix added.
		helper.setText(R.id.item_title, item.getMsgTypeName());
		helper.setText(R.id.item_date, item.getMsgDate());
		helper.setText(R.id.item_content, item.getMsgContent());
	}
}
