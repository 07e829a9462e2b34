/*
 * Binds BusinessOpportunityIndicatorResultModel rows to the four text columns of
 * performance_indicator_result_item. Each inflated row is reused through a ViewHolder kept in the
 * view tag, and setData replaces the list and triggers a redraw.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.BusinessOpportunityIndicatorResultModel;

import java.util.List;

/**
 * 商机指标适配
 */
public class BusinessOpportunityIndicatorAdapter extends BaseAdapter {

    private List<BusinessOpportunityIndicatorResultModel> mDataList;
    private Context mContext;

    /**
     * Holds the four column views, which are looked up once for each inflated row.
     */
    public final class ViewHolder {
        public TextView one;
        public TextView two;
        public TextView three;
        public TextView four;
    }

    /**
     * Reset on every getView call; it keeps no state between rows.
     */
    private BusinessOpportunityIndicatorResultModel model;

    public BusinessOpportunityIndicatorAdapter(Context context, List<BusinessOpportunityIndicatorResultModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setData(List<BusinessOpportunityIndicatorResultModel> list) {
        mDataList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list throws here; an empty list shows no rows.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row view is created only when none is recycled; otherwise the holder comes back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.performance_indicator_result_item, null);
            holder.one = (TextView) convertView
                    .findViewById(R.id.performance_indicator_result_one_tv);
            holder.two = (TextView) convertView
                    .findViewById(R.id.performance_indicator_result_two_tv);
            holder.three = (TextView) convertView
                    .findViewById(R.id.performance_indicator_result_three_tv);
            holder.four = (TextView) convertView
                    .findViewById(R.id.performance_indicator_result_four_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        model = mDataList.get(position);

        // The columns take T2, T3, T4 and T5 in order, so column one shows T2 and column four
        // shows T5.
        holder.one.setText(model.getT2());
        holder.two.setText(model.getT3());
        holder.three.setText(model.getT4());
        holder.four.setText(model.getT5());
        return convertView;
    }

}
