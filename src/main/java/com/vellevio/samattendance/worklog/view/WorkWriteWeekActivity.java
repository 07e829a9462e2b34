/*
 * Lets the user write this week's summary and next week's plan, keeps unsent text as drafts, and
 * submits both to the server. Drafts live in a SharedPreferences file named after the current
 * user, under the keys "thisweeklog" and "nextweeklog". They are written on every back exit and
 * removed after a successful submit. initData fills the fields from the drafts and starts a
 * "searchWeekly" request (task id 0) whose reply loads server content, with non-empty drafts put
 * back on top. Submit checks the fields according to the user's isVerifyWorkPlan value and sends a
 * "saveWeekly" request (task id 1); onPostExecute dispatches both replies by task id.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.vellevio.samattendance.worklog.entity.RequestWeekModel;
import com.vellevio.samattendance.worklog.entity.RequestWriteWeekModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogWeekMouthModel;

public class WorkWriteWeekActivity extends ActivityBase {
	private Button backButton, submitButton;
	private TextView nameTextView, timeTextView, weekCountTextView,
			nextWeekCountTextView, title, nameTextView1, timeTextView1;
	private EditText weekContentEditText, nextWeekContentEditText;
	/**
	 * The preferences file is named after the user's name, so each name has its own drafts; the
	 * one editor is reused for every put and remove.
	 */
	private SharedPreferences pres;
	private SharedPreferences.Editor editor;
	/**
	 * thisWeekLog and nextWeekLog hold the draft text last re-applied over the server reply.
	 */
	private String content, thisWeekLog, nextWeekLog;

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_write_week_activity;
	}

	@Override
	protected void findWigetAndListener() {
		pres = getSharedPreferences(MineAppliction.user.getName(),
				MODE_PRIVATE);
		editor = pres.edit();
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) getViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		weekCountTextView = (TextView) getViewById(R.id.today_content_count);
		nextWeekCountTextView = (TextView) getViewById(R.id.tomorrow_content_count);
		nameTextView = (TextView) getViewById(R.id.today_work_item_time);
		timeTextView = (TextView) getViewById(R.id.today_work_item_type);
		nameTextView1 = (TextView) getViewById(R.id.today_work_item_time1);
		timeTextView1 = (TextView) getViewById(R.id.today_work_item_type1);
		weekContentEditText = (EditText) getViewById(R.id.today_work_item_content);
		weekContentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilds the summary counter from the whole field, so 40 characters shows the
				// prefix followed by "40/500".
				weekCountTextView.setText(getString(R.string.worklog_write_text)
						+ weekContentEditText.getText().toString().length()
						+ "/500");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an exact length of 500 shows the prompt; the next-week field below follows
				// the same rule.
				if (weekContentEditText.getText().toString().length() == 500) {
					Toast.makeText(WorkWriteWeekActivity.this,
							getString(R.string.worklog_write_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		nextWeekContentEditText = (EditText) getViewById(R.id.tomorrow_work_item_content);
		nextWeekContentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				nextWeekCountTextView
						.setText(getString(R.string.worklog_write_text)
								+ nextWeekContentEditText.getText().toString()
										.length() + "/500");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (nextWeekContentEditText.getText().toString().length() == 500) {
					Toast.makeText(WorkWriteWeekActivity.this,
							getString(R.string.worklog_write_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Drafts are shown at once while the server request runs; a missing key yields an empty
		// field.
		weekContentEditText.setText(pres.getString("thisweeklog", ""));
		nextWeekContentEditText.setText(pres.getString("nextweeklog", ""));
		// The reply arrives later in onPostExecute case 0 and overwrites these fields with server
		// content.
		searchWeekly();
		nameTextView.setText(MineAppliction.user.getName());
		nameTextView1.setText(MineAppliction.user.getName());
		// Both time labels show the moment the screen opened, formatted "yyyy-MM-dd HH:mm", not a
		// time taken from the server.
		timeTextView.setText(AppTools.getTime("yyyy-MM-dd HH:mm"));
		timeTextView1.setText(timeTextView.getText());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismissSoftKey(backButton);
			// The draft is saved before finish so the text typed so far is restored on the next
			// visit.
			saveLogData();
			finish();
			break;
		case R.id.submit:
			dismissSoftKey(submitButton);
			// With "0" only the summary is required, and with "1" both fields are; any other value
			// sends nothing. Emptiness is an exact "" comparison, so whitespace-only text passes.
			if (MineAppliction.user.getIsVerifyWorkPlan().equals("0")) {
				if (!weekContentEditText.getText().toString().equals("")) {
					taskAddLog(weekContentEditText.getText().toString(),
							nextWeekContentEditText.getText().toString());
				} else if (weekContentEditText.getText().toString().equals("")) {
					focus(weekContentEditText);
					Toast.makeText(this, "请填写周工作小结！", Toast.LENGTH_SHORT).show();
				}
			} else if (MineAppliction.user.getIsVerifyWorkPlan()
					.equals("1")) {
				if (!weekContentEditText.getText().toString().equals("")
						&& !nextWeekContentEditText.getText().toString()
								.equals("")) {
					taskAddLog(weekContentEditText.getText().toString(),
							nextWeekContentEditText.getText().toString());
				} else if (weekContentEditText.getText().toString().equals("")) {
					focus(weekContentEditText);
					Toast.makeText(this, "请填写周工作小结！", Toast.LENGTH_SHORT).show();
				} else if (nextWeekContentEditText.getText().toString()
						.equals("")) {
					focus(nextWeekContentEditText);
					Toast.makeText(this, "请填写下周工作计划！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	private void taskAddLog(String weekContent, String nextWeekContent) {
		RequestWriteWeekModel requestWeekModell = new RequestWriteWeekModel();
		requestWeekModell.setWeekContent(weekContent);
		requestWeekModell.setNextWeekContent(nextWeekContent);
		requestWeekModell.setSaasFlag(MineAppliction.user.getSaasFlag());
		requestWeekModell.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Id 1 routes the reply to resultValidetor, since id 0 is taken by searchWeekly.
		task.setId(1);
		this.addTask(task);
		super.progressDialogFlag = true;
		task.execute("saveWeekly", requestWeekModell,
				new TypeToken<ResultModel>() {
				});
	}

	private void searchWeekly() {
		RequestWeekModel requestModell = new RequestWeekModel();
		requestModell.setSaasFlag(MineAppliction.user.getSaasFlag());
		requestModell.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		this.addTask(task);
		super.progressDialogFlag = true;
		// The reply is parsed as WorkLogWeekMouthModel; its content and plan content fill the two
		// fields.
		task.execute("searchWeekly", requestModell,
				new TypeToken<WorkLogWeekMouthModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (super.checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				WorkLogWeekMouthModel weekModel = (WorkLogWeekMouthModel) result[0];
				// Server text is set first and then replaced by any draft, so an empty draft
				// leaves the server text showing.
				weekContentEditText.setText(weekModel.getContent());
				nextWeekContentEditText.setText(weekModel.getPlanContent());
				// locally saved drafts take precedence over the server content
				if (!TextUtils.isEmpty(pres.getString("thisweeklog", ""))) {
					thisWeekLog = pres.getString("thisweeklog", "");
					weekContentEditText.setText(thisWeekLog);
					// The cursor is placed after the last character of the restored draft.
					weekContentEditText.setSelection(thisWeekLog.length());
				}
				if (!TextUtils.isEmpty(pres.getString("nextweeklog", ""))) {
					nextWeekLog = pres.getString("nextweeklog", "");
					nextWeekContentEditText.setText(nextWeekLog);
					nextWeekContentEditText.setSelection(nextWeekLog.length());
				}
				break;
			case 1:
				ResultModel m = (ResultModel) result[0];
				resultValidetor(m.getResult());
				break;
			}
		}
	}

	private void resultValidetor(String result) {
		// Every result other than "0", including null, is treated as success here.
		if ("0".equals(result)) {
			Toast.makeText(this, getString(R.string.worklog_write_commit_fail),
					Toast.LENGTH_SHORT).show();
		} else {
			dismissSoftKey(backButton);
			Toast.makeText(this,
					getString(R.string.worklog_write_commit_success),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, WorkWeekActivity.class);
			// Forwards the same "item" extra this screen received to WorkWeekActivity;
			// getSerializableExtra returns null if none was passed.
			WorkLog item = (WorkLog) getIntent().getSerializableExtra("item");
			intent.putExtra("item", item);
			startActivity(intent);
			// Drafts are removed only after a successful submit; each commit writes synchronously
			// before the screen finishes.
			editor.remove("thisweeklog");
			editor.commit();
			editor.remove("nextweeklog");
			editor.commit();
			finish();
		}
	}

	/**
	 * Called after a failed check to put the cursor in the empty field and force the keyboard
	 * open.
	 */
	private void focus(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void dismissSoftKey(View view) {
		// Callers pass a button, so focus moves off the edit fields before the keyboard is hidden
		// with that view's window token.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// The system back key saves the draft and closes without a confirmation, like the back
		// button except that it does not hide the keyboard.
		saveLogData();
		finish();
	}

	private void saveLogData() {
		// Empty fields are stored as "" too; onPostExecute treats an empty draft as absent, so
		// server text shows in that case.
		editor.putString("thisweeklog", weekContentEditText.getText()
				.toString());
		editor.commit();
		editor.putString("nextweeklog", nextWeekContentEditText.getText()
				.toString());
		editor.commit();
	}
}
