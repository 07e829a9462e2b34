/*
 * Shows customers as rows with a name and a first phone number, reusing a ViewHolder when a row
 * view is recycled. The list comes from the two-argument constructor or from setData, and getCount
 * and getView read it directly. setVisible and clearData redraw through notifyDataSetChanged;
 * setData does not.
 */
package com.vellevio.samattendance.businessopportunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;

import java.util.List;

public class CustomerManagerListNewFindAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<ReceiveCustomerModel> list;
	private ReceiveCustomerModel bean;
	private int pos=-1;
	private String flag;
	/**
	 * getView inflates through layoutInflater, which both constructors set. This
	 * constructor also leaves list null until setData.
	 */
	public CustomerManagerListNewFindAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public CustomerManagerListNewFindAdapter(Context context,List<ReceiveCustomerModel> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	public void setFlag(String flag){
		this.flag=flag;
	}
	/**
	 * Does not call notifyDataSetChanged; the caller has to.
	 */
	public void setData(List<ReceiveCustomerModel> list) {
		this.list = list;
	}

	public void setVisible(int pos){
		this.pos=pos;
		notifyDataSetChanged();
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
		// Always null, so customer data has to come from the list itself.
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
			convertView = layoutInflater.inflate(
					R.layout.more_customer_manager_list_new_item, null);
			holder.customerName = (TextView) convertView.findViewById(R.id.contactitem_nick);
			holder.customerPhone = (TextView) convertView.findViewById(R.id.contactitem_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Scratch field holding the customer that getView bound last.
		bean = list.get(position);

		holder.customerName.setText(bean.getKiName());
		// Only the first phone field is shown.
		holder.customerPhone.setText(bean.getKiPhone1());

		return convertView;
	}

	public final class ViewHolder {
		public TextView customerName;
		public TextView customerPhone;
	}
}
