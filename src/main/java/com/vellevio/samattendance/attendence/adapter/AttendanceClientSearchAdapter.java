/*
 * Shows a list of AddClientModel entries as list rows, putting each entry's KiName and principal
 * user name into two text views. A row view is inflated only when none is offered for reuse, and
 * its ViewHolder travels in the view tag. The list is held by reference, so setData swaps it
 * without a refresh, while clearData empties the held list in place and refreshes.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.entity.AddClientModel;

import java.util.List;

public class AttendanceClientSearchAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<AddClientModel> list;
	private AddClientModel bean;
	
	public AttendanceClientSearchAdapter(Context context, List<AddClientModel> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Leaves list null, so setData must run before getCount or clearData is reached, or both
	 * throw.
	 */
	public AttendanceClientSearchAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * No notifyDataSetChanged here; the caller has to trigger the refresh after swapping lists.
	 */
	public void setData(List<AddClientModel> listm) {
		this.list = listm;
		
	}

	public void clearData() {
		this.list.clear();
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		public TextView customerName;
		public TextView customerPhone;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuse path: a recycled row already carries its ViewHolder tag, so findViewById runs once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.more_customer_manager_list_new_item, null);

			holder.customerName = (TextView) convertView.findViewById(R.id.contactitem_nick);
			holder.customerPhone = (TextView) convertView.findViewById(R.id.contactitem_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}; 
		// bean is shared by all rows and overwritten on each bind; it only holds the most recently
		// bound entry.
		bean = list.get(position);
		
		holder.customerName.setText(bean.getKiName());
		holder.customerPhone.setText(bean.getPrincipalUserName());
		
		
		return convertView;
	}



}
