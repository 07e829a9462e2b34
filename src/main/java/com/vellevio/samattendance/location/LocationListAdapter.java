package com.vellevio.samattendance.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.List;

/**
 * Rows of region names for the province, city and county lists.
 */
public class LocationListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ReceiveLocationModel> list;

	public LocationListAdapter(Context context, List<ReceiveLocationModel> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setData(List<ReceiveLocationModel> list) {
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.area_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.area_name)).setText(list.get(position).getAreaName());
		return convertView;
	}
}
