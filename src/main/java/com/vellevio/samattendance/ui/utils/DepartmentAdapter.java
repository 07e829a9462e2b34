/*
 * Backs a grid of department radio buttons with a mutable list of DepartmentModel, whose check
 * flag is the only selection state. getView binds the name and the flag into recycled views. The
 * radio methods change flags in the list and then call notifyDataSetChanged so that visible items
 * redraw. getOnlyCheckedResult reads the selection back from the list.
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

public class DepartmentAdapter extends BaseAdapter {
    private LayoutInflater    layoutInflater;
    private List<DepartmentModel> list;

    public DepartmentAdapter(Context context, List<DepartmentModel> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DepartmentModel department = list.get(i);
        if (null != department){
            final ViewHolder viewHolder;
            if (null == view){
                view = layoutInflater.inflate(R.layout.department_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.depName = (RadioButton) view.findViewById(R.id.depart_name);
                // Storing the holder as the tag lets recycled views skip findViewById.
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            bindData(department, viewHolder);
            return view;
        }
        return null;
    }


    private void bindData(DepartmentModel department, ViewHolder viewHolder) {
        viewHolder.depName.setText(department.getDeptName());
        viewHolder.depName.setChecked(department.isCheck());
    }

    /**
     * 单选按钮选中刷新数据
     * @param position 选中位置
     */
    public void radioChecked(int position){
        // Toggles one entry without touching the others, so several entries can be checked at
        // once.
        list.get(position).setCheck(!list.get(position).isCheck());
        notifyDataSetChanged();
    }

    /**
     * 只能选中一个
     * @param position 选中
     */
    public void radioOnlyChecked(int position){
        // Position 2 in a list of four leaves only entry 2 checked. A position outside the list
        // clears every entry.
        for (int i = 0; i < list.size(); i++){
            if (i == position){
                list.get(position).setCheck(true);
            }else {
                list.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 默认选中指定位置并刷新
     * @param position 默认选中
     */
    public void radioOnlyCheckedDefault(int position){
        // Sets the flag without clearing any others, so earlier selections stay checked.
        list.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * 获取被选中的字段
     */
    public DepartmentModel getOnlyCheckedResult(){
        // Returns the first checked entry in list order, or null when no entry is checked.
        for (DepartmentModel dp : list){
            if (dp.isCheck()){
                return dp;
            }
        }
        return null;
    }



    private class ViewHolder {
        public RadioButton depName;
    }
}
