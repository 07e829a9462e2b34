/*
 * Shows a sales funnel for the logged-in user, or for a department or person chosen on
 * SalesProcessSearchActivity, and lets the user open the opportunity list for one stage. initData
 * builds the request model tModel and calls businessOpportunityFunnel. The response arrives in
 * onPostExecute, which stores it in rModel, records stage ids in opportunityList and fills the
 * views through setdata. Filters come back through onActivityResult, are copied into both tModel
 * and tbomModel, and trigger a fresh request. Each stage row passes tbomModel, with its stage code
 * set, to BusinessOpportunitySearchResultActivity under request code 4, and returning from there
 * reloads the funnel.
 */
package com.vellevio.samattend.salesprocess.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.salesforecast.view.SalesForecastActivity;
import com.vellevio.samattend.salesprocess.entity.ReceiveCustomerProgressModel;
import com.vellevio.samattend.salesprocess.entity.TransCustomerProgressModel;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunitySearchResultActivity;

import java.util.ArrayList;
import java.util.List;

public class SalesProcessActivity extends ActivityBase {
	private TextView progressCBQTRatioTextView, progressYXSBRatioTextView,
			progressMQXQRatioTextView, progressSWTPRatioTextView,
			progressQSCGRatioTextView;
	private TextView progressCBQTTextView, progressYXSBTextView,
			progressMQXQTextView, progressSWTPTextView, progressQSCGTextView;

	private Button backButton, searchButton;
	private LinearLayout progressCBQTLayout, progressYXSBLayout,
			progressMQXQLayout, progressSWTPLayout, progressQSCGLayout;
	/**
	 * Last funnel response; it stays null until the first request succeeds, and the audit tap in
	 * onClick depends on that.
	 */
	private ReceiveCustomerProgressModel rModel;
	/**
	 * Request model for the funnel; onActivityResult changes its user, department and query
	 * filters, so each reload uses the latest filters.
	 */
	private TransCustomerProgressModel tModel;
	/**
	 * Filter model reused for every stage tap; it keeps the department, user and query set by
	 * onActivityResult, and each tap overwrites only the two stage fields.
	 */
	private TransBusinessOpportunityModel tbomModel;
	private String userId, departmentId, queryId;
	private TextView progress1_name, progress2_name, progress3_name, progress4_name,progress5_name;

	private TextView intoAccountAudit;
	private LinearLayout audit_layout,sales_forecast_layout;
	/**
	 * Static, so it outlives this instance; it is recreated in initData and each successful
	 * response appends four ids (stages 1 to 4) without clearing it, so every reload adds another
	 * four.
	 */
	public static List<String> opportunityList;// 存放opportunityId

	@Override
	protected int setContentViewResId() {
		return R.layout.salesprogress_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);

		progressYXSBTextView = (TextView) findViewById(R.id.progress2_rate);
		progressMQXQTextView = (TextView) findViewById(R.id.progress3_rate);
		progressSWTPTextView = (TextView) findViewById(R.id.progress4_rate);
		progressQSCGTextView = (TextView) findViewById(R.id.progress5_rate);

		progressCBQTRatioTextView = (TextView) findViewById(R.id.progress1_ratio);
		progressYXSBRatioTextView = (TextView) findViewById(R.id.progress2_ratio);
		progressMQXQRatioTextView = (TextView) findViewById(R.id.progress3_ratio);
		progressSWTPRatioTextView = (TextView) findViewById(R.id.progress4_ratio);
		progressQSCGRatioTextView = (TextView) findViewById(R.id.progress5_ratio);

		progress1_name = (TextView) findViewById(R.id.progress1_name);

		progress2_name = (TextView) findViewById(R.id.progress2_name);

		progress3_name = (TextView) findViewById(R.id.progress3_name);

		progress4_name = (TextView) findViewById(R.id.progress4_name);

		progress5_name = (TextView) findViewById(R.id.progress5_name);

		progressCBQTLayout = (LinearLayout) findViewById(R.id.progress1_layout);
		progressCBQTLayout.setOnClickListener(this);
		progressYXSBLayout = (LinearLayout) findViewById(R.id.progress2_layout);
		progressYXSBLayout.setOnClickListener(this);
		progressMQXQLayout = (LinearLayout) findViewById(R.id.progress3_layout);
		progressMQXQLayout.setOnClickListener(this);
		progressSWTPLayout = (LinearLayout) findViewById(R.id.progress4_layout);
		progressSWTPLayout.setOnClickListener(this);
		progressQSCGLayout = (LinearLayout) findViewById(R.id.progress5_layout);
		progressQSCGLayout.setOnClickListener(this);

		// 进账审核

		intoAccountAudit = (TextView) findViewById(R.id.intoAccountAudit);

		audit_layout = (LinearLayout) getViewById(R.id.audit_layout);
		audit_layout.setOnClickListener(this);

		sales_forecast_layout = (LinearLayout) getViewById(R.id.sales_forecast_layout);
		sales_forecast_layout.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// A user whose isManager is "1" gets no search button, so no filter can be chosen and the
		// funnel stays on the logged-in user.
		if ("1".equals(MineAppliction.user.getIsManager())) {
			// 销售经理
			searchButton.setVisibility(View.GONE);
		}
		tModel = new TransCustomerProgressModel();
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());

		userId = MineAppliction.user.getUserId();
		tModel.setUserId(userId);
		// tModel must hold the saas flag and user id before this call, because the request is
		// built from that object.
		businessOpportunityFunnel();// 业务员进度漏斗

		tbomModel = new TransBusinessOpportunityModel();
		// Created here so onPostExecute has a list to append to; a list left by an earlier
		// instance is replaced.
		opportunityList = new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			intent = new Intent(SalesProcessActivity.this,
					SalesProcessSearchActivity.class);
			startActivityForResult(intent, 0);
			break;

		case R.id.audit_layout:
			// Before the first response rModel is null, and the exception from reading it is
			// caught and logged, so the tap does nothing. An empty count also does nothing, a
			// count of "0" shows a no-data toast, and any other value opens IntoAccountAudit for
			// the current userId and departmentId.
			try {
				String str = rModel.getIntoAccountAudit();
				if (!TextUtils.isEmpty(str)) {
					if (str.equals("0")) {
						Toast.makeText(SalesProcessActivity.this, "暂时没有数据",
								Toast.LENGTH_SHORT).show();
					} else {
						intent = new Intent(this, IntoAccountAudit.class);
						intent.putExtra("userId", userId);
						intent.putExtra("departmentId", departmentId);
						startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.sales_forecast_layout:
			intent = new Intent(SalesProcessActivity.this,
					SalesForecastActivity.class);
			startActivity(intent);
			break;

		// Each stage row sets a stage code and its label on tbomModel and opens the opportunity
		// list with tag "1". Request code 4 makes onActivityResult reload the funnel on return.
		// Rows 1 to 4 send codes "1" to "4", and the fifth row sends "6".
		case R.id.progress1_layout:
			tbomModel.setSalesDevelopment("1");
			tbomModel.setSalesDevelopmentx("初步洽谈");
			intent = new Intent(SalesProcessActivity.this,
					BusinessOpportunitySearchResultActivity.class);
			intent.putExtra("model", tbomModel);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, 4);
			break;
		case R.id.progress2_layout:
			tbomModel.setSalesDevelopment("2");
			tbomModel.setSalesDevelopmentx("意向识别");
			intent = new Intent(SalesProcessActivity.this,
					BusinessOpportunitySearchResultActivity.class);
			intent.putExtra("model", tbomModel);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, 4);
			break;
		case R.id.progress3_layout:
			tbomModel.setSalesDevelopment("3");
			tbomModel.setSalesDevelopmentx("明确需求");
			intent = new Intent(SalesProcessActivity.this,
					BusinessOpportunitySearchResultActivity.class);
			intent.putExtra("model", tbomModel);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, 4);
			break;
		case R.id.progress4_layout:
			tbomModel.setSalesDevelopment("4");
			tbomModel.setSalesDevelopmentx("商务谈判");
			intent = new Intent(SalesProcessActivity.this,
					BusinessOpportunitySearchResultActivity.class);
			intent.putExtra("model", tbomModel);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, 4);
			break;
		case R.id.progress5_layout:
			tbomModel.setSalesDevelopment("6");
			tbomModel.setSalesDevelopmentx("成交");
			intent = new Intent(SalesProcessActivity.this,
					BusinessOpportunitySearchResultActivity.class);
			intent.putExtra("model", tbomModel);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, 4);
			break;
		default:
			break;
		}

	}

	// 业务员进度
	private void businessOpportunityFunnel() {
		// The task has no id, so onPostExecute treats any successful result as a
		// ReceiveCustomerProgressModel. The TypeToken names the type to build from the
		// businessOpportunityFunnel response.
		RequestTask task = new RequestTask(SalesProcessActivity.this);
		progressDialogFlag = true;
		addTask(task);
		task.execute("businessOpportunityFunnel", tModel,
				new TypeToken<ReceiveCustomerProgressModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			rModel = (ReceiveCustomerProgressModel) result[0];
			// Only the stage 1 to 4 ids are added, in stage order, so index 0 holds stage 1.
			opportunityList.add(rModel.getKiProgress1Id());
			opportunityList.add(rModel.getKiProgress2Id());
			opportunityList.add(rModel.getKiProgress3Id());
			opportunityList.add(rModel.getKiProgress4Id());
			setdata(rModel);
		}
	}

	private void setdata(ReceiveCustomerProgressModel rModel) {
		// The ratio views receive the stage names and the name views receive the stage ids, and
		// only stages 2 to 5 get a rate.
		intoAccountAudit.setText(rModel.getIntoAccountAudit());
		progressCBQTRatioTextView.setText(rModel.getKiProgress1Name());
		progressYXSBRatioTextView.setText(rModel.getKiProgress2Name());
		progressMQXQRatioTextView.setText(rModel.getKiProgress3Name());
		progressSWTPRatioTextView.setText(rModel.getKiProgress4Name());
		progressQSCGRatioTextView.setText(rModel.getKiProgress5Name());

		progressYXSBTextView.setText(rModel.getKiProgress2Rate());
		progressMQXQTextView.setText(rModel.getKiProgress3Rate());
		progressSWTPTextView.setText(rModel.getKiProgress4Rate());
		progressQSCGTextView.setText(rModel.getKiProgress5Rate());

		progress1_name.setText(rModel.getKiProgress1Id());
		progress2_name.setText(rModel.getKiProgress2Id());
		progress3_name.setText(rModel.getKiProgress3Id());
		progress4_name.setText(rModel.getKiProgress4Id());
		progress5_name.setText(rModel.getKiProgress5Id());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Non-empty extras replace the matching filter in the field and in both models, and an
		// empty or missing extra keeps the previous value.
		if (resultCode == RESULT_OK) {
			if (intent != null) {
				String deptId = intent.getStringExtra("deptId");
				// This local userId shadows the field, so userId below means the extra, not
				// this.userId.
				String userId = intent.getStringExtra("userId");
				String queryId = intent.getStringExtra("queryId");
				if (!TextUtils.isEmpty(deptId)) {
					this.departmentId = deptId;
					tModel.setDepartmentId(deptId);
					tbomModel.setDepartmentId(deptId);
				}
				if (!TextUtils.isEmpty(userId)) {
					this.userId = userId;
					tModel.setUserId(userId);
					tbomModel.setUserId(userId);
				}
				if (!TextUtils.isEmpty(queryId)) {
					this.queryId = queryId;
					tModel.setQueryId(queryId);
					tbomModel.setQueryId(queryId);
				}
				//点击重置后，重置userId和departmentId
				if (deptId==null&&userId==null) {
					this.userId = MineAppliction.user.getUserId();
					this.departmentId = null;
					tModel.setDepartmentId(deptId);
					tModel.setUserId(MineAppliction.user.getUserId());
					tbomModel.setDepartmentId(deptId);
					tbomModel.setUserId(userId);
					tbomModel.setQueryId(queryId);
				}
				businessOpportunityFunnel();
			}
		}
		// Runs for any result code, including a back press from the stage list. It sets tModel
		// back to the logged-in user but keeps its department and query filters, while tbomModel
		// keeps all of its filters.
		if (requestCode == 4) {
			tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
			this.userId = MineAppliction.user.getUserId();
			tModel.setUserId(this.userId);
			businessOpportunityFunnel();
		}
	}

}
