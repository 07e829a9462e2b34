package com.vellevio.samattendance.productdisplay;

import android.view.View;

import com.vellevio.samattendance.action.framework.utils.ShowPictureAdapter;

import java.util.List;

/**
 * The image viewers' pager adapter whose pages can be replaced as a whole.
 */
public class MyPageAdapter extends ShowPictureAdapter {

	public MyPageAdapter(List<View> views) {
		super(views);
	}

	public void setData(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// pages are replaced as a whole when the list changes
		return POSITION_NONE;
	}
}
