/*
 * Shows a paginated list of clients fetched with the "searchKi" request using fixed query fields
 * (type "14", kiFlag "1"), and lets the user mark every new client as viewed. initData builds the
 * shared query model and starts the first load. Pull-to-refresh, the footer row and the filter
 * popup each rerun taskGetClient after adjusting page and refreshFlag. Every reply arrives in
 * onPostExecute, which tells requests apart by task id: 0 for a client page and 2 for the
 * mark-as-read call. The loaded rows live in listClients, which the list adapter reads directly,
 * so updates are made in place and followed by notifyDataSetChanged.
 */
package com.vellevio.samattendance.attendence.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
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
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeNewOnlineRemindActivity extends ActivityBase implements
		AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {
	private TextView title;// 标题
	private Button tagButton, addButton;// 标记按钮、返回按钮
	/**
	 * Shared with the adapter once it exists, so after that it is only cleared and appended to,
	 * never replaced; initData replaces it before any adapter is created.
	 */
	private List<AddClientModel> listClients = new ArrayList<AddClientModel>();
	private ListView listView, listViewPopup, listViewPopupR;
	private float y;
	private PopupWindow popupWindow, popupWindowRegister;
	private String[] items, itemsR;
	private TransClientModel model;
	private ClientListAdapter adapter;
	private ArrayAdapter<String> arrayAdapter,arrayAdapterR;
	private SwipeRefreshLayout swipeLayout;// 下拉刷新
	private LinearLayout footerView;
	/**
	 * One-based page number sent with each request; onLoad raises it before asking, and
	 * onPostExecute lowers it again if that request fails.
	 */
	private int page = 1;
	private final int ROWS = 10;
	/**
	 * refreshFlag delays clearing the list until a reset request succeeds; isonLoad records that
	 * the latest request came from the footer, so a failure must restore the footer.
	 */
	private boolean refreshFlag, isonLoad;

	@Override
	protected int setContentViewResId() {
		return R.layout.home_new_online_remind_activtty;
	}

	@Override
	protected void findWigetAndListener() {
		tagButton = (Button) getViewById(R.id.tag);
		tagButton.setOnClickListener(this);
		addButton = (Button) getViewById(R.id.add);
		addButton.setOnClickListener(this);
		title = (TextView) getViewById(R.id.title);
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
		items = new String[] { "全部","我的客户"};
		itemsR = new String[] { "新增个人客户","新增公司客户"};
		// This query object is kept and reused by every later request; afterwards only page and
		// isManager are changed.
		model = new TransClientModel();
		model.setpType("14");
		model.setIsManager("1");
		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setAssKi("true");
		model.setKiFlag("1");
		listClients = new ArrayList<AddClientModel>();
		taskGetClient();
	}

	private void taskGetClient() {
		// The page is copied into the model just before sending, so callers only need to update
		// the page field.
		model.setPage(String.valueOf(page));
		RequestTask task =new RequestTask(this);
		task.setId(0);
		this.addTask(task);
		progressDialogFlag = true;
		task.execute("searchKi", model, new TypeToken<List<AddClientModel>>() {
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:// 返回
			this.finish();
			break;
		// Asks for confirmation first; only the positive button sends the request, and the dialog
		// is dismissed whichever button is pressed.
		case R.id.tag: {// 标记为已读
			Utils.getAlertDialog(
					this,
					0,
					"提醒",
					"将全部新客户标记为已查看？",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								//将新增客户消息提示标记为已读
								setMsgStateToReadedWithNewCustomer();
								break;

							default:
								break;
							}
							dialog.dismiss();
						}
					}).create().show();
		}

			break;

		// The footer's progress bar and label are read from tags on the clicked view and switched
		// to the loading state before the next page is requested.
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

	private void setMsgStateToReadedWithNewCustomer(){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", MineAppliction.user.getUserId());
		RequestTask task =new RequestTask(this);
		// Task id 2 routes the reply to the branch in onPostExecute that marks the loaded rows as
		// read.
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("setMsgStateToReadedWithNewCustomer",jsonObject, new TypeToken<ResultModel>() {});
			
	}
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
				Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// 设置可以触摸弹出框以外的区域
		popupWindow.setOutsideTouchable(true);
		// 设置弹出的动画
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		// 以下拉的方式显示，并且可以设置显示的位置
		popupWindow.showAsDropDown(v, 0, 0);
	}
	/**
	 * Restarts from page 1 while keeping the current rows on screen; refreshFlag makes
	 * onPostExecute clear them only when the new page arrives.
	 */
	@Override
	public void onRefresh() {
		refreshFlag = true;
		isonLoad = false;
		page = 1;
		taskGetClient();
	}
	private void onLoad() {
		isonLoad = true;
		page++;
		taskGetClient();
	}
	@Override
	public void onPostExecute(Task< ?,  ?> task, Object[] result) {
		// The pull-to-refresh spinner is stopped for every reply, success or failure, including
		// the mark-as-read call.
		swipeLayout.setRefreshing(false);
		if(!checkTaskResult(result)){
			if (task.getId() == 0) {
				refreshFlag = false;
			}
			// Undoes the footer's loading state, assuming listfooter_more holds an inner layout
			// with the progress bar at index 0 and the label at index 1. Example: a failed request
			// for page 3 brings page back to 2, so the next footer click asks for page 3 again.
			if (isonLoad) {
				if (task.getId() == 0 && page > 1) {
					page--;
				}
				LinearLayout fv = (LinearLayout) footerView.getChildAt(0);
				ProgressBar progressBar = (ProgressBar) fv.getChildAt(0);
				progressBar.setVisibility(View.INVISIBLE);
				TextView tv = (TextView) fv.getChildAt(1);
				tv.setText("点击加载更多！");
			}
			return;
		}
		switch (task.getId()) {
		case 0: {
			// Clearing here rather than when the refresh starts keeps the old rows visible until
			// new data is ready.
			if (refreshFlag) {
				listClients.clear();
				refreshFlag = false;
			}
			List<AddClientModel> listTasks = (List<AddClientModel>) result[0];
			// A null list leaves the rows, adapter and footer as they were.
			if (listTasks != null) {
				listClients.addAll(listTasks);
				// The footer is added once, before setAdapter, as older ListView versions require;
				// the adapter wraps listClients itself, so later addAll calls show up after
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
		case 2:
			ResultModel resultModel = (ResultModel)result[0];
			// Result "1" marks only rows already loaded, without a reload; "0" shows a failure
			// toast, and any other value changes nothing.
			if("1".equals(resultModel.getResult())){
				for (AddClientModel clientModel : listClients) {
					clientModel.setIsRead("1");
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}else if ("0".equals(resultModel.getResult())) {
				Toast.makeText(this, "失败，标记为已查看！", Toast.LENGTH_SHORT).show();
			}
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
				// Positions at or past the list size belong to the footer row, which also reaches
				// this listener, so they are ignored here.
				if (listClients.size() > position) {
					Intent intent = new Intent(this,
							ClientDetailsActivity.class);
					intent.putExtra("kiId", listClients.get(position).getKiId());
					// The whole client model is passed under this key, alongside its id and its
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
				        // Position 0 uses the user's own manager flag and position 1 forces "1";
				        // either way paging restarts at 1 and the list is replaced when the reply
				        // arrives.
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
			TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
			animation.setDuration(200);// 设置动画持续时间
			animation.setFillAfter(true);// true:图片停在动画结束位置
		}else if(requestCode ==10 || requestCode ==101) {
			// Request codes 10 and 101 with returned data reload from page 1; here the list is
			// cleared at once instead of through refreshFlag.
			if (resultCode == RESULT_OK && null !=data) {//如果有数据
				listClients.clear();
				page =1;
				taskGetClient();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
