/*
 * Turns a list of CompanyModel items into radio-button cells labelled with getDepartmentName() and
 * checked from each model's check flag. The selection is stored on the caller's model objects, so
 * radioOnlyChecked, radioChecked and radioOnlyCheckedDefault change shared state and then notify
 * the view to rebind. getOnlyCheckedResult reads the selection back by scanning for the first
 * checked model.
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

public class SelectCompanyAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<CompanyModel> list;

    public SelectCompanyAdapter(Context context, List<CompanyModel> list) {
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
        // Ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CompanyModel machineModel = list.get(position);
        if (null != machineModel) {
            ViewHolder holder;
            // A missing convertView means a fresh row is inflated and its RadioButton is stored in
            // a ViewHolder tag for later reuse.
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.department_gridview_item, null);
                holder = new ViewHolder();
                holder.depName = (RadioButton) convertView.findViewById(R.id.depart_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows are rebound too, so they don't keep the previous company's label or
            // checked state.
            bindData(machineModel, holder);
            view = convertView;
        }
        return view;
    }

    private void bindData(CompanyModel machine, ViewHolder holder) {
        holder.depName.setText(machine.getDepartmentName());
        holder.depName.setChecked(machine.isCheck());

    }

    public void radioChecked(int position) {
        // Toggles one model and leaves the rest alone, which allows more than one checked model.
        list.get(position).setCheck(!list.get(position).isCheck());
        notifyDataSetChanged();
    }

    public void radioOnlyChecked(int position) {
        // With four models and position 3 the flags become false, false, false, true. Any
        // out-of-range position clears them all.
        for (int i = 0; i < list.size(); i++) {
             list.get(i).setCheck(i==position ? true : false);
        }
        notifyDataSetChanged();
    }

    public void radioOnlyCheckedDefault(int position) {
        // Marks this model checked while any others keep their current flags.
        list.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked model in list order, or null if none is checked.
     */
    public CompanyModel getOnlyCheckedResult() {
        CompanyModel result = null;
        for (CompanyModel model : list) {
            if (model.isCheck()) {
                result = model;
                break;
            }
        }
        return result;
    }

    private class ViewHolder {
        public RadioButton depName;
    }

}
