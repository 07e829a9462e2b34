/*
 * Fills a month grid of day buttons and marks the selected day, plus today when the grid shows the
 * current month. A tapped day is passed to an UpdateDateListener as a yyyy-MM-dd string unless
 * that date is later than now. The list holds one entry per cell: a day number, or null for a
 * blank cell. Today's date is read once in the constructor, so the mark stays put if the adapter
 * outlives that day.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.view.UpdateDateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WorklogCalendarNewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Today's date, read in GMT+8 when the adapter is built.
     */
    private int currentYear;// 当前年
    private int currentMoth;// 当前月
    private int currentDay;// 当前日
    /**
     * True only when the shown year and month equal the current ones, so today's mark appears only
     * in that month.
     */
    private boolean isCurrent = false;

    private Context context;
    private List<Integer> list;
    private Map<String, String> map = new HashMap<String, String>();
    private int mday, mYear, mMonth;
    private UpdateDateListener dateListener;

    /**
     * Takes year, month and day in that order; the month must be 1-12 because it goes unchanged
     * into the date string.
     */
    public WorklogCalendarNewAdapter(Context context, List<Integer> list, int mYear, int mMonth, int mday,
                                     UpdateDateListener dateListener) {
        this.context = context;
        this.list = list;
        this.mday = mday;
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.dateListener = dateListener;
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        currentYear = c.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH counts from 0, hence the +1 so it can be compared with mMonth.
        currentMoth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        currentDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        if (currentYear == mYear && currentMoth == mMonth) {
            isCurrent = true;
        }
    }

    /**
     * Stores content under its date key and redraws the grid.
     */
    public void addToData(String date, String content) {
        map.put(date, content);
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.worklog_history_calender_item, null);
            viewHodler = new ViewHodler();
            viewHodler.button = (Button) convertView.findViewById(R.id.button);
            // The original look is saved so every bind can restore it.
            viewHodler.defaultBackground = viewHodler.button.getBackground();
            viewHodler.defaultTextColors = viewHodler.button.getTextColors();
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        if (list.get(position) != null) {
            viewHodler.button.setText(list.get(position).toString());
            viewHodler.button.setEnabled(true);
            // A recycled cell may still show another day's highlight, so the default look is
            // restored first.
            viewHodler.button.setBackgroundDrawable(viewHodler.defaultBackground);
            viewHodler.button.setTextColor(viewHodler.defaultTextColors);
            // 判断当前日期
            if (list.get(position) == mday) {
                viewHodler.button.setBackgroundResource(R.drawable.attendance_bg2);
                viewHodler.button.setTextColor(context.getResources().getColor(R.color.white_color));
            }
            // Applied after the selected-day style, so when the selected day is today, today's
            // background wins.
            if (list.get(position) == currentDay && isCurrent) {
                viewHodler.button.setBackgroundResource(R.drawable.gzrz_1ic3);
                viewHodler.button.setTextColor(context.getResources().getColor(R.color.white_color));
            }

            viewHodler.button.setOnClickListener(this);
        } else {
            // Blank cells are disabled so a listener from an earlier binding does not fire, and
            // their look is reset as well.
            viewHodler.button.setEnabled(false);
            viewHodler.button.setText("");
            viewHodler.button.setBackgroundDrawable(viewHodler.defaultBackground);
            viewHodler.button.setTextColor(viewHodler.defaultTextColors);
        }
        return convertView;
    }

    /**
     * 判断日期
     */
    @Override
    public void onClick(View v) {
        int day = Integer.valueOf(((Button) v).getText().toString());
        String myString;
        String month;
        // Zero-padding: month 3 and day 7 become "03" and "07", matching the yyyy-MM-dd pattern.
        if (mMonth < 10) {
            month = "0" + mMonth;
        } else {
            month = mMonth + "";
        }

        String day1;
        if (day < 10) {
            day1 = "0" + day;
        } else {
            day1 = day + "";
        }
        myString = mYear + "-" + month + "-" + day1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 要转换的时间
        Date myDate = null;
        try {
            myDate = sdf.parse(myString);
            Date now = new Date();
            // The date parses to midnight, so today is not after now and goes through; any later
            // day only shows a toast.
            if (myDate.after(now)) {
                Toast.makeText(context, "已超当前日期！", Toast.LENGTH_SHORT).show();
            } else {
                dateListener.updateWorklog(myString);
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and the listener is not called.
            e.printStackTrace();
        }
    }

    /**
     * Stored in the cell view's tag: the button plus the look it had when first inflated.
     */
    class ViewHodler {
        private Button button;
        private Drawable defaultBackground;
        private ColorStateList defaultTextColors;
    }
}
