/*
 * Shows one business opportunity in two switchable tabs and lets the user report its outcome to
 * the server. initData reads the opportunity ids from the launching intent and clicks the
 * procurement tab. onClick swaps the two fragments inside one frame layout, creating each on first
 * use and only hiding or showing it afterwards. The report button opens a chooser whose items fill
 * a BusinessOpportunityReportModel, either after a confirmation dialog or through message 17 from
 * the lose-reason dialog, and send it with taskSaveBSCJBusinessOpportunity. onPostExecute reads
 * the reply of task id 0 and, when its result is "1", returns RESULT_OK and closes.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityAddModel;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityReportModel;
import com.vellevio.samattendance.client.view.ClientBasicInformationNewFragment;
import com.vellevio.samattendance.ui.utils.LoseReasonDialog;

public class BusinessOpportunityDetailsActivity extends ActivityBase {
	private Button backButton, report;
	private TextView procurementTextView, foundationTextView;
	private PurchaseFragment purFragment;
	private ClientBasicInformationNewFragment basicInformationNewFragment;
	/**
	 * The deal and lose paths reuse this instance and overwrite every field they send; the cancel
	 * path replaces it with a new one.
	 */
	private BusinessOpportunityReportModel reportModel = new BusinessOpportunityReportModel();
	/**
	 * Label of the last submitted action, set just before each request and put in front of the
	 * success or failure toast in onPostExecute.
	 */
	private String commitType;
	/**
	 * Read from the intent in initData and passed to the procurement fragment, so initData must
	 * run before the first tab click builds that fragment.
	 */
	private String kiId;
	private String boId;

	/**
	 * Handles message 17; obj is the lose cause as a String, and a null obj sends no report.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				if (msg.obj != null) {
					commitType = "报送失利";
					reportModel.setUserId(MineAppliction.user.getUserId());
					reportModel.setSaasFlag(MineAppliction.user.getSaasFlag());
					// The lose path sends stage "7" with the cause; the deal path sends "5" and
					// the cancel path "8", each with boId.
					reportModel.setSalesDevelopment("7");
					reportModel.setLostCauses((String) msg.obj);
					reportModel.setBusinessOpportunityId(boId);
					taskSaveBSCJBusinessOpportunity(reportModel);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int setContentViewResId() {
		return R.layout.business_opportunity_customer_info_activity;
	}

	@Override
	protected void findWigetAndListener() {
		// The activity is the click listener for all four views, and onClick tells them apart by
		// view id.
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		report = (Button) findViewById(R.id.report);
		report.setOnClickListener(this);
		procurementTextView = (TextView) getViewById(R.id.procurement_bt);
		foundationTextView = (TextView) getViewById(R.id.foundation_bt);
		procurementTextView.setOnClickListener(this);
		foundationTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Either id is null when its extra is missing.
		boId = getIntent().getStringExtra("boId");
		kiId = getIntent().getStringExtra("kiId");
		String id = getIntent().getStringExtra("id");
		// The simulated click creates and selects the procurement fragment on start; it comes
		// after boId and kiId are read because the fragment is built with them.
		procurementTextView.performClick();
		// The report button is made visible only for stage ids "1" to "4".
		// Comparing against the literals also handles a missing "id" extra.
		if ("1".equals(id) || "2".equals(id) || "3".equals(id) || "4".equals(id)) {
			report.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交商机报送结果
	 * 
	 * @param model
	 */
	private void taskSaveBSCJBusinessOpportunity(
			BusinessOpportunityReportModel model) {
		// Id 0 makes onPostExecute pick the report branch; the TypeToken parses the reply as a
		// BusinessOpportunityAddModel.
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("businessOpportunityBSCJ", model,
				new TypeToken<BusinessOpportunityAddModel>() {
				});
	}

	@Override
	public void onClick(View v) {
		// Begun on every click; only the two tab branches add, hide or show a fragment and commit
		// it.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.procurement_bt:
			// The other tab's fragment is hidden first so only one is visible in the frame; on the
			// first click it is still null.
			if (basicInformationNewFragment != null) {
				transaction.hide(basicInformationNewFragment);
			}
			// Created once and reused, so later clicks only show it and its state survives tab
			// switches.
			if (purFragment == null) {
				purFragment = new PurchaseFragment(boId, kiId, true);
				transaction.add(R.id.framelayout, purFragment);
			} else {
				transaction.show(purFragment);
			}
			transaction.commit();
			// The selected tab gets the bg1 background and white text, the other the plain
			// background and dark text; the foundation branch mirrors this.
			procurementTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg1);
			procurementTextView.setTextColor(getResources().getColor(
					R.color.white1));
			foundationTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg);
			foundationTextView.setTextColor(getResources().getColor(
					R.color.blak1));
			break;
		case R.id.foundation_bt:
			if (purFragment != null) {
				transaction.hide(purFragment);
			}
			if (basicInformationNewFragment == null) {
				// Reads kiId from the intent again, the same value stored in the kiId field.
				basicInformationNewFragment = new ClientBasicInformationNewFragment(
						getIntent().getStringExtra("kiId"));
				transaction.add(R.id.framelayout, basicInformationNewFragment);
			} else {
				transaction.show(basicInformationNewFragment);
			}
			transaction.commit();
			foundationTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg1);
			foundationTextView.setTextColor(getResources().getColor(
					R.color.white1));
			procurementTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg);
			procurementTextView.setTextColor(getResources().getColor(
					R.color.blak1));
			break;
		case R.id.report:
			displayWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// The base class runs first; result[0] is cast only after checkTaskResult accepts the
		// result.
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				if (((BusinessOpportunityAddModel) result[0]).getResult()
						.equals("1")) {
					Toast.makeText(this, commitType + " 成功！", Toast.LENGTH_SHORT).show();
					// The empty intent still counts as non-null data, which makes the list
					// fragment reload in its onActivityResult.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					// Any result other than "1" keeps the screen open so the user can try again.
					Toast.makeText(this, commitType + " 失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Builds a four-item chooser. Deal and cancel ask for confirmation before sending, lose hands
	 * off to LoseReasonDialog, which answers through mHandler, and the last item only closes the
	 * chooser.
	 */
	private void displayWindow() {
		final AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
		alertChooser.addItem("报送成交", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser dialog) {
				// 加载对话框
				new AlertDialog.Builder(BusinessOpportunityDetailsActivity.this)
						.setTitle("提示").setMessage("是否报送成交？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog,
											final int which) {
										dialog.dismiss();
									}
								})
						// 设置确定按钮，点击确定关闭对话框
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog,
											final int which) {
										commitType = "报送成交";
										reportModel.setUserId(MineAppliction.user
												.getUserId());
										reportModel
												.setSaasFlag(MineAppliction.user
														.getSaasFlag());
										reportModel.setSalesDevelopment("5");
										// Clears any cause left in the shared model by an earlier
										// lose attempt.
										reportModel.setLostCauses("");
										reportModel.setBusinessOpportunityId(boId);
										taskSaveBSCJBusinessOpportunity(reportModel);
										dialog.dismiss();
									}
								}).show();
				// The chooser closes right after the confirmation dialog is shown; the two dialogs
				// are independent.
				dialog.dismiss();
			}
		});
		alertChooser.addItem("报送失利", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser dialog) {
				// No request is sent here; mHandler sends it on message 17.
				new LoseReasonDialog(BusinessOpportunityDetailsActivity.this,
						mHandler).show();
				dialog.dismiss();
			}
		});
		alertChooser.addItem("取消商机", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser dialog) {
				// 加载对话框
				new AlertDialog.Builder(BusinessOpportunityDetailsActivity.this)
						.setTitle("提示").setMessage("是否取消商机？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog,
											final int which) {
										dialog.dismiss();
									}
								})
						// 设置确定按钮，点击确定关闭对话框
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog,
											final int which) {
										commitType = "取消商机";
										// A fresh model here, unlike the deal and lose paths,
										// which reuse the shared one.
										reportModel = new BusinessOpportunityReportModel();
										reportModel
												.setUserId(MineAppliction.user
														.getUserId());
										reportModel
												.setSaasFlag(MineAppliction.user
														.getSaasFlag());
										reportModel.setSalesDevelopment("8");
										reportModel.setLostCauses("");
										reportModel.setBusinessOpportunityId(boId);
										taskSaveBSCJBusinessOpportunity(reportModel);
										dialog.dismiss();
									}
								}).show();
				dialog.dismiss();
			}
		});
		alertChooser.addItem("取消", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser dialog) {
				dialog.dismiss();
			}

		});
		alertChooser.show();
	}
}
