package com.vellevio.samattendance.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Lists the names of the places near the located point.
 */
public class LocationAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> list;

	public LocationAdapter(Context context, List<PoiInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<PoiInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).name);
		return convertView;
	}
}
