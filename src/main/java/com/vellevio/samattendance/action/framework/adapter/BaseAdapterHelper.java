/*
 * Wraps one list row. The constructor inflates the layout and stores itself as the row's tag, and
 * get reuses that tag when the ListView passes back a recycled row. Child views are found once
 * with findViewById and cached by id. The setters return this, so binding calls can be chained.
 */
package com.vellevio.samattendance.action.framework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Holds one row of a QuickAdapter and the child views looked up in it.
 */
public class BaseAdapterHelper {
	private final SparseArray<View> views = new SparseArray<View>();
	private final Context context;
	private final View convertView;

	protected BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this helper again for a recycled row. Overwriting the row's tag
		// elsewhere breaks the cast in get.
		convertView.setTag(this);
	}

	/**
	 * A non-null convertView must be a row built here with the same layout. Its tag is cast back,
	 * so a row with another tag throws ClassCastException.
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId);
		}
		return (BaseAdapterHelper) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// An id that is not in the row gives null. Null is stored but still reads as a miss, so
		// the lookup repeats, and the typed setters then fail with NullPointerException.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller's assignment.
		return (T) view;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
		ImageView view = getView(viewId);
		// Picasso loads asynchronously. A new request into the same ImageView, for example after
		// the row is recycled, replaces the earlier one.
		Picasso.with(context).load(imageUrl).into(view);
		return this;
	}
}
