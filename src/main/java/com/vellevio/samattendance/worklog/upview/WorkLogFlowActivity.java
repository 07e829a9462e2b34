/*
 * Shows the footprint entries of one work log. initData reads the WorkLog passed as the "model"
 * extra and hands it, with the "userId" and "date" extras, to WorkLogNewFlowAdapter to fill the
 * list. That log's crackedList drives both the empty hint and the map button, which passes the
 * same list on to OverlayActivity. Swipe refresh loads nothing and only stops the spinner.
 */
package com.vellevio.samattendance.worklog.upview;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.map.OverlayActivity;
import com.vellevio.samattendance.worklog.adapter.WorkLogNewFlowAdapter;
import com.vellevio.samattendance.worklog.entity.WorkLog;

import java.io.Serializable;

/**
 * 足迹/轨迹界面
 *
 */
public class WorkLogFlowActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

	private WorkLogNewFlowAdapter adapter;
	private Button backButton;
	private Button map_bt;
	private ListView listView;
	private SwipeRefreshLayout swipeLayout;
	private TextView display_tv;
	private WorkLog workLog;

	@Override
	protected int setContentViewResId() {
		return R.layout.work_log_visit_activity;
	}

	@Override
	protected void findWigetAndListener() {
		display_tv = (TextView) getViewById(R.id.display_tv);
		map_bt = (Button) getViewById(R.id.map_bt);
		map_bt.setOnClickListener(this);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// All four colors are transparent, so the refresh spinner draws nothing visible.
		swipeLayout.setColorScheme(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent,
				android.R.color.transparent);

	}

	@Override
	protected void initData() {
		workLog = (WorkLog) getIntent().getSerializableExtra("model");
		adapter = new WorkLogNewFlowAdapter(WorkLogFlowActivity.this, workLog,
				getIntent().getStringExtra("userId"), getIntent()
						.getStringExtra("date"));
		listView.setAdapter(adapter);

		// A null model leaves the hint hidden, and the adapter still receives the null.
		if (workLog != null) {
			if (workLog.getCrackedList().size() == 0) {
				display_tv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.map_bt:
			// This covers both a missing model and an empty list, and in either case the user gets
			// a toast instead of the map.
			if (workLog != null && workLog.getCrackedList().size() > 0) {
				Intent intent = new Intent(this,
						OverlayActivity.class);
				// The cast lets the list travel as a Serializable extra, so its elements must be
				// serializable for the Intent to be delivered.
				intent.putExtra("list", (Serializable) workLog
						.getCrackedList());
				startActivity(intent);
			} else {
				AppTools.getToast(this, "暂无足迹动态");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// No request is made, so a pull only ends the refresh animation at once.
		swipeLayout.setRefreshing(false);
	}

}
