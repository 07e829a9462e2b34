/*
 * List adapter that shows each string as a phone number in one TextView per row, reusing rows
 * through a ViewHolder kept in the row's tag.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.List;

public class PhoneBaseAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> list;

	public PhoneBaseAdapter(Context context, List<String> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;

	}

	/**
	 * Replaces the backing list by reference and refreshes the attached views.
	 */
	public void upData(List<String> menu) {
		this.list = menu;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String model = list.get(position);
		if (model != null) {
			ViewHolder holder = null;
			// Inflate and look up the TextView only for a new row; recycled rows bring their
			// holder in the tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.phone_listview_item, null);
				holder = new ViewHolder();
				holder.callNumber = (TextView) convertView.findViewById(R.id.call_phone_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindData(model, holder);
			return convertView;

		}
		return null;
	}

	private void bindData(String entity, ViewHolder holder) {
		holder.callNumber.setText(entity);
	}

	private class ViewHolder {
		public TextView callNumber;
	}
}
