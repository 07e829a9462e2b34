/*
 * Lists the approval steps of a workflow as rows, each with its 1-based order, up and down arrows,
 * approver details and an approve button. Tapping the button opens WorkflowApprove with fields
 * from the shared details model plus that row's detailId, through startActivityForResult on the
 * context cast to FragmentActivity. The details model must be set through
 * setReceiveWorkflowApproveDetailsModel before any button is tapped, and the context must come
 * from the two-argument constructor.
 */
package com.vellevio.samattendance.workflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowApproveDetailsModel;
import com.vellevio.samattendance.workflow.entity.WorkflowDetailModel;
import com.vellevio.samattendance.workflow.view.WorkflowApprove;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;

	private List<WorkflowDetailModel> list;

	/**
	 * Model of the row most recently bound; it is overwritten on each getView call, so the click
	 * handler reads the button tag, not this field.
	 */
	private WorkflowDetailModel bean;

	/**
	 * One model shared by all rows and read when the button is clicked, so the value set last is
	 * the one used.
	 */
	private ReceiveWorkflowApproveDetailsModel detailsModel;

	private Context context;


	public AppListAdapter(Context context,List<WorkflowDetailModel> list)
	{
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Leaves list and context null; getCount returns 0 until setData supplies a list.
	 */
	public AppListAdapter(Context context)
	{
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list reference and redraws; later changes to that list show after the
	 * next notify.
	 */
	public void setData(List<WorkflowDetailModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void setReceiveWorkflowApproveDetailsModel(ReceiveWorkflowApproveDetailsModel detailsModel) {
		this.detailsModel = detailsModel;
	}
	
	/**
	 * Empties the stored list in place, which is the same object the caller passed in.
	 */
	public void clearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from list in getView, so no item object is returned here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A new row is inflated once and its views are cached in a holder kept in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = layoutInflater.inflate(R.layout.workflow_approve_detail_item, null);
			holder.imageview   = (ImageView)convertView.findViewById(R.id.imageview);
			holder.nameTextView   = (TextView)convertView.findViewById(R.id.name);
			holder.resultTextView   = (TextView)convertView.findViewById(R.id.result);
			holder.positionTextView   = (TextView)convertView.findViewById(R.id.position);
			holder.approveTimeTextView   = (TextView)convertView.findViewById(R.id.approveTime);

			holder.approveButton   = (Button)convertView.findViewById(R.id.approve_button);

			holder.upImage = (ImageView) convertView.findViewById(R.id.up_image);
			holder.downImage = (ImageView) convertView.findViewById(R.id.down_image);
			holder.order_button = (Button) convertView.findViewById(R.id.order_button);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		//判断是否处于onMeasure
		if(parent instanceof MyListView){
			// When isOnMeasure returns true the row is returned without binding data or setting
			// the listener.
			if (((MyListView)parent).isOnMeasure()){
	            return convertView;
	        }
		}

		bean = list.get(position);

		holder.order_button.setText(String.valueOf(position+1));
		// Arrow rule: one row shows neither arrow; with more, the first shows only down, the last
		// only up, and middle rows show both. For example, with 3 rows, row 0 shows down, row 1
		// shows both and row 2 shows up.
		if(list.size() ==1) {
			holder.upImage.setVisibility(View.GONE);
			holder.downImage.setVisibility(View.GONE);
		} else if(list.size() >1) {
			if(position == 0) {
				holder.upImage.setVisibility(View.GONE);
				holder.downImage.setVisibility(View.VISIBLE);
			} else if(list.size() == position+1) {
				holder.upImage.setVisibility(View.VISIBLE);
				holder.downImage.setVisibility(View.GONE);
			} else {
				holder.upImage.setVisibility(View.VISIBLE);
				holder.downImage.setVisibility(View.VISIBLE);
			}
		}

		// Only the exact string "0" hides the button; any other value, null included, shows it.
		if("0".equals(bean.getIsApprove())) {
			holder.approveButton.setVisibility(View.GONE);
		} else {
			holder.approveButton.setVisibility(View.VISIBLE);
		}

		holder.nameTextView.setText(bean.getName());
		holder.resultTextView.setText(bean.getResult());
		holder.positionTextView.setText(bean.getPosition());
		holder.approveTimeTextView.setText(bean.getApproveTime());

		
		AppTools.setImageViewAvatar(holder.imageview, bean.getApproverImg());
		// The detailId is kept on the button so the click handler reads the id of the row that was
		// clicked, whatever bean holds by then.
		holder.approveButton.setTag(bean.getDetailId());
		holder.approveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String detailId = (String) v.getTag();
				// The result comes back with request code 0 to the activity that context refers
				// to.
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
				((FragmentActivity)context).startActivityForResult(intent,0);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public ImageView imageview;
		public TextView nameTextView;
		public TextView resultTextView;
		public TextView positionTextView;
		public TextView approveTimeTextView;
		public Button approveButton;

		public ImageView upImage,downImage;

		public Button order_button;
	}


}
