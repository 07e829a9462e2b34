/*
 * Builds one month page of a calendar for a ViewFlipper. It inflates one of three layouts chosen
 * by flag, fills a grid with day numbers padded with nulls to whole weeks, and sets the matching
 * adapter. It also works out which weekday cell the previous and next months start on, and passes
 * both to the owning AttendanceHistoryPersonActivity. The previous and next buttons only fling
 * that activity's flipper. onCreateView must run first, because it connects the views and fills
 * the month tables that the day counts depend on.
 */
package com.vellevio.samattendce.attendance.history.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendce.attendance.history.adapter.CalendarForAttendanceHistoryAdapter;
import com.vellevio.samattendce.attendance.history.adapter.WorklogCalendarForAttendanceHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 日历控件
 * 
 */
public class WorkLogCalendarForAttendanceHistory implements View.OnClickListener {
	/** 上下文 */
	private AttendanceHistoryPersonActivity context;
	private TextView textView;
	/** 顶端显示年月的控件 */
	private TextView topTextView;
	/** 显示日历的GridView */
	private GridView gridView;

	private RelativeLayout relativeLayout;
	/** 存储年月日及本月第一天是周几 */
	private int mYear, mMonth, mDay, fdw;
	private int calendarFlag;
	/** 1,3,5,7,8,10,12的集合 */
	private List<Integer> listBigMonth = new ArrayList<Integer>();
	/** 4,6,9,11的集合 */
	private List<Integer> listSmallMonth = new ArrayList<Integer>();
	/** 存储本月日历格子信息的集合，空格为null */
	private List<Integer> list = new ArrayList<Integer>();
	private BaseAdapter adapter;
	/** 0表示工作日志月历，1表示周历，2表示考勤历史月历 */
	private int flag;
	
	
	public WorkLogCalendarForAttendanceHistory(int mYear, int mMonth, int mDay,int fdw,
			AttendanceHistoryPersonActivity context,int flag) {
		super();
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		this.fdw=fdw;
		this.context = context;
		this.flag=flag;
	}

	/**
	 * 功能 :调用此方法创建日历生成器布局，便于与ViewFlipper配合使用
	 * 
	 * @return View flipper的一个子集子
	 */
	public View onCreateView() {
		View v = null;
		if(flag==1){
			v = LayoutInflater.from(context).inflate(
					R.layout.worklog_history_week_calender, null);
		}else if(flag==0){
			v = LayoutInflater.from(context).inflate(
					R.layout.worklog_history_calender, null);
		}else if(flag==2){
			v = LayoutInflater.from(context).inflate(
					R.layout.attendance_history_calender, null);
		}
		
		// Views and month tables must be set up before init, which uses both.
		findWigetAndListener(v);
		init();
		// The adapter is stored as the view's tag so that whoever holds this page can reach it.
		v.setTag(adapter);
		return v;
	}

	/**
	 * 功能 :找到控件并设监听
	 * 
	 * @param v
	 *            创建的View
	 */
	private void findWigetAndListener(View v) {
		relativeLayout = (RelativeLayout) v.findViewById(R.id.work_plan_layout);
		textView = (TextView) v.findViewById(R.id.work_tv);
		topTextView = (TextView) v.findViewById(R.id.toptext);
		gridView = (GridView) v.findViewById(R.id.gridView);
		Button up = (Button) v.findViewById(R.id.upmouth);
		Button next = (Button) v.findViewById(R.id.nextmouth);
		up.setOnClickListener(this);
		next.setOnClickListener(this);
		// getMonthDays depends on these tables. Without them, every month other than February
		// would have 0 days.
		listBigMonth.add(1);
		listBigMonth.add(3);
		listBigMonth.add(5);
		listBigMonth.add(7);
		listBigMonth.add(8);
		listBigMonth.add(10);
		listBigMonth.add(12);
		listSmallMonth.add(4);
		listSmallMonth.add(6);
		listSmallMonth.add(9);
		listSmallMonth.add(11);
	}

	/**
	 * 功能 :按本月天数和第一天是周几生成日历格子，设置适配器，并计算上月、下月第一天是周几
	 */
	private void init() {
		topTextView.setText(mYear + "年" + mMonth + "月");
		int mdays = getMonthDays(mMonth);
		Boolean thisMonth = false;
		// zdw is the number of cells up to and including the last day, and z rounds it up to whole
		// weeks. For example, with fdw=3 and 31 days: zdw=33, x=5, y=4, so z=35.
		int zdw = fdw + mdays - 1;
		int x = zdw % 7;
		int y = zdw / 7;
		int z = 0;
		if (x > 0) {
			z = (y + 1) * 7;
		} else if (x == 0) {
			z = y * 7;
		}
		// Cell i holds day i-fdw+2 for i from fdw-1 to fdw+mdays-2, and null everywhere else. In
		// the example, cells 0-1 and 33-34 are null, and cells 2-32 hold days 1-31.
		for (int i = 0; i < z; i++) {
			if (i + 1 == fdw) {
				thisMonth = true;
			}
			if (i == fdw + mdays - 1) {
				thisMonth = false;
			}
			if (thisMonth) {
				list.add(i - fdw + 2);
			} else {
				list.add(null);
			}
		}
		// Flag 1 uses CalendarForAttendanceHistoryAdapter and also receives the flag. Flags 0 and
		// 2 use the same adapter class.
		if(flag==1){
			adapter = new CalendarForAttendanceHistoryAdapter(context, list, mDay, mYear, mMonth,flag);
		}else if(flag==0){
			adapter = new WorklogCalendarForAttendanceHistoryAdapter(context, list, mDay, mYear, mMonth);
		}else if(flag==2){
			adapter = new WorklogCalendarForAttendanceHistoryAdapter(context, list, mDay, mYear, mMonth);
		}
		
		gridView.setAdapter(adapter);
		// The computed weekdays go back to the activity.
		getLastMonthFristDay(mMonth);
		getNextMonthFristDay(mMonth);
	}

	/**
	 * 功能 :获取某月的天数
	 * 
	 * @return 每个月的天数
	 */
	private int getMonthDays(int mMonth) {
		int mdays = 0;
		switch (mMonth) {
		case 2:
			// February gets 29 days whenever mYear is divisible by 4; no other leap-year test is
			// applied.
			if (mYear % 4 == 0) {
				mdays = 29;
			} else {
				mdays = 28;
			}
			break;
		default:
			// A month that is in neither list, such as a value outside 1-12, returns 0 days.
			if (listBigMonth.contains(mMonth)) {
				mdays = 31;
			}
			if (listSmallMonth.contains(mMonth)) {
				mdays = 30;
			}
			break;
		}
		return mdays;
	}

	/**
	 * 功能 :获取上月第一天是周几
	 * 
	 * @param mMonth
	 *            那个月
	 */
	private void getLastMonthFristDay(int mMonth) {
		int fd = 0;
		int monthlast = mMonth - 1;
		// The month before January wraps around to December.
		if (monthlast == 0) {
			monthlast = 12;
		}
		int lastdays = getMonthDays(monthlast);
		// Steps back lastdays%7 columns from fdw and wraps the result into 1-7. For example, fdw=3
		// after a 31-day month gives 3-3=0, which is reported as 7.
		int x = lastdays % 7;
		int y = fdw - x;
		if (y > 0) {
			fd = y;
		} else if (y < 0) {
			fd = y + 7;
		} else if (y == 0) {
			fd = 7;
		}
		context.setLastMonthFristDay(fd);
	}

	/**
	 * 功能 :获取下月第一天是周几
	 * 
	 * @param mMonth
	 *            那个月
	 */
	private void getNextMonthFristDay(int mMonth) {
		int nf = 0;
		int mdays = getMonthDays(mMonth);
		// Adds mdays%7 to fdw and wraps any value past 7. For example, fdw=3 with 31 days gives 6,
		// and fdw=6 with 30 days gives 8, which becomes 1.
		int x = mdays % 7;
		int y = fdw + x;
		if (y > 0 && y <= 7) {
			nf = y;
		} else if (y > 7) {
			nf = y - 7;
		} else if (y == 0) {
			nf = 7;
		}
		context.setNextMonthFristDay(nf);
	}

	/**
	 * 功能 :获取日历
	 */
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upmouth:
			// The arrows do not rebuild this page; they only ask the activity's flipper to move.
			context.myViewFlipper.flingToPrevious();
			break;
		case R.id.nextmouth:
			context.myViewFlipper.flingToNext();
			break;
		default:
			break;
		}
	}

	

}
