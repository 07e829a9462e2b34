/*
 * Builds one month's calendar view. It inflates the popup calendar layout, shows the year and
 * zero-padded month as a title, and fills a GridView with one cell per day, using null cells
 * before the first day and after the last. getView stores the new date and starting column, clears
 * the shared cell list and rebuilds the view. The adapter gets that same list and is also set as
 * the view's tag. After filling the grid, the starting columns of the previous and next month are
 * reported to the MonthFristDayListener, so that listener must be set before any view is built.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.adapter.WorklogCalendarNewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 月历视图
 *
 */
public class WorkLogNewCalendar implements View.OnClickListener {

	private TextView textView, topTextView;
	private GridView gridView;
	
	/**
	 * Month numbers with 31 days and with 30 days; getMonthDays looks a month up in these lists.
	 */
	private List<Integer> listBigMonth = new ArrayList<Integer>();
	private List<Integer> listSmallMonth = new ArrayList<Integer>();
	/**
	 * Cell values for the grid in row order: a day number, or null for an empty cell. The adapter
	 * shares this list, so getView clears it before it is refilled.
	 */
	private List<Integer> list = new ArrayList<Integer>();

	private BaseAdapter adapter;
	private RelativeLayout relativeLayout;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * The 1-based grid column of the month's first day; column fdw holds day 1.
	 */
	private int fdw;
	private Context context;
	
	private UpdateDateListener dateListener;
	private MonthFristDayListener monthFristDayListener;
	
	

	public WorkLogNewCalendar(int mYear, int mMonth, int mDay, int fdw,
			Context context,UpdateDateListener dateListener) {
		super();
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		this.fdw = fdw;
		this.context = context;
		this.dateListener=dateListener;
		
	}

	public View getView(int mYear, int mMonth, int mDay, int fdw) {

		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		this.fdw = fdw;

		list.clear();

		return onCreateView();
	}

	public View onCreateView() {
		View view = LayoutInflater.from(context).inflate(R.layout.worklog_popup_calender, null);
		findWigetAndListener(view);
		init();
		// The adapter is kept as the tag so a holder of only the returned view can reach it.
		view.setTag(adapter);
		return view;
	}

	private void findWigetAndListener(View view) {
		relativeLayout = (RelativeLayout) view.findViewById(R.id.work_plan_layout);
		textView = (TextView) view.findViewById(R.id.work_tv);
		topTextView = (TextView) view.findViewById(R.id.toptext);
		gridView = (GridView) view.findViewById(R.id.gridView);
		Button upButton = (Button) view.findViewById(R.id.upmouth);
		Button nextButton = (Button) view.findViewById(R.id.nextmouth);
		upButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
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

	public void setOnMonthFristDayListener(MonthFristDayListener monthFristDayListener){
		this.monthFristDayListener=monthFristDayListener;
	}
	
	private void init() {


		topTextView.setText(new StringBuilder().append(mYear).append("年")
				.append(mMonth<10?"0"+mMonth:mMonth+"")
				.append("月").toString());
		int monthDays = getMonthDays(mMonth);
		boolean isstart = false;
		// Gives the number of cells, rounded up to whole rows: 30 days with fdw 3 gives temp 32 %
		// 7 = 4 and temp1 4, so one extra row is added and allnum is 35.
		int temp = (monthDays + fdw - 1) % 7;
		int temp1 = (monthDays + fdw - 1) / 7;
		
 		int allnum = 0;
 		if (temp > 0) {
			allnum = (temp1 + 1) * 7;
		} else if (temp == 0) {
			allnum = temp1 * 7;
		}

		// 月初之前和月末之后的格子填 null
		for (int i = 0; i < allnum; i++) {
			// Day 1 goes in cell fdw - 1 and the last day in cell monthDays + fdw - 2, and i - fdw
			// + 2 turns a cell index into its day: with fdw 3, cell 2 is day 1 and cell 31 is day
			// 30.
			if (i + 1 == fdw) {
				isstart = true;
			}

			if (i == monthDays + fdw - 1) {
				isstart = false;
			}
			if (isstart) {
				list.add(i - fdw + 2);
			} else {
				list.add(null);
			}
		}
		
		adapter = new WorklogCalendarNewAdapter(context, list, mYear, mMonth, mDay,dateListener);
		gridView.setAdapter(adapter);
		
		getLastMonthFristDay(mMonth);		
		getNextMonthFristDay(mMonth);
	}

	private  int getMonthDays(int month) {
		int days = 0;
		switch (month) {
		case 2:
			// February has 29 days whenever mYear is divisible by 4; a month outside 1 to 12
			// matches neither list and yields 0.
			days = mYear % 4 == 0 ? 29 : 28;
			break;
 		default:
			if (listBigMonth.contains(month)) {
				days = 31;
			}
			if (listSmallMonth.contains(month)) {
				days = 30;
			}
			break;
		}
		return days;
	}

	private void getLastMonthFristDay(int month) {
		int fd=0;
		int prevMonth=month-1;
		if(prevMonth==0){
			prevMonth=12;
		}
		int prevMonthDays=getMonthDays(prevMonth);
		// Moves fdw back by the previous month's length mod 7 and wraps the result into 1 to 7:
		// after a 31-day month with fdw 3, 3 - 3 = 0 becomes 7. January looks back to December.
		int temp=prevMonthDays%7;
		int firstDayOfWeek=fdw-temp;
		if(firstDayOfWeek>0){
			fd=firstDayOfWeek;
		}else if(firstDayOfWeek<0){
			fd=firstDayOfWeek+7;
		}else if(firstDayOfWeek==0){
			fd=7;
		}
		monthFristDayListener.setLastMonthFristDay(fd);
	}

	private void getNextMonthFristDay(int month) {
		int fd=0;
		
		int monthDays=getMonthDays(month);
		// Moves fdw forward by this month's length mod 7 and wraps it: fdw 6 with 31 days gives 9,
		// reported as 2.
		int temp=monthDays%7;
		int firstDayOfWeek=fdw+temp;
		if(firstDayOfWeek>0&&firstDayOfWeek<=7){
			fd=firstDayOfWeek;
		}else if(firstDayOfWeek>7){
			fd=firstDayOfWeek-7;
		}else if(firstDayOfWeek==0){
			fd=7;
		}
		
		monthFristDayListener.setNextMonthFristDay(fd);
	}
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upmouth:

			break;
		case R.id.nextmouth:
			break;

		default:
			break;
		}

		
	}
	
	
}
