/*
 * Lets the user write a plan entry for the day passed in the "dateStr" extra and submits it to the
 * server. The date arrives as text and is reformatted to month-day-year in setContentViewResId.
 * That form is sent with the request and is also used for the result extra. findWigetAndListener
 * binds the views and a live 500-character counter, and initData pre-fills them. Submit sends one
 * request with task id 0, and onPostExecute handles the reply; on a "1" result the activity
 * returns RESULT_OK with the day and the text to its caller and closes.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.vellevio.samattendance.worklog.entity.RequestWritePlanModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;

public class WorkWritePlanActivity extends ActivityBase {

	private Button backButton, submitButton;
	private TextView nameTextView, timeTextView, weekCountTextView;
	private EditText planContentEditText;
	/**
	 * dateStr is the date as received and shown on screen, dateStr1 is the same date formatted as
	 * "M-d-yyyy" for the request and the result, and content is the optional pre-fill text.
	 */
	private String dateStr, content, dateStr1;

	@Override
	protected int setContentViewResId() {
		dateStr = getIntent().getStringExtra("dateStr");
		// Month and day carry no leading zero in dateStr1, which shapes what the split in
		// resultValidetor returns.
		dateStr1 = AppTools.getTime("M-d-yyyy", Utils.stringToDate(dateStr));
		return R.layout.worklog_write_plan_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) getViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		weekCountTextView = (TextView) getViewById(R.id.today_content_count);
		planContentEditText = (EditText) getViewById(R.id.tomorrow_content_count);
		nameTextView = (TextView) getViewById(R.id.today_work_item_time);
		timeTextView = (TextView) getViewById(R.id.today_work_item_type);
		planContentEditText = (EditText) getViewById(R.id.today_work_item_content);
		planContentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilds the counter from the whole field on every change, so a field of 12
				// characters shows the prefix followed by "12/500".
				weekCountTextView.setText(getString(R.string.worklog_write_text)
						+ planContentEditText.getText().toString().length()
						+ "/500");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a length of exactly 500 shows the prompt; any other length, including one
				// past 500, shows nothing.
				if (planContentEditText.getText().toString().length() == 500) {
					Toast.makeText(WorkWritePlanActivity.this,
							getString(R.string.worklog_write_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		content = getIntent().getStringExtra("content");
		// Without a "content" extra the field keeps whatever the layout gives it; with one, the
		// cursor is placed after the last character.
		if (content != null) {
			planContentEditText.setText(content);
			planContentEditText.setSelection(content.length());
		}
		nameTextView.setText(MineAppliction.user.getName());
		timeTextView.setText(dateStr);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismissSoftKey();
			Utils.finishAlert(this);
			break;
		case R.id.submit:
			dismissSoftKey();
			// TextUtils.isEmpty rejects only a zero-length field, so text made only of spaces is
			// still sent.
			if (!TextUtils.isEmpty(planContentEditText.getText())) {
				saveWorkLogPlan(planContentEditText.getText().toString());
			} else {
				Toast.makeText(this, "工作计划不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void saveWorkLogPlan(String planContent) {
		RequestWritePlanModel requestPlanModel = new RequestWritePlanModel();
		requestPlanModel.setPlanContent(planContent);
		requestPlanModel.setTime(dateStr1);
		requestPlanModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		requestPlanModel.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Id 0 is the key onPostExecute switches on to cast the reply to ResultModel.
		task.setId(0);
		this.addTask(task);
		super.progressDialogFlag = true;
		task.execute("saveWorkLogPlan", requestPlanModel,
				new TypeToken<ResultModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The base onPostExecute always runs first, and nothing below runs when checkTaskResult
		// rejects the result.
		if (super.checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ResultModel m = (ResultModel) result[0];
				resultValidetor(m.getResult());
				break;
			}
		}
	}

	private void resultValidetor(String result) {
		// Only "0" and "1" are handled; any other result, including null, leaves the screen open
		// with no message.
		if ("0".equals(result)) {
			Toast.makeText(this, getString(R.string.worklog_write_commit_fail),
					Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			dismissSoftKey();
			Toast.makeText(this,
					getString(R.string.worklog_write_commit_success),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// Sends back only the day-of-month part: with month 3 and day 7, dateStr1 begins
			// "3-7-", so split index 1 gives "7".
			intent.putExtra("dateStr", dateStr1.split("-")[1]);
			intent.putExtra("content", planContentEditText.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void focus() {
		planContentEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		imm.showSoftInput(planContentEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void dismissSoftKey() {
		planContentEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the edit field's window token; flag 0 asks for no special hide
		// conditions.
		imm.hideSoftInputFromWindow(planContentEditText.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		Utils.finishAlert(this);
	}
}
