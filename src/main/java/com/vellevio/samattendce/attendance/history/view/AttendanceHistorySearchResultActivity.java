/*
 * Shows a paged list of attendance history search results and opens a person's detail when a row
 * is tapped. initData takes the search model from the "attendance" intent extra and sends the
 * first request. A pull-to-refresh goes back to page 1 and a footer click moves to the next page;
 * both go through taskGetAttendanceHistory using the same shared requestModel. onPostExecute adds
 * each page to attendanceList, clearing the list first when refreshFlag is set, and steps the page
 * back if the request fails. refreshFlag and page are the shared state that connects the request,
 * the result handler and the two triggers.
 */
package com.vellevio.samattendce.attendance.history.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendce.attendance.history.adapter.AttendanceHistorySearchResultAdapter;
import com.vellevio.samattendce.attendance.history.entity.ResultAttendanceHistoryModel;
import com.vellevio.samattendce.attendance.history.entity.SearchAttendanceHistoryModel;

import java.util.ArrayList;
import java.util.List;

/***
 * @description 考勤历史查询结果列表
 *
 */
public class AttendanceHistorySearchResultActivity extends ActivityBase
		implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/** 请求参数model */
	private SearchAttendanceHistoryModel requestModel;
	/** 刷新标志 */
	private boolean refreshFlag;
	private TopbarView topbarView;
	private SwipeRefreshLayout swipeLayout;
	private ListView listView;
	private LinearLayout footerView;
	private AttendanceHistorySearchResultAdapter adapter;
	private List<ResultAttendanceHistoryModel> attendanceList;
	/** 请求页码 **/
	private int page = 1;
	/** 请求行数,如0，15 **/
	private int ROWS = 15;

	@Override
	protected int setContentViewResId() {
		return R.layout.attendance_history_search_result_activity;
	}

	@Override
	protected void findWigetAndListener() {
		topbarView = (TopbarView) getViewById(R.id.topbar);
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {

			@Override
			public void titleTextViewClick() {

			}

			@Override
			public void rightClick() {

			}

			@Override
			public void leftClick() {
				finish();
			}
		});

		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container_attendance);
		swipeLayout.setOnRefreshListener(this);// 设置下拉刷新的监听
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);// 设置进度圈的颜色

		listView = (ListView) getViewById(R.id.listview_attendance);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		attendanceList = new ArrayList<ResultAttendanceHistoryModel>();
		adapter = new AttendanceHistorySearchResultAdapter(this, attendanceList);
		listView.setAdapter(adapter);

		// The caller must put a SearchAttendanceHistoryModel under "attendance". Rows is set once
		// here, while page is rewritten on every request.
		requestModel = (SearchAttendanceHistoryModel) getIntent()
				.getSerializableExtra("attendance");
		requestModel.setRows(String.valueOf(ROWS));
		taskGetAttendanceHistory(requestModel);
	}

	/**
	 * 功能 :查询每月考勤历史
	 * 
	 * @param model
	 *            请求参数
	 */
	@SuppressWarnings({ "unchecked" })
	private void taskGetAttendanceHistory(SearchAttendanceHistoryModel model) {
		// The page is written into the shared model on every call, so this one object carries the
		// current page to the server.
		model.setPage(String.valueOf(page));

		RequestTask task = new RequestTask(this);
		// Id 0 is the only id that onPostExecute handles.
		task.setId(0);
		this.addTask(task);

		// During a pull-to-refresh the swipe spinner already shows progress, so the dialog flag is
		// turned off. Otherwise it is turned on.
		if (refreshFlag) {
			this.progressDialogFlag = false;
		} else {
			this.progressDialogFlag = true;
		}

		task.execute(
				"searchAttendanceDataTotalAnalysis",
				model,
				new TypeToken<List<ResultAttendanceHistoryModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The swipe spinner is stopped for every result, whether it succeeded or failed.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			List<ResultAttendanceHistoryModel> list;
			switch (task.getId()) {
			case 0:
				// On a successful refresh the old rows are removed before page 1 is added. The
				// flag is then cleared so that a later pull is accepted.
				if (refreshFlag) {// 刷新
					attendanceList.clear();
					refreshFlag = false;
				}
				list = (List<ResultAttendanceHistoryModel>) result[0];

				// The footer is added only once. The adapter is set again so that the ListView
				// includes the newly added footer.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}

				attendanceList.addAll(list);
				int count = list.size();
				// 给"正在加载..."设监听
				Utils.setFooter(count, footerView, ROWS,
						AttendanceHistorySearchResultActivity.this);

				adapter.setData(attendanceList);
				adapter.notifyDataSetChanged();
				break;
			}
		} else if (task.getId() == 0) {
			if (refreshFlag) {
				refreshFlag = false;
			} else if (page > 1) {
				page--;
			}
		}
	}

	private void onLoad() {
		page++;
		taskGetAttendanceHistory(requestModel);
	}

	@Override
	public void onRefresh() {
		// While a refresh is still running, further pulls are ignored.
		if (!refreshFlag) {// 没有下拉刷新
			refreshFlag = true;
			page = 1;
			taskGetAttendanceHistory(requestModel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.footerview:
			// "正在加载..."
			ProgressBar progressBar = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			progressBar.setVisibility(View.VISIBLE);
			TextView loadMoreTextView = (TextView) v.getTag(R.id.load_more);
			loadMoreTextView.setText("正在加载中...");
			onLoad();
			break;

		default:
			break;
		}
	}

	/** 考勤列表条目点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row also triggers this listener. Its position equals attendanceList.size(),
		// so get throws and the catch swallows the exception.
		try {

			Intent intent = new Intent(this, AttendanceHistoryPersonActivity.class);
			// Passes the logged-in user's id, the clicked row's staff id, and the row's date as
			// the month.
			intent.putExtra("userId", MineAppliction.user.getUserId());
			intent.putExtra("queryId", attendanceList.get(position).getStaffId());
			intent.putExtra("month", attendanceList.get(position).getDate()); 
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
