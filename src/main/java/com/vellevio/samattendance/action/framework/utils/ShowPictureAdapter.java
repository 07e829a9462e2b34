/*
 * Feeds a pager a fixed list of prebuilt views. Each page's key object is the view itself, added
 * to the container on instantiate and removed on destroy.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the image viewers: one view per image.
 */
public class ShowPictureAdapter extends PagerAdapter {
	protected List<View> views;

	public ShowPictureAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is needed because a view can have only one parent, and it is added again when
		// its page returns.
		container.removeView((View) object);
	}
}
