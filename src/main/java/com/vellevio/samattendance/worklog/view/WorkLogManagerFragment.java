/*
 * Loads a list of WorkLogDepartmentModel entries for the current user through searchSortUser and
 * shows them in a list with pull-to-refresh. Each successful load is appended to mDatas and also
 * saved as JSON through AppConfig. The search button hands the current list to a search screen,
 * whose result replaces the list. The other button opens the user's own work logs.
 */
package com.vellevio.samattendance.worklog.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.adapter.WorkLogMangerNewAdapter;
import com.vellevio.samattendance.worklog.entity.RequestWorkMangerModel;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkLogManagerFragment extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener{

	private Button ownButton,searchButton;
	
	private MyListView listView;
	private WorkLogMangerNewAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * True only between a pull-to-refresh and its result. It tells onPostExecute to clear the old
	 * entries before adding the new ones.
	 */
	private boolean isRefresh;
	
	/**
	 * The adapter is built on this list object, so the list is changed in place and then followed
	 * by notifyDataSetChanged.
	 */
	private List<WorkLogDepartmentModel> mDatas = new ArrayList<WorkLogDepartmentModel>();
	
	@Override
	protected int setContentViewResId() {
		
		return R.layout.worklog_manager_activity;
	}

	@Override
	protected void findWigetAndListener() {
		refreshLayout = (SwipeRefreshLayout)getViewById(R.id.swiperefresh);
		
		listView = (MyListView)getViewById(R.id.listView);
		ownButton = (Button)getViewById(R.id.own);
		ownButton.setOnClickListener(this);
		searchButton = (Button)getViewById(R.id.search_worklog);
		searchButton.setOnClickListener(this);
		
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light,  
                android.R.color.holo_red_light, android.R.color.white);
	}
	
	@Override
	protected void initData() {
		adapter = new WorkLogMangerNewAdapter(getActivity(), mDatas, R.layout.worklog_manager_activity_list_parent_item);
		listView.setAdapter(adapter);
		searchSortUser();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.own:{
			Intent intent = new Intent(getActivity(),WorkLogSlideNewActivity.class);
			intent.putExtra("own", true);
			startActivity(intent);
			break;
		}
		case R.id.search_worklog:{
			Intent intent = new Intent(getActivity(),WorkLogSearchActivity.class);
			// The list is passed as a Serializable extra, with request code 0.
			intent.putExtra("list", (Serializable)mDatas);
			startActivityForResult(intent, 0);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		searchSortUser();
	}

	private void searchSortUser(){
		RequestWorkMangerModel requestWorkMangerModel = new RequestWorkMangerModel();
		requestWorkMangerModel.setUserId(MineAppliction.user.getUserId());
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(0);
		addTask(requestTask);
		progressDialogFlag = true;
		requestTask.execute("searchSortUser", requestWorkMangerModel, new TypeToken<List<WorkLogDepartmentModel>>(){});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if(checkTaskResult(result)){
			if(isRefresh){
				// Without this, a refresh would append the fresh list after the old one and show
				// every entry twice. The first load starts from the empty list, so it needs no
				// clear.
				mDatas.clear();
			}
			@SuppressWarnings("unchecked")
			List<WorkLogDepartmentModel> list = (List<WorkLogDepartmentModel>)result[0];
			AppConfig.setStuffInfo(JsonUtil.getGsonInstance().toJson(list));
			mDatas.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// The spinner stops whether or not the result succeeded.
		isRefresh = false;
		refreshLayout.setRefreshing(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result that carries data replaces the list.
		if(resultCode == Activity.RESULT_OK && data != null){
			mDatas.clear();
			WorkLogDepartmentModel model = (WorkLogDepartmentModel)data.getSerializableExtra("model");
			@SuppressWarnings("unchecked")
			List<WorkLogDepartmentModel> listmodel = (List<WorkLogDepartmentModel>)data.getSerializableExtra("listmodel");
			// A single "model" takes priority over "listmodel". If both are missing, the list
			// stays empty.
			if(model != null){
				mDatas.add(model);
			}else {
				if (listmodel != null) {
					mDatas.addAll(listmodel);
				}
			}
			adapter.setDatas(mDatas);
			adapter.notifyDataSetChanged();
		}
	}
}
