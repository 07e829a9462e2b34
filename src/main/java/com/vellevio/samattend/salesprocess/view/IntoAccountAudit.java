/*
 * Shows a paged list of audit records that supports pull-to-refresh and a "load more" footer.
 * `initData` builds the request model from the user and the intent extras, then requests page 1.
 * `onRefresh` resets to page 1, and a footer click moves to the next page. Both go through
 * `businessOpportunityAudit`. `onPostExecute` either replaces or appends rows in the list it
 * shares with the adapter, and steps the page back when a paged request fails.
 */
package com.vellevio.samattend.salesprocess.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.salesprocess.adapter.IntoAccountAuditAdapter;
import com.vellevio.samattend.salesprocess.entity.ReceiveIntoAccountAuditModel;
import com.vellevio.samattend.salesprocess.entity.TransIntoAccoutAuditModel;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 入账审核
 */
public class IntoAccountAudit extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * This list is handed to the adapter. Clearing it or adding to it here changes what the
	 * adapter shows.
	 */
	private List<ReceiveIntoAccountAuditModel> mDatas = new ArrayList<ReceiveIntoAccountAuditModel>();
	private TransIntoAccoutAuditModel tModel;
	private IntoAccountAuditAdapter adapter;
	
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private Button backButton;
	
	/**
	 * Page numbers start at 1. `onLoad` increments the page, `onRefresh` resets it, and a failed
	 * later page decrements it.
	 */
	private int page = 1;
	private int ROWS = 10;
	/**
	 * Set to true only by `onRefresh`. It tells `onPostExecute` to clear old rows before adding
	 * new ones.
	 */
	private boolean refresh;
	private LinearLayout footerView;

	@Override
	protected int setContentViewResId() {
		return R.layout.into_account_activity_audit;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe);
		listView = (ListView) getViewById(R.id.listview);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		tModel = new TransIntoAccoutAuditModel();
		tModel.setRows(String.valueOf(ROWS));
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		// 员工ID
		tModel.setUserId(getIntent().getStringExtra("userId"));
		// 部门ID
		tModel.setDepartmentId(getIntent().getStringExtra("departmentId"));
		adapter = new IntoAccountAuditAdapter(this, mDatas, R.layout.into_account_activity_audit_item);
		// The footer is inflated now but only attached after the first successful result.
		footerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		refreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		businessOpportunityAudit();
	}
	/**
	 * 商机审核
	 */
	private void businessOpportunityAudit(){
		// The page is written into the shared request model on every call, so the next request
		// always uses the current page.
		tModel.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		addTask(task);
		// The `TypeToken` lets the task return a typed list, which `onPostExecute` reads from
		// `result[0]`.
		task.execute("businessOpportunityAudit",tModel,new TypeToken<List<ReceiveIntoAccountAuditModel>>(){});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.footerview:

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
	 * 加载更多
	 */
	private void onLoad() {
		// Clearing the flag makes the next result append to the rows already shown.
		refresh = false;
		page++;
		businessOpportunityAudit();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		refresh = true;
		page = 1;
		businessOpportunityAudit();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner is stopped whether the request succeeded or failed.
		refreshLayout.setRefreshing(false);
		if(checkTaskResult(result)){
			if(refresh){
				// Rows are cleared only after a successful refresh, so a failed refresh keeps the
				// old rows on screen.
				mDatas.clear();
				refresh = false;
			}
			List<ReceiveIntoAccountAuditModel>list = (List<ReceiveIntoAccountAuditModel>) result[0];
			// The footer is added before `setAdapter`, and only once. After that, updates go
			// through `setDatas`.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
				listView.setAdapter(adapter);
			}
			int size = list.size();
			// Passes the size of the returned page and the page size `ROWS` to `Utils.setFooter`,
			// which sets up the footer from them.
			Utils.setFooter(size,footerView, ROWS, this);
			mDatas.addAll(list);
			adapter.setDatas(mDatas);
		} else if (page > 1) {
			// Steps back so the next "load more" asks for the same page again. For example, if
			// page 3 fails, the page becomes 2 and the next click requests 3.
			page--;
		}
	}

}
