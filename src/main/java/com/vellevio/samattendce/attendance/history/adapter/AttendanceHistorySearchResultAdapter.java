/*
 * Fills each row of an attendance history search result list from ResultAttendanceHistoryModel
 * records: the staff avatar, name, date, department, position, and the leave, late/early and
 * absence values. A row is inflated once and then recycled through a ViewHolder kept in the view's
 * tag. Because of that recycling, getView must reset every field it shows on each call, including
 * the avatar.
 */
package com.vellevio.samattendce.attendance.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendce.attendance.history.entity.ResultAttendanceHistoryModel;

import java.util.List;

public class AttendanceHistorySearchResultAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ResultAttendanceHistoryModel> mList;
    private ResultAttendanceHistoryModel bean;
    private Context mContext;
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     * defaultHead keeps the layout's own avatar image for records without a staff image.
     */
    private class ViewHolder {
        public ImageView head;
        public Drawable defaultHead;
        public TextView username;
        public TextView time;
        public TextView department;
        public TextView position;
        public TextView leave;
        public TextView late;
        public TextView absence;
    }

    public AttendanceHistorySearchResultAdapter(Context context,
                                                List<ResultAttendanceHistoryModel> mlist) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mlist;
        this.mContext = context;
    }

    /**
     * Swaps in a new backing list, which getCount, getItem and getView read on their next call.
     * The list must not be null, because getCount calls size on it.
     */
    public void setData(List<ResultAttendanceHistoryModel> list){
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so an id stays tied to a record only while the list is
        // unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the list view attaches the
            // returned view itself.
            convertView = layoutInflater.inflate(R.layout.attendance_history_search_result_item, null);
            holder.head = (ImageView) convertView.findViewById(R.id.attendance_history_item_head_iv);
            // Captured before any avatar is loaded. A recycled row that last showed someone else's
            // picture can then be put back to the layout's placeholder.
            holder.defaultHead = holder.head.getDrawable();
            holder.username = (TextView) convertView.findViewById(R.id.attendance_history_item_username_tv);
            holder.time = (TextView) convertView.findViewById(R.id.attendance_history_item_time_tv);
            holder.department = (TextView) convertView.findViewById(R.id.attendance_history_item_department_tv);
            holder.position = (TextView) convertView.findViewById(R.id.attendance_history_item_position_tv);
            holder.leave = (TextView) convertView.findViewById(R.id.attendance_history_item_leave_tv);
            holder.late = (TextView) convertView.findViewById(R.id.attendance_history_item_late_tv);
            holder.absence = (TextView) convertView.findViewById(R.id.attendance_history_item_absence_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bean is overwritten on every call and only read within this call.
        bean = mList.get(position);
        // Avatar loading is skipped when the image value is null or empty; the row's original
        // image is restored instead.
        if(!TextUtils.isEmpty(bean.getStaffImage())){
            AppTools.setImageViewAvatar(holder.head, bean.getStaffImage(), "1", mContext);
        } else {
            holder.head.setImageDrawable(holder.defaultHead);
        }
        // Every text view is set on each call, since a recycled row still holds the previous
        // record's values.
        holder.username.setText(bean.getStaffName());
        holder.time.setText(bean.getDate());
        holder.department.setText(bean.getDepartment());
        holder.position.setText(bean.getPostion());
        holder.leave.setText(bean.getLeave());
        holder.late.setText(bean.getLateAndEarly());
        holder.absence.setText(bean.getVacancy());
        return convertView;
    }

}
