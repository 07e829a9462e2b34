/*
 * Shows the user's payments received for the month, fetched from
 * "searchPaymentReceivedListByMonth" into one growing list, with pull-to-refresh and a "load more"
 * footer. initData builds the model, adds the footer before setting the adapter, and issues the
 * first request. onLoad and onRefresh both change the page in the model and call taskGetPayments.
 * refreshFlag decides whether a result replaces the rows or is appended.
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
import com.vellevio.samattendance.attendence.adapter.MouthBacksectionAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;
import com.vellevio.samattendance.attendence.entity.TransModel;

import java.util.ArrayList;
import java.util.List;

public class MonthBackSectionActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private Button searchButton;
	private Button backButton;
	private ListView listView;
	/**
	 * Set by a swipe and cleared only by onLoad, so every success in between replaces the rows.
	 */
	private boolean refreshFlag;
	private SwipeRefreshLayout swipeLayout;

	private List<ReceiveMouthModel> listPayments;

	private MouthBacksectionAdapter adapter;

	private TextView tishiTextView;

	private TransModel model;

	/**
	 * Footer row with its own click listener; moreProgressBar and loadMoreView are children of it.
	 */
	private View moreView;
	private ProgressBar moreProgressBar;
	private TextView loadMoreView;

	private int page = 1;

	@Override
	protected int setContentViewResId() {
		return R.layout.main_mouth_backsection_activity;
	}

	@Override
	@SuppressLint("InlinedApi")
	@TargetApi(14)
	protected void findWigetAndListener() {
		tishiTextView = (TextView) getViewById(R.id.tishi);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.search);
		searchButton.setOnClickListener(this);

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

		model = new TransModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage(String.valueOf(page));

		// The footer is added before setAdapter is called below.
		addFootView();

		listPayments = new ArrayList<ReceiveMouthModel>();

		adapter = new MouthBacksectionAdapter(this, listPayments);
		listView.setAdapter(adapter);

		taskGetPayments(model);
	}

	 /** 
	  * 添加“加载更多”底部视图
	  */  
	private void addFootView() {
		moreView = LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);  
	     moreView.setVisibility(View.VISIBLE);  
	     moreProgressBar = (ProgressBar) moreView.findViewById(R.id.pull_to_refresh_progress);  
	     loadMoreView = (TextView) moreView.findViewById(R.id.load_more);  
	     // The footer handles its own taps and calls onLoad directly, not through onClick.
	     moreView.setOnClickListener(new View.OnClickListener() {  
	         @Override  
	         public void onClick(View v) {  
	        	 onLoad();  
	         }  
	     });  
	     listView.addFooterView(moreView);  
	     // The footer stays attached to the list but is hidden right after being added.
	     moreView.setVisibility(View.GONE); 
	}
	/** 
	 * 加载数据  
	 */  
	private void onLoad() {  
		moreProgressBar.setVisibility(View.VISIBLE);  
		loadMoreView.setText("加载中……");
		refreshFlag = false;  
		page++;  
		// taskGetPayments does not set the page, so onLoad and onRefresh must write it into the
		// model first.
		model.setPage(String.valueOf(page));
		taskGetPayments(model);
	}  

	private void taskGetPayments(TransModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchPaymentReceivedListByMonth", model,
				new TypeToken<List<ReceiveMouthModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// On failure only the swipe indicator is stopped; the page number is not rolled back.
		if (!checkTaskResult(result)) {
			swipeLayout.setRefreshing(false);
			return;
		}
		switch (task.getId()) {
		case 0:
			if (refreshFlag) {
				listPayments.clear();
			}
			

			listPayments.addAll((List<ReceiveMouthModel>) result[0]);
			// The hint is shown only when the accumulated list is empty, for example a refresh
			// that returned no rows.
			if (listPayments.size() == 0) {
				tishiTextView.setVisibility(View.VISIBLE);
			} else {
				tishiTextView.setVisibility(View.GONE);
			}
			adapter.setData(listPayments);
			adapter.notifyDataSetChanged();
			// The footer is taken out of the list after each successful result.
			listView.removeFooterView(moreView);
			
			swipeLayout.setRefreshing(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Taps on payment rows do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		// Unlike onLoad, this runs even when a request is already pending.
		refreshFlag = true;
		page = 1;
		model.setPage(String.valueOf(page));
		taskGetPayments(model);
	}
}
