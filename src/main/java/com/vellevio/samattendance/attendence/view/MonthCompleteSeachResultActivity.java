/*
 * Lists the month's contracts that match the filters sent in as the "model" extra. initData stores
 * the model, attaches an empty adapter and runs onRefresh, which is also the pull-to-refresh path;
 * each refresh posts the same model to "searchCompletionListByMonth", and onPostExecute puts the
 * parsed list into the adapter.
 */
package com.vellevio.samattendance.attendence.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.attendence.adapter.MouthDueAccountAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;
import com.vellevio.samattendance.attendence.entity.TransModel;

import java.util.List;

/**
 * 月度完成查询结果: the contracts of the month that match the filters of MonthCompleteSearchActivity
 * (extra "model").
 */
public class MonthCompleteSeachResultActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {
	private TextView tishiTextView;
	private ListView listView;
	private SwipeRefreshLayout swipeLayout;
	private MouthDueAccountAdapter adapter;
	private TransModel model;

	@Override
	protected int setContentViewResId() {
		// Reuses the due-account layout, so its search button is hidden below.
		return R.layout.main_month_due_account_activity;
	}

	@Override
	protected void findWigetAndListener() {
		((Button) getViewById(R.id.back)).setOnClickListener(this);
		getViewById(R.id.search).setVisibility(View.GONE);
		tishiTextView = getViewById(R.id.tishi);
		listView = getViewById(R.id.listview);
		swipeLayout = getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		// Read once and sent unchanged by every refresh, so the filters never change on this
		// screen.
		model = (TransModel) getIntent().getSerializableExtra("model");
		adapter = new MouthDueAccountAdapter(this, null);
		listView.setAdapter(adapter);
		// The first load takes the same path as a pull-to-refresh.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		RequestTask task = new RequestTask(this);
		addTask(task);
		// Set before each request, pull-to-refresh included.
		progressDialogFlag = true;
		// The TypeToken sets how the answer is parsed: a List<ReceiveMouthModel>, delivered as
		// result[0].
		task.execute("searchCompletionListByMonth", model, new TypeToken<List<ReceiveMouthModel>>() {
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, so any click closes the screen.
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner stops whatever the result, so a failed request does not leave it turning.
		swipeLayout.setRefreshing(false);
		// When checkTaskResult rejects the result, the rows already shown stay as they were.
		if (checkTaskResult(result)) {
			List<ReceiveMouthModel> list = (List<ReceiveMouthModel>) result[0];
			// The "tishi" text shows only for an empty list.
			tishiTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
	}
}
