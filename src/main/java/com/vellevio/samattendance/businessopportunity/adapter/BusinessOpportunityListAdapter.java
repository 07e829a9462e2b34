/*
 * Binds business opportunities to rows showing customer, sales progress, product, purchase date
 * and an expandable action area. pos records the one row whose action area was last toggled. On
 * each bind, every other row's area is collapsed, while that row keeps the visibility its view
 * already has. AreaListener handles taps on the action areas and looks up the opportunity by its
 * stored position: the record area opens the history screen, and the visit area opens the trace
 * screen or shows a toast. setData and setFlag do not redraw, while setVisible and clearData call
 * notifyDataSetChanged.
 */
package com.vellevio.samattendance.businessopportunity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityHistoryRecordActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityTraceActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.List;

public class BusinessOpportunityListAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater layoutInflater;
	private List<ReceiveOpportunityModel> list;
	/**
	 * Scratch field holding the opportunity that getView bound last; listeners capture values from
	 * it at bind time.
	 */
	private ReceiveOpportunityModel bean;
	/**
	 * -1 matches no position, so until a row is toggled every action area is collapsed on bind.
	 */
	private int pos=-1;
	private boolean flag;
	/**
	 * list stays null until setData is called.
	 */
	public BusinessOpportunityListAdapter(Activity context) {
		layoutInflater = LayoutInflater.from(context);
		this.mContext=context;
	}

	public BusinessOpportunityListAdapter(Activity context,List<ReceiveOpportunityModel> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.mContext=context;
	}

	public void setData(List<ReceiveOpportunityModel> list) {
		this.list = list;
	}

	public void setFlag(Boolean flag){
		this.flag=flag;
	}

	/**
	 * Called after a row's area is toggled, so the redraw collapses every other row.
	 */
	public void setVisible(int pos){
		this.pos=pos;
		notifyDataSetChanged();
	}

	public void clearData(){
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.more_customer_list_item, null);
			holder.custoemrTextView = (TextView) convertView.findViewById(R.id.customer); //客户
			holder.typeTextView = (TextView) convertView.findViewById(R.id.type);
			holder.doLayout = (LinearLayout) convertView.findViewById(R.id.do_layout);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.date);
			holder.recordLayout = (LinearLayout) convertView.findViewById(R.id.record_layout);
			holder.extendLayout = (LinearLayout) convertView.findViewById(R.id.extend_layout);
			holder.visitLayout = (LinearLayout) convertView.findViewById(R.id.visit_layout);
			holder.machineTypeTextView = (TextView) convertView.findViewById(R.id.model);
			holder.imageView=(ImageView) convertView.findViewById(R.id.image);
			holder.is_return_time_tv=(ImageView) convertView.findViewById(R.id.is_return_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// bean must be assigned before the branches below, which all read it.
		bean = list.get(position);

		//是否延期分配
		if(bean.getIsReturnTime().equals("0")){
			// Only "0" and "1" are handled; any other value leaves the icon as the recycled row
			// had it.
			holder.is_return_time_tv.setVisibility(android.view.View.GONE);
		}else if(bean.getIsReturnTime().equals("1")){
			holder.is_return_time_tv.setVisibility(android.view.View.VISIBLE);
		}

		if(!TextUtils.isEmpty(bean.getPurchaseDate())){
			// The red or grey colour is chosen only for a non-empty date; an empty date clears the
			// text but keeps the previous colour.
			if(bean.getDateFlag().equals("1")){
				holder.dateTextView.setTextColor(Color.RED);
			}else{
				holder.dateTextView.setTextColor(Color.rgb(71,71,71));
			}
			holder.dateTextView.setText(bean.getPurchaseDate());
		}else{
			holder.dateTextView.setText("");
		}

		// Sales development codes "5" to "9" hide the visit area and the image; null or any other
		// code shows them.
		if(bean.getSalesDevelopment()!=null && (bean.getSalesDevelopment().equals("5") || bean.getSalesDevelopment().equals("6")
				|| bean.getSalesDevelopment().equals("7") || bean.getSalesDevelopment().equals("8") || bean.getSalesDevelopment().equals("9"))){
            holder.visitLayout.setVisibility(android.view.View.GONE);
			holder.imageView.setVisibility(android.view.View.GONE);
		}else{
            holder.visitLayout.setVisibility(android.view.View.VISIBLE);
			holder.imageView.setVisibility(android.view.View.VISIBLE);
		}

		holder.custoemrTextView.setText(bean.getKiName());
		// A null progress or product name is shown as empty text.
		holder.typeTextView.setText((bean.getSalesDevelopmentx()!=null?bean.getSalesDevelopmentx():""));//显示销售进展
		holder.machineTypeTextView.setText((bean.getProductX4Name()!=null?bean.getProductX4Name():""));

		// The position and the row's extend layout ride on the view as tags, so the click handler
		// can find both from the clicked view alone.
		holder.doLayout.setTag(R.id.tag_first, position);
		holder.doLayout.setTag(R.id.tag_second, holder.extendLayout);

		// Example: tapping row 3 flips its area, then setVisible(3) redraws; row 3 sets its own
		// current visibility again, which changes nothing, while every other row is set to GONE.
		if(pos==(Integer)holder.doLayout.getTag(R.id.tag_first)){
			holder.extendLayout.setVisibility(holder.extendLayout.getVisibility());
		}else{
			holder.extendLayout.setVisibility(android.view.View.GONE);
		}

		// The area is flipped before setVisible, so the redraw keeps the new state for this row.
		holder.doLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout=(LinearLayout) v.getTag(R.id.tag_second);
				int position=(Integer)v.getTag(R.id.tag_first);
				if(layout.getVisibility()==android.view.View.VISIBLE){
					layout.setVisibility(android.view.View.GONE);
				}else{
					layout.setVisibility(android.view.View.VISIBLE);
				}
				setVisible(position);
			}
		});

		// A new listener per bind captures this row's position; the visit listener also captures
		// isHideKiInfo as isDo, while the record listener leaves isDo null.
		holder.recordLayout.setOnClickListener(new AreaListener(position));
		holder.visitLayout.setOnClickListener(new AreaListener(position,bean.getIsHideKiInfo()));


		return convertView;
	}

	/**
	 * Each instance handles one row. It reads list.get(pos) at click time, so it sees the list as
	 * it stands then.
	 */
	class AreaListener implements View.OnClickListener {

		private String phone;
		private int pos;
		private String isDo;
		AreaListener(String phone,String isDo) {
			this.phone = phone;
			this.isDo=isDo;
		}

		AreaListener() {
		}

		AreaListener(int position) {
			this.pos=position;
		}

		AreaListener(int positon, String isDo){
			this.pos=positon;
			this.isDo=isDo;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			Intent intentTrace;
			switch (v.getId()) {
				case R.id.record_layout:
					intent=new Intent(mContext,BusinessOpportunityHistoryRecordActivity.class);
					intent.putExtra("boId",list.get(pos).getBusinessOpportunityId());
					mContext.startActivity(intent);
					break;
				case R.id.visit_layout:
					// The equals call is null-safe, so a null isDo goes to the toast branch.
					if("0".equals(isDo)){
						intentTrace=new Intent(mContext,BusinessOpportunityTraceActivity.class);
						intentTrace.putExtra("kiId", list.get(pos).getKiId());//客户ID
						intentTrace.putExtra("boId",list.get(pos).getBusinessOpportunityId());//商机ID
						// The result comes back to the hosting activity's onActivityResult with
						// request code 17.
						mContext.startActivityForResult(intentTrace,17);
					}else{
						Toast.makeText(mContext,mContext.getString(R.string.no_procy_business),Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.connect_layout:
					if("0".equals(isDo)){
						if(!TextUtils.isEmpty(phone)){
							MoreCustomerPhoneDialogView moreCustomerPhoneDialogView=new MoreCustomerPhoneDialogView(mContext, phone);
							moreCustomerPhoneDialogView.show();
						}else{
							Toast.makeText(mContext, "当前无电话号码", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, mContext.getString(R.string.no_procy_current), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}

		}
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView custoemrTextView;
		public TextView typeTextView;
		public TextView machineTypeTextView;
		public LinearLayout doLayout;
        public LinearLayout visitLayout;
		public TextView dateTextView;
		public LinearLayout recordLayout;
		public LinearLayout extendLayout;
        public ImageView is_return_time_tv;
	}
}
