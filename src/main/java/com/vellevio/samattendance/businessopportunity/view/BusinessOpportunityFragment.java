/*
 * Lists the user's business opportunities page by page, with pull-to-refresh, load-more and a
 * stage and price filter. initData sends two requests: task 0 fetches a page of opportunities into
 * listOpportunity, and task 1 fetches the stage list whose labels fill the filter list handed to
 * SellHelperView. onPostExecute dispatches on the task id, appending each page or replacing the
 * rows when refreshFlag is set, and stepping page back when a request fails. Pull-to-refresh, a
 * result with data from a started activity, onResume with MineAppliction.isOppUpdate set, and
 * filter messages to mHandler all reset page to 1 and reload through taskGetBusinessOpportunity.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.businessopportunity.adapter.BusinessOpportunityListAdapter;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.ui.utils.SellHelperView;

import java.util.ArrayList;
import java.util.List;

public class BusinessOpportunityFragment extends FragmentBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Button searchButton, findButton;// 搜索、选择客户按钮
	private TextView titleTextView, product_type;
	private LinearLayout footerView;
	private ListView listView;
	/**
	 * Backing list shared with the adapter; pages are appended in arrival order and the list is
	 * cleared only on refresh or filter change.
	 */
	private List<ReceiveOpportunityModel> listOpportunity;
	private BusinessOpportunityListAdapter adapter;
	/**
	 * One request model reused for all list queries; page and tenement type are rewritten on each
	 * send, while the filter fields stay until the filter changes.
	 */
	private TransBusinessOpportunityModel model;
	private AttendanceFragment.MineDrawerListener mineDrawerListener;
	/**
	 * Current page, starting at 1; load-more raises it before the request and a failed request
	 * lowers it again.
	 */
	private int page = 1;
	private int ROWS = 15;
	/**
	 * Set before a reload from page 1 and cleared once any page reply arrives; while it is set,
	 * onRefresh ignores further pulls.
	 */
	private boolean refreshFlag;
	private SwipeRefreshLayout swipeLayout;

	private LinearLayout business_opportunity_ll;
	private SellHelperView helperView;
	private ListView business_opportunity_ls;
	// 动态销售模型
	public List<BusinessOpportunityDynamicModel> bodmList;
	/**
	 * Filter labels: "全部" first, then at most four stage names, with the price item after the
	 * fourth; arrayAdapter wraps this list.
	 */
	private List<String> bodmStringList;
	private BusinessOpportunityDynamicModel bodm;
	private ArrayAdapter<String> arrayAdapter;
	private String message = "";
	/**
	 * Direction of the next price sort: true sends "1", false sends "2", and each price tap flips
	 * it.
	 */
	private boolean isUp = true;
	private int tenementType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MineDrawerListener, or this cast throws
		// ClassCastException.
		mineDrawerListener = (AttendanceFragment.MineDrawerListener) activity;
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.business_opportunity_activity;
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
		// 添加自定义ListViewfooter
		footerView = (LinearLayout) LayoutInflater.from(
				BusinessOpportunityFragment.this.getActivity()).inflate(
				R.layout.listfooter_more, null);
		// The adapter wraps listOpportunity, the same list later filled by onPostExecute.
		listOpportunity = new ArrayList<ReceiveOpportunityModel>();
		adapter = new BusinessOpportunityListAdapter(getActivity(),
				listOpportunity);
		listView.setAdapter(adapter);
		model = new TransBusinessOpportunityModel();
		model.setPage("1");
		model.setUserId(MineAppliction.user.getUserId());
		model.setRows(String.valueOf(ROWS));
		model.setTenementType(MineAppliction.user.getTenementType()+"");
		taskGetBusinessOpportunity(model);
		tenementType = MineAppliction.user.getTenementType();
		bodmList = new ArrayList<BusinessOpportunityDynamicModel>();
		bodm = new BusinessOpportunityDynamicModel();
		bodm.setType("2");
		bodm.setSaasFlag(MineAppliction.user.getSaasFlag());
		bodmStringList = new ArrayList<String>();
		// Task 1 fills bodmStringList when its reply arrives; arrayAdapter, built from that list
		// below, shows the entries after notifyDataSetChanged.
		taskGetBusinessOpportunityDynamic(bodm);

		arrayAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.location_list_item, R.id.user_name, bodmStringList);
		business_opportunity_ls.setAdapter(arrayAdapter);
		helperView = new SellHelperView(getActivity(), mHandler,
				bodmStringList);
		setProductType(tenementType);
	}

	/**
	 * 查询商机
	 * 
	 * @param model
	 */
	private void taskGetBusinessOpportunity(
			TransBusinessOpportunityModel model) {
		// Page and tenement type are copied into the model on every call, so callers only have to
		// set the page field.
		model.setPage(String.valueOf(page));
		model.setTenementType(tenementType + "");
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// Loads with refreshFlag set clear progressDialogFlag; all others, load-more included, set
		// it.
		if (refreshFlag) {
			progressDialogFlag = false;
		} else {
			progressDialogFlag = true;
		}
		task.execute("searchBusinessOpportunityByAll", model,
				new TypeToken<List<ReceiveOpportunityModel>>() {
				});
	}

	/**
	 * 动态销售
	 * 
	 * @param bodm
	 */
	private void taskGetBusinessOpportunityDynamic(
			BusinessOpportunityDynamicModel bodm) {
		RequestTask task = new RequestTask(this);
		// Id 1 sends the reply to the stage-list branch of onPostExecute.
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchSalesDevelopment", bodm,
				new TypeToken<List<BusinessOpportunityDynamicModel>>() {
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the reload so later resumes do not reload again.
		if (MineAppliction.isOppUpdate) {
			MineAppliction.isOppUpdate = false;
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Stops the swipe spinner for either task, whether the request succeeded or not.
		swipeLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// Old rows are removed only when the new page arrives, so they stay on screen
				// until then.
				if (refreshFlag) {
					listOpportunity.clear();// 刷新动作
					refreshFlag = false;
				}

				List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
				// The footer is added once, on the first accepted page, and the adapter is set
				// again after adding it.
				if (listView.getFooterViewsCount() == 0) {
					// 添加footer
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				listOpportunity.addAll(list);
				int listSize = list.size();
				// Given this page's count, not the total, together with ROWS and this fragment.
				Utils.setFooter(listSize, footerView, ROWS,
						BusinessOpportunityFragment.this);
				adapter.setData(listOpportunity);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// "全部" goes to index 0, then the first four stage names are copied and the price
				// item follows the fourth. For example six stages give six labels: 全部, four names
				// and 拟购价格↑, whose index is 5.
				bodmList = (List<BusinessOpportunityDynamicModel>) result[0];
				MineAppliction.bodmList = bodmList;
				bodmStringList.add(0, "全部");
				for (int i = 0; i < bodmList.size(); i++) {
					if (i == 4) {
						break;
					} else {
						bodmStringList.add(bodmList.get(i)
								.getSalesDevelopmentName());
						if (i == 3) {
							bodmStringList.add("拟购价格↑");
						}
						arrayAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		} else if (task.getId() == 0) {
			// A failed page request clears the refresh flag so pulls work again and undoes the
			// load-more step; page never drops below 1.
			refreshFlag = false;
			if (page > 1) {
				page--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// Shows the filter list anchored at the title view.
			helperView.showView(v);
			break;
		case R.id.search:
			Intent intents = new Intent(getActivity(),
					BusinessOpportunitySearchActivity.class);
			startActivity(intents);
			break;
		case R.id.find:
			// 跳转到新建商机选择客户
			Intent intent1 = new Intent(getActivity(),
					BusinessOpportunitySelectClientActivity.class);
			// Request code 2; onActivityResult reloads for any non-null data, whatever the request
			// or result code.
			startActivityForResult(intent1, 2);
			break;
		case R.id.footerview:// loadMore加载更多
			// The footer view's tags hold its label and progress bar, which show the loading state
			// before page is raised.
			TextView loadMore = (TextView) v.getTag(R.id.load_more);
			ProgressBar progressBar = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			progressBar.setVisibility(View.VISIBLE);
			loadMore.setText("正在加载中...");
			onLoad();
			break;
		}
	}

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes listOpportunity directly; a tap on the footer row gives a position
		// equal to the list size, so get throws and the catch only prints the trace.
		try {
			Intent intent = new Intent(getActivity(),
					BusinessOpportunityDetailsActivity.class);
			intent.putExtra("boId", listOpportunity.get(position)
					.getBusinessOpportunityId());
			intent.putExtra("kiId",
					listOpportunity.get(position)
							.getKiId());
			// The stage code becomes the "id" extra, which the details activity compares with "1"
			// to "4".
			intent.putExtra("id", listOpportunity.get(position)
					.getSalesDevelopment());
			// Request code 3; the details activity returns RESULT_OK with an empty intent, whose
			// non-null data triggers a reload.
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any type other than 0 or 1 leaves the label unchanged.
	 */
	private void setProductType(int type) {
		switch (type) {
		case 0:
			product_type.setText("产品");
			break;

		case 1:
			product_type.setText("拟购项目");
			break;
		}
	}

	private void onLoad() {
		// Raised before the request; onPostExecute lowers it again if the request fails.
		page++;
		taskGetBusinessOpportunity(model);
	}

	@Override
	public void onRefresh() {
		// A pull while a refresh is still waiting for its reply does nothing.
		if (!refreshFlag) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-null data reloads; a return without data leaves the list as it is.
		if (data != null) {
			refreshFlag = true;
			page = 1;
			taskGetBusinessOpportunity(model);
		}
	}

	// 点击动态销售
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4387:
				// Any filter message restarts at page 1.
				page = 1;
				model.setPage(String.valueOf(page));
				message = (String) msg.obj;
				if (!TextUtils.isEmpty(message)) {
					// A message equal to the last index, for example "5" of 6 entries, toggles
					// price sorting when that entry is the price item. Any other non-empty value
					// is sent as the stage filter and clears price sorting. An empty message keeps
					// the filters but still reloads page 1.
					if ((bodmStringList.size() - 1 + "").equals(message)
							&& bodmStringList.get(bodmStringList.size() - 1).startsWith("拟购价格")) {
						if (isUp == true) {
							model.setIsPurchasePrice("1");
							isUp = false;
						} else {
							model.setIsPurchasePrice("2");
							isUp = true;
						}
						// Price sorting and the stage filter exclude each other, so each branch
						// clears the other field.
						model.setSalesDevelopment(null);
					} else {
						model.setSalesDevelopment(message);
						model.setIsPurchasePrice(null);
					}
				}
				// Rows are cleared at once rather than through refreshFlag, so the first page for
				// the new filter fills an empty list.
				listOpportunity.clear();
				taskGetBusinessOpportunity(model);
				break;
			default:
				break;
			}
		}
	};
}
