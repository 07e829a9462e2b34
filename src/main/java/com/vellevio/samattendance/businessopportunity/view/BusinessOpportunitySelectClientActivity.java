/*
 * Lets the user pick a customer from a paged list, ten rows at a time, returned by the "searchKi"
 * request for the current user's id and manager flag. taskGetClient sends the shared model, and
 * onPostExecute appends the rows. On the first successful load it also lazily builds the footer
 * and adapter. A search button filters by name, the pull-to-refresh gesture drops the filter, and
 * the footer loads the next page. Picking a customer opens the add screen with its kiId, and a
 * RESULT_OK reply from that screen closes this one with RESULT_OK as well.
 */
package com.vellevio.samattendance.businessopportunity.view;

import a_vcard.android.text.TextUtils;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.businessopportunity.adapter.CustomerManagerListNewFindAdapter;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机客户选择界面
 */
public class BusinessOpportunitySelectClientActivity extends ActivityBase
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private CustomerManagerListNewFindAdapter adapter;
	private List<ReceiveCustomerModel> listClients;
	private MyListView listView;
	private TransClientModel model;// 客户信息
	private Button searchButton, back;
	private android.widget.EditText editText;
	private LinearLayout footerView;

	private SwipeRefreshLayout swipeLayout;
	private boolean refreshFlag;
	// 上拉标志位
	private boolean isonLoad;
	// 多页
	private int page = 1;
	private final int ROWS = 10;
	

	@Override
	protected int setContentViewResId() {
		return R.layout.businessopptunity_select_client_activity;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.back);
		back.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.customer);
		searchButton.setOnClickListener(this);

		editText = (EditText) getViewById(R.id.searchedit);

		listView = (MyListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		// 下拉刷新
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {

		model = new TransClientModel();
		// 设置该用户是否是业务经理
		model.setIsManager(MineAppliction.user.getIsManager());
		model.setUserId(MineAppliction.user.getUserId());
		model.setPage("1");
		listClients = new ArrayList<ReceiveCustomerModel>();
		// The first load shows the progress dialog.
		taskGetClient(model,true);

	}

	/** 查询客户 */
	private void taskGetClient(TransClientModel transclient,boolean flag) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// flag controls the progress dialog: on for the first load and searches, off for
		// pull-to-refresh and load-more.
		progressDialogFlag = flag;
		task.execute("searchKi", transclient,
				new TypeToken<List<ReceiveCustomerModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.customer:
			// A non-empty keyword restarts at page 1 with an emptied list, and the adapter is
			// notified so old rows vanish before the reply. An empty keyword clears the name
			// filter, shows a hint and sends no request.
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				model.setKiName(editText.getText().toString());
				page = 1;
				model.setPage(String.valueOf(page));
				listClients.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				taskGetClient(model, true);
			} else {
				model.setKiName("");
				Toast.makeText(this, "请输入姓名或关键字搜索！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.footerview:
			((ProgressBar) v
					.getTag(com.vellevio.samattendance.action.R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) v.getTag(com.vellevio.samattendance.action.R.id.load_more))
					.setText("正在加载中...");
			onLoad();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// 关闭刷新
		swipeLayout.setRefreshing(false);
		boolean flag = checkTaskResult(result);
		// On failure after a load-more, the page is stepped back, e.g. 3 to 2, and the footer is
		// reset. The footer's first child is a layout holding the progress bar at index 0 and the
		// label at index 1.
		if (!flag) {
			if (isonLoad) {
				if (page > 1) {
					page--;
				}
				LinearLayout view = (LinearLayout) footerView.getChildAt(0);
				ProgressBar flagView = ((ProgressBar) view.getChildAt(0));
				flagView.setVisibility(View.INVISIBLE);
				((TextView) view.getChildAt(1)).setText("点击加载更多！");
			}
		} else {
			switch (task.getId()) {
			case 0:
				// 下拉刷新
				if (refreshFlag) {
					listClients.clear();
					refreshFlag = false;
				}

				List<ReceiveCustomerModel> list = (List<ReceiveCustomerModel>) result[0];
				// A null list leaves the rows, footer and adapter unchanged.
				if (list != null) {
					listClients.addAll(list);
					// The footer is inflated and the adapter created only on the first successful
					// non-null result, so both stay null before that; this is why the search click
					// checks adapter for null.
					if (listView.getFooterViewsCount() == 0) {
						footerView = (LinearLayout) LayoutInflater.from(this)
								.inflate(R.layout.listfooter_more, null);
						listView.addFooterView(footerView);
						adapter = new CustomerManagerListNewFindAdapter(this,
								listClients);
						listView.setAdapter(adapter);
					}
					Utils.setFooter(list.size(), footerView, ROWS, this);
					// 通知集合发生改变
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps on the footer row, whose position equals the list size.
		if (position >= listClients.size()) {
			return;
		}
		Intent intent = new Intent(this, BusinessOpportunityAddActivity.class);
		intent.putExtra("kiId", listClients.get(position).getKiId());
		startActivityForResult(intent, 1);
	}


	@Override
	public void onRefresh() {
		//关闭上拉
		refreshFlag = true;
		isonLoad = false;
		page = 1;
		// Refreshing also clears any name filter from the last search, so the full list returns
		// from page 1.
		model.setKiName("");
		model.setPage(String.valueOf(page));
		taskGetClient(model,false);
		
	}

	/** 上拉加载 */
	private void onLoad() {
		// The page is incremented before the request, and onPostExecute undoes it if the request
		// fails.
		isonLoad = true;
		page++;
		model.setPage(String.valueOf(page));
		taskGetClient(model,false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回后关闭此页面
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
