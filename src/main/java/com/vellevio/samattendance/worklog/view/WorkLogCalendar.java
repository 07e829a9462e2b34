/*
 * Builds one calendar page: a grid of day numbers laid out from the first day's column, plus arrow
 * buttons that page the host activity's viewFlipper. onCreateView picks the layout and adapter by
 * flag (1 or 0), finds the widgets, and then init fills the grid and reports the columns where the
 * previous and next months begin. The month-length lists filled during widget lookup drive
 * getMonthDays, so lookup has to run before init. The returned view carries its adapter as its
 * tag.
 */
package com.vellevio.samattendance.worklog.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.adapter.CalendarAdapter;
import com.vellevio.samattendance.worklog.adapter.WorklogCalendarAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkLogCalendar implements View.OnClickListener {

	private TextView topTextView;
	private GridView gridView;
	private List<Integer> list;
	private BaseAdapter adapter;
	private List<Integer> listBigMonth;
	private List<Integer> listSmallMonth;
	private RelativeLayout relativeLayout;
	private TextView textView;
	/**
	 * fdw is the 1-based grid column of the month's first day; mMonth runs from 1 to 12.
	 */
	private int mYear, mMonth, mDay, fdw;
	private int calendarFlag;
	private WorkLogHistoryActivity context;
	private int flag;

	public WorkLogCalendar(int year, int month, int day, int fdw,
                           WorkLogHistoryActivity context, int flag) {
		listBigMonth = new ArrayList<Integer>();
		listSmallMonth = new ArrayList<Integer>();
		list = new ArrayList<Integer>();
		this.mYear = year;
		this.mMonth = month;
		this.mDay = day;
		this.fdw = fdw;
		this.context = context;
		this.flag = flag;
	}

	public View onCreateView() {
		View convertView = null;
		if (flag == 1) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.worklog_history_week_calender, null);
		} else if (flag == 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.worklog_history_calender, null);
		}

		findWigetAndListener(convertView);
		init();
		// The adapter is set as the view's tag so whoever holds the view can reach it.
		convertView.setTag(adapter);
		return convertView;
	}

	private void findWigetAndListener(View v) {
		relativeLayout = (RelativeLayout) v.findViewById(R.id.work_plan_layout);
		textView = (TextView) v.findViewById(R.id.work_tv);
		topTextView = (TextView) v.findViewById(R.id.toptext);
		gridView = (GridView) v.findViewById(R.id.gridView);
		Button upButton = (Button) v.findViewById(R.id.upmouth);
		Button nextButton = (Button) v.findViewById(R.id.nextmouth);
		upButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// 大月列表添加
		listBigMonth.add(1);
		listBigMonth.add(3);
		listBigMonth.add(5);
		listBigMonth.add(7);
		listBigMonth.add(8);
		listBigMonth.add(10);
		listBigMonth.add(12);
		// 小月数据添加
		listSmallMonth.add(4);
		listSmallMonth.add(6);
		listSmallMonth.add(9);
		listSmallMonth.add(11);
	}

	// 时间控制器
	private void init() {
		topTextView.setText(mYear + "年" + mMonth + "月");
		// 获取月总天数
		int maxDayCount = getMonthDays(mMonth);
		boolean isStart = false;
		// day is the 1-based cell of the month's last day, and size rounds it up to whole rows of
		// 7. Example: fdw 3 and 31 days give day 33, h 5 and v 4, so size is 35 cells.
		int day = fdw + maxDayCount - 1;
		int h = day % 7;
		int v = day / 7;
		int size = 0;
		// 横向为一周七天，七天划分成一个方格存放日期，
		// 如果需要绘制的最后一位日期不能被7整除，那么换行绘制它
		if (h > 0) {
			size = (v + 1) * 7;
		} else if (h == 0) {
			size = v * 7;
		}
		// Cells before fdw and after the last day hold null; any other cell i holds day i - fdw +
		// 2. With fdw 3 and 31 days, cells 0-1 are null, cell 2 is day 1, cell 32 is day 31, and
		// cells 33-34 are null.
		for (int i = 0; i < size; i++) {
			if ((i + 1) == fdw) {
				isStart = true;
			}
			// 控制月结束日期
			if (i == fdw - 1 + maxDayCount) {
				isStart = false;
			}
			if (isStart) {
				list.add(i - fdw + 2);
			} else {
				list.add(null);
			}
		}
		if (flag == 1) {
			adapter = new CalendarAdapter(context, list, mDay, mYear, mMonth,
					flag);
		} else if (flag == 0) {
			adapter = new WorklogCalendarAdapter(context, list, mDay, mYear,
					mMonth);
		}
		gridView.setAdapter(adapter);
		// Both neighbour results use the same fdw and are pushed to the host activity each time
		// init runs.
		getLastMonthFristDay(mMonth);
		getNextMonthFristDay(mMonth);
	}

	/**
	 * 得到月总天数判断是否为闰年
	 */
	private int getMonthDays(int month) {
		// Returns 0 for any month outside 1 to 12, since neither list contains it. February gets
		// 29 days whenever mYear is divisible by 4.
		int day = 0;
		switch (month) {
		case 2:
			day = 28;
			if (mYear % 4 == 0) {
				day = 29;
			}
			break;
		default:
			if (listBigMonth.contains(month)) {
				day = 31;
			}
			if (listSmallMonth.contains(month)) {
				day = 30;
			}
			break;
		}
		return day;
	}

	private void getLastMonthFristDay(int month) {
		int lastFristDay = 0;
		// January's previous month wraps to 12, which is looked up with the current mYear.
		int lastMonth = month - 1;
		if (lastMonth == 0) {
			lastMonth = 12;
		}
		int maxDay = getMonthDays(lastMonth);
		// Moves fdw back by the previous month's length mod 7 and wraps the result into 1 to 7.
		// Example: fdw 3 after a 31-day month gives x 3 and y 0, so the previous month began in
		// column 7.
		int x = maxDay % 7;
		int y = fdw - x;
		if (y > 0) {
			lastFristDay = y;
		} else if (y < 0) {
			lastFristDay = y + 7;
		} else if (y == 0) {
			lastFristDay = 7;
		}
		context.setLastMonthFristDay(lastFristDay);
	}

	private void getNextMonthFristDay(int month) {
		int nextFristDay = 0;
		int maxDay = getMonthDays(month);
		// Moves fdw forward by this month's length mod 7 and wraps the result into 1 to 7.
		// Example: fdw 3 with 31 days gives x 3 and y 6; day 31 sits in column 5, so the next
		// month starts in column 6.
		int x = maxDay % 7;
		int y = fdw + x;
		if (y > 0 && y <= 7) {
			nextFristDay = y;
		} else if (y > 7) {
			nextFristDay = y - 7;
		} else if (y == 0) {
			nextFristDay = 7;
		}
		context.setNextMonthFristDay(nextFristDay);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upmouth:
			// Paging is handed to the host's viewFlipper; this class never changes its own year or
			// month.
			context.viewFlipper.flingToPrevious();
			break;
		case R.id.nextmouth:
			context.viewFlipper.flingToNext();
			break;
		}
	}

}
