/*
 * Turns a list of ReceiveMixModel items into radio-button cells for a grid or list, each labelled
 * with getDicName() and checked according to the item's check flag. The flags live on the caller's
 * model objects, so every selection method changes shared state and then calls
 * notifyDataSetChanged so the view rebinds. radioOnlyChecked gives single choice, radioChecked
 * toggles one item, and getOnlyCheckedResult reads the choice back as the first checked item.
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

public class SelectBrandAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<ReceiveMixModel> list;

    public SelectBrandAdapter(Context context, List<ReceiveMixModel> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Forces a redraw after the caller has changed the list or the items' flags directly.
     */
    public void upData(){
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ReceiveMixModel machineModel = list.get(position);
        if (null != machineModel) {
            ViewHolder holder;
            // With no recycled row, one is inflated and its RadioButton is cached in a ViewHolder
            // on the tag, so reused rows skip findViewById.
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.department_gridview_item, null);
                holder = new ViewHolder();
                holder.depName = (RadioButton) convertView.findViewById(R.id.depart_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on both paths because a recycled row still shows the previous item's
            // text and checked state.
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
        // Flips only this item, so several items can be checked at once.
        list.get(position).setCheck(!list.get(position).isCheck());
        notifyDataSetChanged();
    }

    public void radioOnlyChecked(int position) {
        // Clears every flag except the one at position: for three items and position 1 the flags
        // become false, true, false. A position outside the list leaves all of them unchecked
        // instead of throwing.
        for (int i = 0; i < list.size(); i++) {
             list.get(i).setCheck(i==position ? true : false);
        }
        notifyDataSetChanged();
    }

    public void radioOnlyCheckedDefault(int position) {
        // Sets this flag without clearing the others.
        list.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the lowest-index checked item, or null when nothing is checked or the list is empty.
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
