/*
 * Row holder for CommonAdapter built on BaseAdapterHelper: get either builds a new holder for the
 * layout or recovers the holder kept in a recycled row's tag. setText sets a TextView's text and
 * colour in one call and returns this, so calls can be chained.
 */
package com.vellevio.samattendance.worklog.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;

/**
 * One row of a CommonAdapter: the QuickAdapter's row helper, found again through the view's tag.
 */
public class ViewHolder extends BaseAdapterHelper {

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		super(context, parent, layoutId);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// layoutId is ignored for a recycled row, and the row's tag must be a ViewHolder; a view
		// from another layout or adapter breaks this cast.
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * color is an ARGB colour value passed to setTextColor, not a colour resource id; the view at
	 * viewId must be a TextView.
	 */
	public ViewHolder setText(int viewId, String text, int color) {
		TextView view = getView(viewId);
		view.setText(text);
		view.setTextColor(color);
		return this;
	}
}
