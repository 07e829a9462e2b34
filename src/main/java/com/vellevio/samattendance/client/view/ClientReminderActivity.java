/*
 * Shows one category of customer reminders in a paged list that can be refreshed by swiping, and
 * opens a customer's details when a row is tapped. The "flag" intent extra picks the title and the
 * promptType that getFreezingAndReviewCustomerInfo sends with task id 0. The fields page,
 * refreshFlag and isonLoad are shared by the refresh, load-more and result paths. onRefresh and
 * onLoad set them before each request, and onPostExecute reads them to decide whether to replace
 * the list, append to it or undo a page step.
 */
package com.vellevio.samattendance.client.view;

import android.annotation.SuppressLint;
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

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.adapter.ClientListAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.map.DistributionOverlayMapActivity;

import java.util.ArrayList;
import java.util.List;

public class ClientReminderActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private TextView titleTextView;
	private Button backButton;
	private ListView listView;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout footerView;
	private List<AddClientModel> listClients;
	private ClientListAdapter adapter;
	/**
	 * refreshFlag asks the next successful result to clear the list first; isonLoad marks a
	 * load-more request so that a failure can undo its page step.
	 */
	private boolean refreshFlag, isonLoad;
	/**
	 * One-based page number sent with each request; ROWS is the page size sent alongside it.
	 */
	private int page = 1;
	private final int ROWS = 10;
	private int promptType;
	private int flag;

	@Override
	protected int setContentViewResId() {
		return R.layout.customer_reminder_activity;
	}

	@Override
	protected void findWigetAndListener() {
		titleTextView = (TextView) getViewById(R.id.title);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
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
		// Flags 1, 2 and 3 map to promptType 9, 10 and 12; any other value leaves the title as
		// laid out and promptType at 0.
		flag = getIntent().getIntExtra("flag", 0);
		listClients = new ArrayList<AddClientModel>();

		switch (flag) {
		case 1:
			titleTextView.setText("休眠客户");
			promptType = 9;
			break;
		case 2:
			titleTextView.setText("回访客户");
			promptType = 10;
			break;
		case 3:
			titleTextView.setText("冰点客户");
			promptType = 12;
			break;
		}

		getFreezingAndReviewCustomerInfo();
	}

	/**
	 * 获取休眠和回访客户
	 */
	private void getFreezingAndReviewCustomerInfo() {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// Turns the inherited progress dialog flag on for this request.
		progressDialogFlag = true;

		JsonObject json = new JsonObject();
		json.addProperty("userId", MineAppliction.user.getUserId());
		json.addProperty("promptType", promptType);
		json.addProperty("page", page);
		json.addProperty("rows", ROWS);
		json.addProperty("userName", MineAppliction.user.getName());

		task.execute("getFreezingAndReviewCustomerInfo", json,
				new TypeToken<List<AddClientModel>>() {
				});
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.distribution:
			 Intent intent = new Intent(this,
			 DistributionOverlayMapActivity.class);
			 startActivity(intent);
			break;
		case R.id.footerview:
			// The footer carries its progress bar and label as view tags under these ids, so the
			// spinner can show while the next page is fetched.
			ProgressBar progress = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			progress.setVisibility(View.VISIBLE);
			TextView loadmore = (TextView) v.getTag(R.id.load_more);
			loadmore.setText("正在加载中...");
			onLoad();
			break;
		}
	}

	@Override
	public void onRefresh() {
		refreshFlag = true;
		isonLoad = false;
		// Goes back to the first page; the old rows stay on screen until the reply arrives and
		// refreshFlag clears them.
		page = 1;
		getFreezingAndReviewCustomerInfo();
	}

	private void onLoad() {
		isonLoad = true;
		page++;
		getFreezingAndReviewCustomerInfo();
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// Stops the swipe spinner whether the request succeeded or failed.
		swipeLayout.setRefreshing(false);
		if (!checkTaskResult(result)) {
			if (isonLoad) {
				// Undoes the increment from onLoad, so tapping the footer again retries the same
				// page: a failed page 3 leaves page at 2, and the next tap asks for 3 again.
				page--;
				// Resets the footer through its first child layout, which must hold the progress
				// bar at index 0 and the label at index 1.
				LinearLayout layout = (LinearLayout) footerView.getChildAt(0);
				((ProgressBar) layout.getChildAt(0)).setVisibility(View.INVISIBLE);
				((TextView) layout.getChildAt(1)).setText("点击加载更多！");
			}
		} else {
			switch (task.getId()) {
			case 0:
				// Clearing here rather than in onRefresh means the list is replaced only once
				// fresh data has arrived.
				if (refreshFlag) {
					listClients.clear();
					refreshFlag = false;
				}

				List<AddClientModel> list = (List<AddClientModel>) result[0];

				if (list != null) {
					listClients.addAll(list);

					// The footer and the adapter are created together on the first non-null
					// result, so adapter stays null until then and is only used after that.
					if (listView.getFooterViewsCount() == 0) {
						footerView = ((LinearLayout) LayoutInflater.from(this)
								.inflate(R.layout.listfooter_more, null));
						listView.addFooterView(footerView);
						adapter = new ClientListAdapter(this, listClients);
						listView.setAdapter(adapter);
					}

					// Runs for every page with that page's size and ROWS, so the footer is updated
					// after each load and not just the first.
					Utils.setFooter(list.size(), footerView, ROWS, this);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			Intent intent = new Intent(ClientReminderActivity.this,
					ClientDetailsActivity.class);
			// The position indexes listClients directly; since no header view is added, position 0
			// is the first customer.
			intent.putExtra("kiId", listClients.get(arg2).getKiId());
			intent.putExtra("isHide", listClients.get(arg2));
			intent.putExtra("kiFlag", listClients.get(arg2).getIsCompanyKi());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
