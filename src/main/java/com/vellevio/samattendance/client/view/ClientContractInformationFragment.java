/*
 * Lists a client's sales contracts page by page inside a swipe-to-refresh container, and opens
 * ClientContractDetailActivity for a tapped row. kiId and kiFlag travel through the fragment
 * arguments into a TransModel in initData. searchKiSalesContractList stamps the current page on
 * that model and sends the request as task 0. The hosting activity calls init to trigger the first
 * load; onRefresh restarts from page 1, and the footer click moves on to the next page.
 * onPostExecute appends each successful page, clears the list first after a refresh, and steps
 * page back after a failed later page.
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
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;
import com.vellevio.samattendance.attendence.entity.TransModel;
import com.vellevio.samattendance.client.adapter.ClientContractFragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClientContractInformationFragment extends FragmentBase implements
		AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Inflating the layout sets it and init() clears it, so the first load runs once per
	 * inflation.
	 */
	public boolean isFirst = false;
	/**
	 * One-based page number sent with each request; onLoad, onRefresh and failed loads all move
	 * it.
	 */
	private int page = 1;
	/**
	 * Page size handed to Utils.setFooter together with the count just returned.
	 */
	private int ROWS = 15;
	private ListView listView;
	private List<ReceiveMouthModel> listClients = new ArrayList<ReceiveMouthModel>();
	private ClientContractFragmentListAdapter adapter;
	private LinearLayout footerView;
	private SwipeRefreshLayout swipeLayout;
	private TransModel model;
	/**
	 * Set by onRefresh so that the next successful response replaces the rows instead of adding to
	 * them.
	 */
	private boolean refreshFlag;
	private String kiId;
	private String kiFlag;
	
	
	public ClientContractInformationFragment() {
	}

	/**
	 * The values go into the arguments Bundle rather than into fields, so a fragment rebuilt
	 * through the empty constructor still finds them in initData.
	 */
	public ClientContractInformationFragment(String kiId,String kiFlag) {
		Bundle arguments = new Bundle();
		arguments.putString("kiId", kiId);
		arguments.putString("kiFlag", kiFlag);
		setArguments(arguments);
	}

	@Override
	protected int setContentViewResId() {
		isFirst = true;
		return R.layout.client_contract_info_fragment;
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
		// The footer is inflated here, but it is only attached after the first successful
		// response.
		footerView = (LinearLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.listfooter_more, null);
		adapter = new ClientContractFragmentListAdapter(getActivity(), R.layout.client_contract_fragment_list_item, listClients);
		kiId = getArguments().getString("kiId");
		kiFlag = getArguments().getString("kiFlag");
		model = new TransModel();
		// MineAppliction.user must already be set, since its user id goes into every request.
		model.setUserId(MineAppliction.user.getUserId());
		model.setKiId(kiId);
		model.setKiFlag(kiFlag);
	}

	public void init() {
		if (isFirst) {
			searchKiSalesContractList();
			isFirst = false;
		}
	}

	private void searchKiSalesContractList() {
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchKiSalesContractList", model,
				new TypeToken<List<ReceiveMouthModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The refresh spinner stops on every outcome, successful or not.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				if (refreshFlag) {
					listClients.clear();
					refreshFlag = false;
				}
				// A footer count of zero marks the first successful response, so the footer and
				// the adapter are attached once and later pages only add data.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				List<ReceiveMouthModel> list = (List<ReceiveMouthModel>) result[0];
				int size = list.size();
				// The footer's state is left to Utils.setFooter, which receives this page's size
				// and ROWS (15).
				Utils.setFooter(size, footerView, ROWS, this);
				listClients.addAll((List<ReceiveMouthModel>) result[0]);
				adapter.setData(listClients);
				break;
			default:
				break;
			}
		} else if (task.getId() == 0 && page > 1) {
			page--;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The clicked footer carries its progress bar and label as tags; both are shown and
		// relabelled before the next page is requested.
		case R.id.footerview:
			((ProgressBar) view.getTag(R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) view.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;

		default:
			break;
		}
	}

	private void onLoad() {
		page++;
		searchKiSalesContractList();
	}
	
	@Override
	public void onRefresh() {
		// The flag makes onPostExecute clear the old rows, and page is reset to 1 before
		// searchKiSalesContractList reads it.
		refreshFlag = true;
		page = 1;
		searchKiSalesContractList();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Position indexes listClients directly. Tapping the footer row gives a position equal
			// to the list size, and the exception that follows is caught and printed.
			ReceiveMouthModel model = listClients.get(position);
			Intent intent = new Intent(getActivity(),ClientContractDetailActivity.class);
			// The contract id becomes the "id" extra that ClientContractDetailActivity.initData
			// reads.
			intent.putExtra("id", model.getSalesContractId());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
