/*
 * Shows a paginated client list whose query type comes from the launching Intent's "type" extra
 * and whose title comes from its "title" extra. Besides pull-to-refresh and footer paging, it
 * offers a name search, a filter popup opened from the title, and a button that opens the
 * distribution map. Every load goes through taskGetClient with one shared TransClientModel, and
 * replies reach onPostExecute, keyed by task id. listClients backs the adapter, so it is changed
 * in place and the adapter is then notified.
 */
package com.vellevio.samattendance.attendence.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.address.ProvinceModel;
import com.vellevio.samattendance.client.adapter.ClientListAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendance.map.DistributionOverlayMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeRemindInfoClientActivity extends ActivityBase implements
		AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {
	private TextView title;// 标题
	private Button addButton,searchButton,distributionButton;// 返回、搜索、分布图按钮
	private TextView editText;//输入框
	private RelativeLayout searchLayout;//搜索布局
	/**
	 * Created in initData before any request is sent; the adapter later wraps this same list, so
	 * it must not be replaced afterwards.
	 */
	private List<AddClientModel> listClients;
	private ListView listView, listViewPopup, listViewPopupR;
	private float y;
	private PopupWindow popupWindow, popupWindowRegister;
	private String[] items, itemsR;
	private TransClientModel model;
	private ClientListAdapter adapter;
	private ArrayAdapter<String> arrayAdapter,arrayAdapterR;
	private LinearLayout rootlayout;// 总布局
	private SwipeRefreshLayout swipeLayout;// 下拉刷新
	private LinearLayout footerView;
	/**
	 * One-based page number; onLoad raises it before a request and onPostExecute lowers it after a
	 * failed footer load, so that page is asked for again.
	 */
	private int page = 1;
	private final int ROWS = 10;
	/**
	 * refreshFlag defers clearing the rows until a reset request succeeds; isonLoad marks a
	 * footer-triggered load whose failure must restore the footer.
	 */
	private boolean refreshFlag, isonLoad;

	@Override
	protected int setContentViewResId() {
		return R.layout.home_customer_manager_activity;
	}

	@Override
	protected void findWigetAndListener() {
		addButton = (Button) getViewById(R.id.add);
		addButton.setOnClickListener(this);
		title = (TextView) getViewById(R.id.title);
		title.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.customer);
		searchButton.setOnClickListener(this);
		distributionButton = (Button) getViewById(R.id.distribution);
		distributionButton.setOnClickListener(this);
		editText = (TextView) getViewById(R.id.searchedit);
		editText.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
		searchLayout = (RelativeLayout) getViewById(R.id.search_layout);
		searchLayout.setOnClickListener(this);
		rootlayout = (LinearLayout) getViewById(R.id.rootlayout);
		rootlayout.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		String titleStr = getIntent().getStringExtra("title");
		title.setText(titleStr);
		items = new String[] { "全部","我的客户"};
		itemsR = new String[] { "新增个人客户","新增公司客户"};
		model = new TransClientModel();
		// Whatever the caller passed as "type" becomes pType; a missing extra leaves it null.
		model.setpType(getIntent().getStringExtra("type"));
		// Only the exact title "本月拜访客户" sends isManager "0"; any other title, or none, sends "1".
		if (!TextUtils.isEmpty(titleStr) && titleStr.equals("本月拜访客户")) {
			model.setIsManager("0");
		}else {
			model.setIsManager("1");
		}
		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setAssKi("true");
		model.setKiFlag("1");
		listClients = new ArrayList<AddClientModel>();
		taskGetClient();
	}

	private void taskGetClient() {
		// The current page is written into the shared model here, so every caller only adjusts the
		// page field.
		model.setPage(String.valueOf(page));
		RequestTask task =new RequestTask(this);
		task.setId(0);
		this.addTask(task);
		progressDialogFlag = true;
		task.execute("searchKi", model, new TypeToken<List<AddClientModel>>() {
		});
	}

	private void taskGetAddress() {
		RequestTask task =new RequestTask(this);
		task.setId(1);
		this.addTask(task);
		progressDialogFlag = true;
		task.execute("searchAdministrativeRegionList", "",
				new TypeToken<List<ProvinceModel>>() {
				});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:// 筛选
			// Opens the filter popup anchored below the title.
			showPopupWindow(v);
			break;
		case R.id.customer: {// 搜索
			// The typed name joins the query and paging restarts at 1. The rows are cleared and
			// the adapter notified at once, so the old results vanish before the reply;
			// refreshFlag is not set, so the reply is simply appended to the empty list.
			model.setKiName(editText.getText().toString());
			page = 1;
			model.setPage("1");
			listClients.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			taskGetClient();
			break;
		}
		case R.id.add:// 返回
			this.finish();
			break;
		case R.id.distribution: {// 分布图
			Intent intent = new Intent(this,
					DistributionOverlayMapActivity.class);
			startActivity(intent);
		}
			break;
		// Shows the footer's loading state using the progress bar and label stored as tags on the
		// clicked view, then asks for the next page.
		case R.id.footerview: {
			ProgressBar progressBar = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			progressBar.setVisibility(View.VISIBLE);
			TextView tv = (TextView) v.getTag(R.id.load_more);
			tv.setText("正在加载中...");
			onLoad();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call from the items array; its list reports clicks to this
	 * activity, where they arrive under R.id.popup_listview. It is focusable with a transparent
	 * background so that a touch outside closes it.
	 */
	private void showPopupWindow(View v) {
		View view = getLayoutInflater().inflate(
				R.layout.sell_helper_register_layout, null);
			listViewPopup = (ListView) view.findViewById(R.id.popup_listview);
			listViewPopup.setOnItemClickListener(this);
			arrayAdapter = new ArrayAdapter<String>(this,
					R.layout.sale_progress_item, R.id.sale_progress_item_tv,
					Arrays.asList(items));
			listViewPopup.setAdapter(arrayAdapter);

		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view);
		// 设置布局的参数
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置可以获取集点
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(
				android.graphics.Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// 设置可以触摸弹出框以外的区域
		popupWindow.setOutsideTouchable(true);
		// 设置弹出的动画
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		// 以下拉的方式显示，并且可以设置显示的位置
		popupWindow.showAsDropDown(v, 0, 0);
	}
	/**
	 * Pull-to-refresh also drops the search text and the name filter, so page 1 reloads
	 * unfiltered; the old rows stay until the reply clears them through refreshFlag.
	 */
	@Override
	public void onRefresh() {
		refreshFlag = true;
		isonLoad = false;
		page = 1;
		editText.setText("");
		model.setKiName("");
		taskGetClient();
	}
	/**
	 * Marks the load as footer-triggered and asks for the next page.
	 */
	private void onLoad() {
		isonLoad = true;
		page++;
		taskGetClient();
	}
	@Override
	public void onPostExecute(Task< ?,  ?> task, Object[] result) {
		swipeLayout.setRefreshing(false);
		if(!checkTaskResult(result)){
			if (task.getId() == 0) {
				refreshFlag = false;
			}
			// Restores the footer label and hides its progress bar. Example: if loading page 4
			// fails, page drops back to 3, so the next click retries page 4.
			if (isonLoad) {
				LinearLayout fv = (LinearLayout) footerView.getChildAt(0);
				ProgressBar progressBar = (ProgressBar) fv.getChildAt(0);
				progressBar.setVisibility(View.INVISIBLE);
				TextView tv = (TextView) fv.getChildAt(1);
				tv.setText("点击加载更多！");
				if (task.getId() == 0 && page > 1) {
					page--;
				}
			}
			return;
		}
		switch (task.getId()) {
		case 0: {
			// A refresh or popup choice replaces the rows only here, once new data has arrived.
			if (refreshFlag) {
				listClients.clear();
				refreshFlag = false;
			}
			List<AddClientModel> listTasks = (List<AddClientModel>) result[0];
			// A null list leaves the rows, adapter and footer untouched.
			if (listTasks != null) {
				listClients.addAll(listTasks);
				// The footer view is added only once and before setAdapter, as older ListView
				// versions require; the adapter shares listClients, so appended rows appear after
				// notifyDataSetChanged.
				if (listView.getFooterViewsCount() == 0) {
					footerView = (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.listfooter_more, null);
					listView.addFooterView(footerView);
					adapter = new ClientListAdapter(this, listClients);
					listView.setAdapter(adapter);
				}
				Utils.setFooter(listTasks.size(), footerView, ROWS,this);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case 1:// 获取地址信息
			List<ProvinceModel> listAddress = (List<ProvinceModel>) result[0];
			AppConfig.setAdressInfo(JsonUtil.getGsonInstance().toJson(
					listAddress));
			break;
		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView< ?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listview:
			try {
				// Clicks on the footer row arrive here with a position equal to the list size, so
				// that position is skipped.
				if (listClients.size() > position) {
					Intent intent = new Intent(this,
							ClientDetailsActivity.class);
					intent.putExtra("kiId", listClients.get(position).getKiId());
					// Sends the whole client model under this key, together with its id and
					// company flag.
					intent.putExtra("isHide", listClients.get(position));
					intent.putExtra("kiFlag", listClients.get(position)
							.getIsCompanyKi());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.popup_listview:
			     try {
				        // Position 0 restores the user's own manager flag and position 1 forces
				        // "1"; the list restarts at page 1 and is replaced when the reply comes
				        // back.
				        if (position == 0) {
						model.setIsManager(MineAppliction.user.getIsManager());
				        } else if (position == 1) {
						model.setIsManager("1");
				        } 
			           popupWindow.dismiss();
				       refreshFlag = true;
				       page = 1;
				       taskGetClient();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			// Slides the root layout down from an offset of -y back into place over 200 ms and
			// keeps it at the end position.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
			animation.setDuration(200);// 设置动画持续时间
			animation.setFillAfter(true);// true:图片停在动画结束位置
			rootlayout.startAnimation(animation);
		}else if(requestCode ==10 || requestCode ==101) {
			// Codes 10 and 101 with returned data reload page 1, clearing the rows immediately
			// rather than waiting for the reply.
			if (resultCode == RESULT_OK && null !=data) {//如果有数据
				listClients.clear();
				page =1;
				taskGetClient();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
