/*
 * Adapts a list of ResponsibilityModel entries to radio-button cells, showing each entry's name
 * and its check flag. The check state lives on the model objects in the caller's list, not in the
 * views. Each mutator below changes that shared list and then calls notifyDataSetChanged, so every
 * visible cell is rebound through getView. radioOnlyChecked gives single selection, radioChecked
 * toggles one entry on its own, and getOnlyCheckedResult reads back the first checked entry.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;

import java.util.List;

public class SelectMixModeNewForDapartmentAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Held by reference, so check changes made here are visible to the code that passed the list
	 * in.
	 */
	private List<ResponsibilityModel> list;

	public SelectMixModeNewForDapartmentAdapter(Context context,
			List<ResponsibilityModel> list) {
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

		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ResponsibilityModel machine = list.get(position);
		// A null entry yields a null view instead of a cell.
		if (machine != null) {
			ViewHolder holder;
			// Cells are inflated once and then recycled; the ViewHolder kept in the tag avoids a
			// findViewById on each rebind.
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
	
	private void bindData(ResponsibilityModel machine, ViewHolder holder) {
		holder.depName.setText(machine.getName());
		// Set on every bind so a recycled cell does not keep the previous entry's checked state.
		holder.depName.setChecked(machine.isCheck());
	}
	
	/**
	 * 设置单选框选中
	 * 
	 * @param position
	 */
	public void radioChecked(int position) {
		// Flips only this entry and leaves the others alone, so several entries can end up
		// checked.
		list.get(position).setCheck(!list.get(position).isCheck());
		SelectMixModeNewForDapartmentAdapter.this.notifyDataSetChanged();
	}
	
	//单选的,点击改变,重置其他的
	public void radioOnlyChecked(int position){
		for (int i = 0; i < list.size(); i++) {	
			// Example: with three entries and position 1, the flags become false, true, false; a
			// position outside the list clears every flag.
			list.get(i).setCheck(i == position);
			
		}
		SelectMixModeNewForDapartmentAdapter.this.notifyDataSetChanged();
	}
	
	//默认选中
	public void radioOnlyCheckedDefault(int position){
		// Checks this entry without clearing the others.
		list.get(position).setCheck(true);
		SelectMixModeNewForDapartmentAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * 获取选中结果
	 * @return
	 */
	public ResponsibilityModel getOnlyCheckedResult() {
		ResponsibilityModel modle = null;
		// Returns the first checked entry in list order, or null when none is checked.
		for (ResponsibilityModel modles : list) {
			if (modles.isCheck()) {	
				modle=modles;
				break;
			}
		}
		return modle;
	}
	
	
}
