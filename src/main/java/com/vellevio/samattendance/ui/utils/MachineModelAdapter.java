/*
 * Backs a grid of radio buttons, one per MachineEntity, whose checked state is stored in the
 * entities themselves. getView binds each entity's name and isCheck flag. The radio methods change
 * those flags on the caller's list and call notifyDataSetChanged so the grid redraws.
 * getOnlyCheckedResult reads the selection back.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.entity.MachineEntity;

import java.util.List;

public class MachineModelAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<MachineEntity> list;

    public MachineModelAdapter(Context context, List<MachineEntity> list) {
        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entity in the list makes getView return null instead of a row.
        View view = null;
        ViewHolder holder = null;
            MachineEntity machineModel = list.get(position);

        if (machineModel != null) {
            if (convertView == null) {
                // Rows are inflated once and then reused through the ViewHolder stored as the
                // view's tag.
                convertView = layoutInflater.inflate(R.layout.department_gridview_item, null);
                holder = new ViewHolder();
                holder.depName = (RadioButton) convertView.findViewById(R.id.depart_name);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindData(machineModel, holder);
            view = convertView;
        }
        return view;
    }

    private void bindData(MachineEntity model, ViewHolder holder) {
        holder.depName.setText(model.getMachineName());
        holder.depName.setChecked(model.isCheck());
    }

    /**
     * Toggles one entry, so several entries can be checked at the same time.
     */
    public void radioChecked(int position) {
        list.get(position).setCheck(list.get(position).isCheck() ? false : true);
        notifyDataSetChanged();
    }

    /**
     * Clears every other entry, so exactly one entry is checked after the call.
     */
    public void radioOnlyChecked(int position) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(i == position ? true : false);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks the entry without clearing the others, so earlier checks stay.
     */
    public void radioOnlyCheckedDefault(int position) {
        list.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked entry in list order, or null when none is checked.
     */
    public MachineEntity getOnlyCheckedResult() {
        for (MachineEntity modle : list)
            if (modle.isCheck())
                return modle;
        return null;
    }

    private class ViewHolder {
        public RadioButton depName;
    }
}
