/*
 * Binds each Baidu PoiInfo to the platform's one-line list row and shows only its name in text1;
 * none of the place's other fields are displayed.
 */
package com.vellevio.samattendance.map;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;

import java.util.List;

/**
 * Lists the names of the places near the located point.
 */
public class LocationAdapter extends QuickAdapter<PoiInfo> {

	public LocationAdapter(Context context, List<PoiInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, PoiInfo item) {
		helper.setText(android.R.id.text1, item.name);
	}
}
