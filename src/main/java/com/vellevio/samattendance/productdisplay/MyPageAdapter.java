package com.vellevio.samattendance.productdisplay;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, one view per page.
 */
public class MyPageAdapter extends PagerAdapter {
	private List<View> views;

	public MyPageAdapter(List<View> views) {
		this.views = views;
	}

	public void setData(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// pages are replaced as a whole when the list changes
		return POSITION_NONE;
	}
}
