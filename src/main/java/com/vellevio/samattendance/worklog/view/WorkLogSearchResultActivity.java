/*
 * Shows work log search results one page at a time. initData builds one WorkLogSearchModel from
 * the keywords, userId and queryId extras and fetches page 1. The same model is sent for every
 * later request, with only its page changed. Results are appended to listWorklogList; a tap on the
 * footer asks for the next page, and pulling to refresh asks for page 1 again and replaces the
 * list. The load and refresh paths share page and refreshFlag, and the response handler undoes
 * them when a request fails.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Intent;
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
import com.vellevio.samattendance.worklog.adapter.WorkLogSearchResultAdapter;
import com.vellevio.samattendance.worklog.entity.WorkLogSearchModel;
import com.vellevio.samattendance.worklog.entity.WorkLogSearchResultModel;

import java.util.ArrayList;
import java.util.List;

public class WorkLogSearchResultActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	private WorkLogSearchResultAdapter adapter;
	private Button back;
	private ListView listView;
	private LinearLayout footerView;
	private List<WorkLogSearchResultModel> listWorklogList;
	private WorkLogSearchModel model;
	private String userId, keywords, queryId;
	/**
	 * page is 1-based and ROWS is the page size sent to the server. Both are sent as strings.
	 */
	private int page = 1, ROWS = 15;
	private boolean refreshFlag;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected int setContentViewResId() {
		return R.layout.work_search_result;
	}

	@Override
	protected void findWigetAndListener() {
		back=(Button) getViewById(R.id.back);
		back.setOnClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		Intent it = getIntent();
		keywords = it.getStringExtra("keywords");
		userId = it.getStringExtra("userId");
		queryId = it.getStringExtra("queryId");
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		listWorklogList =new ArrayList<WorkLogSearchResultModel>();
		adapter = new WorkLogSearchResultAdapter(this,listWorklogList,keywords);
		listView.setAdapter(adapter);
		model = new WorkLogSearchModel();
		model.setPage(String.valueOf(page));
		model.setUserId(userId);
		model.setQueryId(queryId);
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setKeyword(keywords);
		model.setRows(String.valueOf(ROWS));
		taskGetWorkLog(model);
	}

	private void taskGetWorkLog(WorkLogSearchModel model) {
		// The page is re-read from the field on every call. onLoad and onRefresh only need to change
		// page.
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// A refresh shows no progress dialog because the swipe layout's own spinner is already
		// showing; onPostExecute stops that spinner.
		if(refreshFlag){
			progressDialogFlag = false;
		}else{
			progressDialogFlag = true;
		}
		
		task.execute("searchWorkLogByKeyWord", model,
				new TypeToken<List<WorkLogSearchResultModel>>() {
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] results) {
		super.onPostExecute(task, results);
		// The pull-to-refresh spinner stops on every response, whether it succeeded or failed.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(results)) {
			switch (task.getId()) {
			case 0:
				// Old rows are cleared only after the refreshed page arrives, so a failed refresh
				// keeps them on screen.
				if(refreshFlag){
					listWorklogList.clear();
					refreshFlag = false;
				}
				List<WorkLogSearchResultModel> list = (List<WorkLogSearchResultModel>) results[0];
				// The footer is added on the first successful response only, and the adapter is
				// set again after the footer is added.
				if(listView.getFooterViewsCount()==0){
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				listWorklogList.addAll(list);
				int resultSize = list.size();
				// This page's size and ROWS are passed to Utils.setFooter to update the footer.
				Utils.setFooter(resultSize, footerView, ROWS, this);
				adapter.setData(listWorklogList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;

			}
		} else if (task.getId() == 0) {
			// A failed load-more steps page back, so the next footer tap asks for the same page
			// again: if page 3 fails, page goes back to 2 and the next tap requests 3.
			if (refreshFlag) {
				refreshFlag = false;
			} else if (page > 1) {
				page--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.back:
			finish();
			break;
			
		case R.id.footerview:
			// The footer keeps its progress bar and label as tags under these ids.
			ProgressBar tmp = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			TextView tempTextView = (TextView) v.getTag(R.id.load_more);
			tmp.setVisibility(View.VISIBLE);
			tempTextView.setText("正在加载中...");
			onLoad();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

				// position indexes listWorklogList directly; tapping the footer row gives a
				// position equal to the list size, and the exception that follows is caught and
				// printed.
				try {
					Intent intent = new Intent(this, WorkLogSearchDetailActivity.class);
					intent.putExtra("userName",
							listWorklogList.get(position).getUserName());// 发布者用户名
					intent.putExtra("userId",
							listWorklogList.get(position).getUserId());
					intent.putExtra("userImage", listWorklogList.get(position)
							.getUserImage());
					intent.putExtra("date", listWorklogList.get(position)
							.getDate());
									
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
		
	}

	private void onLoad() {
		page++;
		taskGetWorkLog(model);
	}

	@Override
	public void onRefresh() {
		// Ignores repeat pulls while a refresh is still pending. refreshFlag is cleared when the
		// request finishes.
		if (!refreshFlag) {
			refreshFlag = true;
			page = 1;
			taskGetWorkLog(model);
		}
	}
}
