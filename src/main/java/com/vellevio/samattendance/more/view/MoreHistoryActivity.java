/*
 * Lists version history entries. initData binds an adapter over an empty list and requests
 * getVersionListInfo, and onPostExecute replaces that list's contents with the reply and refreshes
 * the adapter. Pulling to refresh only stops the spinner after one second; it sends no new
 * request.
 */
package com.vellevio.samattendance.more.view;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.more.adapter.VersionHistoryInfoAdapter;
import com.vellevio.samattendance.more.entity.VersionHistoryInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MoreHistoryActivity extends ActivityBase implements
		SwipeRefreshLayout.OnRefreshListener {
	private Button backButton;
	private ListView listView;
	private VersionHistoryInfoAdapter adapter;
	/**
	 * The same list object is handed to the adapter and refilled in place, so the adapter always
	 * sees current contents.
	 */
	private List<VersionHistoryInfoModel> lists;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected int setContentViewResId() {
		return R.layout.more_history_layout;
	}

	@Override
	protected void initData() {
		lists = new ArrayList<VersionHistoryInfoModel>();
		adapter = new VersionHistoryInfoAdapter(this, lists);
		// Needs listView to have been found in findWigetAndListener before this runs.
		listView.setAdapter(adapter);
		taskGetVersionHistory();
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light, 
                android.R.color.white);
	}

	private void taskGetVersionHistory() {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// Sends no request body, only the TypeToken that makes result[0] a
		// List<VersionHistoryInfoModel>.
		task.execute("getVersionListInfo",
				new TypeToken<List<VersionHistoryInfoModel>>() {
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
		if (checkTaskResult(result)) {
			List<VersionHistoryInfoModel> lists;
			switch (task.getId()) {
			case 0:
				// Cleared before adding, so a repeated reply replaces the entries rather than
				// appending duplicates.
				this.lists.clear();
				lists = (List<VersionHistoryInfoModel>) result[0];
				this.lists.addAll(lists);
				adapter.setData(this.lists);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Turns the spinner off after 1000 ms; no data is reloaded.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(false);
			}
		}, 1000);

	}
}
