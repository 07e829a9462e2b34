/*
 * Shows a paged, pull-to-refresh list of business-opportunity records from the
 * getListForTargetBusiness request. The query, user, department, month, flag and salesDevelopment
 * values come from the launching Intent. initData labels the four column headers and the title,
 * builds one request model and sends page 1. Later requests reuse that model, with
 * taskGetBusinessOpportunityIndicator writing the current page onto it before each send.
 * onPostExecute appends each page, or replaces the list after a refresh. Footer taps load the next
 * page, and a failed load-more moves the page number back.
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
import com.vellevio.samattendance.more.adapter.BusinessOpportunityIndicatorAdapter;
import com.vellevio.samattendance.more.entity.BusinessOpportunityIndicatorModel;
import com.vellevio.samattendance.more.entity.BusinessOpportunityIndicatorResultModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessOpportunityIndicatorActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Button back;
	private TextView title;
	/**
	 * Header cells above the list; they are relabelled only when a salesDevelopment value arrives.
	 */
	private TextView columnOne, columnTwo, columnThree, columnFour;
	private ListView listView;
	private BusinessOpportunityIndicatorAdapter adapter;
	private LinearLayout footerView;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * 1-based page number; onLoad increments it, onRefresh resets it to 1, and a failed load-more
	 * decrements it.
	 */
	private int page = 1;
	/**
	 * Page size sent as rows and passed to Utils.setFooter with each page's count.
	 */
	private int ROWS = 15;
	private List<BusinessOpportunityIndicatorResultModel> resultList;
	private BusinessOpportunityIndicatorResultModel resultModel;
	private BusinessOpportunityIndicatorModel requestModel;
	/**
	 * Set by a pull-to-refresh and cleared when its response returns; while set, a successful
	 * reply replaces rather than extends the list, and new pulls are ignored.
	 */
	private boolean refreshFlag;

	private String salesDevelopment;
	private String queryId;
	private String userId;
	private String departmentId;
	private String ymDate;
	private String saasFlag;

	@Override
	protected int setContentViewResId() {
		// Uses a performance-indicator layout, so the view ids below carry that prefix.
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
		swipeLayout.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.white);
	}

	@Override
	protected void initData() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		Intent intent = getIntent();
		salesDevelopment = intent.getStringExtra("salesDevelopment");
		// With a salesDevelopment value, all four column headers are set and the title follows
		// values 1 to 4; without one, headers and title keep the layout's text.
		if (!TextUtils.isEmpty(salesDevelopment)) {
			columnOne.setText("客户名称");
			columnTwo.setText("产品");
			columnThree.setText("拟购日期");
			columnFour.setText("负责人");
			if (salesDevelopment.equals("1")) {
				title.setText("初步洽谈");
			} else if (salesDevelopment.equals("2")) {
				title.setText("意向识别");
			} else if (salesDevelopment.equals("3")) {
				title.setText("明确需求");
			} else if (salesDevelopment.equals("4")) {
				title.setText("商务谈判");
			}
		}

		queryId = intent.getStringExtra("queryId");
		userId = intent.getStringExtra("userId");
		departmentId = intent.getStringExtra("departmentId");
		ymDate = intent.getStringExtra("ymDate");
		saasFlag = intent.getStringExtra("saasFlag");
		
		requestModel = new BusinessOpportunityIndicatorModel();
		resultModel = new BusinessOpportunityIndicatorResultModel();
		resultList = new ArrayList<BusinessOpportunityIndicatorResultModel>();
		adapter = new BusinessOpportunityIndicatorAdapter(this, resultList);
		
		requestModel.setQueryId(queryId);
		requestModel.setUserId(userId);
		requestModel.setDepartmentId(departmentId);
		requestModel.setYmDate(ymDate);
		requestModel.setSaasFlag(saasFlag);
		// Unlike the title logic, this value is sent exactly as received, including null when the
		// extra is absent.
		requestModel.setSalesDevelopment(salesDevelopment);
		requestModel.setPage(String.valueOf(page));
		requestModel.setRows(String.valueOf(ROWS));
		
		taskGetBusinessOpportunityIndicator(requestModel);
	}
	
	@SuppressWarnings("unchecked")
	private void taskGetBusinessOpportunityIndicator(BusinessOpportunityIndicatorModel model) {
		// The same model object is reused for every request, so the page must be refreshed here
		// each time.
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		// Id 0 is the only task id used here, and it selects the branch in onPostExecute.
		task.setId(0);
		addTask(task);
		this.progressDialogFlag = true;
		// The TypeToken keeps the generic list type for deserialisation, matching the cast of
		// result[0] below.
		task.execute("getListForTargetBusiness", model, new TypeToken<List<BusinessOpportunityIndicatorResultModel>>() {
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			int id = task.getId();
			switch(id){
			case 0:
				// Clearing happens only after success, so a failed refresh leaves the earlier rows
				// in place.
				if (refreshFlag) {
					resultList.clear();
					refreshFlag = false;
				}
				List<BusinessOpportunityIndicatorResultModel> list = (List<BusinessOpportunityIndicatorResultModel>) result[0];
				// The footer is added once, on the first successful page and before setAdapter, as
				// older ListView versions require.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				resultList.addAll(list);
				int size = list.size();
				// Receives this page's count, not the total, alongside ROWS; for example, 15
				// against 15, or 7 against 15 on a short last page.
				Utils.setFooter(size, footerView, ROWS, BusinessOpportunityIndicatorActivity.this);
				adapter.setData(resultList);
				adapter.notifyDataSetChanged();
				break;
			}
		} else if (task.getId() == 0) {
			// A failed refresh only clears the flag, while a failed load-more undoes onLoad's
			// increment, for example from 3 to 2, so the next tap retries page 3; the page is not
			// lowered below 1.
			if (refreshFlag) {
				refreshFlag = false;
			} else if (page > 1) {
				page--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.performance_indicator_back_bt:
			finish();
			break;
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;
		}
	}
	
	private void onLoad() {
		page++;
		taskGetBusinessOpportunityIndicator(requestModel);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		// Pulls made while a refresh is pending are dropped, keeping a single refresh request in
		// flight.
		if (!refreshFlag) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunityIndicator(requestModel);
		}
	}
}
