/*
 * Draws one month of a person's attendance calendar, colouring each day by its attendance sign.
 * setData takes the month's AttendanceHistoryModel records, collects their day numbers into list2
 * in the same order, and redraws. For each cell, getView first resets the recycled button to its
 * default look. For a recorded day other than mday, it then picks a background from that record's
 * sign and sets white text. Recorded days are tagged "0" and all others "1"; no click listener is
 * set here.
 */
package com.vellevio.samattendce.attendance.history.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendce.attendance.history.entity.AttendanceHistoryModel;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:个人考勤历史日历中每个日期格子的展示
 */
public class WorklogCalendarForAttendanceHistoryAdapter extends BaseAdapter {

    private AttendanceHistoryPersonActivity context;
    /**
     * Day numbers for each grid cell; null means a cell without a day, drawn as a disabled button.
     */
    private List<Integer> list;
    private List<AttendanceHistoryModel> listWork;
    /**
     * Day numbers taken from listWork in the same order. It is used both to test whether a day has
     * a record and to locate that record.
     */
    private List<Integer> list2 = new ArrayList<Integer>();
    private int mday;
    private Map<String, String> map = new HashMap<String, String>();
    private int mYear;
    private int mMonth;

    public WorklogCalendarForAttendanceHistoryAdapter(AttendanceHistoryPersonActivity context,
                                                      List<Integer> list, int mday,
                                                      int mYear, int mMonth) {
        this.context = context;
        this.list = list;
        this.mday = mday;
        this.mYear = mYear;
        this.mMonth = mMonth;
    }

    public void setData(List<AttendanceHistoryModel> list) {
        this.listWork = list;
        if (listWork != null) {
            for (AttendanceHistoryModel attendanceHistoryModel : listWork) {
                // getDay is converted with Integer.valueOf so it can be compared with the Integer
                // entries of list; a value that is not a number throws here.
                list2.add(Integer.valueOf(attendanceHistoryModel.getDay()));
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
        return null;
    }

    @Override
    public long getItemId(int postion) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.worklog_history_calender_item, null);
            viewHodler = new ViewHodler();
            viewHodler.button = (Button) convertView.findViewById(R.id.button);
            viewHodler.defaultBackground = viewHodler.button.getBackground();
            viewHodler.defaultTextColors = viewHodler.button.getTextColors();
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        if (list.get(position) != null) {
            // A recycled button may carry another day's colours or disabled state, so the defaults
            // saved at inflation are restored before any styling.
            viewHodler.button.setEnabled(true);
            viewHodler.button.setBackgroundDrawable(viewHodler.defaultBackground);
            viewHodler.button.setTextColor(viewHodler.defaultTextColors);

            viewHodler.button.setText(list.get(position).toString());

            if (list2.contains(list.get(position))) {
                // mday keeps the restored default background but still gets white text below.
                if (list.get(position).intValue() != mday) {

                    // 按考勤标记选择日期背景
                    AttendanceHistoryModel attendanceHistoryModel = listWork.get(list2.lastIndexOf(list.get(position)));
                    // lastIndexOf picks the last record when several share a day. For example,
                    // records for days 5, 9, 5 give list2 [5, 9, 5], so day 5 uses listWork index
                    // 2. Signs 1 to 7 each select a background; any other sign keeps the default.
                    switch (Integer.valueOf(attendanceHistoryModel.getSign())) {
                        case 1:
                            viewHodler.button.setBackgroundResource(R.drawable.gzrz_4);
                            break;
                        case 2:
                            viewHodler.button.setBackgroundResource(R.drawable.gzrz_1);
                            break;
                        case 3:
                            viewHodler.button.setBackgroundResource(R.drawable.attendance_bg3);
                            break;
                        case 4:
                            viewHodler.button.setBackgroundResource(R.drawable.attendance_bg4);
                            break;
                        case 5:
                            viewHodler.button.setBackgroundResource(R.drawable.attendance_bg5);
                            break;
                        case 6:
                            viewHodler.button.setBackgroundResource(R.drawable.attendance_bg6);
                            break;
                        case 7:
                            viewHodler.button.setBackgroundResource(R.drawable.attendance_bg7);
                            break;
                    }

                }
                viewHodler.button.setTextColor(context
                        .getResources().getColor(R.color.white_color));
                // Keyed by a resource id; "0" marks a day with a record and "1" a day without one.
                viewHodler.button.setTag(R.drawable.gzrz_1ic1, "0");
            } else {
                viewHodler.button.setTag(R.drawable.gzrz_1ic1, "1");
            }

        } else {
            viewHodler.button.setEnabled(false);
        }
        return convertView;
    }

    class ViewHodler {
        Button button;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
    }

}
