/*
 * Fills a month grid of day buttons, marks the days that have a work log, and returns a chosen day
 * to WorkLogHistoryActivity. The list holds one entry per grid cell: a day number, or null for a
 * blank cell. setData loads the logged days that getView checks when it colors and tags each
 * button. onClick turns the button text back into a yyyy-MM-dd string. When the tag allows it,
 * onClick sets that string as the activity's result and finishes the activity.
 */
package com.vellevio.samattendance.worklog.adapter;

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
import com.vellevio.samattendance.worklog.entity.PlanModel;
import com.vellevio.samattendance.worklog.entity.WorkModel;
import com.vellevio.samattendance.worklog.view.WorkLogHistoryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorklogCalendarAdapter extends BaseAdapter implements View.OnClickListener {

    private WorkLogHistoryActivity context;
    private List<Integer> list;
    /**
     * Day numbers whose work entry has a status other than "0"; getView tags these days "0" so
     * onClick accepts them.
     */
    private List<Integer> list2 = new ArrayList<Integer>();
    /**
     * Day numbers that have a plan, filled by setData and addToData; map holds each plan's content
     * keyed by its date string.
     */
    private List<Integer> list3 = new ArrayList<Integer>();
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * mday is the day drawn as selected. mMonth goes unchanged into the MM field, so it must be
     * 1-12.
     */
    private int mday, mYear, mMonth;

    public WorklogCalendarAdapter(WorkLogHistoryActivity context, List<Integer> list, int mday, int mYear, int mMonth) {
        this.context = context;
        this.list = list;
        this.mday = mday;
        this.mYear = mYear;
        this.mMonth = mMonth;
    }

    /**
     * getView reads this at day-1 for a logged day, so it must hold one entry per day, in order
     * from the 1st.
     */
    private List<WorkModel> listWork;

    /**
     * Appends to list2, list3 and map without clearing them, so each call adds to what earlier
     * calls stored. Each date string must parse as an integer matching the day numbers in list.
     */
    public void setData(List<WorkModel> listWork, List<PlanModel> list) {
        this.listWork = listWork;
        if (listWork != null) {
            for (WorkModel workModel : listWork) {
                if (!"0".equals(workModel.getStatus())) {
                    list2.add(Integer.valueOf(workModel.getDateString()));
                }
            }
        }
        if (list != null) {
            for (PlanModel planModel : list) {
                list3.add(Integer.valueOf(planModel.getDateString()));
                map.put(planModel.getDateString(), planModel.getPlanContent());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Records one plan the same way setData does, then redraws.
     */
    public void addToData(String date, String content) {
        list3.add(Integer.valueOf(date));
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
            // The button's original background and text colors are saved so every bind can restore
            // them before highlighting.
            viewHodler.background = viewHodler.button.getBackground();
            viewHodler.textColors = viewHodler.button.getTextColors();
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // A recycled cell may still carry another day's highlight, so the default look is restored
        // first.
        viewHodler.button.setBackgroundDrawable(viewHodler.background);
        viewHodler.button.setTextColor(viewHodler.textColors);

        if (list.get(position) != null) {
            viewHodler.button.setEnabled(true);
            viewHodler.button.setText(list.get(position).toString());
            // 判断当前日期
            if (list.get(position) == mday) {
                viewHodler.button.setBackgroundResource(R.drawable.gzrz_1ic3);
                viewHodler.button.setTextColor(context.getResources().getColor(R.color.white_color));
            }
            if (list2.contains(list.get(position))) {
                if (list.get(position) != mday) {
                    // Entry day-1 is read, so day 5 reads entry 4. Only status 1 changes the
                    // background, and the selected day keeps its own highlight.
                    WorkModel workModel = listWork.get(list.get(position) - 1);
                    switch (Integer.valueOf(workModel.getStatus())) {
                        case 1://已提交，完美日志
                            viewHodler.button.setBackgroundResource(R.drawable.gzrz_1);
                            break;
                    }

                }
                viewHodler.button.setTextColor(context.getResources().getColor(R.color.white_color));
                // The tag under key R.drawable.gzrz_1ic1 tells onClick whether the day has a log:
                // "0" if it has one, "1" if not.
                viewHodler.button.setTag(R.drawable.gzrz_1ic1, "0");
                viewHodler.button.setOnClickListener(this);
            } else {
                viewHodler.button.setTag(R.drawable.gzrz_1ic1, "1");
                viewHodler.button.setOnClickListener(this);
            }
        } else {
            // A blank cell is disabled, so a listener left from an earlier binding does not fire.
            viewHodler.button.setEnabled(false);
            viewHodler.button.setText("");
        }
        return convertView;
    }


    /**
     * 判断日期
     */
    @Override
    public void onClick(View v) {
        // getView set the button text to the day number, so it parses back to that day.
        int day = Integer.valueOf(((Button) v).getText().toString());
        Date nowdate = new Date();
        String myString;
        String month;
        // Month and day are zero-padded to fit yyyy-MM-dd, so month 3 and day 7 become "03" and
        // "07".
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


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 要转换的时间
        Date myDate = null;
        try {
            myDate = df.parse(myString);
            // The parsed date is midnight of that day, so today counts as before now; only later
            // days take the first branch.
            boolean isBefore = myDate.before(nowdate);
            if (!isBefore) {
                // For a later day, a current user who matches the activity's getUserId_2 only gets
                // a toast; for anyone else, a tag of "0" or "2" still returns the date.
                if (MineAppliction.user.getUserId().equals(context.getUserId_2())) {
                    Toast.makeText(context, "无工作日报！", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(v.getTag(R.drawable.gzrz_1ic1).toString()) || "2".equals(v.getTag(R.drawable.gzrz_1ic1).toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("dateStr", myString);
                    // The date goes back to the caller as dateStr with RESULT_OK, and the activity
                    // closes.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                } else {
                    Toast.makeText(context, "无工作日报！", Toast.LENGTH_SHORT).show();
                }
            } else if ("0".equals(v.getTag(R.drawable.gzrz_1ic1).toString()) || "2".equals(v.getTag(R.drawable.gzrz_1ic1).toString())) {
                Intent intent = new Intent();
                intent.putExtra("dateStr", myString);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } else {
                Toast.makeText(context, "无工作日报！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // A parse failure is only logged; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Stored in the cell view's tag: the button plus the look it had when first inflated.
     */
    class ViewHodler {
        private Button button;
        private Drawable background;
        private ColorStateList textColors;
    }

}
