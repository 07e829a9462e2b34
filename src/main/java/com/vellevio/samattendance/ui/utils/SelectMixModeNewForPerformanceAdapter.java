/*
 * Binds PerformanceSortTypeModel entries to radio-button cells that show each entry's type name.
 * The selection is stored in each model's check flag inside the caller's list. The public methods
 * change those flags and then trigger a full rebind. A dialog or screen drives selection through
 * radioOnlyChecked or radioChecked and later reads the choice with getOnlyCheckedResult.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.vellevio.samattendance.action.R;

import java.util.List;

public class SelectMixModeNewForPerformanceAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Shared with the caller; the adapter never copies it, so the caller's list receives the flag
	 * changes.
	 */
	private List<PerformanceSortTypeModel> list;

	public SelectMixModeNewForPerformanceAdapter(Context context,
			List<PerformanceSortTypeModel> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Uses the row position as a stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PerformanceSortTypeModel machine = list.get(position);
		// Null list entries produce no view and return null.
		if (machine != null) {
			ViewHolder holder;
			// A new cell is inflated only when there is no recycled view; otherwise the holder
			// saved in its tag is reused.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.department_gridview_new_item, null);
				holder = new ViewHolder();
				holder.depName = (RadioButton) convertView
						.findViewById(R.id.depart_name);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			bindData(machine, holder);
			view = convertView;
		}
		return view;
	}
	private class ViewHolder {
		public RadioButton depName;
	}
	
	private void bindData(PerformanceSortTypeModel machine, ViewHolder holder) {
		holder.depName.setText(machine.getTypeName());
		// Always reassigned because recycled cells carry the last entry's state.
		holder.depName.setChecked(machine.isCheck());
	}
	
	/**
	 * 设置单选框选中
	 * 
	 * @param position
	 */
	public void radioChecked(int position) {
		// Toggles one entry independently of the rest.
		list.get(position).setCheck(!list.get(position).isCheck());
		SelectMixModeNewForPerformanceAdapter.this.notifyDataSetChanged();
	}
	
	//单选的,点击改变,重置其他的
	public void radioOnlyChecked(int position){
		for (int i = 0; i < list.size(); i++) {	
			// Leaves exactly one entry checked when the position is in range, for example position
			// 0 of four gives true, false, false, false.
			list.get(i).setCheck(i == position);
			
		}
		SelectMixModeNewForPerformanceAdapter.this.notifyDataSetChanged();
	}
	
	//默认选中
	public void radioOnlyCheckedDefault(int position){
		// Marks this entry as checked without resetting the others.
		list.get(position).setCheck(true);
		SelectMixModeNewForPerformanceAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * 获取选中结果
	 * @return
	 */
	public PerformanceSortTypeModel getOnlyCheckedResult() {
		PerformanceSortTypeModel modle = null;
		// Stops at the first checked entry; gives null if nothing is checked.
		for (PerformanceSortTypeModel modles : list) {
			if (modles.isCheck()) {	
				modle=modles;
				break;
			}
		}
		return modle;
	}

}
