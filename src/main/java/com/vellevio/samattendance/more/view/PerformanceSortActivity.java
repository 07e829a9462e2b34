/*
 * Shows performance rankings in three tabs: personal, team and company. initData builds one
 * request model per tab, puts the current year and month into the date views and clicks search.
 * searchData copies date, ranking type and target into the current tab's model, then calls
 * onRefresh, which sets refreshFlag and starts a RequestTask with id 0, 2 or 3. onPostExecute uses
 * that id to clear or append the matching list and point the single shared adapter at it. Dialogs
 * and the contact picker report choices back through mHandler or onActivityResult, which update
 * only local state until the next search.
 */
package com.vellevio.samattendance.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.contact.view.ContactsActivity;
import com.vellevio.samattendance.more.adapter.CompanySortAdapter;
import com.vellevio.samattendance.more.adapter.PersonalSortAdapter;
import com.vellevio.samattendance.more.entity.PerformanceSortCompanyModel;
import com.vellevio.samattendance.more.entity.PerformanceSortCompanyResultModel;
import com.vellevio.samattendance.ui.utils.CompanyModel;
import com.vellevio.samattendance.ui.utils.PerformanceSortTypeModel;
import com.vellevio.samattendance.ui.utils.SelectCompanyDialog;
import com.vellevio.samattendance.ui.utils.YearDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName  PerformanceSortActivity
 * @Description 绩效排名界面
 */
public class PerformanceSortActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private Button back;
	/**
	 * Visible only when isAuth is "0"; after a company is chosen its text becomes that
	 * department's name.
	 */
	private Button company;
	private LinearLayout personLL;
	private LinearLayout teamLL;
	private LinearLayout companyLL;

	private TextView personSortTv; // 个人业绩排名tv
	private TextView teamSortTv; // 团队业绩排名tv
	private TextView companySortTv; // 公司业绩排名tv

	private ImageView personIv;
	private ImageView teamIv;
	private ImageView companyIv;

	private TextView monthTv;
	private TextView yearTv;
	
	private Button search;
	/**
	 * On the personal tab this shows the queried person's name and opens the contact picker; on
	 * team and company tabs it shows the ranking type label and opens the type selector.
	 */
	private TextView personTv;

	private TextView listTitleOne; // 表头标题one
	private TextView listTitleTwo;// 表头标题two
	private TextView listTitleThree;// 表头标题three

	/**
	 * "0" shows the company button and "1" hides it; any other value leaves the layout's default
	 * visibility.
	 */
	private String isAuth;
	private SwipeRefreshLayout swipeLayout;
	private ListView listView;
	/**
	 * The logged-in user's id, set as userId on all three models and used as the personal target
	 * while searchId is null.
	 */
	private String userId;

	private String type = "1"; // 排序类型： 1 成交金额 2 成交笔数 3 销售达成率 4 单均成交额 5 拜访客户 6
								// 主管赞评
	private String searchId; // 被查询人Id

	private PersonalSortAdapter personalAdapter; // 个人排名适配器
	private List<PerformanceSortCompanyResultModel> personaltList; // 个人排名list
	private PerformanceSortCompanyModel personRequestModel;
	private PerformanceSortCompanyResultModel personalResultModel;

	private PerformanceSortCompanyResultModel teamResultModel; // 团队
	private PerformanceSortCompanyModel teamRequestModel;
	private List<PerformanceSortCompanyResultModel> teamList; // 团队

	private PerformanceSortCompanyResultModel companyResultModel; // 公司
	private PerformanceSortCompanyModel companyRequestModel;
	private List<PerformanceSortCompanyResultModel> companyList; // 公司

	private int currentTab = 1;// 查询标记 1:个人、2:团队、3:公司
	/**
	 * One adapter serves all three tabs: setData swaps in the tab's list and setFlag tells it
	 * which tab is shown.
	 */
	private CompanySortAdapter adapter;

	/**
	 * Set by onRefresh so the next successful result replaces the tab's list instead of being
	 * appended; cleared once the list is emptied.
	 */
	private boolean refreshFlag;// 刷新标记
	private String yearString;// 界面查询的年
	private String monthString;// 界面查询的月

	/**
	 * Raised by onLoad before a request, reset to 1 by onRefresh and lowered again when a request
	 * fails while above 1.
	 */
	private int teamPage = 1;// 团队页码
	private int companyPage = 1;// 公司页码
	/**
	 * Sent as the row count in team and company requests and used to work out the footer size.
	 */
	private int ROWS = 10; // 默认页面显示条目数

	/**
	 * Inflated once in initData and attached only by showFooterView(true); its click reaches
	 * onClick as R.id.footerview.
	 */
	private LinearLayout footerView;
	/**
	 * While true, switching to the tab runs a search; afterwards the tab shows its cached list.
	 */
	private boolean companyFirst = true; // 公司排名第一次加载标记
	private boolean teamFirst = true; // 团队排名第一次加载标记

	private String searchName;
	private List<CompanyModel> rootConpanyList;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_performance_sort;
	}

	/**
	 * Binds the views and registers this activity as their click, item-click and refresh listener;
	 * onClick dispatches on the same view ids.
	 */
	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.performance_sort_back_bt);
		back.setOnClickListener(this);

		company = (Button) getViewById(R.id.performance_sort_company_bt);
		company.setOnClickListener(this);

		personLL = (LinearLayout) getViewById(R.id.performance_sort_personal_ll);
		personSortTv = (TextView) getViewById(R.id.performance_sort_person_text);
		personIv = (ImageView) getViewById(R.id.performance_sort_person_iv);
		personLL.setOnClickListener(this);

		teamLL = (LinearLayout) getViewById(R.id.performance_sort_team_ll);
		teamSortTv = (TextView) getViewById(R.id.performance_sort_team_text);
		teamIv = (ImageView) getViewById(R.id.performance_sort_team_iv);
		teamLL.setOnClickListener(this);

		companyLL = (LinearLayout) getViewById(R.id.performance_sort_company_ll);
		companySortTv = (TextView) getViewById(R.id.performance_sort_company_text);
		companyIv = (ImageView) getViewById(R.id.performance_sort_company_iv);
		companyLL.setOnClickListener(this);

		personTv = (TextView) getViewById(R.id.performance_sort_person_tv);
		personTv.setOnClickListener(this);

		yearTv = (TextView) getViewById(R.id.performance_sort_year_tv);
		yearTv.setOnClickListener(this);

		monthTv = (TextView) getViewById(R.id.performance_sort_month_tv);
		monthTv.setOnClickListener(this);
		search = (Button) getViewById(R.id.performance_sort_search_bt);
		search.setOnClickListener(this);

		listTitleOne = (TextView) getViewById(R.id.performance_sort_one_tv);
		listTitleTwo = (TextView) getViewById(R.id.performance_sort_two_tv);
		listTitleThree = (TextView) getViewById(R.id.performance_sort_three_tv);

		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);
	}

	/**
	 * Reads views bound in findWigetAndListener, so those views must exist before this runs.
	 */
	@Override
	protected void initData() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);

		isAuth = MineAppliction.user.getIsAuth();
		if ("0".equals(isAuth)) {
			company.setVisibility(View.VISIBLE);
		} else if ("1".equals(isAuth)) {
			company.setVisibility(View.GONE);
		}
		// Highlights the personal tab before any data has loaded.
		changeObject(currentTab);

		personRequestModel = new PerformanceSortCompanyModel();
		personalResultModel = new PerformanceSortCompanyResultModel();
		personaltList = new ArrayList<PerformanceSortCompanyResultModel>();

		teamRequestModel = new PerformanceSortCompanyModel();
		teamResultModel = new PerformanceSortCompanyResultModel();
		teamList = new ArrayList<PerformanceSortCompanyResultModel>();

		companyRequestModel = new PerformanceSortCompanyModel();
		companyResultModel = new PerformanceSortCompanyResultModel();
		companyList = new ArrayList<PerformanceSortCompanyResultModel>();

		adapter = new CompanySortAdapter(this, companyList);

		userId = MineAppliction.user.getUserId();
		
		personRequestModel.setUserId(userId);
		companyRequestModel.setUserId(userId);
		teamRequestModel.setUserId(userId);
		
		// Only team and company requests carry a row count; the personal request sends no row or
		// page.
		teamRequestModel.setRow(String.valueOf(ROWS));
		companyRequestModel.setRow(String.valueOf(ROWS));
		
		setCurrentDate();
		
		// Must run after the request models exist and the date is set. With currentTab still 1,
		// this loads the personal ranking on entry.
		search.performClick();
	}
	
	/**
	 * @Description : 设置当前系统时间作为查询的时间条件
	 */
	private void setCurrentDate() {
		// The formatted string is split at "-", so part 0 fills the year view and part 1 the month
		// view.
		yearTv.setText(AppTools.getTime("yyyy-MM").split("-")[0]);
		monthTv.setText(AppTools.getTime("yyyy-MM").split("-")[1]);
		
		// Only the personal model gets its date here; team and company models take pmDate from the
		// date views in searchData.
		personRequestModel.setPmDate(AppTools.getTime("yyyy-MM"));
	}

	/**
	 * @Description : 根据请求接口获得个人数据
	 */
	private void taskGetPersonalData(PerformanceSortCompanyModel model) {
		// Id 0 makes onPostExecute route the reply to personaltList; the TypeToken gives the
		// element type for parsing the reply as a list.
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchUserByIndividual", model,
				new TypeToken<List<PerformanceSortCompanyResultModel>>() {
				});
	}

	/**
	 * @Description : 根据请求接口获得公司数据
	 */
	private void taskGetCompanyData(PerformanceSortCompanyModel model) {
		// The page is written just before sending, so onLoad's increment and onRefresh's reset to
		// 1 both take effect.
		model.setPage(String.valueOf(companyPage));
		RequestTask task = new RequestTask(this);
		// Id 3 routes the reply to companyList.
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchUserByCompany", model,
				new TypeToken<List<PerformanceSortCompanyResultModel>>() {
				});
	}

	/**
	 * @Description : 根据请求接口获得团队数据
	 */
	private void taskGetTeamData(PerformanceSortCompanyModel model) {
		model.setPage(String.valueOf(teamPage));
		RequestTask task = new RequestTask(this);
		// Id 2 routes the reply to teamList.
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchUserByDepartment", model,
				new TypeToken<List<PerformanceSortCompanyResultModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.performance_sort_back_bt: // 返回
			finish();
			break;
		case R.id.performance_sort_company_bt: // 公司
			// Resets the date views to the current month before the dialog opens; the chosen
			// company comes back as message 4390.
			setCurrentDate();
			getConpanyList();
			break;
		case R.id.performance_sort_personal_ll: // 个人
			// No request is made here: the cached personal list is shown again, with the footer
			// removed.
			setCurrentDate();
			currentTab = 1;
			changeObject(currentTab);
			personTv.setText(searchName == null ? MineAppliction.user.getName() : searchName);
			showFooterView(false);
			adapter.setFlag(currentTab);
			adapter.setData(personaltList);
			adapter.notifyDataSetChanged();
			break;
		case R.id.performance_sort_team_ll: // 团队
			// This resets only the date views; teamRequestModel keeps its previous pmDate until
			// the next search.
			setCurrentDate();
			currentTab = 2;

			changeObject(currentTab);
			if (teamFirst) {
				personTv.setText("成交金额");
				type = "1";
				search.performClick(); // 第一次加载时根据默认条件触发数据请求
				teamFirst = false;
			} else {
				// Restores the type last sent for the team, so the label matches the cached list.
				type = teamRequestModel.getType();
				setTypeText();
				showFooterView(true);
				adapter.setFlag(currentTab);

				// Gives the length of the last page: 23 rows with ROWS 10 gives 3, 20 gives 10,
				// and 0 stays 0. This matches onPostExecute, which passes the size of the page
				// just loaded.
				int size = teamList.size();
				if (size > 0) {
					size = size % ROWS;
					if (size == 0) {
						size = ROWS;
					}
				}
				Utils.setFooter(size, footerView, ROWS, this);
				adapter.setData(teamList);
				adapter.notifyDataSetChanged();
			}

			break;
		case R.id.performance_sort_company_ll: // 公司
			currentTab = 3;

			changeObject(currentTab);
			if (companyFirst) {
				personTv.setText("成交金额");
				type = "1";
				search.performClick(); // 第一次加载时根据默认条件触发数据请求
				companyFirst = false;
			} else {
				type = companyRequestModel.getType();
				setTypeText();
				showFooterView(true);
				adapter.setFlag(currentTab);
				int size = companyList.size();
				if (size > 0) {
					size = size % ROWS;
					if (size == 0) {
						size = ROWS;
					}
				}
				Utils.setFooter(size, footerView, ROWS, this);
				adapter.setData(companyList);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.performance_sort_person_tv: // 成交金额按钮
			getType(); // 成交方式选择
			break;
		case R.id.performance_sort_year_tv: // 年
			 // Seeded with the current year; in mHandler, message 4370 writes the year view and
			 // 4371 the month view.
			 new YearDialog(this, "选择年度",
					 mHandler, AppTools.getTime("yyyy")).show();
			break;
		case R.id.performance_sort_month_tv: // 月
			 new YearDialog(this, "选择月份", mHandler,
					 AppTools.getTime("M")).show();
			break;
		case R.id.performance_sort_search_bt: // 查询按钮
			searchData();
			break;
		// Shows the spinner and loading text through views stored as tags on the footer, then
		// onLoad asks for the next page.
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");

			onLoad();
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Stops the refresh spinner whether the task succeeded or failed.
		swipeLayout.setRefreshing(false);

		if (checkTaskResult(result)) {
			int id = task.getId();
			switch (id) {
			case 0:
				// After a refresh the new first page replaces the old rows instead of being added
				// to them.
				if (refreshFlag) { // 刷新则清空list
					personaltList.clear();
					refreshFlag = false;
				}
				// This unchecked cast relies on the TypeToken passed in taskGetPersonalData.
				List<PerformanceSortCompanyResultModel> list = (List<PerformanceSortCompanyResultModel>) result[0];
				showFooterView(false);
				personaltList.addAll(list);
				adapter.setData(personaltList);
				break;
			case 2:
				if (refreshFlag) { // 刷新则清空list
					teamList.clear();
					refreshFlag = false;
				}
				List<PerformanceSortCompanyResultModel> tempList2 = (List<PerformanceSortCompanyResultModel>) result[0];
				showFooterView(true);
				teamList.addAll(tempList2);
				// Counts this page only, not the whole list, and passes it to setFooter with ROWS.
				int size = tempList2.size();
				
				Utils.setFooter(size, footerView, ROWS, this);
				adapter.setData(teamList);
				break;
			case 3:
				if (refreshFlag) { // 刷新则清空list
					companyList.clear();
					refreshFlag = false;
				}
				List<PerformanceSortCompanyResultModel> tempList3 = (List<PerformanceSortCompanyResultModel>) result[0];
				showFooterView(true);
				companyList.addAll(tempList3);
				int size2 = tempList3.size();
				Utils.setFooter(size2, footerView, ROWS, this);
				adapter.setData(companyList);
				break;
			}
			// One notification covers whichever list changed.
			adapter.notifyDataSetChanged();
		} else if (task.getId() == 2 && teamPage > 1) {
			teamPage--; // 加载失败则回退页码
		} else if (task.getId() == 3 && companyPage > 1) {
			companyPage--; // 加载失败则回退页码
		}
	}

	/**
	 * @Description : 公司列表选择
	 */
	private void getConpanyList(){
		// Takes the list from the logged-in user; a null or empty list shows a toast instead of
		// the dialog.
		rootConpanyList = MineAppliction.user.getCompanyList();
		if(rootConpanyList==null 
				|| rootConpanyList.size()==0){
			Toast.makeText(this, "无子公司!", Toast.LENGTH_SHORT).show();
		}else{ 
			//显示弹窗 ，选择下一级公司
			new SelectCompanyDialog(this, rootConpanyList, mHandler, "选择公司").show();
		}
	}
	
	/**
	 * @Description : 颜色变换
	 */
	private void changeObject(int tab) {

		// First greys out and hides all three tabs, then highlights the requested one; a value
		// other than 1 to 3 leaves every tab grey.
		personSortTv.setTextColor(Color.GRAY);
		teamSortTv.setTextColor(Color.GRAY);
		companySortTv.setTextColor(Color.GRAY);

		personIv.setVisibility(View.GONE);
		teamIv.setVisibility(View.GONE);
		companyIv.setVisibility(View.GONE);

		if (tab == 1) { // 个人
			personSortTv.setTextColor(Color.RED);
			personIv.setVisibility(View.VISIBLE);
		} else if (tab == 2) { // 团队
			teamSortTv.setTextColor(Color.RED);
			teamIv.setVisibility(View.VISIBLE);
		} else if (tab == 3) { // 公司
			companySortTv.setTextColor(Color.RED);
			companyIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The date is copied only when both views are non-empty; otherwise the model keeps its
	 * previous pmDate. onRefresh then resets team and company pages to 1, and taskGet* rewrites
	 * the page, so the page set here is overwritten.
	 */
	private void searchData() {
		if (currentTab == 1) { // 个人
			if (!TextUtils.isEmpty(yearTv.getText().toString())
					&& !TextUtils.isEmpty(monthTv.getText().toString())) {
				yearString = yearTv.getText().toString();
				monthString = monthTv.getText().toString();
				personRequestModel.setPmDate(yearString + "-" + monthString);
			}
			// Queries the person picked in the contact list if there is one, otherwise the
			// logged-in user.
			personRequestModel.setUserId(searchId == null ? userId
					: searchId);
			personTv.setText(searchName == null ? MineAppliction.user.getName()
					: searchName);
		} else if (currentTab == 2) { // 团队
			if (!TextUtils.isEmpty(yearTv.getText().toString())
					&& !TextUtils.isEmpty(monthTv.getText().toString())) {
				yearString = yearTv.getText().toString();
				monthString = monthTv.getText().toString();
				teamRequestModel.setPmDate(yearString + "-" + monthString);
			}
			teamRequestModel.setType(type);
			teamRequestModel.setPage(String.valueOf(teamPage));
		} else if (currentTab == 3) { // 公司
			if (!TextUtils.isEmpty(yearTv.getText().toString())
					&& !TextUtils.isEmpty(monthTv.getText().toString())) {
				yearString = yearTv.getText().toString();
				monthString = monthTv.getText().toString();
				companyRequestModel.setPmDate(yearString + "-" + monthString);
			}
			companyRequestModel.setType(type);
			companyRequestModel.setPage(String.valueOf(companyPage));
		}
		adapter.setFlag(currentTab);
		onRefresh(); // 调用下拉刷新，清空数据后重新加载
	}

	/**
	 * @Description : 成交方式
	 */
	private void getType() {

		// Opens the picker with request code 1; onActivityResult reads any result with data and
		// does not check that code.
		if (currentTab == 1) { // 个人则取联系人
			Intent intent = new Intent(this, ContactsActivity.class);
			startActivityForResult(intent, 1);
		} else if (currentTab == 2) { // 团队则取变量
			getTypeEntity();
		} else if (currentTab == 3) { // 公司则取变量
			getTypeEntity();
		}
	}

	/**
	 * @Description : 设置成交方式静态数据
	 */
	private void getTypeEntity() {
		// Builds the six fixed types with the same codes setTypeText maps; the current label goes
		// along with them, and the choice returns as message 4391.
		try {
			List<PerformanceSortTypeModel> listModel = new ArrayList<PerformanceSortTypeModel>();
			PerformanceSortTypeModel model = new PerformanceSortTypeModel();
			model.setType("1");
			model.setTypeName("成交金额");

			PerformanceSortTypeModel model1 = new PerformanceSortTypeModel();
			model1.setType("2");
			model1.setTypeName("成交笔数");

			PerformanceSortTypeModel model2 = new PerformanceSortTypeModel();
			model2.setType("3");
			model2.setTypeName("销售达成率");

			PerformanceSortTypeModel model3 = new PerformanceSortTypeModel();
			model3.setType("4");
			model3.setTypeName("单均成交额");

			PerformanceSortTypeModel model4 = new PerformanceSortTypeModel();
			model4.setType("5");
			model4.setTypeName("拜访客户");

			PerformanceSortTypeModel model5 = new PerformanceSortTypeModel();
			model5.setType("6");
			model5.setTypeName("主管赞评");

			listModel.add(model);
			listModel.add(model1);
			listModel.add(model2);
			listModel.add(model3);
			listModel.add(model4);
			listModel.add(model5);

			Utils.setPopupSelectorCheckedForPerformance(personTv.getText()
					.toString(), this, listModel, mHandler, "选择类型");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only team and company tabs page; on the personal tab this does nothing. The page is raised
	 * before the request and rolled back in onPostExecute if it fails.
	 */
	private void onLoad() {
		switch (currentTab) {
		case 2:
			teamPage++;
			taskGetTeamData(teamRequestModel);
			break;
		case 3:
			companyPage++;
			taskGetCompanyData(companyRequestModel);
			break;
		}
	}

	/**
	 * Receives dialog results on the main thread; every exception is caught and printed, so an
	 * unexpected obj type does not crash the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 4371:
					monthTv.setText((String) msg.obj);
					break;
				case 4390:
					if (msg.obj != null) {
						CompanyModel mixModel = (CompanyModel) msg.obj;
						
						// The company id goes into all three models, so it applies to the next
						// query on every tab; nothing is reloaded here.
						personRequestModel.setCompanyId(mixModel.getDepartmentId());
						teamRequestModel.setCompanyId(mixModel.getDepartmentId());
						companyRequestModel.setCompanyId(mixModel.getDepartmentId());
						
						company.setText(mixModel.getDepartmentName());
					}
					break;
				case 4370:
					yearTv.setText((String) msg.obj);
					break;
				case 4391: // 成交方式
					if (msg.obj != null) {
						PerformanceSortTypeModel model = (PerformanceSortTypeModel) msg.obj;

						personTv.setText(model.getTypeName());
						// Changes only the local type; it reaches the team or company model at the
						// next searchData.
						type = model.getType();

					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the swipe gesture as well as from searchData; refreshFlag makes the reply replace
	 * the list, and team and company restart at page 1.
	 */
	@Override
	public void onRefresh() {
		refreshFlag = true;
		switch (currentTab) {
		case 1:
			taskGetPersonalData(personRequestModel);
			break;
		case 2:
			teamPage = 1;
			taskGetTeamData(teamRequestModel);
			break;
		case 3:
			companyPage = 1;
			taskGetCompanyData(companyRequestModel);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Maps the type code to its label; codes outside 1 to 6 leave the label unchanged. A null or
	 * non-numeric type, for example a model never searched, throws NumberFormatException and falls
	 * back to "1".
	 */
	private void setTypeText() {
		try {
			switch (Integer.valueOf(type)) {
			case 1:
				personTv.setText("成交金额");
				break;
			case 2: // 成交笔数
				personTv.setText("成交笔数");
				break;
			case 3: // 销售达成率
				personTv.setText("销售达成率");
				break;
			case 4: // 单均成交额
				personTv.setText("单均成交额");
				break;
			case 5: // 拜访客户
				personTv.setText("拜访客户");
				break;
			case 6: // 主管赞评
				personTv.setText("主管赞评");
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			type = "1";
			personTv.setText("成交金额");
		}

	}

	/**
	 * 控制下拉加载显示
	 */
	private void showFooterView(boolean isShown) {
		// The adapter is set again after the footer is added so the list picks up the footer; when
		// hiding, the adapter is always reset, even if no footer was attached.
		if (isShown) {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
				listView.setAdapter(adapter);
			}
		} else {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Stores the picked contact's name and id for the next personal search but does not search; a
	 * null intent leaves the previous choice in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			searchName = data.getStringExtra("result");
			personTv.setText(searchName);
			searchId=data.getStringExtra("id");
		}
	}
}
