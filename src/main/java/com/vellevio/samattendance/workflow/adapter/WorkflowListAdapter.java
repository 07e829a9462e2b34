/*
 * Binds workflow list rows: a type code picks the icon, a status code picks the label and its
 * color, and the keyword and proposer fields fill the text views.
 */
package com.vellevio.samattendance.workflow.adapter;

import android.content.Context;
import android.graphics.Color;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowListModel;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

public class WorkflowListAdapter extends CommonAdapter<ReceiveWorkflowListModel> {
	public WorkflowListAdapter(Context context, List<ReceiveWorkflowListModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ReceiveWorkflowListModel item, int position) {
		// getType must parse as an int; codes other than 1, 2 and 3 leave the icon as it is.
		switch (Integer.parseInt(item.getType())) {
		case 1:
			helper.setImageResource(R.id.app_type, R.drawable.z2) ;
			break;
		case 2:
			helper.setImageResource(R.id.app_type, R.drawable.z3) ;
			break;
		case 3:
			helper.setImageResource(R.id.app_type, R.drawable.z1) ;
			break;
		}

		// Statuses 1 to 4 get blue, green, red and grey labels; any other code leaves the label
		// unset, and a non-numeric status throws.
		switch (Integer.parseInt(item.getCurrentStatus())) {
		case 1:
			helper.setText(R.id.app_status, "审批中",Color.rgb(0, 166, 254)); ;
			break;

		case 2:
			helper.setText(R.id.app_status, "已通过",Color.rgb(45, 168, 68)); ;
			break;

		case 3:
			helper.setText(R.id.app_status, "未通过",Color.rgb(223, 1, 0));
			break;

		case 4:
			helper.setText(R.id.app_status, "已撤销",Color.rgb(129, 130, 131));
			break;
		}

		helper.setText(R.id.app_type_content, item.getKeyword1()) ; 
		helper.setText(R.id.app_type_days, item.getKeyword2()) ;
		helper.setText(R.id.app_dep, item.getProposerDepartment()) ;
		helper.setText(R.id.app_name, item.getProposerName()) ;

	}
}
