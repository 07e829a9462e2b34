/*
 * Shows workflow search results in two tabs, each a swipe-refreshable paged list: the left one is
 * filled by the getAllWorkflowProposes request (task id 0) and the right one by
 * getAllWorkflowApproves (task id 1). initData reads the search model from the intent and clicks
 * one tab, and a tab's first selection fires its first request. Pull-to-refresh resets that tab's
 * page to 1, and the footer's load-more advances it. Both requests stamp user id, page and rows
 * into the same shared model. onPostExecute routes each result by task id, and leftShow/rightShow
 * decide which tab refresh, load-more, item clicks and returning screens act on.
 */
package com.vellevio.samattendance.workflow.view;

import android.app.Activity;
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
import com.vellevio.samattendance.workflow.adapter.WorkflowListAdapter;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowListModel;
import com.vellevio.samattendance.workflow.entity.TransWorkflowModel;

import java.util.ArrayList;
import java.util.List;

public class WorkflowApprovaListSearchResultActivity extends ActivityBase implements
		SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {

	private Button backButton;
	private Button addButton;
	private Button searchButton;
	private SwipeRefreshLayout leftRefreshLayout;
	private SwipeRefreshLayout rightRefreshLayout;
	private TextView leftTextView;
	private TextView rightTextView;
	private ListView leftListView;
	private ListView rightListView;
	private LinearLayout leftfooterView;
	private LinearLayout rightfooterView;
	private WorkflowListAdapter leftListAdapter;
	private WorkflowListAdapter rightListAdapter;
	/**
	 * Page numbers are 1-based and kept per tab, so switching tabs keeps each tab's position.
	 */
	private int pageLeft =1;
	private int pageRight = 1;
	/**
	 * Each of these flags makes a tab fetch only on its first selection; later selections just
	 * show the rows already loaded.
	 */
	private boolean isLeftFirst = true;
	private boolean isRightFirst = true;
	/**
	 * Shared by both tabs: onLoad sets it and only onRefresh clears it. It picks whether the
	 * progress dialog shows and whether a failure rolls a page back.
	 */
	private boolean isonLoad;
	/**
	 * Tells onPostExecute to empty the tab's list before appending, so a reload replaces the rows
	 * instead of adding to them.
	 */
	private boolean isRefresh;
	/**
	 * Page size sent with every request, and also handed to Utils.setFooter together with the
	 * returned row count.
	 */
	private final int ROWS = 10;
	private boolean leftShow;//标示左边的布局时候显示
	private boolean rightShow;
	/**
	 * Search criteria from the intent. Each request overwrites its user id, page and rows, so the
	 * last request's values are what the object holds.
	 */
	private TransWorkflowModel model;
	private List<ReceiveWorkflowListModel> leftListModels = new ArrayList<ReceiveWorkflowListModel>();
	private List<ReceiveWorkflowListModel> rightListModels = new ArrayList<ReceiveWorkflowListModel>();
	
	@Override
	protected int setContentViewResId() {
		return R.layout.workflow_list_actity;
	}

	@Override
	protected void findWigetAndListener() {
		leftRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_left);
		rightRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_right);
		leftTextView = (TextView) getViewById(R.id.left_textView);
		rightTextView = (TextView) getViewById(R.id.right_textView);
		leftListView = (ListView) getViewById(R.id.left_listview);
		leftListView.setOnItemClickListener(this);
		rightListView = (ListView) getViewById(R.id.right_listview);
		rightListView.setOnItemClickListener(this);
		
		backButton = (Button) getViewById(R.id.back);
		addButton = (Button) getViewById(R.id.add);
		searchButton = (Button) getViewById(R.id.search);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		((TextView) getViewById(R.id.title)).setText("查询结果");
		
	}

	@Override
	protected void initData() {
		// If no model was passed, no tab is clicked, so neither leftShow nor rightShow is set.
		model = (TransWorkflowModel) getIntent().getSerializableExtra("model");
		if (model!=null) {//说明是从搜索页面传过来的
			// The extra defaults to false, which selects the left tab.
			if (getIntent().getBooleanExtra("flag", false)) {//true流程审批查询。默认是流程申请查询
				rightTextView.performClick();
			}else {
				leftTextView.performClick();
			}
		}
		// The footers are inflated here but attached to a list only once that list's first
		// successful result arrives.
		leftfooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		rightfooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		// The adapters start with no data. Each is set on its list in onPostExecute right after
		// the footer is added, because older ListView versions need footers added before
		// setAdapter.
		leftListAdapter = new WorkflowListAdapter(this, null, R.layout.workflow_list_item);
		rightListAdapter = new WorkflowListAdapter(this, null, R.layout.workflow_list_item);
		leftRefreshLayout.setOnRefreshListener(this);
		rightRefreshLayout.setOnRefreshListener(this);
		leftRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.white);
		rightRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.white);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Selecting a tab swaps the text colors and backgrounds, shows only that tab's refresh
		// layout and records it in leftShow/rightShow. Those flags are what the later methods
		// check.
		case R.id.left_textView:
			leftTextView.setTextColor(getResources().getColor(R.color.text_color));
			leftTextView.setBackgroundResource(R.color.white_color);
			rightTextView.setTextColor(getResources().getColor(R.color.text_color1));
			rightTextView.setBackgroundResource(R.color.text_bg);
			leftRefreshLayout.setVisibility(View.VISIBLE);
			rightRefreshLayout.setVisibility(View.GONE);
			leftShow = true;
			rightShow = false;
			if (isLeftFirst) {
				WorkflowProposesTask();
				isLeftFirst = false;
			}
			break;
		case R.id.right_textView:
			rightTextView.setTextColor(getResources().getColor(R.color.text_color));
			rightTextView.setBackgroundResource(R.color.white_color);
			leftTextView.setTextColor(getResources().getColor(R.color.text_color1));
			leftTextView.setBackgroundResource(R.color.text_bg);
			rightRefreshLayout.setVisibility(View.VISIBLE);
			leftRefreshLayout.setVisibility(View.GONE);
			leftShow = false;
			rightShow = true;
			if (isRightFirst) {
				WorkflowApprovesTask();
				isRightFirst = false;
			}
			break;
		case R.id.add:
			Intent intent = new Intent(this,WorkflowApplication.class);
			startActivityForResult(intent, 0);
			break;
		// The footer carries its progress bar and label as view tags. The spinner and loading text
		// show until onPostExecute or Utils.setFooter change them.
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Clearing isonLoad makes the request show the progress dialog, and a failure then leaves
		// the page as reset.
		isRefresh = true;
		isonLoad = false;
		if (leftShow) {
			pageLeft = 1;
			WorkflowProposesTask();
		}else if (rightShow) {
			pageRight = 1;
			WorkflowApprovesTask();
		}
		
	}
	
	/**
	 * Load-more advances the page before requesting. Two taps from page 1 request page "3" with
	 * rows "10". The page is rolled back in onPostExecute if the request fails.
	 */
	private void onLoad() {
		isonLoad = true;
		if (leftShow) {
			pageLeft++;
			WorkflowProposesTask();
		}else if (rightShow) {
			pageRight++;
			WorkflowApprovesTask();
		}
	}

	/**
	 * Example: with pageLeft 2 this sends page "2" and rows "10" for the current user. Load-more
	 * requests skip the progress dialog because the footer already shows a spinner.
	 */
	private void WorkflowProposesTask() {
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage(String.valueOf(pageLeft));
		model.setRows(String.valueOf(ROWS));
		RequestTask requestTask = new RequestTask(this);
		if (isonLoad) {
			progressDialogFlag = false;
		}else {
			progressDialogFlag = true;
		}
		// The id is how onPostExecute tells which tab's layout and list the result belongs to.
		requestTask.setId(0);
		addTask(requestTask);
		requestTask.execute("getAllWorkflowProposes",model,new TypeToken<List<ReceiveWorkflowListModel>>() {});
	}
	
	/**
	 * Same as the left request but uses pageRight and id 1, so its result fills the right list.
	 */
	private void WorkflowApprovesTask() {
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage(String.valueOf(pageRight));
		model.setRows(String.valueOf(ROWS));
		RequestTask requestTask = new RequestTask(this);
		if (isonLoad) {
			progressDialogFlag = false;
		}else {
			progressDialogFlag = true;
		}
		requestTask.setId(1);
		addTask(requestTask);
		requestTask.execute("getAllWorkflowApproves",model,new TypeToken<List<ReceiveWorkflowListModel>>() {});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner is stopped for the tab that issued the task.
		if (task.getId() == 0) {
			leftRefreshLayout.setRefreshing(false);
		}else if (task.getId() == 1) {
			rightRefreshLayout.setRefreshing(false);
		}
		// On failure the rows already loaded stay in place.
		if (!checkTaskResult(result)) {
			// On failure the refresh flag is cleared, and a load-more rolls back its page and
			// resets the footer to its clickable text. The lists keep their current rows.
			isRefresh = false;
			if (isonLoad) {
				if (task.getId() == 0) {
					pageLeft--;
					// This expects the footer's first child to be a layout holding the progress
					// bar at index 0 and the label at index 1.
					LinearLayout footerview = (LinearLayout) leftfooterView.getChildAt(0);
					((ProgressBar)footerview.getChildAt(0)).setVisibility(View.INVISIBLE);
					((TextView)footerview.getChildAt(1)).setText("点击加载更多！");
				}else if (task.getId() == 1) {
					pageRight--;
					LinearLayout footerview = (LinearLayout) rightfooterView.getChildAt(0);
					((ProgressBar)footerview.getChildAt(0)).setVisibility(View.INVISIBLE);
					((TextView)footerview.getChildAt(1)).setText("点击加载更多！");
				}
			}
		}else {
			switch (task.getId()) {
			case 0:
				// Example: after a refresh that returns 10 rows, the old rows are dropped, those
				// 10 are added, and setFooter gets 10 and ROWS 10.
				if (isRefresh) {
					leftListModels.clear();
					isRefresh = false;
				}
				// Unchecked cast: the TypeToken passed to execute decides what element type
				// result[0] holds.
				List<ReceiveWorkflowListModel> listModelsl = (List<ReceiveWorkflowListModel>) result[0];
				// A footer count of zero marks the first successful load, so the footer and
				// adapter are attached only once.
				if (leftListView.getFooterViewsCount()==0) {
					leftListView.addFooterView(leftfooterView);
					leftListView.setAdapter(leftListAdapter);
				}
				leftListModels.addAll(listModelsl);
				int sizel = listModelsl.size();
				Utils.setFooter(sizel, leftfooterView, ROWS, this);
				// The adapter is given the whole accumulated list, not just the new page.
				leftListAdapter.setDatas(leftListModels);
				break;
			case 1:
				if (isRefresh) {
					rightListModels.clear();
					isRefresh = false;
				}
				List<ReceiveWorkflowListModel> listModelsr = (List<ReceiveWorkflowListModel>) result[0];
				if (rightListView.getFooterViewsCount()==0) {
					rightListView.addFooterView(rightfooterView);
					rightListView.setAdapter(rightListAdapter);
				}
				rightListModels.addAll(listModelsr);
				int sizer = listModelsr.size();
				Utils.setFooter(sizer, rightfooterView, ROWS, this);
				rightListAdapter.setDatas(rightListModels);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the list of the tab being shown. An out-of-range position, such as
		// the footer's, throws and is caught here, so nothing opens.
		try {
			String workflowId = null;
			String type = null;
			if (leftShow) {
				workflowId = leftListModels.get(position).getWorkflowId();
				type = leftListModels.get(position).getType();
			}else if (rightShow) {
				workflowId = rightListModels.get(position).getWorkflowId();
				type = rightListModels.get(position).getType();
			}
			Intent intent = new Intent(this,WorkflowApproveDetails.class);
			// Types "1", "2" and "3" become an int extra. For any other value no "type" extra is
			// put.
			if ("1".equals(type)) {
				intent.putExtra("type", 1);
			}else if ("2".equals(type)) {
				intent.putExtra("type", 2);
			}else if ("3".equals(type)) {
				intent.putExtra("type", 3);
			}
			intent.putExtra("workflowId", workflowId);
			// Request code 1 lets onActivityResult recognize a return from the detail screen.
			startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from the add screen and code 1 from the detail screen. Both handle
		// RESULT_OK the same way: the shown tab reloads from page 1 with isRefresh set, so its
		// rows are replaced. isonLoad is left as it was.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {//添加申请
				isRefresh = true;
				if (leftShow) {
					pageLeft = 1;
					WorkflowProposesTask();
				}else if (rightShow) {
					pageRight = 1;
					WorkflowApprovesTask();
				}
			}
		}else if (requestCode==1) {
			if (resultCode == Activity.RESULT_OK) {//审批后
				isRefresh = true;
				if (leftShow) {
					pageLeft = 1;
					WorkflowProposesTask();
				}else if (rightShow) {
					pageRight = 1;
					WorkflowApprovesTask();
				}
			}
		}
	}

}
