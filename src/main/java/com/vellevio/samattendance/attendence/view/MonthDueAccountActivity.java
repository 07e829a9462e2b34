/*
 * Shows the current user's monthly receivables as a paged list and, when a row is tapped, the
 * payment plan for that row's contract. One TransModel carries the user id and the page number.
 * initData loads page 1, the footer's load-more increments the page, and pull-to-refresh resets it
 * to 1. Both list paths use task id 0 and meet in onPostExecute, where refreshFlag decides whether
 * the new page replaces or extends listReceivables.
 */
package com.vellevio.samattendance.attendence.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.attendence.adapter.MouthDueAccountAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;
import com.vellevio.samattendance.attendence.entity.TransModel;
import com.vellevio.samattendance.ui.utils.BackAccountDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度回款的列表
 */
public class MonthDueAccountActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	private Button backButton;
	private Button searchButton;
	private TextView tishiTextView;
	private ListView listView;
	private MouthDueAccountAdapter adapter;
	/**
	 * Rows shown by the adapter. They are cleared only when a refresh reply arrives; every other
	 * list reply is appended.
	 */
	private List<ReceiveMouthModel> listReceivables;
	private TransModel model;
	
	protected int setContentViewResId() {
		return R.layout.main_month_due_account_activity;
	}

	@SuppressLint("InlinedApi")
	@TargetApi(14)
	@Override
	protected void findWigetAndListener() {
		tishiTextView = (TextView) getViewById(R.id.tishi);
		backButton = (Button)getViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchButton=(Button)getViewById(R.id.search);
		searchButton.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light, 
                android.R.color.white);

	}

	@Override
	protected void initData() {
		model=new TransModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage(String.valueOf(page));
		addFootView();
		listReceivables=new ArrayList<ReceiveMouthModel>();
		adapter=new MouthDueAccountAdapter(this,listReceivables);
		listView.setAdapter(adapter);
		taskGetReceivables(model);
	}
		
	/** 底部添加更多页 */
	private View moreView;
	private ProgressBar moreProgressBar;
	private TextView loadMoreView;

	/**
	 * Inflates the load-more footer, whose click calls onLoad, attaches it to the list and then
	 * hides it with GONE.
	 */
	private void addFootView() {
		moreView = LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		moreView.setVisibility(View.VISIBLE);
		moreProgressBar = (ProgressBar) moreView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreView = (TextView) moreView.findViewById(R.id.load_more);
		moreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onLoad();
			}
		});
		listView.addFooterView(moreView);
		moreView.setVisibility(View.GONE);

	}

	/**
	 * Requests the next page to append. refreshFlag false keeps the existing rows, and page goes,
	 * for example, from 1 to 2, sent as the string "2".
	 */
	private void onLoad() {
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setText("加载中……");
		refreshFlag = false;
		page++;
		model.setPage(String.valueOf(page));
		taskGetReceivables(model);
	}

	/** 是否是刷新 */
	private boolean refreshFlag;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Page number last requested. It starts at 1 and is copied into the model as a string before
	 * each request.
	 */
	private int page = 1;
	
	private void taskGetReceivables(TransModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag=true;
		task.execute("searchReceivableAccountListByMonth", model,
				new TypeToken<List<ReceiveMouthModel>>() {});
	}
	
	/**
	 * Fetches the payment plan for one contract as task id 1, using a model separate from the list
	 * model so the paging state is untouched.
	 */
	private void taskGetBackSeciton(TransModel model){
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag=true;
		task.execute("searchPaymentReceivedListByCN", model,
				new TypeToken<List<ReceiveMouthModel>>() {});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The refresh spinner is stopped before the result check, so it also stops when the
		// request fails.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// On a refresh, old rows are dropped only when the new page arrives, so the list
				// is not emptied while waiting.
				if (refreshFlag)
					listReceivables.clear();
				listReceivables.addAll((List<ReceiveMouthModel>) result[0]);
				// The hint text shows only when no rows remain after the merge.
				if (listReceivables.size() == 0)
					tishiTextView.setVisibility(View.VISIBLE);
				else
					tishiTextView.setVisibility(View.GONE);
				adapter.setData(listReceivables);
				adapter.notifyDataSetChanged();				
				listView.removeFooterView(moreView);
				swipeLayout.setRefreshing(false);
				
				break;
			case 1:
				// The payment rows are copied into a new list before being handed to the dialog.
				List<ReceiveMouthModel> lists= new ArrayList<ReceiveMouthModel>();
				lists.addAll((List<ReceiveMouthModel>) result[0]);
				new BackAccountDialog(this, lists, "还款计划").show();
				break;
				
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		TransModel model= new TransModel();
		model.setUserId(MineAppliction.user.getUserId());
		// position indexes listReceivables directly, and that row's contract number selects the
		// plan to fetch.
		model.setContractNumber(listReceivables.get(position).getContractNumber());
		taskGetBackSeciton(model);
	}

	@Override
	public void onRefresh() {
		refreshFlag = true;
		page = 1;
		model.setPage(String.valueOf(page));
		taskGetReceivables(model);
	}
}
