/*
 * Shows a paged list of business opportunities returned by the "searchBusinessOpportunityByAll"
 * request for the filter model passed in the intent. Every load goes through
 * taskGetBusinessOpportunity, and its result arrives in onPostExecute, which appends rows to
 * listOpportunity. The fields page and refreshFlag decide whether that result replaces the list or
 * extends it. The pull-to-refresh gesture, the footer click, the Handler message and a result from
 * the details screen each reset or advance page before requesting. isRefreshLastPage passes
 * RESULT_OK back to the caller on exit once a detail change was reported.
 */
package com.vellevio.samattendance.businessopportunity.view;

import a_vcard.android.text.TextUtils;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.businessopportunity.adapter.BusinessOpportunityListAdapter;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessOpportunitySearchResultActivity extends ActivityBase
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	private BusinessOpportunityListAdapter adapter;
	private LinearLayout footerView;
	private List<ReceiveOpportunityModel> listOpportunity;
	private SwipeRefreshLayout swipeLayout;
	private TransBusinessOpportunityModel model;
	private boolean refreshFlag;
	private TextView title;
	private Button backButton;
	private String titleNameString;

	// 多页
	private int page = 1;
	/**
	 * Page size sent as the rows parameter, and passed to Utils.setFooter along with each page's
	 * returned count.
	 */
	private int ROWS = 10;

	// 是否刷新上一页
	private boolean isRefreshLastPage = false;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Resets to page 1 and reloads with a new salesDevelopment filter; msg.obj must be a
			// String, and "0" clears the filter to null.
			case 4387:
				page = 1;
				model.setPage(String.valueOf(page));
				if (!((String) msg.obj).equals("0")) {
					model.setSalesDevelopment((String) msg.obj);
				} else {
					model.setSalesDevelopment(null);
				}
				// Cleared here because refreshFlag is not set, so onPostExecute would otherwise
				// append the new first page to the old rows.
				listOpportunity.clear();
				taskGetBusinessOpportunity(model);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.business_opportunity_search_result_activity;
	}

	@Override
	protected void findWigetAndListener() {
		title = (TextView) getViewById(R.id.search_title);
		Intent intent = getIntent();
		titleNameString = intent.getStringExtra("tag");
		if (!TextUtils.isEmpty(titleNameString)) {
			if (titleNameString.equals("1")) {
				title.setText("商机动态");
			} else if (titleNameString.equals("2")) {
				title.setText("查询结果");
			}
		}
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);

		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		// 下拉刷新
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
	}

	@Override
	protected void initData() {

		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		listOpportunity = new ArrayList<ReceiveOpportunityModel>();
		adapter = new BusinessOpportunityListAdapter(this, listOpportunity);
		model = new TransBusinessOpportunityModel();
		Intent intent = getIntent();
		// Replaces the empty model built above; with no "model" extra nothing is requested and the
		// list stays empty.
		model = (TransBusinessOpportunityModel) intent
				.getSerializableExtra("model");
		if (model != null) {
			model.setPage("1");
			model.setRows(String.valueOf(ROWS));
			model.setUserId(MineAppliction.user.getUserId());
			model.setTenementType(MineAppliction.user.getTenementType()+"");
			taskGetBusinessOpportunity(model);
		}
	}

	/**
	 * 查询商机列表
	 * 
	 * @param model
	 */
	private void taskGetBusinessOpportunity(TransBusinessOpportunityModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// The swipe layout already shows its own spinner during a pull-to-refresh, so the progress
		// dialog is only shown for other loads.
		if (refreshFlag) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		task.execute("searchBusinessOpportunityByAll", model,
				new TypeToken<List<ReceiveOpportunityModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// 关闭刷新
		swipeLayout.setRefreshing(false);
		boolean flag = checkTaskResult(result);
		// On a failed list request the page counter is rolled back, so the next footer click asks
		// for the same page again; e.g. page 3 fails, page becomes 2, the next onLoad requests 3.
		if (!flag && task.getId() == 0) {
			refreshFlag = false;
			if (page > 1) {
				page--;
			}
		}
		if (flag) {
			switch (task.getId()) {
			case 0:
				// 查询商机列表
				if (refreshFlag) {
					listOpportunity.clear();
					refreshFlag = false;
				}
				// The footer and adapter are attached only once, on the first successful load, and
				// the footer is added before setAdapter.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				@SuppressWarnings("unchecked")
				List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
				listOpportunity.addAll(list);
				int countNumber = list.size();
				Utils.setFooter(countNumber, footerView, ROWS, this);
				// The adapter flag is true only when the salesDevelopment filter is exactly "2".
				if ((model.getSalesDevelopment() != null)
						&& (model.getSalesDevelopment().equals("2"))) {
					adapter.setFlag(true);
				} else {
					adapter.setFlag(false);
				}
				adapter.setData(listOpportunity);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Tells the caller to reload only when a detail screen reported changes while this
			// list came from tag "1".
			if (isRefreshLastPage) {
				setResult(RESULT_OK, new Intent());
				isRefreshLastPage = false;
			}
			finish();
			break;
		// The footer's progress bar and label are read from view tags keyed by resource ids; they
		// are shown before the next page loads.
		case R.id.footerview:
			((ProgressBar) v
					.getTag(com.vellevio.samattendance.action.R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) v.getTag(com.vellevio.samattendance.action.R.id.load_more))
					.setText("正在加载中...");
			onLoad();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isRefreshLastPage) {
			setResult(RESULT_OK, new Intent());
			isRefreshLastPage = false;
		}
		super.onBackPressed();
	}

	private void onLoad() {
		// Advanced before the request; onPostExecute decrements it again if the request fails.
		page++;
		model.setPage(String.valueOf(page));
		taskGetBusinessOpportunity(model);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the footer row gives a position equal to the list size, so get throws and the
		// catch swallows it.
		try {
			Intent intent = new Intent(this,
					BusinessOpportunityDetailsActivity.class);
			intent.putExtra("boId", listOpportunity.get(position)
					.getBusinessOpportunityId());
			intent.putExtra("kiId", listOpportunity.get(position).getKiId());
			intent.putExtra("id", listOpportunity.get(position)
					.getSalesDevelopment());
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Makes onPostExecute clear the list before adding the fresh first page.
		refreshFlag = true;
		page = 1;
		model.setPage("1");
		taskGetBusinessOpportunity(model);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result reloads from page 1, whatever the result code; the caller is flagged
		// for refresh only when the title is the one set for tag "1".
		if (data != null) {
			refreshFlag = true;
			page = 1;
			model.setPage("1");
			taskGetBusinessOpportunity(model);
			if (title.getText().toString().equals("商机动态")) {
				isRefreshLastPage = true;
			}
		}
	}
}
