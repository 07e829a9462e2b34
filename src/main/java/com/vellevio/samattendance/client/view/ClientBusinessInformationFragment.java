/*
 * Lists the business opportunities tied to one customer, fifteen at a time, with pull-to-refresh
 * and a footer for loading more. initData only prepares the request model and an empty list. The
 * first page is fetched when a caller invokes init, which sends the request once after each layout
 * inflation. Replies to task 0 append to listOpportunity, or replace it after a refresh, and a
 * failed load-more rolls the page counter back. Tapping a row opens ClientBusinessDetailActivity
 * for that opportunity.
 */
package com.vellevio.samattendance.client.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.client.adapter.ClientBusinessFragemntListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClientBusinessInformationFragment extends FragmentBase implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private ClientBusinessFragemntListAdapter adapter;
	private List<ReceiveOpportunityModel> listOpportunity;

	/**
	 * page is the 1-based page to request next, and ROWS is the page size sent to the server.
	 */
	private int page = 1, ROWS = 15;
	private TransBusinessOpportunityModel model;
	private LinearLayout footerView;
	/**
	 * True from a pull-down until its successful reply; it suppresses the progress dialog and
	 * tells onPostExecute to clear the list first.
	 */
	private boolean refreshFlag;
	private SwipeRefreshLayout swipeLayout;
	private String kiFlag;
	private String kiId;
	/**
	 * Set when the layout is requested and cleared by the first init call.
	 */
	public boolean isFirst;

	public ClientBusinessInformationFragment() {
	}

	/**
	 * The ids are kept in the arguments so that a re-created fragment can read them again in
	 * initData.
	 */
	public ClientBusinessInformationFragment(String kiId, String kiFlag) {
		Bundle arguments = new Bundle();
		arguments.putString("kiId", kiId);
		arguments.putString("kiFlag", kiFlag);
		setArguments(arguments);
	}

	@Override
	protected int setContentViewResId() {
		isFirst = true;
		return R.layout.client_business_info_fragment;
	}

	@Override
	protected void findWigetAndListener() {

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
		kiId = getArguments().getString("kiId");
		kiFlag = getArguments().getString("kiFlag");
		// The footer is inflated here but attached only when the first page arrives.
		footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.listfooter_more, null);
		listOpportunity = new ArrayList<ReceiveOpportunityModel>();
		adapter = new ClientBusinessFragemntListAdapter(getActivity(),
				R.layout.client_business_fragment_list_item, listOpportunity);
		// The same model object is reused for every request; only its page changes.
		model = new TransBusinessOpportunityModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(String.valueOf(ROWS));
		model.setKiId(kiId);
		model.setKiFlag(kiFlag);

		

	}

	public void init()
	{
		// The request is sent only while isFirst is set, so repeated calls after the first do
		// nothing until the layout is requested again.
		if(isFirst)
		{
			taskGetBusinessOpportunity();
			isFirst=false;
		}
	}
	private void taskGetBusinessOpportunity() {
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// A pull-down already shows the swipe spinner, so the dialog is used only for the first
		// load and for load-more.
		if (refreshFlag)
			progressDialogFlag = false;
		else
			progressDialogFlag = true;
		task.execute("searchBusinessOpportunityByAllWithKi", model,
				new TypeToken<List<ReceiveOpportunityModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// After a refresh the old rows are dropped before the new first page is added.
				if (refreshFlag) {
					listOpportunity.clear();
					refreshFlag = false;
				}
				List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
				// Footer and adapter are attached together on the first successful reply, and
				// later replies find the footer already in place.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				listOpportunity.addAll(list);

				int size = list.size();
				// Utils.setFooter receives the size of this page alone, not the running total,
				// together with ROWS and this fragment.
				Utils.setFooter(size, footerView, ROWS, this);
				adapter.setData(listOpportunity);
				adapter.notifyDataSetChanged();
				break;
			}
		} else if (task.getId() == 0 && page > 1) {
			page--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The footer keeps its progress bar and label as view tags; both are updated before the
		// next page is requested.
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

	private void onLoad() {
		// The page is advanced before sending, and onPostExecute undoes this if the request fails.
		page++;
		taskGetBusinessOpportunity();
	}

	@Override
	public void onRefresh() {// 下拉刷新
		refreshFlag = true;
		// Loading restarts from page 1, and the current rows stay visible until the reply clears
		// them.
		page = 1;
		taskGetBusinessOpportunity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A position outside listOpportunity makes get throw; the catch then leaves the screen
			// unchanged.
			ReceiveOpportunityModel model = listOpportunity.get(position);
			String boId = model.getBusinessOpportunityId();
			Intent intent = new Intent(getActivity(),
					ClientBusinessDetailActivity.class);
			intent.putExtra("boId", boId);
			intent.putExtra("kiId", kiId);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
