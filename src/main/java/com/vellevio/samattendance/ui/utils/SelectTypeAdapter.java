/*
 * Feeds PerformanceSortTypeModel entries into a grid of radio buttons built from the
 * department_gridview_item layout, each showing the type name. Selection lives on the models'
 * check flags in the caller's list. SelectTypeDialog uses it: it calls radioOnlyChecked on each
 * tap and reads the pick through getOnlyCheckedResult when the user confirms.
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

public class SelectTypeAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Kept by reference; flag edits land in the caller's models.
	 */
	private List<PerformanceSortTypeModel> list;

	public SelectTypeAdapter(Context context,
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
		// The position is returned as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PerformanceSortTypeModel machine = list.get(position);
		// A null entry returns a null view.
		if (machine != null) {
			ViewHolder holder;
			// Reuses recycled cells through the ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.department_gridview_item, null);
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
		// Reapplied on every bind so recycled cells stay in step with their models.
		holder.depName.setChecked(machine.isCheck());
	}
	
	/**
	 * 设置单选框选中
	 * 
	 * @param position
	 */
	public void radioChecked(int position) {
		// Toggles this entry alone; others are untouched.
		list.get(position).setCheck(!list.get(position).isCheck());
		SelectTypeAdapter.this.notifyDataSetChanged();
	}
	//单选的,点击改变,重置其他的
	public void radioOnlyChecked(int position){
		for (int i = 0; i < list.size(); i++) {	
			// Single selection: only the matching index stays true, for example position 1 of
			// three gives false, true, false.
			list.get(i).setCheck(i == position);
		}
		SelectTypeAdapter.this.notifyDataSetChanged();
	}
	
	//默认选中
	public void radioOnlyCheckedDefault(int position){
		// Checks this entry and leaves other flags as they are.
		list.get(position).setCheck(true);
		SelectTypeAdapter.this.notifyDataSetChanged();
	}
	/**
	 * 获取选中结果
	 * @return
	 */
	public PerformanceSortTypeModel getOnlyCheckedResult() {
		PerformanceSortTypeModel modle = null;
		// Returns the first checked model, or null when nothing is checked.
		for (PerformanceSortTypeModel modles : list) {
			if (modles.isCheck()) {	
				modle=modles;
				break;
			}
		}
		return modle;
	}
}
