/*
 * Fragment form of the visit-record list: it pages through the searchKiVisitInfo results for one
 * contact, with pull-to-refresh and a load-more footer. initData builds the shared request model
 * from the arguments, but nothing is requested until init() is called. Because isFirst is set each
 * time the view is built, only the first init after a build loads data. Each load runs as task 0
 * through searchKiVisitInfo, and onPostExecute either replaces the rows after a refresh or appends
 * them after a footer click.
 */
package com.vellevio.samattendance.client.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.adapter.ClientRecordCompanyAdapter;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordModel;
import com.vellevio.samattendance.client.entity.TransClientRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids come in through the arguments, so a fragment that the system re-creates keeps them.
 */
public class ClientRecordFragment extends FragmentBase implements
		SwipeRefreshLayout.OnRefreshListener {
	private LinearLayout footerView;
	private SwipeRefreshLayout swipeLayout;
	private ListView listViewPopup;
	private ArrayAdapter<String> arrayAdapter;
	private String[] items;
	private PopupWindow popupWindow;
	private ListView listView;
	private ClientRecordCompanyAdapter adapter;
	private List<ReceiveCustomerRecordListModel> listRecords = new ArrayList<ReceiveCustomerRecordListModel>();
	private int page = 1;
	private final int ROWS = 10;
	private TransClientRecordModel model;
	private boolean refresh;
	private String kiId;
	private String kiFlag;
	private TextView kiName;
	private TextView kiPosition;
	private TextView kiVisitCount;
	/**
	 * Set when a view is built and cleared after the first load.
	 */
	public boolean isFirst;

	/**
	 * The platform re-creates fragments through this no-argument constructor; the ids then come
	 * from the saved arguments.
	 */
	public ClientRecordFragment() {
	}

	public ClientRecordFragment(String kiId, String kiFlag) {
		Bundle arguments = new Bundle();
		arguments.putString("kiId", kiId);
		arguments.putString("kiFlag", kiFlag);
		setArguments(arguments);
	}

	@Override
	protected int setContentViewResId() {
		isFirst = true;
		return R.layout.client_record_info_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		listView = (ListView) getViewById(R.id.listview);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
	}

	@Override
	protected void initData() {
		// getArguments() returns null for a fragment built without arguments, so these lines need
		// the two-argument constructor or set arguments.
		kiId = getArguments().getString("kiId");
		kiFlag = getArguments().getString("kiFlag");
		model = new TransClientRecordModel();
		model.setCrackedType("");
		model.setKiId(kiId);
		model.setKiFlag(kiFlag);
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(String.valueOf(ROWS));
		listRecords = new ArrayList<ReceiveCustomerRecordListModel>();
		adapter = new ClientRecordCompanyAdapter(getActivity(), listRecords);
	}

	/**
	 * Called by the host. For example, two calls after one view build send one request, and
	 * rebuilding the view arms the next call again.
	 */
	public void init() {
		if (isFirst) {
			searchKiVisitInfo();
			isFirst = false;
		}
	}

	private void searchKiVisitInfo() {
		// Page is written onto the shared model each time; only page and refresh change between
		// calls.
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchKiVisitInfo", model,
				new TypeToken<ReceiveCustomerRecordModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner stops on failure as well.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ReceiveCustomerRecordModel customerRecordModel = (ReceiveCustomerRecordModel) result[0];
				List<ReceiveCustomerRecordListModel> list = customerRecordModel
						.getList();
				if (list != null && list.size() >= 0) {
					// After a refresh the reply replaces the rows; otherwise it is appended as the
					// next page.
					if (refresh) {
						listRecords.clear();
						refresh = false;
					}
					listRecords.addAll(list);
					// The footer and adapter are attached once, on the first successful reply.
					if (listView.getFooterViewsCount() == 0) {
						footerView = (LinearLayout) LayoutInflater.from(
								getActivity()).inflate(R.layout.listfooter_more1,
								null);
						listView.addFooterView(footerView);
						listView.setAdapter(adapter);
					}
					Utils.setFooter(list.size(), footerView, ROWS, this);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else if (task.getId() == 0 && page > 1) {
			// A failed load-more steps page back: a failed page 3 returns to 2, so the next footer
			// click asks for page 3 again.
			page--;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		// The reply will replace everything loaded so far.
		refresh = true;
		searchKiVisitInfo();
	}

	private void onLoad() {
		page++;
		searchKiVisitInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The footer's progress bar and label are taken from tags stored on it and shown as
		// loading before the next page is requested.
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

}
