/*
 * Shows the signed-in user's department list (WorkLogDepartmentModel entries) in a pull-to-refresh
 * list, with buttons that open the personal attendance history and the search screen. At setup the
 * adapter is filled from the JSON kept in AppConfig's stuff info; only when that is empty is
 * "searchSortUser" requested from the server. Each successful response is written back to that
 * cache, so later visits can skip the request. A pull-to-refresh sets isRefresh so that the next
 * successful result replaces mDatas instead of being added to it.
 */
package com.vellevio.samattendce.attendance.history.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.entity.RequestWorkMangerModel;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendce.attendance.history.adapter.WorkLogMangerForAttendanceNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHistoryActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

	private Button backButton;
	private Button searchButton;
	private Button ownButton;
	private MyListView listView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * The adapter is built over this same list, so onPostExecute and onActivityResult change it in
	 * place and then call notifyDataSetChanged for the view to update.
	 */
	private List<WorkLogDepartmentModel> mDatas = new ArrayList<WorkLogDepartmentModel>();
	private WorkLogMangerForAttendanceNewAdapter adapter;
	/**
	 * Set only by onRefresh and cleared after every task completion, so only a pull-triggered load
	 * clears the old rows first.
	 */
	private boolean isRefresh;

	@Override
	protected int setContentViewResId() {
		return R.layout.attendance_history_activity;
	}

	@Override
	protected void findWigetAndListener() {
		this.backButton = getViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		this.ownButton = getViewById(R.id.own);
		this.ownButton.setOnClickListener(this);
		this.searchButton = getViewById(R.id.search_worklog);

		this.searchButton.setOnClickListener(this);

		refreshLayout = getViewById(R.id.swiperefresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		this.listView = getViewById(R.id.listView);

	}

	@Override
	protected void initData() {
		this.adapter = new WorkLogMangerForAttendanceNewAdapter(this, mDatas,
				R.layout.worklog_manager_activity_list_parent_item);
		this.listView.setAdapter(adapter);
		// A null or empty cache starts a network load. Otherwise the cached JSON is parsed through
		// an anonymous TypeToken so that Gson builds a list of WorkLogDepartmentModel rather than
		// generic maps.
		if (TextUtils.isEmpty(AppConfig.getStuffInfo())) {
			searchSortUser();
		} else {
			List<WorkLogDepartmentModel> list = JsonUtil.getGsonInstance()
					.fromJson(
							AppConfig.getStuffInfo(),
							new TypeToken<List<WorkLogDepartmentModel>>() {
							}.getType());
			adapter.setDatas(list);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.own:
			Intent intent = new Intent(this,
					AttendanceHistoryPersonActivity.class);
			// Both extras carry the signed-in user's id, so the person screen queries that user's
			// own records.
			intent.putExtra("userId", MineAppliction.user.getUserId());
			intent.putExtra("queryId", MineAppliction.user.getUserId());
			startActivity(intent);
			break;
		case R.id.search_worklog:
			Intent intent2 = new Intent(this,
					AttendanceHistorySearchActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		this.isRefresh = true;
		searchSortUser();
	}

	private void searchSortUser() {
		RequestWorkMangerModel model = new RequestWorkMangerModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// onPostExecute does not check the id, so every successful task result here is read as the
		// department list.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute(
				"searchSortUser",
				model,
				new TypeToken<List<WorkLogDepartmentModel>>() {
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			// On the first load mDatas is still empty, so adding without clearing gives the same
			// result as replacing.
			if (isRefresh) {
				mDatas.clear();
			}
			List<WorkLogDepartmentModel> list = (List<WorkLogDepartmentModel>) result[0];
			// Overwrites the cache with the fresh list, so the next initData parses it instead of
			// calling the server.
			AppConfig
					.setStuffInfo(JsonUtil.getGsonInstance().toJson(list));
			mDatas.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// The refresh spinner is stopped whether or not the result succeeded.
		isRefresh = false;
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is cleared before the extras are read. If neither "model" nor "listmodel" is
		// present it stays empty, and a single "model" wins over "listmodel" when both are sent.
		if (resultCode == RESULT_OK && data != null) {
			mDatas.clear();
			WorkLogDepartmentModel model = (WorkLogDepartmentModel) data
					.getSerializableExtra("model");

			@SuppressWarnings("unchecked")
			List<WorkLogDepartmentModel> listmodel = (List<WorkLogDepartmentModel>) data
					.getSerializableExtra("listmodel");

			if (model != null) {
				mDatas.add(model);
			} else if (listmodel != null) {
				mDatas.addAll(listmodel);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
