/*
 * Loads a group customer by kiId and lists the companies under it, with pull-to-refresh. initData
 * sends a "searchKiByID" request for page 1 as task 0. On each successful reply, onPostExecute
 * builds a new ClientDetailsListAdapter from the returned model and its kiList and passes the
 * model to the hosting ClientDetailsCompanyActivity. Tapping a row opens either the
 * single-customer or the group detail screen for that child, depending on its company flag, and a
 * pull-down resends the same request.
 */
package com.vellevio.samattendance.client.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.adapter.ClientDetailsListAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;
import com.vellevio.samattendance.client.entity.TransClientModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 集团客户信息
 */
public class ClientCompanyBasicInformationFragment extends FragmentBase
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private ClientDetailsListAdapter adapter;

	private String kiId;

	private ListView listView;

	private TransClientModel trModel;
	private AddClientModel model;
	/**
	 * The rows that onItemClick reads; they are replaced on every successful reply.
	 */
	private List<ReceiveCustomerModel> listClients;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set by onRefresh and cleared by the next successful reply.
	 */
	public boolean refreshFlag;

	public ClientCompanyBasicInformationFragment() {
	}

	public ClientCompanyBasicInformationFragment(String kiId) {
		Bundle arguments = new Bundle();
		arguments.putString("kiId", kiId);
		setArguments(arguments);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.client_company_base_info_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// 占位图
		View view = new View(getActivity());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(
						getActivity(), 50.0F));
		view.setLayoutParams(lp);
		view.setBackgroundColor(getResources().getColor(R.color.bg));

		// The footer is added once, when the views are bound, so later adapters do not duplicate
		// it.
		listView.addFooterView(view);

	}

	@Override
	protected void initData() {
		kiId = getArguments().getString("kiId");
		trModel = new TransClientModel();
		listClients = new ArrayList<ReceiveCustomerModel>();
		trModel.setKiId(kiId);
		trModel.setUserId(MineAppliction.user.getUserId());
		// Only page 1 is ever requested, and the same trModel is reused for each refresh.
		trModel.setPage(String.valueOf(1));
		taskGetDetail(trModel);
	}

	private void taskGetDetail(TransClientModel trModel) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// The dialog is requested on refreshes too, alongside the swipe spinner.
		progressDialogFlag = true;
		task.execute("searchKiByID", trModel,
				new TypeToken<AddClientModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The swipe spinner stops on every reply, successful or not.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {

			switch (task.getId()) {
			case 0: // 详情
				if (refreshFlag) {
					model = null;
					adapter = null;
					refreshFlag = false;
				}
				model = (AddClientModel) result[0];
				// listClients takes the new list when it has entries. Otherwise it is emptied,
				// while the adapter still gets the raw list, which may be null.
				if (model.getKiList() != null && model.getKiList().size() > 0)// 判断是否有旗下企业
				{
					listClients = model.getKiList();
					adapter = new ClientDetailsListAdapter(getActivity(),
							model.getKiList(), model);
					listView.setAdapter(adapter);
				} else {
					listClients = new ArrayList<ReceiveCustomerModel>();
					adapter = new ClientDetailsListAdapter(getActivity(),
							model.getKiList(), model);
					listView.setAdapter(adapter);
				}
				((ClientDetailsCompanyActivity) getActivity()).setData(model);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, and position p maps to listClients entry p - 1; for example,
		// tapping position 3 opens the child at index 2.
		if (position != 0)
			try {
				// A child whose flag is "0" opens the single-customer screen, and any other value
				// opens the group screen for that child. A null flag or an out-of-range index
				// throws and is caught, so nothing opens.
				if (listClients.get(position - 1).getIsCompanyKi().equals("0"))// 非集团客户
				{
					Intent intent = new Intent(getActivity(),
							ClientDetailsActivity.class);
					intent.putExtra("kiId", listClients.get(position - 1).getKiId());
					startActivity(intent);
				} else// 集团客户
				{
					Intent intent = new Intent(getActivity(),
							ClientDetailsCompanyActivity.class);
					intent.putExtra("kiId", listClients.get(position - 1).getKiId());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	@Override
	public void onRefresh() {
		refreshFlag = true;
		// Resends the stored request, and the reply replaces both the model and the adapter.
		taskGetDetail(trModel);
	}

}
