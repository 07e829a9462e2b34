/*
 * Binds VacateModel entries to radio-button grid cells and supports both single and capped
 * multiple selection. The selection is the check flag on each model in the caller's list. Each
 * mutator edits those flags and calls notifyDataSetChanged. Results come back as strings:
 * "value_id" for a single choice, or comma-joined values and ids for several, for example
 * "A,B_1,2". VacateDialog chooses the mode and reads the result when the user confirms.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.util.List;

public class VacateAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<VacateModel> list;
	/**
	 * Kept only to show the limit Toast in radioMultChecked.
	 */
	private Context context;

	public VacateAdapter(Context context, List<VacateModel> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		VacateModel machine = list.get(position);
		// A null entry gives back a null view.
		if (machine != null) {
			ViewHolder holder;
			// A cell is inflated once; later binds reuse the ViewHolder stored in its tag.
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
			holder.depName.setText(machine.getTypeVal());
			// Reset on every bind because a recycled cell keeps its previous checked state.
			holder.depName.setChecked(machine.isCheck());
			view = convertView;
		}
		return view;
	}

	private class ViewHolder {
		public RadioButton depName;
	}

	/**
	 * 切换单选框选中状态
	 * 
	 * @param position
	 */
	public void radioChecked(int position) {
		// Toggles one entry without touching the others.
		list.get(position).setCheck(!list.get(position).isCheck());
		VacateAdapter.this.notifyDataSetChanged();
	}

	//单选的,点击改变,重置其他的
	public void radioOnlyChecked(int position){
		for (int i = 0; i < list.size(); i++) {	
			// Only the tapped index stays checked; the rest are cleared.
			list.get(i).setCheck(i == position);
			
		}
		VacateAdapter.this.notifyDataSetChanged();
	}
	//多选的,已选中的个数
	private int checkedCount=0;
	public void radioMultChecked(int position,int maxNum) {
		checkedCount = 0;
		for (VacateModel checkedModel : list) {
			if (checkedModel.isCheck()) {
				checkedCount++;
			}
		}
		 // Unchecking is always allowed, whatever the cap.
		 if (list.get(position).isCheck()) {//取消本项
			list.get(position).setCheck(false);
			checkedCount--;
		} else {
			// Example: with maxNum 3 and three entries already checked, a tap on an unchecked
			// entry changes nothing and shows the "at most 3" toast.
			if (checkedCount<maxNum) {				
				list.get(position).setCheck(true);
				checkedCount++;
			}else {
				Toast.makeText(context, "最多选"+maxNum+"个！", Toast.LENGTH_SHORT).show();
			}
		}
		VacateAdapter.this.notifyDataSetChanged();
	}
	
	//默认选中
	public void radioOnlyCheckedDefault(int position){
		// Sets this entry and leaves earlier checks in place.
		list.get(position).setCheck(true);
		VacateAdapter.this.notifyDataSetChanged();
	}
	/**
	 * 获取选中结果
	 * 结果格式val_id
	 * @return
	 */
	public String getOnlyCheckedResult() {
		String modle = null;
		for (VacateModel modles : list) {
			if (modles.isCheck()) {	
				// Example: type value "A" with id 7 gives "A_7"; null comes back if nothing is
				// checked.
				modle=modles.getTypeVal()+"_"+modles.getTypeId();
				break;
			}
		}
		return modle;
	}
	
	/**
	 * 获取选中结果
	 * 结果格式val1,val2_id1,id2
	 * @return
	 */
	public String getMultCheckedResult() {
		try {
			StringBuffer SB = new StringBuffer();		
			StringBuffer SB2 = new StringBuffer();
			// Values and ids are collected in the same list order, so the n-th value matches the
			// n-th id.
			for (VacateModel modles : list) {
				if (modles.isCheck()) {
					SB.append(modles.getTypeVal() + ",");
					SB2.append(modles.getTypeId() + ",");
				} 
			}
			String str = SB.toString();
			// Cuts off the trailing comma; when nothing is checked, lastIndexOf returns -1, the
			// substring call throws, and the catch returns null.
			str = str.substring(0, str.lastIndexOf(","));
			
			String str2 = SB2.toString();
			str2 = str2.substring(0, str2.lastIndexOf(","));
			return str+"_"+str2;
		} catch (Exception e) {
			return null;
		}
	}
	

}
