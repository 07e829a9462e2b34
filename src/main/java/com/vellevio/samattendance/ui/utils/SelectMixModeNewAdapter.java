/*
 * Turns a list of ReceiveMixModel items into radio-button cells built from the
 * department_gridview_new_item layout, each showing getDicName() and checked from the item's flag.
 * The check flags belong to the caller's models, so the radio methods change shared state and then
 * call notifyDataSetChanged to redraw. radioOnlyChecked keeps a single choice, radioChecked
 * toggles one item, and getOnlyCheckedResult finds the first checked item.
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

public class SelectMixModeNewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<ReceiveMixModel> list;

    public SelectMixModeNewAdapter(Context context, List<ReceiveMixModel> list) {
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
        // Ids equal positions and so follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ReceiveMixModel machineModel = list.get(position);
        if (null != machineModel) {
            ViewHolder holder;
            // Inflates a row only when none can be reused, and keeps its RadioButton in a tagged
            // ViewHolder so reuse avoids a second lookup.
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.department_gridview_new_item, null);
                holder = new ViewHolder();
                holder.depName = (RadioButton) convertView.findViewById(R.id.depart_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows are rebound every time so they reflect the current item's label and
            // flag.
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
        // Toggles just this item, which can leave several items checked.
        list.get(position).setCheck(!list.get(position).isCheck());
        notifyDataSetChanged();
    }

    public void radioOnlyChecked(int position) {
        // For two items and position 0 the flags become true, false. A position past the end
        // clears both.
        for (int i = 0; i < list.size(); i++) {
             list.get(i).setCheck(i==position ? true : false);
        }
        notifyDataSetChanged();
    }

    public void radioOnlyCheckedDefault(int position) {
        // Sets this flag and leaves the others unchanged.
        list.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Yields the first checked item scanning from index 0, or null when none is checked.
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
