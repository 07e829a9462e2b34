/*
 * Shows two paged lists of workflow entries in one screen: the left tab loads
 * "getAllWorkflowProposes" and the right tab loads "getAllWorkflowApproves", each with its own
 * refresh layout, footer, adapter, page counter and stored rows. Clicking a tab shows its refresh
 * layout, hides the other and fetches the first page on that tab's first visit. Pull-to-refresh
 * resets the visible tab's page to 1, and a footer click moves it to the next page. onPostExecute
 * routes each result by task id 0x00 or 0x01 into the matching list, clearing it on a refresh and
 * appending otherwise. The shared leftShow and rightShow flags decide which list refresh,
 * load-more, item clicks and child-activity results act on.
 */
package com.vellevio.samattendance.workflow.view;

import a_vcard.android.text.TextUtils;

import android.app.Activity;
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
import com.vellevio.samattendance.workflow.adapter.WorkflowListAdapter;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowListModel;
import com.vellevio.samattendance.workflow.entity.RequestWorkflowListModel;
import com.vellevio.samattendance.worklog.utils.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class WorkflowApprovaList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
	
	// 左右两个刷新组件
	private SwipeRefreshLayout leftRefreshLayout, rightRefreshLayout;
	// 左右两个切换标签
	private TextView leftTextView, rightTextView;
	// 左右的列表视图
	private ListView leftListView, rightListView;
	// 左右的Adapter
	private WorkflowListAdapter leftListAdapter, rightListAdapter;
	// 返回和新建按钮
	private Button backButton,addButton;
	
	//搜索按钮
	private Button searchButton;

	// 分页的page
	private int pageLeft = 1;
	/**
	 * One-based page numbers sent with each request; a refresh resets them to 1, a load-more
	 * raises them first, and a failed load-more lowers them again.
	 */
	private int pageRight = 1;
	
	//判断左下和右下是否显示
	private boolean leftShow,rightShow;
	
	//加载更多的底部
	private LinearLayout leftfooterView,rightfooterView;
	
	//是否下拉刷新
	private  boolean isRefresh;
	
	//是否是加载更多
	private  boolean isonLoad;
	
	//是否从fragment跳转过来
	private boolean isFromFragment;

	@Override
	protected int setContentViewResId() {
		// The layout holds both refresh layouts, the two tab labels and the buttons looked up
		// below.
		return R.layout.workflow_list_actity;
	}

	@Override
	protected void findWigetAndListener() {
		// 获取刷新组件
		leftRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_left);
		rightRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_right);
		// 获取两个标签
		leftTextView = (TextView) getViewById(R.id.left_textView);
		rightTextView = (TextView) getViewById(R.id.right_textView);
		  leftListView = (ListView) getViewById(R.id.left_listview);
	        // Both lists share this activity as item listener, so onItemClick picks the list from
	        // leftShow and rightShow rather than from the parent view.
	        leftListView.setOnItemClickListener(this);
		   rightListView = (ListView) getViewById(R.id.right_listview);
	        rightListView.setOnItemClickListener(this);
		backButton = (Button) getViewById(R.id.back);
		addButton = (Button) getViewById(R.id.add);
		searchButton = (Button) getViewById(R.id.search);
		// 设置监听事件
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	
		// A true "flag" extra opens the right tab. performClick runs onClick's tab branch, so
		// opening the screen and switching tabs share the same selection and first-fetch path.
		if(getIntent().getBooleanExtra("flag", false)){
			rightTextView.performClick();
		}else{
			leftTextView.performClick();
		}
		
		
	}
	@Override
	protected void initData() {
		isFromFragment = false;
		
		//获取来源界面
		isFromFragment = getIntent().getBooleanExtra("isFromFragment", false);
		// The footers are attached to their lists only when the first successful result arrives in
		// onPostExecute.
		leftfooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		rightfooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		// 创建两个listView的Adapter
		leftListAdapter = new WorkflowListAdapter(this, null, R.layout.workflow_list_item);
		rightListAdapter = new WorkflowListAdapter(this, null, R.layout.workflow_list_item);

		// Both layouts share one listener; onRefresh acts on whichever list is visible.
		leftRefreshLayout.setOnRefreshListener(this);
		rightRefreshLayout.setOnRefreshListener(this);

		leftRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		rightRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();		
			break;
		//搜索按钮
		case R.id.search:	
			Intent intent = new Intent(WorkflowApprovaList.this, WorkflowApprovalListSearchActivity.class);
		     startActivity(intent);
			break;
		case R.id.left_textView:
			leftTextView
					.setTextColor(getResources().getColor(R.color.text_color));
			leftTextView.setBackgroundResource(R.color.white_color);
			rightTextView.setTextColor(getResources().getColor(
					R.color.text_color1));
			rightTextView.setBackgroundResource(R.color.text_bg);
			leftRefreshLayout.setVisibility(View.VISIBLE);
			rightRefreshLayout.setVisibility(View.GONE);
			leftShow =true ;
			rightShow = false;
			// isLeftFirst limits the automatic fetch to the first visit. For example, opening left
			// fetches it, switching to right fetches right, and switching back to left keeps the
			// rows already loaded.
			if (isLeftFirst) {
				WorkflowProposesTask();
				isLeftFirst = false;
			}
			break;
		case R.id.right_textView:
			rightTextView
					.setTextColor(getResources().getColor(R.color.text_color));
			rightTextView.setBackgroundResource(R.color.white_color);
			leftTextView.setTextColor(getResources().getColor(
					R.color.text_color1));
			leftTextView.setBackgroundResource(R.color.text_bg);
			rightRefreshLayout.setVisibility(View.VISIBLE);
			leftRefreshLayout.setVisibility(View.GONE);
			leftShow =false;
			rightShow = true;
			// Same first-visit guard as the left tab, using isRightFirst.
			if (isRightFirst) {
				WorkflowApprovesTask();
				isRightFirst = false;
			}
			break;
		case R.id.add:
			// The handler below maps msg.what 0, 1 and 2 to the leave, business-trip and expense
			// screens, in the same order as these labels.
			final String[] items = new String[]{"请假","出差", "报销"};
	
			 MyPopupWindow popupWindow = new MyPopupWindow(this, items, handler, R.drawable.sell_helpe_n_bg);
			 popupWindow.show(v);
			break;
		// The footer's progress bar and label are read from view tags keyed by these ids. They
		// switch to the loading state before onLoad asks for the next page.
		case R.id.footerview: 
			((ProgressBar)v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
			((TextView)v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();			
			break;
		}

	}
	 /**
	  * Every case starts its form with request code 0, so a RESULT_OK from any form reloads the
	  * visible list in onActivityResult.
	  */
	 Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					//请假
					Intent leaveintent = new Intent(WorkflowApprovaList.this, LeaveApplication.class);
				    startActivityForResult(leaveintent, 0);
					break;
				case 1:
					//出差
					Intent evectionintent = new Intent(WorkflowApprovaList.this, EvectionApplication.class);
				    startActivityForResult(evectionintent, 0);
					break;
				case 2:
					//报销
					Intent expenseintent = new Intent(WorkflowApprovaList.this, ExpenseReportApplication.class);
				    startActivityForResult(expenseintent, 0);

					break;
				default:
					break;
				}
				
				
			
		}
	 };
	/**
	 * 下拉刷新调用的请求
	 * 通过leftShow和rightShow判断是哪一个列表下拉刷新
	 */
	@Override
	public void onRefresh() {
		// isRefresh makes onPostExecute clear the stored rows before adding page 1. Clearing
		// isonLoad lets the request show the progress dialog.
		isRefresh = true;
		isonLoad = false;
		if (leftShow) {
			pageLeft = 1;
			WorkflowProposesTask();
		} else if (rightShow) {
			pageRight = 1;
			WorkflowApprovesTask();
		}

	}
	
	
	/**
	 * 加载更多
	 */
	private void onLoad(){
		// The page is raised before the request goes out. For example, pageLeft 2 becomes 3; if
		// that request fails, onPostExecute sets it back to 2 so the next footer click retries
		// page 3.
		isonLoad = true;
		if(leftShow){
			pageLeft++;
			WorkflowProposesTask();
		}else if (rightShow) {
			pageRight++;
			WorkflowApprovesTask();
		}
		
		
		
	}

	private boolean isLeftFirst = true;
	private boolean isRightFirst = true;
	/**
	 * Page size sent as rows and also passed to Utils.setFooter with the number of rows returned.
	 */
	private final int ROWS = 10;

	/**
	 * 左侧列表(getAllWorkflowProposes)的请求
	 */
	private void WorkflowProposesTask() {
		RequestWorkflowListModel model = new RequestWorkflowListModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage(String.valueOf(pageLeft));
		model.setRows(String.valueOf(ROWS));
		// A true "remind" extra adds homeRemind "1" to the request; otherwise it is not set.
		if(getIntent().getBooleanExtra("remind", false)){
			model.setHomeRemind("1");
		}

		RequestTask task = new RequestTask(this);
		// Load-more requests turn off the inherited progress dialog because the footer already
		// shows progress.
		if (isonLoad) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		// Id 0x00 routes the result into the left list in onPostExecute.
		task.setId(0X00);
		addTask(task);
		task.execute("getAllWorkflowProposes", model,
				new TypeToken<List<ReceiveWorkflowListModel>>() {
				});

	}
	//选择日期
	private	String date = "" ; 
	
	/**
	 * 右侧列表(getAllWorkflowApproves)的请求
	 */
	private void WorkflowApprovesTask() {
		RequestWorkflowListModel model = new RequestWorkflowListModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage(String.valueOf(pageRight));
		model.setRows(String.valueOf(ROWS));
		// When the extra is missing or empty, date keeps its earlier value, which starts as an
		// empty string.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("currentDate"))){
			date =getIntent().getStringExtra("currentDate");
		}
		model.setCurrentDate(date);
		// The "msg" search flag is sent only when the screen was not opened with a true
		// isFromFragment extra.
		if(!isFromFragment){
			model.setSearchFlag("msg");

		}
		RequestTask task = new RequestTask(this);
		if (isonLoad) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		// Id 0x01 routes the result into the right list in onPostExecute.
		task.setId(0X01);
		addTask(task);
		task.execute("getAllWorkflowApproves", model,
				new TypeToken<List<ReceiveWorkflowListModel>>() {
				});

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner that gets stopped is chosen by the task id.
		if (task.getId() == 0x00) {
			// The spinner is stopped before the result is checked, so it stops on failure as well
			// as on success.
			leftRefreshLayout.setRefreshing(false);
		} else if (task.getId() == 0x01) {
			rightRefreshLayout.setRefreshing(false);
		}
		// On failure during a load-more, the page counter is rolled back and the footer is reset
		// to its click prompt. The footer's first child is a layout holding the progress bar at
		// index 0 and the label at index 1. isRefresh is cleared so a later load-more does not
		// wipe the list.
		if (!checkTaskResult(result)) {
			if (isonLoad) {
				if (task.getId() == 0x00) {
					pageLeft--;
					LinearLayout linearLayout = (LinearLayout) leftfooterView
							.getChildAt(0);
					((ProgressBar) linearLayout.getChildAt(0))
							.setVisibility(View.INVISIBLE);
					((TextView) linearLayout.getChildAt(1)).setText("点击加载更多！");
			 }else if (task.getId() == 0x01) {
					pageRight--;
					LinearLayout linearLayout = (LinearLayout) rightfooterView
							.getChildAt(0);
					((ProgressBar) linearLayout.getChildAt(0))
							.setVisibility(View.INVISIBLE);
					((TextView) linearLayout.getChildAt(1)).setText("点击加载更多！");
			
				}
			}
			isRefresh = false;
			return;
		} else {
			switch (task.getId()) {

			case 0x00:
				List<ReceiveWorkflowListModel> listModels = null;
				// A refresh drops the rows already shown so page 1 replaces them; otherwise the
				// new page is appended.
				if (isRefresh) {
					leftListModels.clear();
					isRefresh = false;
				}
				listModels = (List) result[0];
				// The first successful result adds the footer and then sets the adapter; this
				// order matters on older Android versions, which require footers to be added
				// before setAdapter.
				if (leftListView.getFooterViewsCount() == 0) {
					leftListView.addFooterView(leftfooterView);
					leftListView.setAdapter(leftListAdapter);
				}
				leftListModels.addAll(listModels);

				int size = listModels.size();
				// The returned row count and ROWS go to Utils.setFooter, which sets the footer's
				// state from them.
				Utils.setFooter(size, leftfooterView, ROWS,this);
				// The adapter receives the whole accumulated list, not only the new page.
				leftListAdapter.setDatas(leftListModels);
				break;

			case 0x01:
				List<ReceiveWorkflowListModel> listModel = null;
				if (isRefresh) {
					rightListModels.clear();
					isRefresh = false;
				}
				listModel = (List) result[0];
				// Same one-time footer and adapter attachment as the left list.
				if (rightListView.getFooterViewsCount() == 0) {
					rightListView.addFooterView(rightfooterView);
					rightListView.setAdapter(rightListAdapter);

				}
				rightListModels.addAll(listModel);
				int size01 = listModel.size();
				Utils.setFooter(size01, rightfooterView, ROWS,this);
				rightListAdapter.setDatas(rightListModels);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Rows from every loaded page, kept in adapter order so an item position indexes straight into
	 * them.
	 */
	private List<ReceiveWorkflowListModel>leftListModels = new ArrayList<ReceiveWorkflowListModel>();
	private List<ReceiveWorkflowListModel>  rightListModels = new ArrayList<ReceiveWorkflowListModel>();
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Any exception, such as a position outside the stored rows, is printed and no detail
        // screen opens.
        try {
        	String workflowId = null;
        	String type = null;
        	if(leftShow){
        		workflowId = leftListModels.get(position).getWorkflowId();
        		type = leftListModels.get(position).getType();
        	}else if (rightShow) {
        		workflowId = rightListModels.get(position).getWorkflowId();
        		type = rightListModels.get(position).getType();
			}
           
            Intent intent = new Intent(this, WorkflowApproveDetails.class);
            // Types "1" to "3" become an int "type" extra; any other value leaves the extra out.
            if("1".equals(type)){
            	intent.putExtra("type", 1);
            }else if ("2".equals(type)) {
            	intent.putExtra("type", 2);
			}else if ("3".equals(type)) {
				intent.putExtra("type", 3);
			}
		
            intent.putExtra("workflowId", workflowId);
            // Request code 1 sends the detail screen's result to onActivityResult.
            startActivityForResult(intent, 1);
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from either a new-entry form or a detail screen reloads the visible list from
		// page 1, using the same flag settings as pull-to-refresh.
		if(resultCode ==Activity.RESULT_OK){
			isRefresh = true;
			isonLoad = false;
			// Only the visible list's page counter is reset and that list requested again.
			if(leftShow){
				pageLeft = 1;
				WorkflowProposesTask();
				
			}else if (rightShow) {
				pageRight = 1;
				WorkflowApprovesTask();
				
			}
		}
	}
}
