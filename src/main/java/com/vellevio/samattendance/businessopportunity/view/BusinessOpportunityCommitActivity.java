/*
 * Submits a status change for a business opportunity. The model arrives as a serializable intent
 * extra, and the "type" extra (`5`, `7` or `8`) picks the title suffix and the stage code and text
 * written into that model. The screen pre-fills its fields from the model and lets the user pick a
 * date. On commit it copies the current user, the SaaS flag and the field texts into the model and
 * sends a `businessOpportunityBSCJ` request as task 5. When that task returns, a result of `"1"`
 * shows a success toast, sets `RESULT_OK` and closes the screen. Any other result shows a failure
 * toast and stays open.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.DateUtil;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityAddModel;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveBusinessOpportunityDetailsModel;

import java.util.Date;

public class BusinessOpportunityCommitActivity extends ActivityBase {
	private Button backButton;// 返回
	private TextView titleTextView;// 标题
	private ReceiveBusinessOpportunityDetailsModel model;
	private Button saveButton;
	private TextView proposed_category;// 建议品类
	private TextView proposed_brand;
	private TextView bargainDate;
	private TextView proposedDevicesMode;
	private TextView bargainPrice;
	private EditText businessCondition;
	private EditText remarkEditText;
	/**
	 * Set to now in `initData`. It seeds the date picker and is updated on every pick, so
	 * reopening the picker starts from the last chosen day.
	 */
	private Time dingTime;

	@Override
	protected int setContentViewResId() {
		return R.layout.business_opportunity_commit_activity;
	}

	@Override
	protected void initData() {
		dingTime = new Time();
		dingTime.setToNow();
		model = new ReceiveBusinessOpportunityDetailsModel();
		// Replaces the freshly built instance with the model from the intent. Everything below
		// reads and changes that passed-in object.
		model = (ReceiveBusinessOpportunityDetailsModel) getIntent()
				.getSerializableExtra("model");
		// For example, type `"7"` sets the title to the customer name plus its suffix and
		// `salesDevelopment` to `"7"`. Any other type leaves the title and stage fields untouched.
		if (getIntent().getStringExtra("type").equals("5")) {
			titleTextView.setText(model.getCustomerName() + "报送成交");
			model.setSalesDevelopment("5");
			model.setSalesDevelopmentx("报送成交");
		} else if (getIntent().getStringExtra("type").equals("7")) {
			titleTextView.setText(model.getCustomerName() + "报送失利");
			model.setSalesDevelopment("7");
			model.setSalesDevelopmentx("失利");
		} else if (getIntent().getStringExtra("type").equals("8")) {
			titleTextView.setText(model.getCustomerName() + "取消商机");
			model.setSalesDevelopment("8");
			model.setSalesDevelopmentx("取消");
		}
		// Pre-fills the display fields from the incoming model. The editable texts can be changed
		// before commit.
		proposed_category.setText(model.getBrandTypeName());
		proposed_brand.setText(model.getBrandName());
		proposedDevicesMode.setText(model.getProductName());
		businessCondition.setText(model.getBusinessCondition());
		remarkEditText.setText(model.getBusinessRemark());
	}

	@Override
	protected void findWigetAndListener() {
		// `initData` dereferences these views, so they must be bound before it runs.
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.commit);
		saveButton.setOnClickListener(this);
		titleTextView = getViewById(R.id.title);
		proposed_category = getViewById(R.id.proposed_category);
		proposed_brand = getViewById(R.id.proposed_brand);
		bargainDate = getViewById(R.id.bargain_date);
		proposedDevicesMode = getViewById(R.id.devices_mode);
		bargainPrice = getViewById(R.id.bargain_price);
		businessCondition = getViewById(R.id.promotional_discounts);
		remarkEditText = getViewById(R.id.remark);
		proposed_brand.setOnClickListener(this);
		proposedDevicesMode.setOnClickListener(this);
		proposed_category.setOnClickListener(this);
		bargainDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.commit:
			// Overwrites the model fields from the current user and the on-screen texts. If no
			// date was picked, the purchase date is whatever the date view currently shows.
			model.setUserId(MineAppliction.user.getUserId());
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			model.setPurchaseDate(bargainDate.getText().toString());
			model.setPurchasePrice(bargainPrice.getText().toString());
			model.setBusinessCondition(businessCondition.getText().toString());
			model.setBusinessRemark(remarkEditText.getText().toString());
			taskSaveBSCJBusinessOpportunity(model);
			break;
		case R.id.bargain_date:
			// Both `Time.month` and the picker use zero-based months, so the values pass straight
			// through with no offset.
			new DatePickerDialog(BusinessOpportunityCommitActivity.this,
					new DateListener(), dingTime.year, dingTime.month,
					dingTime.monthDay).show();
			break;
		}
	}

	/**
	 * 报送成交 取消 失利
	 * 
	 * @param model
	 */
	private void taskSaveBSCJBusinessOpportunity(
			ReceiveBusinessOpportunityDetailsModel model) {
		RequestTask task = new RequestTask(this);
		// This id is the one `onPostExecute` switches on to recognise the reply.
		task.setId(5);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken tells the request which type to build from the reply, and `onPostExecute`
		// casts `result[0]` to that type.
		task.execute("businessOpportunityBSCJ", model,
				new TypeToken<BusinessOpportunityAddModel>() {
				});

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 5:
				// Only `"1"` counts as success. On success the title text is reused in the toast.
				if (((BusinessOpportunityAddModel) result[0]).getResult()
						.equals("1")) {
					Toast.makeText(this, titleTextView.getText() + " 成功！", Toast.LENGTH_SHORT).show();
					// Sets `RESULT_OK` with an empty intent before finishing, for the activity
					// that started this one.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Toast.makeText(this, titleTextView.getText() + " 失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	}

	/**
	 * Formats the millis with the `yyyy_MM_dd` pattern. For example, a picked month index of 0 is
	 * shown as month "01".
	 */
	private void setDate(long millis) {
		String strDate = DateUtil.convertDate2String(new Date(millis),
				DateUtil.yyyy_MM_dd);
		bargainDate.setText(strDate);

	}

	private class DateListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker dp, int year, int month, int monthDay) {
			dingTime.year = year;
			dingTime.month = month;
			dingTime.monthDay = monthDay;
			// `normalize(true)` recomputes the fields, ignoring daylight-saving time, and returns
			// the epoch millis that `setDate` formats.
			setDate(dingTime.normalize(true));

		}

	}
}
