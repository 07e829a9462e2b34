/*
 * Shows one contact's visit history: a header with avatar, name, position and visit count, and a
 * paged list of visit records, both filled from the searchKiVisitInfo reply. Every load goes
 * through searchKiVisitInfo, which writes the current page onto the shared request model and runs
 * task 0, and onPostExecute applies the reply. Pull-to-refresh and the title popup set page back
 * to 1 and set refresh, so the next reply replaces the rows. A footer click raises page, so its
 * reply is appended. The popup only changes the model's type, so the chosen type stays in force
 * for later pages and refreshes.
 */
package com.vellevio.samattendance.client.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.adapter.ClientRecordCompanyAdapter;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordModel;
import com.vellevio.samattendance.client.entity.TransClientRecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客户拜访记录
 */
public class ClientRecordActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private LinearLayout footerView;
	private TextView kiName;
	private TextView kiPosition;
	private ImageView imageview;
	private TextView kiVisitCount;
	private SwipeRefreshLayout swipeLayout;
	private ListView listViewPopup;
	private ArrayAdapter<String> arrayAdapter;
	private String[] items;
	private TextView title;
	private Button backButton;
	private Button searchButton;
	private String kiId;
	private String kiFlag;
	private PopupWindow popupWindow;
	private ListView listView;
	private ClientRecordCompanyAdapter adapter;
	/**
	 * Shared with the adapter, which initData builds on a fresh list; every successful page reply
	 * is added here.
	 */
	private List<ReceiveCustomerRecordListModel> listRecords = new ArrayList<ReceiveCustomerRecordListModel>();
	/**
	 * 1-based page of the next request: set to 1 by refresh and the popup, raised by footer
	 * clicks, and lowered again when a load-more fails.
	 */
	private int page = 1;
	/**
	 * Page size, sent as rows in every request and handed to the footer logic.
	 */
	private final int ROWS = 10;
	/**
	 * One request model is reused by every load, so ids, user, rows and type persist between calls
	 * and only page changes.
	 */
	private TransClientRecordModel model;
	/**
	 * When true, the next successful reply clears listRecords before appending, and the reply sets
	 * it back to false.
	 */
	private boolean refresh;

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_record_activity;
	}

	@Override
	protected void findWigetAndListener() {
		imageview = (ImageView) getViewById(R.id.imageview);
		searchButton=(Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		kiName = (TextView) getViewById(R.id.name);
		kiPosition = (TextView) getViewById(R.id.t_position);
		kiVisitCount = (TextView) getViewById(R.id.num);
	}

	@Override
	protected void initData() {
		// Popup labels; onItemClick maps each position to a type code, so this order must match
		// that mapping.
		items=new String[]{"全部","销售拜访","服务拜访","货款催收","客户回访"};
		model=new TransClientRecordModel();
		// Starts with the same type value that popup position 0 restores.
		model.setCrackedType("");
		// The ids come in as intent extras and are passed on unchanged to the search screen.
		kiId = getIntent().getStringExtra("kiId");
		kiFlag = getIntent().getStringExtra("kiFlag");

		model.setKiId(kiId);
		model.setKiFlag(kiFlag);
		// MineAppliction.user must already be set here, or this line throws before the first
		// request.
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(String.valueOf(ROWS));
		listRecords = new ArrayList<ReceiveCustomerRecordListModel>();
		adapter = new ClientRecordCompanyAdapter(this, listRecords);
		// The first page loads at once; the list view only gets its adapter when that reply
		// arrives.
		searchKiVisitInfo();
	}

	private void searchKiVisitInfo() {
		model.setPage(String.valueOf(page));
		RequestTask task = new RequestTask(this);
		// Id 0 is how onPostExecute recognises a visit-info reply.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchKiVisitInfo", model,
				new TypeToken<ReceiveCustomerRecordModel>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// A new popup is built on each tap of the title.
			showPopupWindow(v);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent intent=new Intent(this, ClientRecordSearchActivity.class);
			intent.putExtra("kiId", kiId);
			intent.putExtra("kiFlag", kiFlag);
			startActivity(intent);
			break;
		// The footer's progress bar and label are read back from tags stored on the footer, shown
		// as loading, and then the next page is requested.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long num) {
		switch (parent.getId()) {
		case R.id.popup_listview:
			// Positions 1-4 set the type codes sent with the request; position 0 restores the
			// initial value.
			if (position == 0) {
				model.setCrackedType("");
			} else if (position == 1) {
				model.setCrackedType("8");
			} else if (position == 2) {
				model.setCrackedType("9");
			} else if (position == 3) {
				model.setCrackedType("10");
			} else if (position == 4) {
				model.setCrackedType("11");
			}
			popupWindow.dismiss();
			// A new type starts again from page 1 and replaces the shown rows instead of appending
			// to them.
			refresh = true;
			page = 1;
			searchKiVisitInfo();
			break;
		default:
			break;
		}
	}

	private void showPopupWindow(View destination) {
		View v = getLayoutInflater().inflate(R.layout.sell_helper_layout, null);
		listViewPopup = (ListView) v.findViewById(R.id.popup_listview);
		listViewPopup.setOnItemClickListener(this);
		arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.sale_progress_item, R.id.sale_progress_item_tv,
				Arrays.asList(items));
		listViewPopup.setAdapter(arrayAdapter);
		popupWindow = new PopupWindow(v);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		// Being focusable with a non-null background lets a touch outside or the back key dismiss
		// the popup; the transparent drawable keeps the layout's own look.
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		popupWindow.showAsDropDown(destination, 0, 0);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Stops the pull-to-refresh spinner whether the request succeeded or not.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ReceiveCustomerRecordModel customerRecordModel = (ReceiveCustomerRecordModel) result[0];

				// The header is rewritten from every reply, load-more pages included.
				AppTools.setImageViewAvatar(imageview,customerRecordModel.getKiImages());
				kiName.setText(customerRecordModel.getKiName());
				kiPosition.setText(customerRecordModel.getKiPosition());
				kiVisitCount.setText(customerRecordModel.getKiVisitCount());

				List<ReceiveCustomerRecordListModel> list = customerRecordModel
						.getList();
				if (list != null && list.size() >= 0) {
					// A refresh or type reply replaces the list; a load-more reply is appended
					// after the rows already shown.
					if (refresh) {
						listRecords.clear();
						refresh = false;
					}
					listRecords.addAll(list);
					// The footer and adapter are attached once, on the first successful reply, and
					// reused for every later page.
					if (listView.getFooterViewsCount() == 0) {
						footerView = (LinearLayout) LayoutInflater.from(this)
								.inflate(R.layout.listfooter_more1, null);
						listView.addFooterView(footerView);
						listView.setAdapter(adapter);
					}
					// Passes this page's size, not the running total, together with ROWS.
					Utils.setFooter(list.size(), footerView, ROWS, this);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else if (task.getId() == 0 && page > 1) {
			// A failed load-more goes back to the last page that arrived, so the next click asks for it again.
			page--;
		}
	}

	/**
	 * Sets the footer from one page's size. A size of 0 shows the no-data text, 7 with ROWS 10
	 * shows the no-more text, and exactly 10 makes the footer clickable and stores its progress
	 * bar and label as tags for onClick. The spinner is hidden in every case; a size above ROWS
	 * leaves the label unchanged and the footer disabled.
	 */
	private void setFooter(int size, View v) {
		ProgressBar progressBar = (ProgressBar) v
				.findViewById(R.id.pull_to_refresh_progress);
		progressBar.setVisibility(View.GONE);
		TextView moreTextView = (TextView) v.findViewById(R.id.load_more);
		v.setEnabled(false);
		if (size == 0) {
			moreTextView.setText("暂无数据！");
		} else if (size < ROWS) {
			moreTextView.setText("无更多数据！");
		} else if (size == ROWS) {
			moreTextView.setText("点击加载更多！");
			v.setTag(R.id.pull_to_refresh_progress, progressBar);
			v.setTag(R.id.load_more, moreTextView);
			v.setEnabled(true);
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onRefresh() {
		// Back to page 1 with refresh set, so the reply replaces all loaded rows.
		page = 1;
		refresh = true;
		searchKiVisitInfo();
	}

	private void onLoad() {
		// Raises page before the request; a failed reply lowers it again in onPostExecute.
		page++;
		searchKiVisitInfo();
	}
}
