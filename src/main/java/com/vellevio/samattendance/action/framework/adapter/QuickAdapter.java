/*
 * Base ListView adapter where every item uses one row layout. getView gets a new or recycled
 * BaseAdapterHelper and hands it, with the item, to the subclass's convert. The constructor and
 * setData replace a null list with an empty one, so getCount reports 0 rather than failing.
 */
package com.vellevio.samattendance.action.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are inflated from one layout and bound by convert(BaseAdapterHelper, item).
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	protected Context context;
	protected final int layoutResId;
	protected List<T> data;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// The given list is kept as is, not copied. Later changes to it show only after
		// notifyDataSetChanged.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public void setData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
		// Refreshes the list view at once for the new data.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
		// convert must set every view it uses, because a recycled row still holds the previous
		// item's values.
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);
}
