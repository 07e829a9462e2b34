/*
 * Binds ActionIndicatorResultModel rows to action_indicator_item, filling the name, time, location
 * and content text views. A recycled row keeps its ViewHolder in the view tag, so the child
 * lookups happen once for each inflated view. setData swaps in a whole new list and redraws.
 * AreaListener shows a phone dialog when the username view is tapped, or a toast when there is no
 * number.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.ActionIndicatorResultModel;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.List;

/**
 * 事迹指标适配
 */
public class ActionIndicatorAdapter extends BaseAdapter {

    private List<ActionIndicatorResultModel> mDataList;
    private Context mContext;

    public final class ViewHolder {
        public TextView kiName;
        public TextView crackedTime;
        public TextView crackedLocation;
        public TextView workContent;
    }

    /**
     * Overwritten on every getView call; it carries nothing from one row to the next.
     */
    private ActionIndicatorResultModel model;

    public ActionIndicatorAdapter(Context context, List<ActionIndicatorResultModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setData(List<ActionIndicatorResultModel> list) {
        mDataList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id points to a different item after setData
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row view is inflated and its children are looked up once; a recycled view returns
        // its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.action_indicator_item, null);
            holder.kiName = (TextView) convertView
                    .findViewById(R.id.action_indicator_username_item_tv);
            holder.crackedTime = (TextView) convertView
                    .findViewById(R.id.action_indicator_date_item_tv);
            holder.crackedLocation = (TextView) convertView
                    .findViewById(R.id.action_indicator_address_item_tv);
            holder.workContent = (TextView) convertView
                    .findViewById(R.id.action_indicator_content_item_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four fields are set on every call, so a recycled row never shows the previous item's
        // text.
        model = mDataList.get(position);

        holder.kiName.setText(model.getKiName());
        holder.crackedTime.setText(model.getCrackedTime());
        holder.crackedLocation.setText(model.getCrackedLocation());
        holder.workContent.setText(model.getWorkContent());
        return convertView;
    }

    class AreaListener implements View.OnClickListener {
        private String phone;

        AreaListener(String phone) {
            this.phone = phone;
        }

        /**
         * Leaves phone null, so a click always ends in the toast.
         */
        AreaListener() {

        }

        @Override
        public void onClick(View v) {
            // Only taps on the username view do anything; views with other ids fall through.
            switch (v.getId()) {
                case R.id.action_indicator_username_item_tv: // 负责人
                    // Only null counts as having no number; an empty phone string still opens the
                    // dialog.
                    if (phone != null) {
                        MoreCustomerPhoneDialogView phoneDialog= new MoreCustomerPhoneDialogView(mContext, phone);
                        phoneDialog.show();
                    } else {
                        Toast.makeText(mContext, "暂无电话号码！", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    }
}
