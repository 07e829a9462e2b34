/*
 * Shows the logged-in user's own dynamics in two tabbed, paged lists. The pending tab uses flag
 * "1" and task id 0, and the processed tab uses flag "2" and task id 1. Each tab has its own page
 * counter, item list, adapter and footer. Tapping a tab switches which SwipeRefreshLayout is
 * visible, sets leftShow and rightShow, and queries that tab only on its first visit. Refresh and
 * load-more act on the visible tab, while onPostExecute routes each result by task id. A model
 * returned from the search screen resets both tabs and reloads the pending one.
 */
package com.vellevio.samattendce.action.dynamic;

import android.content.Intent;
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
 * 行为观察模块：我的动态
 */
public class ActionDynamicOwnActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener{
	
	private Button backButton;
	private Button searchButton;
	private Button ownButton;
	private TextView leftTextView;// 待审核的
	private TextView rightTextView;// 已处理
	
	private ListView leftListView;// 待处理的动态列表
	private ListView rightListView;// 已处理的动态列表；
	
	private LinearLayout leftfooterView;// 底部加载更多的view
	private LinearLayout rightfooterView;// 底部加载更多的view
	
	private ActionDynamicAdapter leftListAdapter;//适配器
	private ActionDynamicAdapter rightListAdapter;//适配器
	private SwipeRefreshLayout leftRefreshLayout;
	private SwipeRefreshLayout rightRefreshLayout;
	private boolean leftShow;// 左侧列表是否显示
	private boolean rightShow;// 右侧列表是否显示
	private List<ReceiveActionDynamicModel> leftListModels = new ArrayList<ReceiveActionDynamicModel>();
	private List<ReceiveActionDynamicModel> rightListModels = new ArrayList<ReceiveActionDynamicModel>();
	
	/**
	 * Each tab keeps its own page counter, so paging one tab leaves the other's position
	 * untouched; searchCracked picks the counter by flag.
	 */
	private int pageLeft = 1;
	private int pageRight = 1;
	
	private boolean isonLoad;// 是否加载更多
	/**
	 * Shared by both tabs; onPostExecute applies it to whichever list the task id names.
	 */
	private boolean isRefresh;// 下拉刷新
	
	/**
	 * A tab fetches only on its first selection, and later switches just change visibility.
	 * onActivityResult sets both flags back to true.
	 */
	private boolean isLeftFirst = true;
	private boolean isRightFirst = true;
	
	/**
	 * A single request model serves both tabs: searchCracked overwrites page, flag and rows before
	 * every call, and onActivityResult replaces the model.
	 */
	private RequestActionDynamicModel model = new RequestActionDynamicModel();
	
	private final int ROWS = 10;

	@Override
	protected int setContentViewResId() {
		return R.layout.action_dynamic_activity;
	}

	@Override
	protected void findWigetAndListener() {
		
		leftRefreshLayout = (SwipeRefreshLayout)getViewById(R.id.swipe_left);
		rightRefreshLayout = (SwipeRefreshLayout)getViewById(R.id.swipe_right);		
		leftTextView = (TextView) getViewById(R.id.left_textView);
		rightTextView = (TextView) getViewById(R.id.right_textView);
		leftListView = (ListView) getViewById(R.id.left_listview);
		rightListView = (ListView) getViewById(R.id.right_listview);

		backButton = (Button) getViewById(R.id.back);
		ownButton = (Button) getViewById(R.id.own);
		searchButton = (Button) getViewById(R.id.search);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		
		model.setUserId(MineAppliction.user.getUserId());
		// Set once here. A model returned by the search screen gets only the user id and saasFlag
		// applied again, not this field.
		model.setCrackedUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		ownButton.setVisibility(View.GONE);
		
		List<ReceiveActionDynamicModel> mDatas = new ArrayList<ReceiveActionDynamicModel>();		
		// Each list gets its own inflated footer so the two tabs can show separate load-more
		// states.
		leftfooterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		rightfooterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		// Both adapters start on the same empty list; each later receives its own tab's list
		// through setDatas.
		leftListAdapter = new ActionDynamicAdapter(
				ActionDynamicOwnActivity.this, mDatas,
				R.layout.action_dynamic_activity_item);
		rightListAdapter = new ActionDynamicAdapter(
				ActionDynamicOwnActivity.this, mDatas,
				R.layout.action_dynamic_activity_item);
		
		// One listener serves both layouts, and onRefresh uses leftShow and rightShow to decide
		// which tab to reload.
		leftRefreshLayout.setOnRefreshListener(this);
		rightRefreshLayout.setOnRefreshListener(this);
		
		leftRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		rightRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		// 默认显示待审核的tab (once the model names the user: its request is sent in the background)
		leftTextView.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 跳转到查询界面
		case R.id.search:
			Intent intent = new Intent(ActionDynamicOwnActivity.this, ActionDynamicSearchActivity.class);
			intent.putExtra("ROLE", "personal");
			// Uses request code 0, but onActivityResult acts on any RESULT_OK reply without
			// checking the code.
			startActivityForResult(intent, 0);
			break;
		// 点击待审核按钮显示待审核的内容
		case R.id.left_textView:
			leftTextView.setTextColor(getResources().getColor(
					R.color.white_color));
			leftTextView.setBackgroundResource(R.color.yellow_bg);
			rightTextView.setTextColor(getResources().getColor(
					R.color.text_color1));
			rightTextView.setBackgroundResource(R.color.white_color);
			leftRefreshLayout.setVisibility(View.VISIBLE);
			rightRefreshLayout.setVisibility(View.GONE);
			
			leftShow = true;
			rightShow = false;
			
			// Only the first visit loads; later taps keep the existing list and page.
			if(isLeftFirst){
				searchCracked("1", 0);
				isLeftFirst = false;
			}
			
			break;
		// 点击已处理按钮显示已处理的内容
		case R.id.right_textView:
			rightTextView.setTextColor(getResources().getColor(
					R.color.white_color));
			rightTextView.setBackgroundResource(R.color.yellow_bg);
			leftTextView.setTextColor(getResources().getColor(
					R.color.text_color1));
			leftTextView.setBackgroundResource(R.color.white_color);
			rightRefreshLayout.setVisibility(View.VISIBLE);
			leftRefreshLayout.setVisibility(View.GONE);	
			
			leftShow = false;
			rightShow = true;
			
			if(isRightFirst){
				// Flag "2" is paired with task id 1 so the result lands in the right-hand list.
				searchCracked("2",1);
				isRightFirst = false;
			}
			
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
		
		// The numeric flag picks which counter becomes the page; only "1" and "2" reach this
		// method.
		switch(Integer.valueOf(flag)){
		case 1:
			model.setPage(String.valueOf(pageLeft));
			break;
		case 2: 
			model.setPage(String.valueOf(pageRight));
			break;
		}
		
		model.setFlag(flag);
		model.setRows(String.valueOf(ROWS));
		
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(id);
		addTask(task);
		task.execute("searchCracked", model,
			new TypeToken<List<ReceiveActionDynamicModel>>() {});	
		
	}

	@Override
	public void onRefresh() {
		
		isRefresh = true;
		isonLoad = false;
		
		// Only the visible tab is reset to page 1 and queried; the other tab keeps its page and
		// items.
		if(leftShow){
			pageLeft = 1;
			searchCracked("1",0);
		}else if(rightShow){
			pageRight = 1;
			searchCracked("2",1);
		}
		
	}

	/**
	 * 加载更多数据
	 */
	private void onLoad() {
		
		// For example, pageRight goes from 1 to 2 and page 2 of flag "2" is requested; a failure
		// puts it back to 1.
		isonLoad = true;
		
		if(leftShow){
			pageLeft += 1;
			searchCracked("1", 0);
		}else if(rightShow){
			pageRight += 1;
			searchCracked("2", 1);
		}		
		
	}

	@SuppressWarnings("unchecked")
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		
		// The spinner is chosen by the visible tab, not by the task id.
		if(leftShow){
			leftRefreshLayout.setRefreshing(false);
		}else if(rightShow){
			rightRefreshLayout.setRefreshing(false);
		}
		// 当查询出现异常时
		if (!checkTaskResult(result)) {
			// Clearing isRefresh keeps a later load-more result from being treated as a refresh
			// that empties the list.
			isRefresh = false;
			// 如果是加点击加载更多，则复原按钮文件和进度条
			if (isonLoad){
				// The rollback follows the task id and never lowers a counter below 1. For
				// example, a failed left page 3 sets pageLeft back to 2.
				if (task.getId() == 0 && pageLeft > 1) {
					pageLeft -= 1;
				} else if (task.getId() == 1 && pageRight > 1) {
					pageRight -= 1;
				}
				// The footer that gets reset is chosen by the visible tab; the same child layout
				// is expected as in the other footer.
				if(leftShow){
					LinearLayout view = (LinearLayout) leftfooterView.getChildAt(0);
					// 隐藏progressBar
					ProgressBar loadmore_bar = (ProgressBar) view.getChildAt(0);
					loadmore_bar.setVisibility(View.INVISIBLE);
					// 更改footerview上textView文件为加载更多
					TextView loadmore_text = (TextView) view.getChildAt(1);
					loadmore_text.setText("点击加载更多！");
				}else if(rightShow){
					LinearLayout view = (LinearLayout) rightfooterView.getChildAt(0);
					// 隐藏progressBar
					ProgressBar loadmore_bar = (ProgressBar) view.getChildAt(0);
					loadmore_bar.setVisibility(View.INVISIBLE);
					// 更改footerview上textView文件为加载更多
					TextView loadmore_text = (TextView) view.getChildAt(1);
					loadmore_text.setText("点击加载更多！");
				}			
			}
			return;
		}else {
			// Id 0 fills the pending list and id 1 the processed list. After a refresh, that list
			// is emptied before the new rows are added.
			switch (task.getId()) {
			case 0:
				if (isRefresh) {
					leftListModels.clear();
					isRefresh = false;
				}
				List<ReceiveActionDynamicModel> listModels = (List<ReceiveActionDynamicModel>) result[0];
				// Footer and adapter are attached only on the first success for this tab.
				if (leftListView.getFooterViewsCount() == 0) {
					leftListView.addFooterView(leftfooterView);
					leftListView.setAdapter(leftListAdapter);
				}
				leftListModels.addAll(listModels);
				int size = listModels.size();
				Utils.setFooter(size, leftfooterView, ROWS, this);
				leftListAdapter.setDatas(leftListModels);
				break;
			case 1:
				if (isRefresh) {
					rightListModels.clear();
					isRefresh = false;
				}
				List<ReceiveActionDynamicModel> listModelr = (List<ReceiveActionDynamicModel>) result[0];
				if (rightListView.getFooterViewsCount() == 0) {
					rightListView.addFooterView(rightfooterView);
					rightListView.setAdapter(rightListAdapter);
				}
				rightListModels.addAll(listModelr);
				int sizer = listModelr.size();
				// The returned count and ROWS, for example 3 of 10, are handed over so the right
				// footer can be updated.
				Utils.setFooter(sizer, rightfooterView, ROWS,
						this);
				rightListAdapter.setDatas(rightListModels);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//回传刷新界面
		if(resultCode == RESULT_OK){
			// Restarts both tabs: pages return to 1, the lists are emptied and the first-visit
			// flags are set again.
			pageLeft = 1;
			pageRight = 1;
			
			// The reply must carry the model under "model"; the user id and saasFlag are applied
			// again, and the rest comes from the search screen.
			model = (RequestActionDynamicModel) data.getSerializableExtra("model");
			model.setUserId(MineAppliction.user.getUserId());
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			
			leftListModels.clear();
			rightListModels.clear();
			isLeftFirst = true;
			isRightFirst = true;	
			
			// Reselecting the pending tab makes it fetch page 1 again with the new model.
			leftTextView.performClick();
		}
	}
}
