/*
 * Shows a paged, pull-to-refresh list of business opportunities for one customer, identified by
 * the kiId intent extra. initData builds a single request model that every later fetch reuses.
 * taskGetBusinessOpportunity stamps the current page onto that model and runs request 0, and
 * onPostExecute appends each returned page to listOpportunity, which the adapter displays. Three
 * paths share the page counter: the footer's load-more click increments it, a swipe refresh or a
 * filter message resets it to 1, and a failed load-more decrements it again. Tapping a row opens
 * that opportunity's detail screen.
 */
package com.vellevio.samattendance.worklog.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityDetailsActivity;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.adapter.CustomBusinessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户商机
 */
@SuppressLint("HandlerLeak")
public class CustomBusinessAcitivity extends ActivityBase implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	private CustomBusinessAdapter adapter;
	private Button searchButton, backButton;
	private TextView productTextView, titleTextView;
	private MyListView listView;
	private List<ReceiveOpportunityModel> listOpportunity;
	/**
	 * 1-based page number sent with each request. Only onLoad, onRefresh, the filter message and
	 * the failure rollback change it.
	 */
	private int page = 1;
	/**
	 * Page size, sent as the rows parameter and passed with each result's size when the footer is
	 * updated.
	 */
	private int ROWS = 10;
	private LinearLayout footerView;
	private TransBusinessOpportunityModel model;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * True from a swipe refresh until its response arrives, so the old rows stay on screen until
	 * the new first page is in.
	 */
	private boolean refreshFlag;
	private AttendanceFragment.MineDrawerListener mineDrawerListener;

	@Override
	protected int setContentViewResId() {
		return R.layout.custom_business_opportunity_activity;
	}

	@Override
	protected void findWigetAndListener() {
		productTextView = (TextView) getViewById(R.id.product);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleTextView = (TextView) getViewById(R.id.title);
		titleTextView.setOnClickListener(this);
		listView = (MyListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
	}

	@Override
	protected void initData() {
		// Tenement type 1 relabels the product text view as 项目.
		if (1 == MineAppliction.user.getTenementType()) {
			productTextView.setText("项目");
		}
		titleTextView.setText(getIntent().getStringExtra("kiName") + "的商机");
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		listOpportunity = new ArrayList<ReceiveOpportunityModel>();
		adapter = new CustomBusinessAdapter(this, listOpportunity);
		listView.setAdapter(adapter);
		model = new TransBusinessOpportunityModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		// Any page value set here is overwritten from the page field by taskGetBusinessOpportunity
		// before each request.
		model.setPage("1");
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(ROWS + "");
		model.setKiId(getIntent().getStringExtra("kiId"));
		model.setTenementType(MineAppliction.user.getTenementType() + "");
		taskGetBusinessOpportunity(model);
	}

	private void taskGetBusinessOpportunity(TransBusinessOpportunityModel mod) {
		// Copies page into the shared model, so callers must adjust the page field before calling
		// rather than setting the page on the model.
		mod.setPage(page + "");
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// progressDialogFlag is inherited. It is false only while a swipe refresh is in flight,
		// when the swipe spinner is already showing.
		if (refreshFlag) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		// The TypeToken makes the response parse as a List of ReceiveOpportunityModel, which is
		// what onPostExecute casts result[0] to.
		task.execute("getBusinessOpportunityListByKiId", mod,
				new TypeToken<List<ReceiveOpportunityModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The swipe spinner is stopped on every response, whether it succeeded or not.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// Old rows are cleared only once a refresh succeeds, so they stay on screen until
				// new data arrives; a failed result clears refreshFlag instead.
				if (refreshFlag) {
					listOpportunity.clear();
					refreshFlag = false;
				}
				List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
				// The footer is added once, on the first successful page, and setAdapter is called
				// again right after so the list rebuilds with the footer attached.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				listOpportunity.addAll(list);
				int size = list.size();
				// The size of this page alone, not the running total, is handed over with ROWS, so
				// the footer state depends only on the latest page.
				Utils.setFooter(size, footerView, ROWS, this);
                adapter.setData(listOpportunity);
				adapter.notifyDataSetChanged();
				break;
			}
		} else if (refreshFlag) {
			refreshFlag = false;
		} else if (page > 1) {
			page--;
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 4387 carries a String filter value in obj. The value "0" clears the
			// salesDevelopment filter, any other value sets it, and the list restarts from page 1.
			case 4387:
				page = 1;
				model.setPage(page + "");
				if (!((String) msg.obj).equals("0")) {
					model.setSalesDevelopment((String) msg.obj);
				} else {
					model.setSalesDevelopment(null);
				}
				// Unlike a swipe refresh, the backing list is emptied before the request rather
				// than after a successful response.
				listOpportunity.clear();
				taskGetBusinessOpportunity(model);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The footer's progress bar and label are stored as tags on the clicked view under these
		// ids. They are switched to the loading state before the next page is requested.
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
                    .setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes straight into listOpportunity. Any exception, such as a position past
		// the end of that list, is caught and only printed.
		try {
			Intent intent = new Intent(this,
                    BusinessOpportunityDetailsActivity.class);
			// The detail screen gets the opportunity id, workFlag true, this screen's own kiId
			// extra, and the opportunity's salesDevelopment value as id.
			intent.putExtra("boId", listOpportunity.get(position)
					.getBusinessOpportunityId());
			intent.putExtra("workFlag", true);
			intent.putExtra("kiId", getIntent().getStringExtra("kiId"));
			intent.putExtra("id", listOpportunity.get(position)
					.getSalesDevelopment());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * page is incremented before the request, and onPostExecute undoes this if the request fails.
	 */
	private void onLoad() {
		page++;
		taskGetBusinessOpportunity(model);
	}

	@Override
	public void onRefresh() {
		// page returns to 1, but the old rows are kept until the new first page arrives, when
		// onPostExecute clears them.
		refreshFlag = true;
		page = 1;
		taskGetBusinessOpportunity(model);
	}
}
