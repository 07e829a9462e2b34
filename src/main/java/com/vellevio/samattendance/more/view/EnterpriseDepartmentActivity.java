/*
 * Shows the first level of the company directory: the departments returned by
 * addressBookDepartment for the signed-in user. initData attaches an empty adapter and sends the
 * request, and onPostExecute replaces the list with the departments from the ReceiveModel reply,
 * which is also kept for its department id. Tapping a department opens EnterpriseMemberActivity
 * with that entry. Tapping the search field slides the whole screen up before opening
 * EnterpriseSearchActivity, and onActivityResult slides it back using the same stored offset.
 */
package com.vellevio.samattendance.more.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.more.adapter.EnterpriseAdapter;
import com.vellevio.samattendance.more.entity.EnterpriseMember;
import com.vellevio.samattendance.more.entity.ReceiveModel;
import com.vellevio.samattendance.more.entity.TransEnterpriseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录第一级
 *
 */
public class EnterpriseDepartmentActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Button backButton;
	private TextView editText;
	private ListView listView;
	private SwipeRefreshLayout swipeLayout;
	private List<EnterpriseMember> deps;
	private EnterpriseAdapter adapter;
	private RelativeLayout searchLayout;
	private LinearLayout rootlayout;
	private TransEnterpriseModel model;
	/**
	 * Last successful reply; it starts as an empty ReceiveModel, so a search opened before the
	 * first load gets that model's default department id.
	 */
	private ReceiveModel remodel;
	/**
	 * Vertical offset of the search bar, saved when a search starts and reused by onActivityResult
	 * to undo the same slide.
	 */
	private float y;

	@Override
	protected int setContentViewResId() {
		return R.layout.enterprise_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		editText = (TextView) getViewById(R.id.searchedit);
		editText.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);
		searchLayout = (RelativeLayout) getViewById(R.id.search_layout);
		searchLayout.setOnClickListener(this);
		rootlayout = (LinearLayout)getViewById(R.id.rootlayout);
		rootlayout.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		remodel = new ReceiveModel();
		model = new TransEnterpriseModel();
		deps = new ArrayList<EnterpriseMember>();
		adapter = new EnterpriseAdapter(this, deps);
		// Attached before any data arrives, so the list stays empty until the reply is handled.
		listView.setAdapter(adapter);
		taskGetData(model);
	}

	@SuppressWarnings("unchecked")
	private void taskGetData(TransEnterpriseModel model) {
		// The user id is read from the application's current user on every call, so a user must be
		// set before this screen loads.
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		this.progressDialogFlag = true;
		task.execute("addressBookDepartment", model, new TypeToken<ReceiveModel>() {
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.searchedit:
			// Moving up by the bar's own y brings it to the top edge, and setFillAfter keeps the
			// screen there until onActivityResult slides it back.
			y = searchLayout.getY();
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
			animation.setDuration(200L);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), EnterpriseSearchActivity.class);
					intent.putExtra("depId", remodel.getDepId());
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
				}
			});
			rootlayout.startAnimation(animation);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EnterpriseMemberActivity.class);
		// No header or footer is added to this list, so the click position indexes deps directly.
		intent.putExtra("model", deps.get(position));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}
	
	/**
	 * Uses task id 0 like taskGetData, so its result goes through the same branch, which casts
	 * result[0] to ReceiveModel.
	 */
	public void getData(EnterpriseMember model) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		this.progressDialogFlag = true;
		task.execute(model);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner stops whether or not the result succeeded.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// Each reply replaces the whole department list rather than appending to it.
				remodel = (ReceiveModel)result[0];
				deps.clear();
				deps.addAll(remodel.getDeparList());
				adapter.setData(deps);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code and result, including a cancelled search, and moves the screen
		// from -y back to 0.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
		animation.setDuration(200L);
		animation.setFillAfter(true);
		rootlayout.startAnimation(animation);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
