/*
 * Shows a board of twelve counters for a department, staff member and year-month, and opens detail
 * screens from them. initData fills the filters from the logged-in user and sends two requests.
 * onPostExecute routes each reply by task id: 0 fills the opportunity stage labels, 1 fills the
 * counters, 2 opens a department picker. Pickers report back through mHandler (department, year,
 * month) or onActivityResult (staff), updating the shared departmentId, queryId and tpbm. Search
 * rebuilds tpbm from those fields and the year/month text before sending it again.
 */
package com.vellevio.samattendance.more.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.contact.view.ContactsActivity;
import com.vellevio.samattendance.more.entity.TransPerformanceBoardModel;
import com.vellevio.samattendance.ui.utils.DepartmentModel;
import com.vellevio.samattendance.ui.utils.YearDialog;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendce.action.dynamic.RequestActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 描述：		绩效看板
 ****************************************/
public class PerformanceBoardActivity extends ActivityBase {

	// 返回
	private Button backButton;
	// 搜索
	private Button searchButton;

	// 部门
	private TextView depTextView;
	// 人员
	private TextView staffTextView;
	// 时间
	private TextView timeTextView;
	// 月份
	private TextView monthTextView;
	// 业绩个数
	private TextView perNewCustomerTextView, perWinNumTextView,
			perWinPercentTextView, perWinCountTextView;
	// 业绩布局
	private LinearLayout perNewCustomerLayout, perWinNumLayout,
			perWinPercentLayout, perWinCountLayout;

	// 活动个数
	private TextView actionVisitCustomerNumTextView,
			actionVisitNewCustomerTextView, actionVisitPotentialTextView,
			actionVisitWinTextView;
	// 活动布局
	private LinearLayout actionVisitCustomerNumLayout,
			actionVisitNewCustomerLayout, actionVisitPotentialLayout,
			actionVisitWinLayout;

	// 商业个数
	private TextView boFirstTextView, boSecondTextView, boThirdTextView,
			boFourTextView;
	// 商业名称
	private TextView boFirstTextViewName, boSecondTextViewName,
			boThirdTextViewName, boFourTextViewName;
	// 商业布局
	private LinearLayout exeNewcustomerLayout, exeWinLayout,
			exeWinexecentLayout, exeWincountLayout;

	private DepartmentModel model;
	// 部门数据
	private List<DepartmentModel> depList = new ArrayList<DepartmentModel>();
	private String departmentSearchName;

	// 部门
	private String departmentId;
	private String departmentName;

	// 搜索查询表id
	private String queryId;
	// 人员id
	private String userId;
	// 公司id
	private String saasFlag;

	// 选择年份
	private String yearString;
	// 选择月份
	private String monthString;

	// 判断部门地区还是人
	private int flag;

	// 业务机会类指标List
	private List<BusinessOpportunityDynamicModel> bodmList;
	// 业务机会类指标model
	private BusinessOpportunityDynamicModel bodm;

	// 行动绩效
	private RequestActionDynamicModel radm;

	// 绩效看板数据封装
	private TransPerformanceBoardModel tpbm;

	/**
	 * Receives picker results on the thread that creates the activity. The what code picks the
	 * case: 10002 for a chosen department, 4370 for a year, 4371 for a month.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				// 选择部门
				case 10002:

					// The department popup opened in onPostExecute case 2 is given this handler,
					// so its choice arrives here as a ResponsibilityModel.
					ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
					depTextView.setText(responsibilityModel.getName());
					departmentId = responsibilityModel.getKeyId();
					// Relies on radm having been created at the end of initData.
					radm.setDeptId(departmentId);
					tpbm.setDepartmentId(departmentId);
					// A new department makes the staff chosen earlier meaningless, so the staff
					// text is cleared, the hint shows all, and queryId is dropped. tpbm keeps its
					// old queryId, but searchData rebuilds tpbm from the queryId field, so the
					// next search covers the whole department.
					staffTextView.setText(null);
					staffTextView.setHint("全部");
					queryId = null;
					break;
				// 选择年份
				case 4370:
					// Only the text changes here; nothing is sent until Search, which reads the
					// year and month back from these views.
					timeTextView.setText((String) msg.obj);
					break;
				// 选择月份
				case 4371:
					monthTextView.setText((String) msg.obj);
					break;
				default:
					break;
				}
				// Any exception in a case, such as a message object of the wrong type, is printed
				// and that message is dropped.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	protected int setContentViewResId() {
		return R.layout.performance_board_activity;
	}

	@Override
	protected void findWigetAndListener() {

		// 返回
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		// 搜索
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);

		// 部门
		depTextView = (TextView) findViewById(R.id.dep);
		// 人员
		staffTextView = (TextView) findViewById(R.id.staff);
		// 时间
		timeTextView = (TextView) findViewById(R.id.year);
		// 月份
		monthTextView = (TextView) findViewById(R.id.month);

		// 设置监听
		depTextView.setOnClickListener(this);
		// These listeners make the views clickable; initData may switch clicking off again for one
		// kind of user.
		staffTextView.setOnClickListener(this);
		timeTextView.setOnClickListener(this);
		monthTextView.setOnClickListener(this);

		// 业绩个数
		perNewCustomerLayout = (LinearLayout) findViewById(R.id.per_newcustomer);
		perNewCustomerTextView = (TextView) findViewById(R.id.per_newcustomer_num);
		perWinNumLayout = (LinearLayout) findViewById(R.id.per_win);
		perWinNumTextView = (TextView) findViewById(R.id.per_win_num);
		perWinPercentLayout = (LinearLayout) findViewById(R.id.per_winpercent);
		perWinPercentTextView = (TextView) findViewById(R.id.per_winpercent_num);
		perWinCountLayout = (LinearLayout) findViewById(R.id.per_wincount);
		perWinCountTextView = (TextView) findViewById(R.id.per_wincount_num);

		// 设置监听
		perNewCustomerLayout.setOnClickListener(this);
		// Every layout shares this activity as listener, and onClick tells them apart by view id.
		perWinNumLayout.setOnClickListener(this);
		perWinPercentLayout.setOnClickListener(this);
		perWinCountLayout.setOnClickListener(this);

		// 活动个数
		actionVisitCustomerNumLayout = (LinearLayout) findViewById(R.id.action_newcustomer);
		actionVisitCustomerNumTextView = (TextView) findViewById(R.id.action_newcustomer_num);
		actionVisitNewCustomerLayout = (LinearLayout) findViewById(R.id.action_win);
		actionVisitNewCustomerTextView = (TextView) findViewById(R.id.action_win_num);
		actionVisitPotentialLayout = (LinearLayout) findViewById(R.id.action_winactioncent);
		actionVisitPotentialTextView = (TextView) findViewById(R.id.action_winactioncent_num);
		actionVisitWinLayout = (LinearLayout) findViewById(R.id.action_wincount);
		actionVisitWinTextView = (TextView) findViewById(R.id.action_wincount_num);

		// 设置监听
		actionVisitCustomerNumLayout.setOnClickListener(this);
		actionVisitNewCustomerLayout.setOnClickListener(this);
		actionVisitPotentialLayout.setOnClickListener(this);
		actionVisitWinLayout.setOnClickListener(this);

		// 商业个数
		exeNewcustomerLayout = (LinearLayout) findViewById(R.id.exe_newcustomer);
		// Each exe_* layout pairs a counter filled from MC9 to MC12 with a label filled from the
		// opportunity stage names.
		boFirstTextView = (TextView) findViewById(R.id.bo_fisrt_num);
		boFirstTextViewName = (TextView) findViewById(R.id.exe_newcustomer_type);

		exeWinLayout = (LinearLayout) findViewById(R.id.exe_win);
		boSecondTextView = (TextView) findViewById(R.id.bo_second_num);
		boSecondTextViewName = (TextView) findViewById(R.id.exe_win_type);

		exeWinexecentLayout = (LinearLayout) findViewById(R.id.exe_winexecent);
		boThirdTextView = (TextView) findViewById(R.id.bo_three_num);
		boThirdTextViewName = (TextView) findViewById(R.id.exe_winexecent_type);

		exeWincountLayout = (LinearLayout) findViewById(R.id.exe_wincount);
		boFourTextView = (TextView) findViewById(R.id.bo_four_num);
		boFourTextViewName = (TextView) findViewById(R.id.exe_wincount_type);

		// 设置监听
		exeNewcustomerLayout.setOnClickListener(this);
		exeWinLayout.setOnClickListener(this);
		exeWinexecentLayout.setOnClickListener(this);
		exeWincountLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// Sends the first request (id 0) with type "1" and the user's saasFlag; its reply only
		// sets the four stage labels.
		bodm = new BusinessOpportunityDynamicModel();
		bodmList = new ArrayList<BusinessOpportunityDynamicModel>();

		bodm.setType("1");
		bodm.setSaasFlag(MineAppliction.user.getSaasFlag());
		taskGetBusinessOpportunityDynamic(bodm);

		tpbm = new TransPerformanceBoardModel();
		// 判断是否为部门经理
		if (MineAppliction.user.getIsManager().equals("0")) {
			staffTextView.setText("全部");
		} else if (MineAppliction.user.getIsManager().equals("1")) {
			if (!TextUtils.isEmpty(MineAppliction.user.getName())) {
				staffTextView.setText(MineAppliction.user.getName());
			}
			// 部门和人都不可点击
			depTextView.setClickable(false);
			staffTextView.setClickable(false);
		}
		if (!TextUtils.isEmpty(MineAppliction.user.getDepartmentname())) {
			depTextView.setText(MineAppliction.user.getDepartmentname());
		}

		// These fields are the defaults read by searchData and by every detail click; the pickers
		// later overwrite departmentId and queryId.
		departmentId = MineAppliction.user.getDepartmentId();
		userId = MineAppliction.user.getUserId();
		saasFlag = MineAppliction.user.getSaasFlag();

		tpbm.setDepartmentId(departmentId);
		tpbm.setUserId(userId);
		tpbm.setSaasFlag(saasFlag);

		// Splitting the "yyyy-MM" text on "-" puts the year at index 0 and the month at index 1.
		// The unsplit text is the ymDate sent in the first counters request.
		timeTextView.setText(AppTools.getTime("yyyy-MM").split("-")[0]);
		monthTextView.setText(AppTools.getTime("yyyy-MM").split("-")[1]);
		tpbm.setYmDate(AppTools.getTime("yyyy-MM"));
		// 请求网络
		taskGetInitData(tpbm);
		// Created after the requests; only handler case 10002 uses it.
		radm = new RequestActionDynamicModel();
	}

	// 业务机会动态数据
	private void taskGetBusinessOpportunityDynamic(BusinessOpportunityDynamicModel bodm) {

		RequestTask task = new RequestTask(this);
		// Id 0 routes the reply to case 0 of onPostExecute. The TypeToken tells RequestTask to
		// parse the reply as a list.
		task.setId(0);
		this.addTask(task);
		progressDialogFlag = true;

		task.execute("searchSalesDevelopment", bodm,
				new TypeToken<List<BusinessOpportunityDynamicModel>>() {
				});

	}

	// 初始化数据
	private void taskGetInitData(TransPerformanceBoardModel transPerformanceBoardModel) {
		RequestTask task = new RequestTask(PerformanceBoardActivity.this);
		// Id 1 is used both at startup and for each Search, so both replies go through
		// setDefaultData.
		task.setId(1);
		this.addTask(task);
		progressDialogFlag = true;

		task.execute("getListForTarget", transPerformanceBoardModel,
				new TypeToken<TransPerformanceBoardModel>() {
				});
	}

	// 查找部门
	private void searchDepartmentByMapTask() {
		// The request carries only the logged-in user's id, whichever department is shown.
		RequestDepartmentModel requestDepartmentModel = new RequestDepartmentModel();
		requestDepartmentModel.setUserId(MineAppliction.user.getUserId());

		RequestTask task = new RequestTask(PerformanceBoardActivity.this);
		progressDialogFlag = true;
		// Id 2 makes onPostExecute build the department popup from the reply.
		task.setId(2);
		this.addTask(task);
		task.execute("searchDepmentByUserId", requestDepartmentModel,
				new TypeToken<List<ReceiveDepartmentModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// When checkTaskResult rejects a reply, no case runs and the screen keeps its current
		// values.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			// 业务机会动态
			case 0:
				// Replaces the empty list from initData. An empty reply leaves the stage labels as
				// the layout set them.
				bodmList = (List<BusinessOpportunityDynamicModel>) result[0];
				if (bodmList.size() != 0) {
					setSaleProgressData(bodmList);
				}
				break;

			// 绩效看板
			case 1:

				// The server's model replaces the request object. onActivityResult later writes
				// queryId onto this instance.
				tpbm = (TransPerformanceBoardModel) result[0];
				// 得到业绩看板 工作流数据
				setDefaultData(tpbm);
				break;
			// 部门列表
			case 2:
				flag = 0;
				List<ReceiveDepartmentModel> departmentModel = (List<ReceiveDepartmentModel>) result[0];
				List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
				// Each department becomes a ResponsibilityModel of id and name. The chosen one
				// returns to mHandler as message 10002.
				for (ReceiveDepartmentModel receiveDepartmentModel : departmentModel) {
					ResponsibilityModel model = new ResponsibilityModel();
					model.setKeyId(receiveDepartmentModel.getDeptId());
					model.setName(receiveDepartmentModel.getDeptName());
					list.add(model);
				}
				Utils.setPopupSelectorForDepartment(PerformanceBoardActivity.this, list, mHandler, "选择部门");
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 设置业务机会状态
	 * */
	private void setSaleProgressData(List<BusinessOpportunityDynamicModel> bodmList) {

		// Position alone picks the label: indexes 0 to 3 fill the first to fourth. A six-entry
		// list fills four labels and ignores indexes 4 and 5; a two-entry list fills two and
		// leaves the rest as they were. A blank name keeps the existing label.
		for (int i = 0; i < bodmList.size(); i++) {
			switch (i) {
			case 0:
				if (!TextUtils.isEmpty(bodmList.get(i).getSalesDevelopmentName())) {
					boFirstTextViewName.setText(bodmList.get(i).getSalesDevelopmentName());
				}
				break;
			case 1:
				if (!TextUtils.isEmpty(bodmList.get(i).getSalesDevelopmentName())) {
					boSecondTextViewName.setText(bodmList.get(i).getSalesDevelopmentName());
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(bodmList.get(i).getSalesDevelopmentName())) {
					boThirdTextViewName.setText(bodmList.get(i).getSalesDevelopmentName());
				}
				break;
			case 3:
				if (!TextUtils.isEmpty(bodmList.get(i).getSalesDevelopmentName())) {
					boFourTextViewName.setText(bodmList.get(i).getSalesDevelopmentName());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置绩效看板的数据
	 * */
	private void setDefaultData(TransPerformanceBoardModel tpbm) {

		// MC1 to MC12 map in order onto the four performance, four action and four opportunity
		// counters. A blank value shows 0, as the layout does before the first reply, so no number
		// from a previous search remains.
		if (!TextUtils.isEmpty(tpbm.getMC1())) {
			perNewCustomerTextView.setText(tpbm.getMC1());
		} else {
			perNewCustomerTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC2())) {
			perWinNumTextView.setText(tpbm.getMC2());
		} else {
			perWinNumTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC3())) {
			perWinPercentTextView.setText(tpbm.getMC3());
		} else {
			perWinPercentTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC4())) {
			perWinCountTextView.setText(tpbm.getMC4());
		} else {
			perWinCountTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC5())) {
			actionVisitCustomerNumTextView.setText(tpbm.getMC5());
		} else {
			actionVisitCustomerNumTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC6())) {
			actionVisitNewCustomerTextView.setText(tpbm.getMC6());
		} else {
			actionVisitNewCustomerTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC7())) {
			actionVisitPotentialTextView.setText(tpbm.getMC7());
		} else {
			actionVisitPotentialTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC8())) {
			actionVisitWinTextView.setText(tpbm.getMC8());
		} else {
			actionVisitWinTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC9())) {
			boFirstTextView.setText(tpbm.getMC9());
		} else {
			boFirstTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC10())) {
			boSecondTextView.setText(tpbm.getMC10());
		} else {
			boSecondTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC11())) {
			boThirdTextView.setText(tpbm.getMC11());
		} else {
			boThirdTextView.setText("0");
		}
		if (!TextUtils.isEmpty(tpbm.getMC12())) {
			boFourTextView.setText(tpbm.getMC12());
		} else {
			boFourTextView.setText("0");
		}
	}

	/**
	 * 搜索查询绩效看板
	 */
	private void searchData() {
		// A new object, so values from the last server reply are not sent back. Only the filter
		// fields and view text are copied in.
		tpbm = new TransPerformanceBoardModel();

		tpbm.setQueryId(queryId);
		tpbm.setUserId(userId);
		tpbm.setDepartmentId(departmentId);

		// If either the year or the month text is empty, ymDate stays unset. Otherwise the two are
		// joined with "-" in the same year-month shape that initData sends.
		if (!TextUtils.isEmpty(timeTextView.getText().toString()) && !TextUtils.isEmpty(monthTextView.getText().toString())) {
			yearString = timeTextView.getText().toString();
			monthString = monthTextView.getText().toString();

			tpbm.setYmDate(yearString + "-" + monthString);
		}

		// Only builds the request; the Search branch in onClick sends it.
		tpbm.setSaasFlag(saasFlag);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回键
		case R.id.back:
			finish();
			break;

		// 搜索
		case R.id.search:
			// searchData must run first so that taskGetInitData receives the rebuilt tpbm, not the
			// last reply.
			searchData();
			taskGetInitData(tpbm);
			break;

		// 部门
		case R.id.dep:
			// The department list is fetched again on every tap; the popup only appears once the
			// reply reaches onPostExecute case 2.
			flag = 0;
			searchDepartmentByMapTask();
			break;

		// 月份
		case R.id.month:
			// The dialog starts from the current month number and reports its choice to mHandler
			// as 4371.
			new YearDialog(PerformanceBoardActivity.this, "选择月份", mHandler, AppTools.getTime("M")).show();
			break;

		// 人员
		case R.id.staff:
			// The contacts screen is limited to the current departmentId. Request code 1 is what
			// onActivityResult checks for.
			flag = 1;
			Intent intent = new Intent(this, ContactsActivity.class);
			intent.putExtra("departmentId", departmentId);
			startActivityForResult(intent, 1);
			break;

		// 新增客户个数
		case R.id.action_newcustomer:
			// Action detail screens get a kiType code plus the current filters. ymDate is read
			// from the views at click time, so a year or month picked without Search applies here
			// while the counters still show the previous month.
			Intent intent4 = new Intent(this, ActionIndicatorActivity.class);
			intent4.putExtra("kiType", "3");
			intent4.putExtra("queryId", queryId);
			intent4.putExtra("userId", userId);
			intent4.putExtra("departmentId", departmentId);
			intent4.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent4.putExtra("saasFlag", saasFlag);
			startActivity(intent4);

			break;

		// 赢单数
		case R.id.action_win:
			Intent intent5 = new Intent(this, ActionIndicatorActivity.class);
			intent5.putExtra("kiType", "0");
			intent5.putExtra("queryId", queryId);
			intent5.putExtra("userId", userId);
			intent5.putExtra("departmentId", departmentId);
			intent5.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent5.putExtra("saasFlag", saasFlag);
			startActivity(intent5);

			break;

		// 赢单额
		case R.id.action_winactioncent:
			Intent intent6 = new Intent(this, ActionIndicatorActivity.class);
			intent6.putExtra("kiType", "1");
			intent6.putExtra("queryId", queryId);
			intent6.putExtra("userId", userId);
			intent6.putExtra("departmentId", departmentId);
			intent6.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent6.putExtra("saasFlag", saasFlag);
			startActivity(intent6);

			break;

		// 赢单个数
		case R.id.action_wincount:
			Intent intent7 = new Intent(this, ActionIndicatorActivity.class);
			intent7.putExtra("kiType", "2");
			intent7.putExtra("queryId", queryId);
			intent7.putExtra("userId", userId);
			intent7.putExtra("departmentId", departmentId);
			intent7.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent7.putExtra("saasFlag", saasFlag);
			startActivity(intent7);

			break;

		// 年份
		case R.id.year:
			new YearDialog(PerformanceBoardActivity.this, "选择年度", mHandler, AppTools.getTime("yyyy")).show();
			break;

		// 商机个数
		case R.id.exe_newcustomer:
			// Opportunity detail screens get a salesDevelopment code from "1" to "4", plus the
			// same filters and click-time ymDate.
			Intent intent8 = new Intent(this, BusinessOpportunityIndicatorActivity.class);
			intent8.putExtra("salesDevelopment", "1");
			intent8.putExtra("queryId", queryId);
			intent8.putExtra("userId", userId);
			intent8.putExtra("departmentId", departmentId);
			intent8.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent8.putExtra("saasFlag", saasFlag);
			startActivity(intent8);

			break;

		// 赢单数量
		case R.id.exe_win:
			Intent intent9 = new Intent(this, BusinessOpportunityIndicatorActivity.class);
			intent9.putExtra("salesDevelopment", "2");
			intent9.putExtra("queryId", queryId);
			intent9.putExtra("userId", userId);
			intent9.putExtra("departmentId", departmentId);
			intent9.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent9.putExtra("saasFlag", saasFlag);
			startActivity(intent9);

			break;

		// 赢单额
		case R.id.exe_winexecent:
			Intent intent10 = new Intent(this, BusinessOpportunityIndicatorActivity.class);
			intent10.putExtra("salesDevelopment", "3");
			intent10.putExtra("queryId", queryId);
			intent10.putExtra("userId", userId);
			intent10.putExtra("departmentId", departmentId);
			intent10.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent10.putExtra("saasFlag", saasFlag);
			startActivity(intent10);

			break;

		// 跟踪线索
		case R.id.exe_wincount:
			Intent intent11 = new Intent(this, BusinessOpportunityIndicatorActivity.class);
			intent11.putExtra("salesDevelopment", "4");
			intent11.putExtra("queryId", queryId);
			intent11.putExtra("userId", userId);
			intent11.putExtra("departmentId", departmentId);
			intent11.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent11.putExtra("saasFlag", saasFlag);
			startActivity(intent11);

			break;

		// 新签客户
		case R.id.per_newcustomer:
			// Performance detail screens get a yjType code: "0" here, "1" for per_win, "2" for
			// per_wincount.
			Intent intent1 = new Intent(this, PerformanceIndicatorActivity.class);
			intent1.putExtra("yjType", "0");
			intent1.putExtra("queryId", queryId);
			intent1.putExtra("userId", userId);
			intent1.putExtra("departmentId", departmentId);
			intent1.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent1.putExtra("saasFlag", saasFlag);
			startActivity(intent1);

			break;

		// 赢单数量
		case R.id.per_win:
			Intent intent2 = new Intent(this, PerformanceIndicatorActivity.class);
			intent2.putExtra("yjType", "1");
			intent2.putExtra("queryId", queryId);
			intent2.putExtra("userId", userId);
			intent2.putExtra("departmentId", departmentId);
			intent2.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent2.putExtra("saasFlag", saasFlag);
			startActivity(intent2);

			break;

		// 赢单额
		case R.id.per_wincount:
			Intent intent3 = new Intent(this, PerformanceIndicatorActivity.class);
			intent3.putExtra("yjType", "2");
			intent3.putExtra("queryId", queryId);
			intent3.putExtra("userId", userId);
			intent3.putExtra("departmentId", departmentId);
			intent3.putExtra("ymDate", timeTextView.getText().toString() + "-" + monthTextView.getText().toString());
			intent3.putExtra("saasFlag", saasFlag);
			startActivity(intent3);

			break;

		// Ids without a case fall through and do nothing.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is null when the contacts screen closes without returning an intent; the staff text
		// and queryId then stay unchanged.
		if (requestCode == 1 && data != null) {
			// 人员
			staffTextView.setText(data.getStringExtra("result"));
			// Stored in the field so the next Search and every detail click use the chosen person;
			// searchData copies it into the new tpbm.
			queryId = data.getStringExtra("id");
			tpbm.setQueryId(queryId);
		}
	}
}
