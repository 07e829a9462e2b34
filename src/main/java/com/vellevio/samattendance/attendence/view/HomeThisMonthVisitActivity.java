/*
 * Lists the user's visits for the current month or the previous one, fetched a page of ten at a
 * time from "searchCracked" and shown behind a tap-to-load footer. initData fixes the query month
 * and filters in one reused model, and later calls change only its page. isRefresh and isonLoad
 * record which action started the pending request, so onPostExecute knows whether to replace the
 * rows, append them, or roll back the page after a failure.
 */
package com.vellevio.samattendance.attendence.view;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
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
import com.vellevio.samattendance.attendence.adapter.HomeThisMonthVisitAdapter;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;
import com.vellevio.samattendce.action.dynamic.RequestActionDynamicModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 本月/上月拜访
 */
public class HomeThisMonthVisitActivity extends ActivityBase implements
		SwipeRefreshLayout.OnRefreshListener {

	private Button backButton;
	private TextView title;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	/**
	 * Set by a swipe so the next successful page replaces the rows instead of being appended.
	 */
	private boolean isRefresh;

	private int page = 1;
	private final int ROWS = 10;
	/**
	 * A single request model kept for the activity's lifetime; only setPage changes it after
	 * initData.
	 */
	private RequestActionDynamicModel model = new RequestActionDynamicModel();
	private List<ReceiveActionDynamicModel> listModels = new ArrayList<ReceiveActionDynamicModel>();
	private HomeThisMonthVisitAdapter adapter;
	private LinearLayout footerView;
	/**
	 * Set by a footer tap so a failed request rolls the page back and resets the footer.
	 */
	private boolean isonLoad;

	@Override
	protected int setContentViewResId() {
		return R.layout.home_this_month_visit_activity;
	}

	@Override
	protected void findWigetAndListener() {
		title = (TextView) this.getViewById(R.id.title);
		backButton = (Button) this.getViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView) this.getViewById(R.id.listview);
		refreshLayout = (SwipeRefreshLayout) this.getViewById(R.id.swipe);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initData() {
		String queryMonth = "";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		// When the "flag" extra is missing, it defaults to false and the previous month is
		// queried; subtracting a month from January rolls back to December of the prior year.
		boolean isThisMonth = getIntent().getBooleanExtra("flag", false);
		if (isThisMonth) {
			title.setText("本月拜访");
			queryMonth = dateFormat.format(c.getTime());
		} else {
			title.setText("上月拜访");
			c.add(Calendar.MONTH, -1);
			queryMonth = dateFormat.format(c.getTime());
		}
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		// Created without data and attached only with the footer after the first successful page.
		adapter = new HomeThisMonthVisitAdapter(this, null,
				R.layout.home_this_moneh_visit_item, true);

		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setRows(String.valueOf(ROWS));
		model.setFlag("1");
		model.setpType("16");
		model.setQueryMonth(queryMonth);

		searchCrackedTask();
	}

	private void searchCrackedTask() {
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		// The progress dialog is shown for every request, swipes included.
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		task.execute("searchCracked", model,
				new TypeToken<List<ReceiveActionDynamicModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.footerview:
			ProgressBar bar=(ProgressBar) v.getTag(R.id.pull_to_refresh_progress);
			bar.setVisibility(View.VISIBLE);
			TextView loadMoreView=(TextView) v.getTag(R.id.load_more);
			loadMoreView.setText("正在加载中...");
			onLoad();
			break;
		default:
			break;
		}
	}

	private void onLoad() {
		isRefresh = false;
		isonLoad = true;
		page++;
		searchCrackedTask();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		isonLoad = false;
		page = 1;
		searchCrackedTask();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The swipe indicator is stopped for failures as well as successes.
		refreshLayout.setRefreshing(false);
		if (!checkTaskResult(result)) {
			
			// Only load-more failures undo the page increment. The footer's first child holds the
			// progress bar at index 0 and the label at index 1, and both are reset so the user can
			// tap again.
			if(isonLoad) {
				page--;
				LinearLayout layout=(LinearLayout) footerView.getChildAt(0);
				ProgressBar bar=(ProgressBar) layout.getChildAt(0);
				bar.setVisibility(View.INVISIBLE);
				TextView loadMoreView=(TextView) layout.getChildAt(1);
				loadMoreView.setText("点击加载更多！");
			}
			return;
		}
		switch (task.getId()) {
		case 0:
			if (isRefresh) {
				listModels.clear();
				isRefresh = false;
			}

			List<ReceiveActionDynamicModel> list = (List<ReceiveActionDynamicModel>) result[0];		
			// The footer and adapter are attached once, on the first successful page, with the
			// adapter set after the footer.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
				listView.setAdapter(adapter);
			}
			int size = list.size();

			listModels.addAll(list);
			// This page's count, not the total, is passed together with the page size.
			Utils.setFooter(size, footerView, ROWS, this);
			adapter.setDatas(listModels);
			break;

		default:
			break;
		}
	}
}
