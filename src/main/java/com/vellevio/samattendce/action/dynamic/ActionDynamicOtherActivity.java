/*
 * Shows one paged list of shared dynamics for the request model passed in the intent, fetching ten
 * rows per page from the "searchCracked" request. initData fills in the user id and sends the
 * first query. The model's work type fixes the flag used from then on: "2" for work type "1" and
 * "1" for work type "2", remembered in isVisit. Pull-to-refresh restarts at page 1 and replaces
 * the list, and a footer tap fetches the next page and appends it. onPostExecute merges each
 * result into leftListModels, and after a failed load-more it steps the page back and restores the
 * footer.
 */
package com.vellevio.samattendce.action.dynamic;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 动态分享列表（非自己）
 */
public class ActionDynamicOtherActivity extends ActivityBase implements
		SwipeRefreshLayout.OnRefreshListener{
	private TextView titleTextView;
	private Button backButton;
	private Button searchButton;

	private ListView leftListView;// 待处理的动态列表
		
	private LinearLayout leftfooterView;// 底部加载更多的view
	

	private ActionDynamicAdapter leftListAdapter;//适配器
	private SwipeRefreshLayout leftRefreshLayout;
	private List<ReceiveActionDynamicModel> leftListModels = new ArrayList<ReceiveActionDynamicModel>();

	/**
	 * Page number sent with the next query; it starts at 1, grows on each load-more and drops back
	 * if that load fails.
	 */
	private int pageLeft = 1;

	private boolean isonLoad;// 是否加载更多
	/**
	 * When set, the next successful result clears leftListModels first, so a refresh replaces the
	 * list instead of extending it.
	 */
	private boolean isRefresh;// 下拉刷新

	private RequestActionDynamicModel model;
	
	/**
	 * True when the work type is "2"; then refresh and load-more send flag "1", otherwise flag
	 * "2".
	 */
	private boolean isVisit;

	/**
	 * Sent as the row count and also handed to Utils.setFooter with the number of rows each page
	 * returned.
	 */
	private final int ROWS = 10;

	@Override
	protected int setContentViewResId() {
		return R.layout.action_dynamic_other_activity;
	}

	@Override
	protected void findWigetAndListener() {
		leftRefreshLayout = (SwipeRefreshLayout)getViewById(R.id.swipe_left);	
		titleTextView = (TextView) getViewById(R.id.title);
		leftListView = (ListView) getViewById(R.id.left_listview);

		backButton = (Button) getViewById(R.id.back);
		searchButton = (Button) getViewById(R.id.search);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		
		List<ReceiveActionDynamicModel> mDatas = new ArrayList<ReceiveActionDynamicModel>();
		// The adapter starts empty and is attached to the ListView, together with the footer, only
		// after the first successful result.
		leftListAdapter = new ActionDynamicAdapter(
				ActionDynamicOtherActivity.this, mDatas,
				R.layout.action_dynamic_activity_item);
		leftfooterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		
		leftRefreshLayout.setOnRefreshListener(this);
		leftRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		
		// The caller must supply a RequestActionDynamicModel under "model"; its user id is
		// replaced by the logged-in user's before any query.
		model = (RequestActionDynamicModel) getIntent().getSerializableExtra("model");
		model.setUserId(MineAppliction.user.getUserId());
		// Any work type other than "1" or "2" sends no first query and leaves isVisit false.
		if("1".equals(model.getWorkType())){
			searchCracked("2", 0);
			isVisit = false;
		}else if("2".equals(model.getWorkType())){
			searchCracked("1", 0);
			isVisit = true;
		}
		
		titleTextView.setText(model.getCrackedTypeName());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		case R.id.footerview:// 加载更多
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 查询列表数据
	 * @param flag 查询类型：待审核=1    已处理=2
	 * 
	 */
	private void searchCracked(String flag,int id) {
		
		// The shared model is rewritten before every call, so each request carries pageLeft as it
		// stands at call time.
		model.setFlag(flag);
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setPage(String.valueOf(pageLeft));
		model.setRows(String.valueOf(ROWS));
		
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Every caller here passes id 0, the only id that onPostExecute handles.
		task.setId(id);
		addTask(task);
		task.execute("searchCracked", model,
			new TypeToken<List<ReceiveActionDynamicModel>>() {});
	}

	@Override
	public void onRefresh() {
		
		// Clearing isonLoad means a failed refresh leaves the page and the footer alone.
		isRefresh = true;
		isonLoad = false;
		pageLeft = 1;
		
		if(isVisit){
			searchCracked("1",0);
		}else{
			searchCracked("2",0);
		}
		
	}

	/**
	 * 加载更多数据
	 */
	private void onLoad() {
		
		// The page advances before the request. For example, with pageLeft at 2, page 3 is
		// requested, and if it fails onPostExecute puts pageLeft back to 2.
		isonLoad = true;
		isRefresh = false;
		pageLeft += 1;
		
		if(isVisit){
			searchCracked("1",0);
		}else{
			searchCracked("2",0);
		}
		
	}

	@SuppressWarnings("unchecked")
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		
		// Stops the pull spinner on every result, whether it succeeded or failed.
		leftRefreshLayout.setRefreshing(false);
		// 当查询出现异常时
		if (!checkTaskResult(result)) {
			// 如果是加点击加载更多，则复原按钮文件和进度条
			if (isonLoad){
				pageLeft -= 1;
				// The footer's first child is expected to be a LinearLayout with the progress bar
				// at index 0 and the label at index 1.
				LinearLayout view = (LinearLayout) leftfooterView.getChildAt(0);
				// 隐藏progressBar
				ProgressBar loadmore_bar = (ProgressBar) view.getChildAt(0);
				loadmore_bar.setVisibility(View.INVISIBLE);
				// 更改footerview上textView文件为加载更多
				TextView loadmore_text = (TextView) view.getChildAt(1);
				loadmore_text.setText("点击加载更多！");
			}
			return;
		}else {
			switch (task.getId()) {
			case 0:
				if (isRefresh) {
					leftListModels.clear();
					isRefresh = false;
				}
				List<ReceiveActionDynamicModel> listModels = (List<ReceiveActionDynamicModel>) result[0];
				// Footer and adapter are attached once, on the first success; later results only
				// append.
				if (leftListView.getFooterViewsCount() == 0) {
					leftListView.addFooterView(leftfooterView);
					leftListView.setAdapter(leftListAdapter);
				}
				leftListModels.addAll(listModels);
				int size = listModels.size();
				// The count just returned is passed with ROWS, for example 10 of 10 or 4 of 10, so
				// the footer can be updated.
				Utils.setFooter(size, leftfooterView, ROWS, this);
				leftListAdapter.setDatas(leftListModels);
				break;
			}
		}
	}
}
