/*
 * Binds each version record to a more_history_item row, writing its name, date and change text
 * into three text views through the helper's chained setText calls, in the order of the list given
 * to the constructor.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.more.entity.VersionHistoryInfoModel;

import java.util.List;

/**
 * Rows of the version history: version, date and what changed.
 */
public class VersionHistoryInfoAdapter extends QuickAdapter<VersionHistoryInfoModel> {

	public VersionHistoryInfoAdapter(Context context, List<VersionHistoryInfoModel> data) {
		super(context, R.layout.more_history_item, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, VersionHistoryInfoModel item) {
		helper.setText(R.id.version_name, item.getVersionName())
				.setText(R.id.version_date, item.getVersionDate())
				.setText(R.id.version_content, item.getVersionContent());
	}
}
