/*
 * Shows each region's areaName in R.layout.area_list_item rows; QuickAdapter supplies the list
 * handling and calls convert once per row.
 */
package com.vellevio.samattendance.location;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;

import java.util.List;

/**
 * Rows of region names for the province, city and county lists.
 */
public class LocationListAdapter extends QuickAdapter<ReceiveLocationModel> {

	public LocationListAdapter(Context context, List<ReceiveLocationModel> list) {
		// The row layout is fixed, so the province, city and county lists all look the same.
		super(context, R.layout.area_list_item, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ReceiveLocationModel item) {
		// Only the name is shown; areaId is not used here.
		helper.setText(R.id.area_name, item.getAreaName());
	}
}
