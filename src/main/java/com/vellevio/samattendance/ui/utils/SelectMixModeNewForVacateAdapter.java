/*
 * Shows VacateModel entries as radio-button cells labelled with each entry's type value. Their
 * checked state is kept on the models in the list handed in by the caller. The selection methods
 * edit those models and refresh the grid with notifyDataSetChanged, which re-runs getView for the
 * visible cells. getOnlyCheckedResult returns the first model still checked.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.util.List;

/**
 * 请假
 * */
public class SelectMixModeNewForVacateAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * The caller's list itself; selection flags written here show up in the caller's models.
	 */
	private List<VacateModel> list;

	public SelectMixModeNewForVacateAdapter(Context context,
			List<VacateModel> list) {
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

		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		VacateModel machine = list.get(position);
		// When the entry is null, getView hands back null.
		if (machine != null) {
			ViewHolder holder;
			// Inflate on first use, then reuse the tagged ViewHolder for recycled cells.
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
	
	private void bindData(VacateModel machine, ViewHolder holder) {
		holder.depName.setText(machine.getTypeVal());
		// Reset each time so recycled cells reflect the current entry.
		holder.depName.setChecked(machine.isCheck());
	}
	
	/**
	 * 设置单选框选中
	 * 
	 * @param position
	 */
	public void radioChecked(int position) {
		// Inverts just this entry's flag; multiple entries may be checked at once.
		list.get(position).setCheck(!list.get(position).isCheck());
		SelectMixModeNewForVacateAdapter.this.notifyDataSetChanged();
	}
	
	//单选的,点击改变,重置其他的
	public void radioOnlyChecked(int position){
		for (int i = 0; i < list.size(); i++) {	
			// Every other entry is cleared, for example position 2 of three gives false, false,
			// true.
			list.get(i).setCheck(i == position);
			
		}
		SelectMixModeNewForVacateAdapter.this.notifyDataSetChanged();
	}
	
	//默认选中
	public void radioOnlyCheckedDefault(int position){
		// Only sets this entry; entries already checked stay checked.
		list.get(position).setCheck(true);
		SelectMixModeNewForVacateAdapter.this.notifyDataSetChanged();
	}
	
	/**
	 * 获取选中结果
	 * @return
	 */
	public VacateModel getOnlyCheckedResult() {
		VacateModel modle = null;
		// First checked model in list order, or null if none.
		for (VacateModel modles : list) {
			if (modles.isCheck()) {	
				modle=modles;
				break;
			}
		}
		return modle;
	}
}
