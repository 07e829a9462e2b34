/*
 * Shows the current month's business opportunities, fetched a page at a time from
 * "searchBusinessOpportunityByAll", with pull-to-refresh, a tap-to-load footer and a sales-stage
 * filter list fetched from "searchSalesDevelopment". Both requests go through RequestTask, and
 * onPostExecute tells the results apart by task id: 0 is an opportunity page and 1 is the stage
 * list. The fields page and refreshFlag decide which page is asked for and whether a result
 * replaces the rows or is appended to them. Refresh, the filter handler and a return from the
 * details screen all restart at page 1 by reusing the same model.
 */
package com.vellevio.samattendance.attendence.view;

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
import com.vellevio.samattendance.businessopportunity.adapter.BusinessOpportunityListAdapter;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityDetailsActivity;
import com.vellevio.samattendance.ui.utils.SellHelperView;

import java.util.ArrayList;
import java.util.List;

public class HomeThisMonthBusinessOpportunityActivity extends ActivityBase
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	private TransBusinessOpportunityModel model;
	private Button searchButton;
	private Button findButton;
	private TextView titleTextView;
	private List<ReceiveOpportunityModel> listOpportunity;
	private BusinessOpportunityListAdapter adapter;
	private LinearLayout footerView;
	private TextView product_type;
	private AttendanceFragment.MineDrawerListener mineDrawerListener;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * True while a reload from page 1 is pending: the next result replaces the rows, no progress
	 * dialog is shown, and further swipes are ignored until it is cleared.
	 */
	private boolean refreshFlag;
	private SellHelperView helperView;
	public List<BusinessOpportunityDynamicModel> bodmList;
	private BusinessOpportunityDynamicModel bodm;
	private ArrayAdapter<String> arrayAdapter;
	private LinearLayout business_opportunity_ll;
	private ListView business_opportunity_ls;
	private List<String> bodmStringList;
	/**
	 * Page sent to the server; onLoad increments it, refresh, filtering and returning from details
	 * reset it to 1, and a failed load-more undoes the increment.
	 */
	private int page = 1;
	/**
	 * Page size sent as "rows" and passed to Utils.setFooter together with each page's count.
	 */
	private int ROWS = 15;
	private int tenementType;
	/**
	 * Last non-empty handler payload; it is compared with the index of the last filter entry as a
	 * string.
	 */
	private String message = "";
	/**
	 * Direction of the price sort; the first pick sends "1", the next "2", then "1" again, and so
	 * on.
	 */
	private boolean isUp = true;

	@Override
	protected int setContentViewResId() {
		return R.layout.home_this_month_business_opportunity_activity;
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
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);

		business_opportunity_ll = (LinearLayout) getViewById(R.id.business_opportunity_ll);
		business_opportunity_ls = (ListView) getViewById(R.id.business_opportunity_ls);
		business_opportunity_ls.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

		titleTextView.setText("本月商机");

		// Inflated here but attached to the list only after the first successful page (see case
		// 0).
		footerView = (LinearLayout) (LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null));

		listOpportunity = new ArrayList<ReceiveOpportunityModel>();
		adapter = new BusinessOpportunityListAdapter(this, listOpportunity);
		listView.setAdapter(adapter);

		model = new TransBusinessOpportunityModel();
		model.setPage("1");
		
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(String.valueOf(ROWS));

		model.setTenementType(MineAppliction.user.getTenementType() + "");
		
		tenementType = MineAppliction.user.getTenementType();
		// This request and the stage request below are sent one after the other, and either may
		// finish first; onPostExecute handles each by id.
		taskGetBusinessOpportunity(model);

		bodmList = new ArrayList<BusinessOpportunityDynamicModel>();
		bodm = new BusinessOpportunityDynamicModel();
		bodm.setType("2");
		bodm.setSaasFlag(MineAppliction.user.getSaasFlag());
		bodmStringList = new ArrayList<String>();
		taskGetBusinessOpportunityDynamic(bodm);

		arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.location_list_item, R.id.user_name, bodmStringList);
		business_opportunity_ls.setAdapter(arrayAdapter);

		// The helper view gets the handler and the same list instance that case 1 fills later, so
		// it sees the stage entries without being rebuilt.
		helperView = new SellHelperView(this, mHandler, bodmStringList);
		setProductType(tenementType);
	}

	private void taskGetBusinessOpportunity(TransBusinessOpportunityModel model) {
		// Page and tenement type are copied from the fields on every call, so any caller's model
		// carries the current page.
		model.setBysj("1");
		model.setPage(String.valueOf(page));
		model.setTenementType(tenementType + "");
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// Pull-to-refresh requests run without the progress dialog; all other loads show it.
		if (refreshFlag) {
			this.progressDialogFlag = false;
		} else {
			this.progressDialogFlag = true;
		}
		task.execute("searchBusinessOpportunityByAll", model,
				new TypeToken<List<ReceiveOpportunityModel>>() {
				});
	}

	/** 取得底部弹出的商机字段 */
	private void taskGetBusinessOpportunityDynamic(
			BusinessOpportunityDynamicModel bodm) {
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchSalesDevelopment", bodm,
				new TypeToken<List<BusinessOpportunityDynamicModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The swipe indicator is stopped after every result, whether it succeeded or failed.
		swipeLayout.setRefreshing(false);
		if (!checkTaskResult(result)) {
			if (task.getId() == 0) {
				// For a failed opportunity page, a load-more increment is rolled back so the next
				// tap asks for the same page; refreshFlag is cleared so a new swipe is accepted.
				if (!refreshFlag && page > 1) {
					page--;
				}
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
			
			// The adapter is set again right after the footer is added, so the ListView wraps it
			// together with the footer; this happens only once.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
				listView.setAdapter(adapter);
			}
			
			listOpportunity.addAll(list);
			

			int size = list.size();
			// Passes the count of this page, not the total, along with the page size.
			Utils.setFooter(size, footerView, ROWS ,this);
			adapter.setData(listOpportunity);
			adapter.notifyDataSetChanged();
			break;

		case 1:
			bodmList = (List<BusinessOpportunityDynamicModel>) result[0];
			MineAppliction.bodmList = bodmList;
			
			// "All" sits at index 0, so stage i lands at index i+1. If 6 stages come back, the
			// list becomes all, s0–s3 and the price-sort entry: 6 entries, last index 5. With
			// fewer than 4 stages, no price entry is added.
			bodmStringList.add(0, "全部");
			int maxStages=4;//只取前4个销售阶段
			for (int i = 0,lenth = bodmList.size(); i < lenth; i++) {
				if(i==maxStages) {
					break;
				}
				bodmStringList.add(bodmList.get(i).getSalesDevelopmentName());
				if(i==3) {//在第4个销售阶段后面添加价格排序项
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
			helperView.showView(v);
			break;

		case R.id.search:
			finish();
			break;
			
		case R.id.find:
			finish();
			break;
		// The footer carries its progress bar and label as view tags; onLoad then asks for the
		// next page.
		case R.id.footerview:
			ProgressBar bar=(ProgressBar) v.getTag(R.id.pull_to_refresh_progress);
			bar.setVisibility(View.VISIBLE);
			TextView loadMoreView=(TextView) v.getTag(R.id.load_more);
			loadMoreView.setText("正在加载中...");
			onLoad();			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Rows are looked up in listOpportunity by position; any exception, such as a position
			// past its end, is caught and printed.
			Intent intent = new Intent(this,
					BusinessOpportunityDetailsActivity.class);
			intent.putExtra("boId",
					listOpportunity.get(position).getBusinessOpportunityId());
			intent.putExtra("kiId",
					listOpportunity.get(position).getKiId());
			intent.putExtra("id", listOpportunity.get(position).getSalesDevelopment());
			// Any result that returns data triggers a reload from page 1 in onActivityResult,
			// whatever the request code.
			startActivityForResult(intent, 3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tenement types 0 and 1 pick the label; any other value leaves the layout's text.
	 */
	private void setProductType(int tenementType) {
		switch (tenementType) {
		case 0:
			product_type.setText("产品");
			break;
		case 1:
			product_type.setText("拟购项目");
			break;
		default:
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every 4387 message restarts at page 1. With 6 entries, payload "5" toggles the price
			// sort (when the last entry starts with the price prefix) and clears the stage.
			// Payload "2" is sent as the sales-development filter as it is and clears the price
			// sort. An empty payload keeps the previous filter.
			case 4387:
				page = 1;
				model.setPage(String.valueOf(page));
				message = (String) msg.obj;
				if(!TextUtils.isEmpty(message)) {
					//最后一项是拟购价格排序,每次选中切换升降序
					if(new StringBuilder(String.valueOf(bodmStringList.size() - 1)).toString().equals(message)
							&& bodmStringList.get(bodmStringList.size() - 1).startsWith("拟购价格")) {
						if(isUp) {
							model.setIsPurchasePrice("1");
							isUp = false;
						} else {
							model.setIsPurchasePrice("2");
							isUp = true;
						}
						model.setSalesDevelopment(null);
					} else {
						model.setSalesDevelopment(message);
						model.setIsPurchasePrice(null);
					}
				}
				// Rows are cleared before the request because refreshFlag is not set here, so the
				// result is appended to an empty list.
				listOpportunity.clear();
				taskGetBusinessOpportunity(model);
				break;
			}
		}
	};
	
	private void onLoad() {
		// The page is advanced before the request; onPostExecute undoes this if the request fails.
		page++;
		taskGetBusinessOpportunity(model);

	}

	@Override
	public void onRefresh() {
		// Only one refresh at a time: while refreshFlag is set, further swipes do nothing.
		if (!refreshFlag) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}
	}
}//HomeThisMonthBusinessOpportunityActivity
