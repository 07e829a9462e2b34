/*
 * Binds each HomeWorkModel to one grid cell, showing its title and an image looked up by name.
 */
package com.vellevio.samattendance.login.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.HomeWorkModel;

import java.util.List;

public class MyGridViewAdapter extends QuickAdapter<HomeWorkModel> {

	public MyGridViewAdapter(Context context, int layoutResId,
			List<HomeWorkModel> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, HomeWorkModel item) {
	      Resources res = context.getResources();
	      // getImage() must hold the name of a drawable resource in this app's package;
	      // getIdentifier returns 0 when no drawable has that name.
	      int id=res.getIdentifier(item.getImage(), "drawable",context.getPackageName());
		helper.setImageResource(R.id.imageview,id);
		helper.setText(R.id.text, item.getTitle());
	}
}
