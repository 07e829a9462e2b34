/*
 * Turns ReceiveMixModel items into radio-button cells using the department_gridview_item layout,
 * labelled with getDicName() and checked from each item's flag. The selection is kept in the
 * caller's model objects: the radio methods rewrite those flags and then call notifyDataSetChanged
 * so that getView rebinds every visible cell. getOnlyCheckedResult returns the first checked item,
 * which gives a single answer even when toggling has left several checked.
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

public class SelectMixModeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<ReceiveMixModel> list;

    public SelectMixModeAdapter(Context context, List<ReceiveMixModel> list) {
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
        // The position serves as the id, so ids are not stable across reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ReceiveMixModel machineModel = list.get(position);
        if (null != machineModel) {
            ViewHolder holder;
            // Inflates a new row only when none is recycled, and caches its RadioButton in a
            // ViewHolder on the tag.
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.department_gridview_item, null);
                holder = new ViewHolder();
                holder.depName = (RadioButton) convertView.findViewById(R.id.depart_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebinding on every call keeps recycled rows from showing stale labels or states.
            bindData(machineModel, holder);
            view = convertView;
        }
        return view;
    }

    private void bindData(ReceiveMixModel machine, ViewHolder holder) {
        holder.depName.setText(machine.getDicName());
        holder.depName.setChecked(machine.isCheck());

    }

    public void radioChecked(int position) {
        // Inverts one item's flag; the others keep theirs.
        list.get(position).setCheck(!list.get(position).isCheck());
        notifyDataSetChanged();
    }

    public void radioOnlyChecked(int position) {
        // Only the item at position ends up checked: for five items and position 2 the flags read
        // false, false, true, false, false. A position such as -1 unchecks everything.
        for (int i = 0; i < list.size(); i++) {
             list.get(i).setCheck(i==position ? true : false);
        }
        notifyDataSetChanged();
    }

    public void radioOnlyCheckedDefault(int position) {
        // Checks this item without clearing the rest.
        list.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the lowest-index checked item, or null for an empty or fully unchecked list.
     */
    public ReceiveMixModel getOnlyCheckedResult() {
        ReceiveMixModel result = null;
        for (ReceiveMixModel model : list) {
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
