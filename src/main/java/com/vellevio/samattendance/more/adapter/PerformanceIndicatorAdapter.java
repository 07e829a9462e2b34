/*
 * Binds a list of PerformanceIndicatorResultModel rows to a layout with four text columns, for use
 * in a list-style AdapterView. getCount, getItem and getItemId read the held list directly.
 * setData swaps that list and calls notifyDataSetChanged so the view asks again. getView inflates
 * a row only when none is recycled, caches its four TextViews in a ViewHolder stored as the view's
 * tag, and fills them on every call.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.PerformanceIndicatorResultModel;

import java.util.List;

public class PerformanceIndicatorAdapter extends BaseAdapter  {
private Context mContext;
/**
 * Held by reference, not copied, and must be non-null before the view first calls getCount, since
 * getCount calls size() on it.
 */
private List<PerformanceIndicatorResultModel> mDataList;
	
	public PerformanceIndicatorAdapter(Context context, List<PerformanceIndicatorResultModel> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	/**
	 * Replaces the list reference and then notifies, so visible rows are rebuilt from the new list
	 * on the next layout pass.
	 */
	public void setData(List<PerformanceIndicatorResultModel> dataList){
		this.mDataList = dataList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when setData reorders or replaces
		// rows.
		return position;
	}

	/**
	 * Scratch field overwritten on each getView call; it holds only the row being bound at that
	 * moment.
	 */
	private PerformanceIndicatorResultModel model;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Inflated with a null parent, so layout_ attributes on the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.performance_indicator_result_item, null);
			holder.one = (TextView) convertView.findViewById(R.id.performance_indicator_result_one_tv);
			holder.two = (TextView) convertView.findViewById(R.id.performance_indicator_result_two_tv);
			holder.three = (TextView) convertView.findViewById(R.id.performance_indicator_result_three_tv);
			holder.four = (TextView) convertView.findViewById(R.id.performance_indicator_result_four_tv);
			convertView.setTag(holder);
		}else
		{
			// A recycled row carries the holder set as its tag above, so no findViewById lookups
			// repeat on reuse.
			holder = (ViewHolder)convertView.getTag();
		}
		model = mDataList.get(position);
		// The row's T2 to T5 values fill columns one to four, in that order.
		holder.one.setText(model.getT2());
		holder.two.setText(model.getT3());
		holder.three.setText(model.getT4());
		holder.four.setText(model.getT5());
		return convertView;
	}
	

	public final class ViewHolder{
		public TextView one;
		public TextView two;
		public TextView three;
		public TextView four;
	}

}
