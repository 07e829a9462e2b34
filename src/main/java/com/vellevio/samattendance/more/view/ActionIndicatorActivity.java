/*
 * Shows a paged, pull-to-refresh list of indicator records. The records come from the
 * getListForTargetXDList request, filtered by the query, user, department, month and flag values
 * passed in the launching Intent. initData builds one request model and sends page 1, and every
 * later request reuses that same model, with taskGetActionIndicator writing the current page onto
 * it. Results arrive in onPostExecute, which appends them to resultList, or replaces the list
 * after a pull-to-refresh. Tapping the list footer advances the page, and a failed load-more rolls
 * the page back so the same page is requested again.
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
import com.vellevio.samattendance.more.adapter.ActionIndicatorAdapter;
import com.vellevio.samattendance.more.entity.ActionIndicatorModel;
import com.vellevio.samattendance.more.entity.ActionIndicatorResultModel;

import java.util.ArrayList;
import java.util.List;

public class ActionIndicatorActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private Button back;
	private TextView title;
	private ListView listView;
	private ActionIndicatorAdapter adapter;
	private LinearLayout footerView;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * 1-based page number sent with each request; onLoad raises it, onRefresh resets it to 1, and
	 * a failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * Page size sent as the rows parameter and also handed to Utils.setFooter with each page's
	 * count.
	 */
	private int ROWS = 15;
	private List<ActionIndicatorResultModel> resultList;
	private ActionIndicatorResultModel resultModel;
	private ActionIndicatorModel requestModel;
	/**
	 * True from a pull-to-refresh until its response returns; while it is set, the next successful
	 * result replaces the list instead of appending, and further pulls are ignored.
	 */
	private boolean refreshFlag;

	private String kiType;
	private String queryId;
	private String userId;
	private String departmentId;
	private String ymDate;
	private String saasFlag;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_action_indicator;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.action_indicator_back_bt);
		back.setOnClickListener(this);
		title = (TextView) getViewById(R.id.action_indicator_title_tv);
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
		kiType = intent.getStringExtra("kiType");
		// The title is chosen from kiType values 0 to 3; any other or missing value leaves the
		// layout's own title text.
		if (!TextUtils.isEmpty(kiType)) {
			if (kiType.equals("0")) {
				title.setText("拜访新增客户");
			} else if (kiType.equals("1")) {
				title.setText("拜访潜在客户");
			} else if (kiType.equals("2")) {
				title.setText("拜访成交客户");
			} else if (kiType.equals("3")) {
				title.setText("拜访客户总数");
			}
		}
		
		requestModel = new ActionIndicatorModel();
		resultModel = new ActionIndicatorResultModel();
		resultList = new ArrayList<ActionIndicatorResultModel>();
		adapter = new ActionIndicatorAdapter(this, resultList);
		
		queryId= intent.getStringExtra("queryId");
		userId = intent.getStringExtra("userId");
		departmentId = intent.getStringExtra("departmentId");
		ymDate = intent.getStringExtra("ymDate");
		saasFlag = intent.getStringExtra("saasFlag");
		
		requestModel.setQueryId(queryId);
		requestModel.setUserId(userId);
		requestModel.setDepartmentId(departmentId);
		requestModel.setYmDate(ymDate);
		requestModel.setSaasFlag(saasFlag);
		// Value 3 is not forwarded, so in that case the request carries no kiType; values 0 to 2
		// are sent as given.
		if (!TextUtils.isEmpty(kiType) && !kiType.equals("3")) {
			requestModel.setKiType(kiType);
		}
		requestModel.setPage(String.valueOf(page));
		requestModel.setRows(String.valueOf(ROWS));
		taskGetActionIndicator(requestModel);
	}
	
	@SuppressWarnings("unchecked")
	private void taskGetActionIndicator(ActionIndicatorModel model) {
		// The shared request model is reused across calls, so the current page must be written
		// here before every send.
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		// Id 0 is the only task id this screen uses, and it is what onPostExecute matches on.
		task.setId(0);
		addTask(task);
		this.progressDialogFlag = true;
		// The Gson TypeToken carries the generic list type, which is why result[0] can be cast to
		// a List of ActionIndicatorResultModel below.
		task.execute("getListForTargetXDList", model, new TypeToken<List<ActionIndicatorResultModel>>() {
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			int id = task.getId();
			switch (id) {
			case 0:
				// Clearing only after a successful response keeps the old rows on screen while a
				// refresh runs and if it fails.
				if (refreshFlag) {
					resultList.clear();
					refreshFlag = false;
				}
				List<ActionIndicatorResultModel> list = (List<ActionIndicatorResultModel>) result[0];
				// The footer and adapter are attached once, on the first successful page; the
				// footer goes in before setAdapter, which ListView requires on older platform
				// versions.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				resultList.addAll(list);
				int size = list.size();
				// Passes this page's own count, not the running total, together with ROWS, for
				// example 15 rows against a page size of 15.
				Utils.setFooter(size, footerView, ROWS, ActionIndicatorActivity.this);
				adapter.setData(resultList);
				adapter.notifyDataSetChanged();
				break;
			}
		} else if (task.getId() == 0) {
			// A failed refresh just ends and keeps the old list, while a failed load-more steps
			// the page back, for example from 3 to 2, so the next footer tap asks for page 3
			// again; the page never drops below 1 here.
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
		case R.id.action_indicator_back_bt:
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
		taskGetActionIndicator(requestModel);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		// A pull that arrives while a refresh is pending is ignored, so only one refresh request
		// is outstanding at a time.
		if (!refreshFlag) {
			refreshFlag = true;
			page = 1;
			taskGetActionIndicator(requestModel);
		}
	}

}
