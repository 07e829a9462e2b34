/*
 * Drives one month page of a person's attendance calendar. Each grid cell is a button showing a
 * day number, or a disabled button when the day list holds null. The day in mday gets its own
 * background; days passed to setData are highlighted and tagged "0", and other days are tagged
 * "1". A tap turns the button's day plus mYear and mMonth into a yyyy-MM-dd string. Depending on
 * whether that date has passed, on flag, and on whose calendar is shown, it either returns the
 * date to the hosting activity or opens WorkWritePlanActivity.
 */
package com.vellevio.samattendce.attendance.history.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.view.WorkWritePlanActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Desc:考勤日历PageView的每个页面中的Adapter
 */
public class CalendarForAttendanceHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    private AttendanceHistoryPersonActivity context;
    /**
     * Day numbers for each grid cell in display order; a null entry is a cell with no day.
     */
    private List<Integer> list;
    /**
     * Days that have records. setData replaces this list and redraws the grid.
     */
    private List<Integer> list2 = new ArrayList<Integer>();
    private int mday;
    private Map<String, String> map = new HashMap<String, String>();
    private int mYear;
    private int mMonth;
    /**
     * Any non-zero flag sends every tap down the branch that returns the date instead of opening
     * the plan screen.
     */
    private int flag;

    public CalendarForAttendanceHistoryAdapter(AttendanceHistoryPersonActivity context,
                                               List<Integer> list, int mday,
                                               int mYear, int mMonth, int flag) {
        this.context = context;
        this.list = list;
        this.mday = mday;
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.flag = flag;
    }

    public void setData(List<Integer> list) {
        this.list2 = list;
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

            // A recycled button may have been disabled or restyled for another cell, so the
            // default look saved at inflation is restored first.
            viewHodler.button.setEnabled(true);
            viewHodler.button.setBackgroundDrawable(viewHodler.defaultBackground);
            viewHodler.button.setTextColor(viewHodler.defaultTextColors);
            viewHodler.button.setText(list.get(position).toString());
            //当前日期单独标记
            if (list.get(position).intValue() == mday) {
                viewHodler.button
                        .setBackgroundResource(R.drawable.gzrz_1ic3);
                viewHodler.button.setTextColor(context
                        .getResources().getColor(R.color.white_color));
            }

            // A recorded day that is also mday keeps mday's background but still gets white text.
            if (list2.contains(list.get(position))) {
                if (list.get(position).intValue() != mday) {
                    viewHodler.button
                            .setBackgroundResource(R.drawable.calendar_item_click_new);
                }
                viewHodler.button.setTextColor(context
                        .getResources().getColor(R.color.white_color));
                // The tag is keyed by a resource id, as View.setTag(int, Object) requires. onClick
                // reads it back to tell recorded days ("0") from days without a record ("1").
                viewHodler.button.setTag(R.drawable.gzrz_1ic1, "0");
                viewHodler.button.setOnClickListener(this);
            } else {
                viewHodler.button.setTag(R.drawable.gzrz_1ic1, "1");
                viewHodler.button.setOnClickListener(this);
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

    /**
     * 监听按钮事件回调
     */
    @Override
    public void onClick(View v) {
        // Parses the day number that getView wrote as the button text.
        int day = Integer.valueOf(((Button) v).getText().toString());//获取日期
        Date nowdate = new Date();//当前日期
        String myString;

        // Month and day are zero-padded to two digits. For example, mMonth 3 and day 7 give
        // "-03-07" after the year.
        String month = mMonth < 10 ? ("0" + mMonth) : ("" + mMonth);
        String day1 = day < 10 ? ("0" + day) : ("" + day);
        myString = mYear + "-" + month + "-" + day1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date mydate = sdf.parse(myString);
            // The parsed date is midnight of that day, so today counts as before now, just like
            // past days. The plan screen is reached only for later days, and only when flag is 0
            // and the shown user is the signed-in user.
            if (mydate.before(nowdate) || flag != 0 || !MineAppliction.user.getUserId().equals(context.getUserId_2())) {
                // Tag "0" or "2" hands the date back: the hosting activity finishes with RESULT_OK
                // and a dateStr extra. Any other tag only shows a toast.
                if ("0".equals(v.getTag(R.drawable.gzrz_1ic1).toString()) || "2".equals(v.getTag(R.drawable.gzrz_1ic1).toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("dateStr", myString);
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                } else {
                    Toast.makeText(context, "无工作周报！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Started for result with request code 1, so the hosting activity receives the
                // plan screen's result.
                Intent intent = new Intent(context, WorkWritePlanActivity.class);
                intent.putExtra("dateStr", myString);
                if ("2".equals(v.getTag(R.drawable.gzrz_1ic1).toString())) {
                    intent.putExtra("content", map.get(((Button) v).getText()));
                }
                context.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            // A parse failure is only logged, and the tap then has no visible effect.
            e.printStackTrace();
        }

    }
}
