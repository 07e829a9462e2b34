/*
 * Grid adapter that shows ResponsibilityModel items as radio buttons mirroring each model's check
 * flag. It changes those flags for single choice, toggling, or multi choice up to a limit.
 * Selection lives in the models themselves, so the result getters just scan the list. checkedCount
 * is counted once in the constructor and afterwards changed only by radioMultChecked.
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
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;

import java.util.List;

public class ResponsibilityAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<ResponsibilityModel> list;
	/**
	 * Number of checked models, used to enforce the multi-choice limit.
	 */
	private int checkedCount;
	private Context context;
	
	public ResponsibilityAdapter(Context context, List<ResponsibilityModel> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		for(ResponsibilityModel modle:list){
			if(modle.isCheck())
				checkedCount = checkedCount + 1;
		}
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
		final ResponsibilityModel model = list.get(position);
		if (model != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.department_gridview_item, null);
				holder = new ViewHolder();
				holder.depName = (RadioButton) convertView.findViewById(R.id.depart_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text and checked state are both set on every bind, so a recycled row never keeps the
			// previous item's state.
			holder.depName.setText(model.getName());
			holder.depName.setChecked(model.isCheck());
			return convertView;

		}
		return null;
	}

	/**
	 * 切换该项的选中状态
	 */
	public void radioChecked(int position){

		// Flips the flag without touching checkedCount.
		list.get(position).setCheck(list.get(position).isCheck()?false:true);
		this.notifyDataSetChanged();
	}
	
	/**
	 * radio点击时只有一个获得焦点
	 */
	public void radioOnlyChecked(int position){
		// Checks only the given position and clears every other item.
		for(int i = 0;i<list.size();i++){
			if(i==position){
				list.get(i).setCheck(true);
			}else{
				list.get(i).setCheck(false);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 多选点击
	 */
	public void radioMultChecked(int position,int count){

		// With count 3 and three items already checked, tapping an unchecked item changes nothing
		// and shows a toast; tapping a checked item always unchecks it.
		if(list.get(position).isCheck()){
			list.get(position).setCheck(false);
			checkedCount = checkedCount - 1;
		}else{
			if(checkedCount<count){
				list.get(position).setCheck(true);
				checkedCount = checkedCount + 1;
			}else{
				Toast.makeText(context, "最多选"+count+"个！", Toast.LENGTH_SHORT).show();
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置默认值
	 */
	public void radioOnlyCheckedDefault(int position){
		// Sets the flag without clearing others or updating checkedCount.
		list.get(position).setCheck(true);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获取单选结果
	 * @return
	 */
	public String getOnlyCheckedResult(){
		String result = null;
		for(ResponsibilityModel modle:list){
			if(modle.isCheck()){
				// Returns the first checked item as name_keyId, or null when none is checked.
				result = modle.getName()+"_"+modle.getKeyId();
				break;
			}
		}
		return result;
	}
	
	/**
	 * 获取多选结果
	 * @return
	 */
	public String getMultCheckedResult(){
		String result = null;
		try{
			StringBuffer SB = new StringBuffer();
			StringBuffer SB2 = new StringBuffer();
			for(ResponsibilityModel modle:list){
				if(modle.isCheck()){
					SB.append(modle.getName()+",");
					SB2.append(modle.getKeyId()+",");
				}
			}
			String str = SB.toString();
			// With A (key 1) and B (key 2) checked this yields A,B_1,2; with nothing checked,
			// lastIndexOf returns -1, substring throws, and the method returns null.
			str = str.substring(0, str.lastIndexOf(","));
			String str2 = SB2.toString();
			str2 = str2.substring(0, str2.lastIndexOf(","));
			result = str+"_"+str2;
		}catch (Exception e) {
		}
		
		return result;
	}

	private class ViewHolder {
		public RadioButton depName;
	}
}
