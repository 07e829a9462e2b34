/*
 * Binds approval-step rows like AppListAdapter, but through CommonAdapter's convert hook, which
 * receives the row's item and position. The adapter itself is the single click listener for every
 * approve button: the row's detailId travels in the button tag, and onClick combines it with the
 * shared details model to start WorkflowApprove for a result. Avatars load through
 * ImageDownLoad.loadImage.
 */
package com.vellevio.samattendance.workflow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowApproveDetailsModel;
import com.vellevio.samattendance.workflow.entity.WorkflowDetailModel;
import com.vellevio.samattendance.workflow.view.WorkflowApprove;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

public class WorkflowApproveDetailsAdapter extends CommonAdapter<WorkflowDetailModel> implements View.OnClickListener{
private Activity context ;
	
	/**
	 * Shared by every row and read at click time; it must be set before a button is tapped.
	 */
	private ReceiveWorkflowApproveDetailsModel detailsModel;

	public WorkflowApproveDetailsAdapter(Activity context,List<WorkflowDetailModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context ;
	}
	
	public void setReceiveWorkflowApproveDetailsModel(ReceiveWorkflowApproveDetailsModel detailsModel) {
		this.detailsModel = detailsModel;
	}

	@Override
	public void convert(ViewHolder helper, WorkflowDetailModel item ,int position) {
		Button order_button = (Button) helper.getView(R.id.order_button);
		// The order number shown is 1-based, so position 0 shows "1".
		order_button.setText(String.valueOf(position+1));

		helper.setText(R.id.name, item.getName()) ;

		helper.setText(R.id.result, item.getResult()) ;

		helper.setText(R.id.position, item.getPosition()) ;

		helper.setText(R.id.approveTime, item.getApproveTime()) ; 

		Button approveButton = (Button) helper.getView(R.id.approve_button);

		ImageView upImage = (ImageView) helper.getView(R.id.up_image); 
		ImageView downImage = (ImageView) helper.getView(R.id.down_image); 

		// With one row both arrows are hidden; with several, the first row hides up and the last,
		// at index size-1, hides down. For example, with 4 rows, rows 1 and 2 show both arrows.
		if(mDatas.size() ==1) {
			upImage.setVisibility(View.GONE);
			downImage.setVisibility(View.GONE);
		} else if(mDatas.size() >1) {
			if(position == 0) {
				upImage.setVisibility(View.GONE);
				downImage.setVisibility(View.VISIBLE);
			} else if(mDatas.size() -1 == position) {
				upImage.setVisibility(View.VISIBLE);
				downImage.setVisibility(View.GONE);
			} else{
				upImage.setVisibility(View.VISIBLE);
				downImage.setVisibility(View.VISIBLE);
			}
		}

		// Only the exact string "0" hides the approve button; any other value shows it.
		if("0".equals(item.getIsApprove())) {
			approveButton.setVisibility(View.GONE);
		} else {
			approveButton.setVisibility(View.VISIBLE);
		}

		// The tag carries the row's id, since one listener serves all rows and cannot tell them
		// apart otherwise.
		approveButton.setTag(item.getDetailId()) ;
		approveButton.setOnClickListener(this);

		//加载头像
		ImageDownLoad.loadImage(item.getApproverImg(),(ImageView)helper.getView(R.id.imageview), 0);
	}

	@Override
	public void onClick(View v) {
		String detailId = (String) v.getTag();
		Intent intent = new Intent(context,WorkflowApprove.class);
		Bundle bundle = new Bundle();
		bundle.putString("typeNum", detailsModel.getTypeNum()) ;
		bundle.putString("leaveTypeName", detailsModel.getLeaveTypeName()) ;
		bundle.putString("type", detailsModel.getType()) ;
		bundle.putString("name", detailsModel.getName()) ;
		bundle.putString("startTime", detailsModel.getStartTime()) ;
		bundle.putString("endTime", detailsModel.getEndTime()) ;
		bundle.putString("remark", detailsModel.getRemark()) ;
		bundle.putString("duration",detailsModel.getDuration()) ;
		bundle.putString("workflowId",detailsModel.getWorkflowId()) ;
		bundle.putString("address",detailsModel.getAddress()) ;
		bundle.putString("totalFee", detailsModel.getTotalFee()) ;
		bundle.putString("detailId", detailId) ;
		intent.putExtra("bundle", bundle); 
		// Request code 0 returns the result to this activity's onActivityResult.
		context.startActivityForResult(intent,0);
		
	}

}
