/*
 * Shows a paged list of performance records fetched from the server, with the title and column
 * headers chosen by the "yjType" intent extra. initData copies the intent extras into one shared
 * request model and sends the first request. taskGetPerformanceIndicator stamps the current page
 * on that model and runs a RequestTask with id 0. onPostExecute then appends the returned rows, or
 * replaces them after a pull-to-refresh, and rolls the page back when a load-more request fails.
 * onRefresh and the footer's load-more click both drive the same page counter.
 */
package com.vellevio.samattendance.more.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.more.adapter.PerformanceIndicatorAdapter;
import com.vellevio.samattendance.more.entity.PerformanceIndicatorModel;
import com.vellevio.samattendance.more.entity.PerformanceIndicatorResultModel;

import java.util.ArrayList;
import java.util.List;

public class PerformanceIndicatorActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Button back;
	private ListView listView;
	private TextView title, columnOne, columnTwo, columnThree, columnFour;
	private LinearLayout footerView;
	/**
	 * page is 1-based: onLoad increments it and onRefresh resets it to 1. ROWS is sent as the page
	 * size and is also given to Utils.setFooter together with each page's result count.
	 */
	private int page = 1, ROWS = 15;
	/**
	 * Set by onRefresh and cleared when the request completes. While it is true, further pulls are
	 * ignored, and a successful result clears the list before adding the new rows.
	 */
	private boolean refreshFlag;
	private String yjType, queryId, userId, departmentId, ymDate, saasFlag;
	private PerformanceIndicatorAdapter adapter;
	private PerformanceIndicatorModel requestModel;
	private PerformanceIndicatorResultModel resultModel;
	private List<PerformanceIndicatorResultModel> resultList;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_performance_indicator;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.performance_indicator_back_bt);
		back.setOnClickListener(this);
		title = (TextView) getViewById(R.id.performance_indicator_title_tv);
		columnOne = (TextView) getViewById(R.id.performance_indicator_column_name_one_tv);
		columnTwo = (TextView) getViewById(R.id.performance_indicator_column_name_two_tv);
		columnThree = (TextView) getViewById(R.id.performance_indicator_column_name_three_tv);
		columnFour = (TextView) getViewById(R.id.performance_indicator_column_name_four_tv);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout
				.setColorScheme(android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light,
						android.R.color.white);
	}

	@Override
	protected void initData() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		Intent intent = getIntent();
		yjType = intent.getStringExtra("yjType");
		// Only the values "0", "1" and "2" set the title and the middle columns. Any other
		// non-empty value sets only columns one and four. A null or empty value leaves every
		// header as the layout defines it.
		if (!TextUtils.isEmpty(yjType)) {
			columnOne.setText("客户名称");
			columnFour.setText("负责人");
			if (yjType.equals("0")) {
				title.setText("新增客户");
				columnTwo.setText("电话");
				columnThree.setText("类别");
			} else if (yjType.equals("1")) {
				title.setText("成交笔数");
				columnTwo.setText("成交日期");
				columnThree.setText("产品");
			} else if (yjType.equals("2")) {
				title.setText("成交额");
				columnTwo.setText("成交日期");
				columnThree.setText("成交金额（万）");
			}
		}

		queryId = intent.getStringExtra("queryId");
		userId = intent.getStringExtra("userId");
		departmentId = intent.getStringExtra("departmentId");
		ymDate = intent.getStringExtra("ymDate");
		saasFlag = intent.getStringExtra("saasFlag");
		requestModel = new PerformanceIndicatorModel();
		resultModel = new PerformanceIndicatorResultModel();
		resultList = new ArrayList<PerformanceIndicatorResultModel>();
		adapter = new PerformanceIndicatorAdapter(PerformanceIndicatorActivity.this,resultList);
		requestModel.setQueryId(queryId);
		requestModel.setUserId(userId);
		requestModel.setDepartmentId(departmentId);
		requestModel.setYmDate(ymDate);
		requestModel.setSaasFlag(saasFlag);
		requestModel.setYjType(yjType);
		// taskGetPerformanceIndicator overwrites the page again, so this first value only matches
		// the starting page.
		requestModel.setPage(String.valueOf(page));
		requestModel.setRows(String.valueOf(ROWS));
		taskGetPerformanceIndicator(requestModel);
	}

	private void taskGetPerformanceIndicator(
			PerformanceIndicatorModel requestModel) {
		// The same requestModel is reused for every request, so the page must be rewritten each
		// time to follow changes made by onLoad and onRefresh.
		requestModel.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		// Id 0 is the case onPostExecute switches on to handle this list result.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("getListForTargetYJList", requestModel,
				new TypeToken<List<PerformanceIndicatorResultModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The refresh spinner is stopped whether the task succeeded or failed.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			int id = task.getId();
			switch (id) {
			case 0:
				if(refreshFlag){
					resultList.clear();
					refreshFlag = false;
				}
				List<PerformanceIndicatorResultModel> list = (List<PerformanceIndicatorResultModel>) result[0];
				// A footer count of 0 marks the first successful result, so the footer and adapter
				// are attached only once. The footer is added before setAdapter, which older
				// ListView versions require.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				// After a refresh the list was emptied above, so these rows replace the old ones
				// instead of following them.
				resultList.addAll(list);
				int size = list.size();
				Utils.setFooter(size, footerView, ROWS, this);
				adapter.setData(resultList);
				adapter.notifyDataSetChanged();
				break;
			}
		} else if (refreshFlag) {
			refreshFlag = false;
		} else if (page > 1) {
			page--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.performance_indicator_back_bt:
			finish();
			break;
		// The footer carries its progress bar and label as view tags. Both are switched to the
		// loading state before the next page is requested.
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
		}
	}

	private void onLoad() {
		// Increment first so that taskGetPerformanceIndicator sends the new page number.
		page++;
		taskGetPerformanceIndicator(requestModel);
	}
	@Override
	public void onRefresh() {
		// This guard ignores extra pulls while a refresh is in flight. Page 1 is requested, and
		// refreshFlag makes the result replace the list.
		if(!refreshFlag){
			refreshFlag = true;
			page =1;
			taskGetPerformanceIndicator(requestModel);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
