/*
 * Shows a swipeable month calendar of one user's work logs, with a title chosen by the "flag"
 * extra, plus a keyword search that hands off to a results screen. Each page is built once per
 * "year-month" key and cached in map. Building a page also fires a request whose task is mapped to
 * that key in requestKeys, so onPostExecute fills the page the request was made for even after
 * further flips. A failed request drops the page so it is rebuilt next time. getNextView and
 * getPreviousView step mMonth and mYear with wrap-around and set flag, which tells getView which
 * first-weekday value to give the new calendar.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.worklog.adapter.CalendarAdapter;
import com.vellevio.samattendance.worklog.adapter.WorklogCalendarAdapter;
import com.vellevio.samattendance.worklog.entity.PlanModel;
import com.vellevio.samattendance.worklog.entity.ReceiveCalendarModel;
import com.vellevio.samattendance.worklog.entity.RequestCalendarModel;
import com.vellevio.samattendance.worklog.entity.WorkModel;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WorkLogHistoryActivity extends ActivityBase implements
		MyViewFlipper.OnViewFlipperListener, View.OnClickListener {

	private TextView title;
	private Button back,searchButton;
	private EditText searchEdit;

	public MyViewFlipper viewFlipper;

	/**
	 * year and month hold today's date and stay fixed, while mYear and mMonth track the page being
	 * built or shown.
	 */
	private int year;
	private int month;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mWay;

	/**
	 * Direction of the last flip: 0 for the first page, 1 for next, -1 for previous. getView and
	 * the two first-day setters read it.
	 */
	private int flag;

	private Map<String, View> map = new HashMap<String, View>();
	private Map<Object, String> requestKeys = new HashMap<Object, String>();
	private String userId;
	private int calendarFlag;
	private String queryId;

	@Override
	protected int setContentViewResId() {
		flag = 0;
		// Integer.MAX_VALUE when the extra is missing, which matches no title case and no request
		// case.
		calendarFlag = getIntent().getIntExtra("flag", Integer.MAX_VALUE);
		userId = getIntent().getStringExtra("userId");
		queryId = getIntent().getStringExtra("queryId");
		return R.layout.worklog_histroy;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.back);
		back.setOnClickListener(this);
		viewFlipper = (MyViewFlipper) getViewById(R.id.viewFlipper1);
		viewFlipper.setOnViewFlipperListener(this);
		title = (TextView) getViewById(R.id.title);
		searchEdit = (EditText)getViewById(R.id.work_log_search_et);
		searchButton = (Button)getViewById(R.id.work_log_search_bt);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		switch (calendarFlag) {
		case 0:
			title.setText("日志查询");
			break;
		case 1:
			title.setText("周报查询");
			break;
		case 2:
			title.setText("月报查询");
			break;
		
		default:
			break;
		}
		
		StringData();

		viewFlipper.addView(getView());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.work_log_search_bt:
			// Empty input only shows a toast. Otherwise the keywords and both ids go to the
			// results screen, and this screen closes.
			if(!TextUtils.isEmpty(searchEdit.getText().toString())){
				Intent intent = new Intent(this,WorkLogSearchResultActivity.class);
				intent.putExtra("keywords", searchEdit.getText().toString());
				intent.putExtra("userId", userId);
				intent.putExtra("queryId", queryId);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(this, "请输入关键字！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public void StringData() {
		// 取得系统时间
		Calendar c = Calendar.getInstance();
		// The zone is set before the fields are read, so the date is the one in GMT+8.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		year = mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
		month = mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mWay = c.get(Calendar.DAY_OF_WEEK);
	}

	private View getView() {
		View v = null;
		String key = mYear + "-" + mMonth;
		if (map.containsKey(key)) {
			v = map.get(key);
		} else {
			WorkLogCalendar calendart = null;
			switch (flag) {
			// 上月日历
			case -1:
				// Only the month holding today passes today's day to be marked; every other month
				// passes 0.
				calendart = new WorkLogCalendar(mYear, mMonth,
						(((mMonth == month) && (mYear == year)) ? mDay : 0),
						lastMonthFristDay, WorkLogHistoryActivity.this,calendarFlag);
				break;
			// 本月日历
			case 0:
				calendart = new WorkLogCalendar(mYear, mMonth,
						(((mMonth == month) && (mYear == year)) ? mDay : 0),
						getFristDayOfMoth(), WorkLogHistoryActivity.this,calendarFlag);
				break;
			// 下月日历
			case 1:
				calendart = new WorkLogCalendar(mYear, mMonth,
						(((mMonth == month) && (mYear == year)) ? mDay : 0),
						nextMonthFristDay, WorkLogHistoryActivity.this,calendarFlag);
				break;
			}
			// The view is cached before the request is sent, so onPostExecute can find it by the
			// same key.
			v = calendart.onCreateView();
			map.put(key, v);
			searchWorkLogCalendarTask();
		}
		return v;
	}

	@Override
	public View getNextView() {

		// Wraps December to January of the following year, for example month 12 of year Y becomes
		// month 1 of Y+1.
		mMonth++;
		if (mMonth > 12) {
			mMonth = 1;
			mYear++;
		}
		flag = 1;
		return getView();
	}

	@Override
	public View getPreviousView() {

		mMonth--;
		if (mMonth == 0) {
			mMonth = 12;
			mYear--;
		}
		flag = -1;
		return getView();
	}

	/**
	 * Works out the weekday of the 1st of the month, numbered Monday 1 to Sunday 7, from today's
	 * day and DAY_OF_WEEK (Sunday 1 to Saturday 7). For example, the 10th on a Monday gives x 3
	 * and y 2 - 3 = -1, so fd 6, a Saturday; a y of 0 maps to 7, Sunday. It reads mDay and mWay,
	 * so it describes today's month, and getView uses it only when flag is 0.
	 */
	private int getFristDayOfMoth() {
		int x = mDay % 7;
		int y = mWay - x;
		int fd = 0;
		if (y > 0) {
			fd = y;
		}
		else if (y < 0) {
			fd = y + 7;
		}

		else if (y == 0) {
			fd = 7;
		}
		return fd;
	}

	private int lastMonthFristDay;
	private int nextMonthFristDay;

	/**
	 * The value is stored only when flag is 0 or -1. It is read by the flag -1 branch of getView
	 * when a previous-month page is built.
	 */
	public void setLastMonthFristDay(int lastMonthFristDay) {
		if (flag == 0 || flag == -1) {
			this.lastMonthFristDay = lastMonthFristDay;
		}
	}

	/**
	 * The value is stored only when flag is 0 or 1. It is read by the flag 1 branch of getView
	 * when a next-month page is built.
	 */
	public void setNextMonthFristDay(int nextMonthFristDay) {
		if (flag == 0 || flag == 1) {
			this.nextMonthFristDay = nextMonthFristDay;
		}

	}

	public int getmDay() {
		return mDay;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getView returns the cached view of the current mYear-mMonth page, or builds it and
		// starts a load if it is missing. Its tag must be a WorklogCalendarAdapter.
		if (resultCode == RESULT_OK) {
			String dateStr = data.getStringExtra("dateStr");
			String content = data.getStringExtra("content");
			((WorklogCalendarAdapter) getView().getTag()).addToData(dateStr,
					content);
		}
	}

	private void searchWorkLogCalendarTask() {
		RequestCalendarModel requestCalendarModel = new RequestCalendarModel();
		requestCalendarModel.setUserId(userId);
		requestCalendarModel.setSaasFlag(MineAppliction.user.getSaasFlag());

		// This "year-month" format must match the key getView uses, because onPostExecute looks up
		// map with the key stored below.
		requestCalendarModel.setDateString(mYear + "-" + mMonth);
		RequestTask requestTask = new RequestTask(this);
		requestKeys.put(requestTask, mYear + "-" + mMonth);
		addTask(requestTask);
		progressDialogFlag = true;
		// Flag 0 asks for the daily calendar with task id 0, and flag 1 asks for the weekly
		// calendar with task id 1. onPostExecute uses the id to choose how to read the result.
		switch (calendarFlag) {
		case 0:
			requestTask.setId(0);
			requestTask.execute("searchWorkLogCalendar",requestCalendarModel,new TypeToken<ReceiveCalendarModel>() {});
			break;
		case 1:
			requestTask.setId(1);
			requestTask.execute("searchWorkLogCalendarWeek",requestCalendarModel,new TypeToken<ReceiveCalendarModel>() {});
		default:
			break;
		} 
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// The key is removed up front, so the entry goes away whether or not the request
		// succeeded.
		String requestKey = requestKeys.remove(task);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			// The cached view of the month the request was sent for receives the data.
			case 0: {
				ReceiveCalendarModel receiveCalendarModel = (ReceiveCalendarModel) result[0];
				List<PlanModel> listPlan = receiveCalendarModel
						.getListWorkPlan();
				((WorklogCalendarAdapter) map.get(requestKey).getTag()).setData(
						receiveCalendarModel.getListWork(), listPlan);
				break;
			}
			case 1: {
				ReceiveCalendarModel receiveWeekCalendarModel = (ReceiveCalendarModel) result[0];
				// Each work item's date string is parsed as an int, and the CalendarAdapter
				// receives only these numbers.
				List<Integer> list = new ArrayList<Integer>();
				for (WorkModel workModel : receiveWeekCalendarModel
						.getListWork()) {
					list.add(Integer.valueOf(workModel.getDateString()));
				}
				receiveWeekCalendarModel.getListWorkPlan();
				((CalendarAdapter) map.get(requestKey).getTag()).setData(list);
				break;
			}
			default:
				break;
			}
		} else {
			// Dropping the cached page means the next visit to that month builds it again and
			// sends the request again.
			map.remove(requestKey);
		}
	}
	
	public String getUserId_2(){
		return userId;
	}

}
