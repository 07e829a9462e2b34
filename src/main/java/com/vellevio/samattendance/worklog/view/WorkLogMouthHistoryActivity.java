/*
 * Shows a swipeable year view of one user's monthly reports, where each page is a grid of the
 * twelve months of one year. Pages are built once per year and cached in map. Building a page
 * sends a searchWorkLogCalendarMonth request whose task is mapped to that year in pendingYears, so
 * onPostExecute marks months on the page it was asked for even after more flips. A failed request
 * drops the page so the next visit rebuilds it and asks again. The keyword search area of the
 * layout is hidden, and any registered click closes the screen.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.worklog.adapter.CalendarMouthAdapter;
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

public class WorkLogMouthHistoryActivity extends ActivityBase implements MyViewFlipper.OnViewFlipperListener,
		View.OnClickListener {

	private TextView title;
	private Button back;

	public MyViewFlipper viewFlipper;

	/**
	 * year and month hold today's date. Only mYear changes as pages flip, by one year per step.
	 */
	private int year;
	private int month;

	private int mYear;
	private int mMonth;
	
	/**
	 * The twelve month numbers are copied into list, which every year's grid adapter is given.
	 */
	private int[] months = new int[]{1,2,3,4,5,6,7,8,9,10,11,12};
	private List<Integer> list;
	
	
	/**
	 * Pages are keyed by year number.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	
	private Map<Object, Integer> pendingYears = new HashMap<Object, Integer>();
	
	private String userId;
	
	private RelativeLayout keyWordSearchLayout;

	@Override
	protected int setContentViewResId() {
		userId = getIntent().getStringExtra("userId");
		return R.layout.worklog_histroy;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.back);
		back.setOnClickListener(this);
		viewFlipper = (MyViewFlipper) getViewById(R.id.viewFlipper1);
		viewFlipper.setOnViewFlipperListener(this);
		title = (TextView) getViewById(R.id.title);
		keyWordSearchLayout = (RelativeLayout)getViewById(R.id.worklog_key_words_search_rl);
	}

	@Override
	protected void initData() {
		
		list =new ArrayList<Integer>();
		for (int i = 0; i < months.length; i++) {
			list.add(months[i]);
		}
		
		title.setText("月报查询");

		StringData();

		viewFlipper.addView(getView());
		
		// The layout is the same worklog_histroy used by the month calendar screen, and its search
		// bar is not used here.
		keyWordSearchLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

	public void StringData() {
		// 取得系统时间
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		year = mYear = c.get(Calendar.YEAR);
		month = mMonth = c.get(Calendar.MONTH) + 1;
	}

	private View getView() {
		View v = null;
		if (map.containsKey(mYear)) {
			v = map.get(mYear);
		} else {
			v = LayoutInflater.from(this).inflate(R.layout.worklog_history_mouth_calender, null);
			TextView toptext= (TextView) v.findViewById(R.id.toptext);
			toptext.setText(""+mYear+"年");
			GridView gridView = (GridView) v.findViewById(R.id.gridView);
			CalendarMouthAdapter adapter = new CalendarMouthAdapter(this, list, R.layout.worklog_history_calender_item,mYear);
			gridView.setAdapter(adapter);
			map.put(mYear, v);
			// The adapter is stored as the view's tag so onPostExecute can reach it through the
			// cached view.
			v.setTag(adapter);
			searchWorkLogCalendarMonth();
		}
		return v;
	}

	@Override
	public View getNextView() {
		// The year has no bound; each step to an uncached year builds a new page and sends a
		// request.
		mYear++;
		return getView();
	}

	@Override
	public View getPreviousView() {
		mYear--;
		return getView();
	}

	private void searchWorkLogCalendarMonth() {
		RequestCalendarModel requestCalendarModel = new RequestCalendarModel();
		requestCalendarModel.setUserId(userId);
		requestCalendarModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		
		// One request covers a whole year, sent as the year number in string form.
		requestCalendarModel.setDateString(mYear + "");
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(0);
		pendingYears.put(requestTask, mYear);
		addTask(requestTask);
		progressDialogFlag = true;
		requestTask.execute("searchWorkLogCalendarMonth",requestCalendarModel,new TypeToken<ReceiveCalendarModel>() {});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			data.getStringExtra("dateStr");
			data.getStringExtra("content");
		}
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		Integer taskYear = pendingYears.remove(task);
		// Falls back to the year now shown if the task has no entry in pendingYears.
		int reqYear = taskYear != null ? taskYear : mYear;
		if(checkTaskResult(result)){
			// The result is applied to the page of the year it was requested for. Each date
			// string must parse as an int, or Integer.valueOf throws.
			ReceiveCalendarModel receiveWeekCalendarModel = (ReceiveCalendarModel) result[0];
			List<Integer> list = new ArrayList<Integer>();
			for (WorkModel workModel : receiveWeekCalendarModel
					.getListWork()) {
				list.add(Integer.valueOf(workModel.getDateString()));
			}
			
			receiveWeekCalendarModel.getListWorkPlan();
			// Data is applied only while that year's page is still cached.
			View yearView = map.get(reqYear);
			if (yearView != null) {
				((CalendarMouthAdapter) yearView.getTag()).setData(list);
			}
		}else {
			// Removing the page makes the next visit to that year rebuild it and send the request
			// again.
			map.remove(reqYear);
		}
	}

}
