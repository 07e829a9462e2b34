/*
 * Lists business opportunities for the user and date given in the intent, ROWS at a time, and lets
 * the list be filtered or sorted from a second list of sales-development entries. initData starts
 * two requests. Task id 0 fetches a page of opportunities, and task id 1 fetches the development
 * entries that fill bodmStringList. A tap on that filter list becomes message 4387 carrying the
 * position as text, and the handler edits the shared TransBusinessOpportunityModel and refetches
 * page 1. SellHelperView is built with the same handler and list. The fields page, refreshFlag and
 * model are shared by swipe refresh, load-more, filtering and the return from the details screen.
 */
package com.vellevio.samattendance.worklog.upview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.businessopportunity.adapter.BusinessOpportunityListAdapter;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityDetailsActivity;
import com.vellevio.samattendance.ui.utils.SellHelperView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志-商机历史
 */
public class WorkLogNewBusinessOpportunityActivity extends ActivityBase
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private ListView listView;
	private Button searchButton;
	private Button findButton;
	private TextView titleTextView, product_type;
	private SwipeRefreshLayout swipeLayout;
	private BusinessOpportunityListAdapter adapter;
	private List<ReceiveOpportunityModel> listOpportunity;
	/**
	 * Marks a pending reload from page 1. While it is set, the next successful list reply replaces
	 * listOpportunity instead of extending it, and onRefresh ignores further pulls.
	 */
	private boolean refreshFlag;
	private LinearLayout footerView, business_opportunity_ll;
	/**
	 * The 1-based page number sent with each list request. Load-more increments it, and every
	 * reload resets it to 1.
	 */
	private int page = 1;
	private TransBusinessOpportunityModel model;
	private int tenementType;
	private int ROWS = 15;
	public List<BusinessOpportunityDynamicModel> bodmList;
	private BusinessOpportunityDynamicModel bodm;
	private ListView business_opportunity_ls;
	private ArrayAdapter<String> arrayAdapter;
	private List<String> bodmStringList;
	private AttendanceFragment.MineDrawerListener mineDrawerListener;
	private String message = "";
	private SellHelperView helperView;
	/** 主意：默认是升序 **/
	private boolean isUp = true;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4387:
				// The reset is needed because taskGetBusinessOpportunity copies this field into
				// the model and would otherwise overwrite the page.
				page = 1;
				model.setPage(String.valueOf(page));
				message = (String) msg.obj;
				// 如果是最后一个,表示的是升序或者是降序
				if (!TextUtils.isEmpty(message)) {
					// When present, the last entry of bodmStringList is the price-sort item, so a message equal
					// to its index (as text) toggles the sort. With 4 or more dynamics the list is
					// 全部, four names, then 拟购价格↑, so the sort index is "5".
					String num = bodmStringList.size() - 1 + "";
					if (num.equals(message) && bodmStringList.get(bodmStringList.size() - 1).startsWith("拟购价格")) {
						// isUp starts true, so the first sort tap sends "1" and the next sends
						// "2", alternating from then on. The development filter is cleared so the
						// sort and the filter never combine.
						if (isUp) {
							model.setIsPurchasePrice("1");
							isUp = false;
						} else {
							model.setIsPurchasePrice("2");
							isUp = true;
						}
						model.setSalesDevelopment(null);
					} else {
						// Any other position is sent as the filter text and clears price sorting.
						// For example, tapping 全部 at position 0 sends "0".
						model.setSalesDevelopment(message);
						model.setIsPurchasePrice(null);
					}
				}
				// Rows are cleared here rather than through refreshFlag, so the request below runs
				// with progressDialogFlag true.
				listOpportunity.clear();
				taskGetBusinessOpportunity(model);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_new_business_opportunity_activity;
	}

	@Override
	protected void findWigetAndListener() {
		searchButton = (Button) getViewById(R.id.search);
		searchButton.setOnClickListener(this);
		findButton = (Button) getViewById(R.id.find);
		findButton.setOnClickListener(this);
		titleTextView = (TextView) getViewById(R.id.title);
		titleTextView.setOnClickListener(this);
		product_type = (TextView) getViewById(R.id.product_type);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.white);
		business_opportunity_ll = (LinearLayout) getViewById(R.id.business_opportunity_ll);
		business_opportunity_ls = (ListView) getViewById(R.id.business_opportunity_ls);
		business_opportunity_ls.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		listOpportunity = new ArrayList<ReceiveOpportunityModel>();
		adapter = new BusinessOpportunityListAdapter(this, listOpportunity);
		listView.setAdapter(adapter);

		model = new TransBusinessOpportunityModel();
		model.setPage("1");
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(String.valueOf(ROWS));
		model.setQueryId(getIntent().getStringExtra("userId"));
		model.setTenementType(MineAppliction.user.getTenementType() + "");
		model.setIsTodayUpdateBizOpps("1");
		model.setUpdateTime(getIntent().getStringExtra("date"));
		taskGetBusinessOpportunity(model);

		tenementType = MineAppliction.user.getTenementType();
		// 获取商机更新动态新
		bodmList = new ArrayList<BusinessOpportunityDynamicModel>();
		bodm = new BusinessOpportunityDynamicModel();
		bodm.setType("2");
		bodm.setSaasFlag(MineAppliction.user.getSaasFlag());
		bodmStringList = new ArrayList<String>();
		taskGetBusinessOpportunityDynamic(bodm);
		arrayAdapter = new ArrayAdapter<String>(this, R.layout.location_list_item, R.id.user_name,
				bodmStringList);
		business_opportunity_ls.setAdapter(arrayAdapter);
		helperView = new SellHelperView(this, mHandler, bodmStringList);

		setProductType(tenementType);
	}
	
	/**
	 * 显示商机列表
	 * 
	 * @param model
	 */
	private void taskGetBusinessOpportunity(TransBusinessOpportunityModel model) {
		// Page and tenement type are copied into the model on every call, so callers change the
		// page field, not the model.
		model.setBysj("1");
		model.setPage(String.valueOf(page));
		// 定义租户类型
		model.setTenementType(tenementType + "");
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// During a swipe refresh the dialog flag is false. First loads, filter changes and
		// load-more set it to true.
		if (refreshFlag) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		// The TypeToken gives the reply's list type, and id 0 routes the result to the list branch
		// of onPostExecute.
		task.execute("searchBusinessOpportunityByAll", model, new TypeToken<List<ReceiveOpportunityModel>>() {
		});
	}

	/**
	 * 获取销售发展动态
	 */
	private void taskGetBusinessOpportunityDynamic(
			BusinessOpportunityDynamicModel bodm) {
		RequestTask task = new RequestTask(this);
		// Id 1 routes the reply to the branch that fills the filter list.
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchSalesDevelopment", bodm,
				new TypeToken<List<BusinessOpportunityDynamicModel>>() {
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner is stopped for both tasks, on success and on failure.
		swipeLayout.setRefreshing(false);
		if (!checkTaskResult(result)) {
			// Clearing refreshFlag after a failed list request lets the next pull start a new one,
			// since onRefresh skips while the flag is set.
			if (task.getId() == 0) {
				refreshFlag = false;
			}
			return;
		}
		switch (task.getId()) {
		case 0:
			if (refreshFlag) {
				listOpportunity.clear();
				refreshFlag = false;
			}
			List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
			// The footer is added only once, on the first successful page. Setting the adapter
			// again after addFooterView lets the ListView include the footer row.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);// 添加listview底部视图
				listView.setAdapter(adapter);
			}

			// Rows are appended, so load-more pages accumulate. count below is the size of this
			// page only, for example 15 on a full page.
			listOpportunity.addAll(list);
			// 得到请求的记录数.
			int count = list.size();
			Utils.setFooter(count, footerView, ROWS, this);
			adapter.setData(listOpportunity);
			adapter.notifyDataSetChanged();
			break;
		case 1:
			bodmList = (List<BusinessOpportunityDynamicModel>) result[0];
			// The entries are also stored in the application-wide MineAppliction.bodmList.
			MineAppliction.bodmList = bodmList;
			// 全部 goes to position 0, and the loop adds at most four names. The price item follows
			// only the fourth name, so with three entries the list is 全部 plus three names and has
			// no sort item.
			bodmStringList.add(0, "全部");
			for (int i = 0; i < bodmList.size(); i++) {
				if (i == 4) {
					break;
				}
				bodmStringList.add(bodmList.get(i).getSalesDevelopmentName());
				if (i == 3) {
					bodmStringList.add("拟购价格↑");
				}
				arrayAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// The tapped title view is passed to helperView.showView.
			helperView.showView(v);
			break;
		case R.id.search:
			finish();
			break;
		// Both search and find just close the screen.
		case R.id.find:
			finish();
			break;
		// The footer's progress bar and label are stored as tags on the footer view under these
		// ids. They switch to a loading state before the next page is requested.
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the filter list never open details. The position is posted to mHandler and
		// handled later on its looper.
		if (parent == business_opportunity_ls) {
			mHandler.obtainMessage(4387, String.valueOf(position)).sendToTarget();
			return;
		}
		// Tapping the footer row gives a position equal to listOpportunity.size(), so get throws
		// and the catch swallows the exception.
		try {
			Intent intent = new Intent(this, BusinessOpportunityDetailsActivity.class);
			intent.putExtra("boId", listOpportunity.get(position).getBusinessOpportunityId());
			intent.putExtra("kiId", listOpportunity.get(position).getKiId());
			intent.putExtra("id", listOpportunity.get(position).getSalesDevelopment());
			// Request code 3 is used here, but onActivityResult reloads on any non-null data
			// without checking the code.
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置产品类型
	 * 
	 */
	private void setProductType(int tenementType) {
		// Any other tenement type leaves the label as the layout set it.
		switch (tenementType) {
		case 0:
			product_type.setText("产品");
			break;

		case 1:
			product_type.setText("拟购项目");
			break;
		}
	}

	private void onLoad() {
		// The page is incremented before the request, and refreshFlag stays false, so the new page
		// is appended.
		page++;
		taskGetBusinessOpportunity(model);
	}

	@Override
	public void onRefresh() {
		// Pulls made while a refresh is still pending are ignored.
		if (!refreshFlag) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned Intent from any request triggers a full reload from page 1 that replaces the
		// list.
		if (data != null) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}

	}

}
