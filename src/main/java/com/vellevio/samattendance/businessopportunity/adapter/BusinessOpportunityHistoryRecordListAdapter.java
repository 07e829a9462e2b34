/*
 * Renders business-opportunity history records, one row each, and reuses a ViewHolder when a row
 * view is recycled. The list comes from the two-argument constructor or from setData. getCount and
 * getView read that list directly, so it must be set before the ListView asks for rows. Tapping
 * the updater's name opens a phone dialog for that record's updater number, or shows a toast when
 * the number is empty.
 */
package com.vellevio.samattendance.businessopportunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveBusinessOpportunityHistoryRecordListModel;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.List;

public class BusinessOpportunityHistoryRecordListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<ReceiveBusinessOpportunityHistoryRecordListModel> list;
	/**
	 * Scratch field holding the record that getView bound last.
	 */
	private ReceiveBusinessOpportunityHistoryRecordListModel bean;

	public BusinessOpportunityHistoryRecordListAdapter(Context context,List<ReceiveBusinessOpportunityHistoryRecordListModel> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	/**
	 * list stays null until setData is called, and until then getCount and clearData cannot run.
	 */
	public BusinessOpportunityHistoryRecordListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context=context;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller has to.
	 */
	public void setData(List<ReceiveBusinessOpportunityHistoryRecordListModel> list) {
		this.list = list;
	}

	/**
	 * Empties the caller's own list, since the adapter keeps that reference rather than a copy.
	 */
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
		// Always null, so record data has to come from the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.history_record_new_item, null);
			holder.bu_c_name = (TextView) convertView.findViewById(R.id.bu_c_name);
			holder.bu_time = (TextView) convertView.findViewById(R.id.bu_time);
			holder.bu_type = (TextView) convertView.findViewById(R.id.bu_type);// 销售进展
			holder.bu_dep_name = (TextView) convertView.findViewById(R.id.bu_dep_name);// 部门
			holder.bu_buy_date = (TextView) convertView.findViewById(R.id.bu_buy_date);//购买时间
			holder.bu_buy_price = (TextView) convertView.findViewById(R.id.bu_buy_price);// 报价
			holder.bu_position = (TextView) convertView.findViewById(R.id.bu_position);//当前阶段
			holder.bu_remark = (TextView) convertView.findViewById(R.id.bu_remark);// 备注

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = list.get(position);
		// updateTime is split on spaces: a value "A B" puts "A" here and "B" after the progress
		// name below; a value with no space makes index 1 throw.
		holder.bu_time.setText(bean.getUpdateTime().split(" ")[0]);
		holder.bu_type.setText(bean.getSalesDevelopmentName() +"  "+bean.getUpdateTime().split(" ")[1]);//销售进展
		holder.bu_buy_date.setText(bean.getPurchaseDate());//购买时间
		// The units are appended as literal text to whatever value arrives.
		holder.bu_buy_price.setText(bean.getPurchasePrice()+" 万");//报价
		holder.bu_position.setText(bean.getBusinessCondition()+" 元");//当前阶段
		holder.bu_remark.setText(bean.getRemark());// 备注

		holder.bu_dep_name.setText(bean.getDepartmentName());//显示部门名
		holder.bu_c_name.setText(bean.getUpdateUserName());

		// the row's own record, since the shared field changes as other rows are bound
		final ReceiveBusinessOpportunityHistoryRecordListModel item = bean;
		// A fresh listener is set on each bind, replacing the one left on a recycled row.
		holder.bu_c_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(item.getUpdateTel())){
					MoreCustomerPhoneDialogView moreCustomerPhoneDialogView=new MoreCustomerPhoneDialogView(context, item.getUpdateTel());
					moreCustomerPhoneDialogView.show();
				}else{
					Toast.makeText(context, "当前无电话号码", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}
	private class ViewHolder {
		private TextView bu_time;
		private TextView bu_type;//销售进展
		private TextView bu_buy_date;
		private TextView bu_buy_price;
		private TextView bu_position;
		private TextView bu_remark;
		private TextView bu_dep_name;
		private TextView bu_c_name;
	}
}
