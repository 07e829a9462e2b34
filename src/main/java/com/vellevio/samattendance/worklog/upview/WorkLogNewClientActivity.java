/*
 * Lists the customers added by the user given in the "userId" extra on the "date" extra, ROWS per
 * page. Swipe refresh reloads from page 1, and a footer fetches the next page. Every request goes
 * through taskGetClient with task id 0 and the shared TransClientModel. page, refreshFlag and
 * isonLoad tell onPostExecute whether to replace the list, append to it, or roll back a failed
 * load-more. The footer and adapter are created on the first successful reply, and tapping a row
 * opens ClientDetailsActivity for that customer.
 */
package com.vellevio.samattendance.worklog.upview;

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

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.adapter.ClientListAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志-新增客户
 *
 */
public class WorkLogNewClientActivity extends ActivityBase implements
AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

	private ListView listView;
	private Button backBt;
	private ClientListAdapter adapter;
	private boolean refreshFlag;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout footerView;
	/**
	 * Set true by a load-more request and cleared by a refresh. It decides whether a failure rolls
	 * page back.
	 */
	private boolean isonLoad;
	private List<AddClientModel> listClients = new ArrayList<AddClientModel>();
	private int page = 1;
	/**
	 * ROWS is the page size that the request asks for and the footer logic compares against.
	 */
	private final int ROWS = 15;
	private TransClientModel model;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_new_client_activtty;
	}

	@Override
	protected void findWigetAndListener() {
		backBt = (Button) getViewById(R.id.back);
		backBt.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.white);
	}

	@Override
	protected void initData() {
		model = new TransClientModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setQueryId(getIntent().getStringExtra("userId"));
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setDate(getIntent().getStringExtra("date"));
		model.setRows(ROWS);
		// This replaces the list made at the field, so the adapter later built in onPostExecute
		// wraps this instance.
		listClients = new ArrayList<AddClientModel>();
		// The first load passes true for progressDialogFlag, while refresh and load-more pass
		// false.
		taskGetClient(true);
	}

	private void taskGetClient(boolean isShow) {
		// Page is copied into the model on every call, so callers only change the field.
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		task.setId(0);
		this.addTask(task);
		progressDialogFlag = isShow;
		task.execute("getNewCustomerListByUserAndDate", model,
				new TypeToken<List<AddClientModel>>() {
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.footerview:
			((ProgressBar)v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
			((TextView)v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// There is no pending-refresh guard, so each pull sends a new page-1 request.
		refreshFlag = true;
		isonLoad = false;
		page = 1;
		taskGetClient(false);
	}

	private void onLoad() {
		isonLoad = true;
		// refreshFlag is cleared so the reply is appended instead of replacing the list.
		refreshFlag = false;
		page++;
		taskGetClient(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		swipeLayout.setRefreshing(false);
		if (!checkTaskResult(result)) {
			// Only a failed load-more is undone. The page drops back, for example from 3 to 2, and
			// the footer's inner layout returns to its idle label. The footer exists here because
			// load-more is reached only from a footer tap.
			if (isonLoad) {
				page--;
				LinearLayout linearLayout = (LinearLayout) footerView
						.getChildAt(0);
				((ProgressBar) linearLayout.getChildAt(0))
				.setVisibility(View.INVISIBLE);
				((TextView) linearLayout.getChildAt(1)).setText("点击加载更多！");
			}
			return;
		}
		switch (task.getId()) {
		case 0:
			// A refresh clears the rows only when its reply succeeds, so a failed refresh keeps
			// the old list.
			if (refreshFlag) {
				listClients.clear();
				refreshFlag = false;
			}

			List<AddClientModel> list = (List<AddClientModel>) result[0];
			// A null list changes nothing, including the footer, which does not exist yet if this
			// is the first reply.
			if (list != null) {
				listClients.addAll(list);
				// The footer is inflated and the adapter created together, once, on the first
				// non-null reply.
				if (listView.getFooterViewsCount() == 0) {
					footerView = (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.listfooter_more, null);
					listView.addFooterView(footerView);// 添加listview底部视图
					adapter = new ClientListAdapter(this,listClients);
					listView.setAdapter(adapter);
				}
				// count is this page's size, not listClients.size(), and it is passed with ROWS to
				// Utils.setFooter.
				int count = list.size();// 得到请求的记录数.
				Utils.setFooter(count, footerView, ROWS,this);
				adapter.notifyDataSetChanged();
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listview:
			try {
				// The size check skips the footer row, whose position equals listClients.size().
				if (listClients.size() > position) {
					Intent intent = new Intent(this,
							ClientDetailsActivity.class);
					intent.putExtra("kiId", listClients.get(position)
							.getKiId());
					// The whole AddClientModel is passed under the "isHide" key.
					intent.putExtra("isHide", listClients.get(position));
					intent.putExtra("kiFlag", listClients.get(position)
							.getIsCompanyKi());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}	

}
