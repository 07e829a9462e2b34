/*
 * Shows a paged list of overdue business opportunities fetched by the
 * "getOverDueBusinessOpportunityList" request, with swipe-to-refresh, a load-more footer and a
 * click-through to the detail screen. One TransBusinessOpportunityModel carries the user, filter
 * and page number into every request. It is mutated in place by the refresh, load-more, handler
 * and returning-detail paths. The shared refreshFlag decides two things: whether a request shows
 * the progress dialog, and whether onPostExecute clears the list before appending the reply. The
 * shared page counter is rolled back when a request fails.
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

public class OverTimeBusinessOpportunitySearchResultActivity extends ActivityBase
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private ListView listView;
	private BusinessOpportunityListAdapter adapter;
	private LinearLayout footerView;
	private TextView title;
	private String titleNameString;
	/**
	 * Backing list shared with the adapter; replies are appended to it and it is cleared only on a
	 * refresh.
	 */
	private List<ReceiveOpportunityModel> listOpportunity;
	private TransBusinessOpportunityModel model;
	/**
	 * True while a first-page reload is pending; it suppresses the progress dialog and makes the
	 * next successful reply replace the list instead of extending it.
	 */
	private boolean refreshFlag;
	/**
	 * page is 1-based and sent as a string; ROWS is the page size sent with every request and also
	 * passed to the footer logic.
	 */
	private int page = 1, ROWS = 10;
	private Button backButton;
	/**
	 * Set after a returning detail screen triggers a reload and the title matches; it makes back
	 * navigation report RESULT_OK to the caller.
	 */
	private boolean isRefreshLastPage = false;
	private String promptType;

	private SwipeRefreshLayout swipeLayout;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// reload the list from the first page with the given sales development filter ("0" = none)
			case 4387:
				page = 1;
				model.setPage(String.valueOf(page));
				// A value of "2" here also switches the adapter flag on in onPostExecute.
				if (!((String) msg.obj).equals("0")) {
					model.setSalesDevelopment((String) msg.obj);
				} else {
					model.setSalesDevelopment(null);
				}
				// refreshFlag is set only after the request starts, so the progress dialog is shown
				// for this load and the reply replaces the list.
				taskGetBusinessOpportunity(model);
				refreshFlag = true;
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
		titleNameString = getIntent().getStringExtra("tag");
		promptType = getIntent().getStringExtra("promptType");
		// Extras "11" and "13" select one of two fixed titles; any other value keeps the title
		// from the layout.
		if(!TextUtils.isEmpty(titleNameString)){
			if(titleNameString.equals("11")){
				title.setText("跟单提醒");
			}else if(titleNameString.equals("13")){
				title.setText("回访提醒");
			}
		}
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
	}



	@Override
	protected void initData() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		listOpportunity = new ArrayList<>();
		adapter = new BusinessOpportunityListAdapter(this, listOpportunity);
		model = new TransBusinessOpportunityModel();
		// An empty promptType leaves the field unset, so the request goes without it.
		if(!TextUtils.isEmpty(promptType)){
			model.setPromptType(promptType);
		}
		if(model != null){
			// The first load starts at page 1 with refreshFlag false, so it shows the progress
			// dialog and appends to the still-empty list.
			model.setPage("1");
			model.setRows(String.valueOf(ROWS));
			model.setUserId(MineAppliction.user.getUserId());
			model.setUserName(MineAppliction.user.getName());
			model.setTenementType(MineAppliction.user.getTenementType()+"");
			taskGetBusinessOpportunity(model);
		}
	}


	private void taskGetBusinessOpportunity(TransBusinessOpportunityModel model) {
		RequestTask task = new RequestTask(OverTimeBusinessOpportunitySearchResultActivity.this);
		task.setId(0);
		addTask(task);
		if (refreshFlag) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		// The TypeToken makes the task parse the reply as a list of ReceiveOpportunityModel, which
		// onPostExecute casts back from result[0].
		task.execute("getOverDueBusinessOpportunityList", model,
				new TypeToken<List<ReceiveOpportunityModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The swipe indicator is stopped on success and failure alike.
		swipeLayout.setRefreshing(false);
		if(checkTaskResult(result)){
			switch (task.getId()) {
			case 0:
				if(refreshFlag){
					listOpportunity.clear();
					refreshFlag = false;
			}
				// The footer is added only once, before the adapter is attached, so it stays below
				// the list on every later load.
				if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
				listView.setAdapter(adapter);
			}
				List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
				listOpportunity.addAll(list);
				int size = list.size();
				Utils.setFooter(size, footerView, ROWS, this);
				// The adapter flag is on only when the current filter is "2", including filters
				// set by the handler.
				if(model.getSalesDevelopment() != null && model.getSalesDevelopment().equals("2")){
					adapter.setFlag(true);
				}else{
					adapter.setFlag(false);
				}
				adapter.setData(listOpportunity);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		} else if (task.getId() == 0) {
			refreshFlag = false;
			// A failed load-more undoes its page++, so the next tap asks for the same page again.
			// For example, page 3 fails, page drops back to 2, and the next footer tap requests 3
			// again.
			if (page > 1) {
				page--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (isRefreshLastPage) {
				setResult(RESULT_OK, new Intent());
				isRefreshLastPage = false;
			}
			finish();
			break;
		case R.id.footerview:
			// The progress bar and label are read from view tags on the footer, so the footer must
			// carry them before it is clicked.
			ProgressBar progressbar = (ProgressBar) v.getTag(R.id.pull_to_refresh_progress);
			progressbar.setVisibility(View.VISIBLE);
			TextView tv = (TextView) v.getTag(R.id.load_more);
			tv.setText("正在加载中...");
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
		// The page is advanced before the request, and refreshFlag stays false, so the reply is
		// appended to the list.
		page++;
		model.setPage(String.valueOf(page));
		taskGetBusinessOpportunity(model);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Footer clicks also arrive here with position equal to the list size; the resulting index
		// exception is caught and printed.
		try {
			Intent intent = new Intent(
					OverTimeBusinessOpportunitySearchResultActivity.this,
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
		// refreshFlag is set before the request, so no progress dialog appears over the swipe
		// indicator, and the reply replaces the list.
		refreshFlag = true;
		page = 1;
		model.setPage("1");
		taskGetBusinessOpportunity(model);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// Any non-null result from the detail screen reloads page 1, whatever the request or
		// result code.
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
