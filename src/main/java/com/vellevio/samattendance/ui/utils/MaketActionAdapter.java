/*
 * Backs a grid of toggleable radio buttons over ReceiveMixModel entries, keeping the checked state
 * in the models of the list it was given. filterAction pre-checks entries that match a given
 * selection, radioChecked toggles one entry on a tap, and getCheckedResult collects the checked
 * entries. Each change calls notifyDataSetChanged so the grid rebinds each name and check state.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.vellevio.samattendance.action.R;

import java.util.ArrayList;
import java.util.List;

public class MaketActionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<ReceiveMixModel> list;

    public MaketActionAdapter(Context context, List<ReceiveMixModel> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 过滤市场活动
     *
     * @param maketAction
     */
    public void filterAction(List<ReceiveMixModel> maketAction) {
        // Compares every entry with every selected model by getDicId, so the cost is the product
        // of the two list sizes. A match always sets the flag to true. Entries with no match keep
        // the state they had, so nothing is unchecked here.
        for (ReceiveMixModel dictionary : list) {
            for (ReceiveMixModel model : maketAction) {
                if (dictionary.getDicId().equals(model.getDicId()))
                    dictionary.setCheck(dictionary.getDicId().equals(model.getDicId()) ? true : false);
            }
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A null entry yields a null view for that position.
        ReceiveMixModel dm = list.get(position);
        if (dm != null) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.lost_brand_gridview_item, null);
                holder = new ViewHolder();
                holder.maketAction = (RadioButton) convertView.findViewById(R.id.lost_brand_name);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindData(dm, holder);
            view = convertView;
        }
        return view;
    }

    private void bindData(ReceiveMixModel dm, ViewHolder holder) {
        holder.maketAction.setText(dm.getDicName());
        holder.maketAction.setChecked(dm.isCheck());
    }

    public void radioChecked(int position) {
        list.get(position).setCheck(list.get(position).isCheck() ? false : true);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the checked entries in display order; the list is empty when nothing is
     * checked.
     */
    public ArrayList<ReceiveMixModel> getCheckedResult() {
        ArrayList<ReceiveMixModel> dictionarys = new ArrayList<ReceiveMixModel>();
        for (ReceiveMixModel dictionaryModel : list)
            if (dictionaryModel.isCheck())
                dictionarys.add(dictionaryModel);
        return dictionarys;
    }

    private class ViewHolder {
        public RadioButton maketAction;
    }
}
