/*
 * Lets the user write a monthly summary and next month's plan, submitted with "saveMonthly".
 * Drafts are kept in a SharedPreferences file named by the user's name, under "thismonthlog" and
 * "nextmonthlog". On open, the fields show these drafts, then the "searchMonthly" request (task id
 * 0) loads the server's content, and any non-empty draft replaces it. The back button and hardware
 * back save both drafts. A "1" result from the save (task id 1) removes them and opens
 * WorkMouthActivity.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Context;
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
import com.vellevio.samattendance.worklog.entity.RequestWriteMonthModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogWeekMouthModel;

public class WorkWriteMonthActivity extends ActivityBase {

	private Button backButton;
	private Button submitButton;
	
	private TextView timeTextView;
	private TextView nameTextView;
	private TextView timeTextView1;
	private TextView nameTextView1;
	private TextView title;

	private TextView monthCountTextView;
	private EditText mouthContentEditText;
	private TextView nextMonthCountTextView;
	private EditText nextmouthContentEditText;
	private SharedPreferences pres;
	private SharedPreferences.Editor editor;
	private String thisMonthLog;
	private String content;
	private String nextMonthLog;

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_write_mouth_activity;
	}
	
	@Override
	protected void findWigetAndListener() {

		// The preferences are opened here, not in initData, and named by the user's name rather
		// than the user id.
		pres = getSharedPreferences(MineAppliction.user.getName(), MODE_PRIVATE);        
		editor = pres.edit();
		
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) getViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		monthCountTextView = (TextView) getViewById(R.id.today_content_count);
		nextMonthCountTextView = (TextView) getViewById(R.id.tomorrow_content_count);
		
		nameTextView = (TextView) getViewById(R.id.today_work_item_time);
		timeTextView = (TextView) getViewById(R.id.today_work_item_type);
		nameTextView1 = (TextView) getViewById(R.id.today_work_item_time1);
		timeTextView1 = (TextView) getViewById(R.id.today_work_item_type1);
		
		mouthContentEditText = (EditText) getViewById(R.id.today_work_item_content);
		mouthContentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Display only: the current length shown against 500.
				monthCountTextView.setText(getString(R.string.worklog_write_text) + mouthContentEditText.getText().toString().length() +"/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Fires only when the length equals exactly 500.
				if(mouthContentEditText.getText().toString().length() == 500){
				Toast.makeText(WorkWriteMonthActivity.this, getString(R.string.worklog_write_prompt),
						Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		nextmouthContentEditText = (EditText) getViewById(R.id.tomorrow_work_item_content);
		nextmouthContentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				nextMonthCountTextView.setText(getString(R.string.worklog_write_text) + nextmouthContentEditText.getText().toString().length() + "/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(nextmouthContentEditText.getText().toString().length() == 500){
				Toast.makeText(WorkWriteMonthActivity.this, getString(R.string.worklog_write_prompt),
						Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	
	@Override
	protected void initData() {
		nameTextView.setText(MineAppliction.user.getName());
		nameTextView1.setText(MineAppliction.user.getName());
		timeTextView.setText(AppTools.getTime("yyyy-MM-dd HH:mm"));
		timeTextView1.setText(timeTextView.getText());
		// Shows local drafts at once while searchMonthly runs; the response handler decides what
		// stays in the fields.
		mouthContentEditText.setText(pres.getString("thismonthlog", ""));
		nextmouthContentEditText.setText(pres.getString("nextmonthlog", ""));
		
		searchMonthly();
	}

	private void searchMonthly(){
		RequestWeekModel requestWeekModel = new RequestWeekModel();
		requestWeekModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		requestWeekModel.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The response is parsed as WorkLogWeekMouthModel and handled under case 0 of
		// onPostExecute.
		task.execute("searchMonthly",requestWeekModel,new TypeToken<WorkLogWeekMouthModel>() {});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			dismissSoftKey(backButton);
			// Saves both fields as drafts before leaving, so unsent text reappears next time.
			saveLogData();
			finish();
			break;
		case R.id.submit:
			dismissSoftKey(submitButton);
			//校验标识 0：不校验  1：校验 ；点击提交时根据校验标识区判断是否校验下月工作计划
			if(MineAppliction.user.getIsVerifyWorkPlan().equals("0")){
				if(!mouthContentEditText.getText().toString().equals("")){
					taskAddLog(mouthContentEditText.getText().toString(), nextmouthContentEditText.getText().toString());
						} else if(mouthContentEditText.getText().toString().equals("")){
							focus(mouthContentEditText);
								Toast.makeText(this, "请填写月工作小结！", Toast.LENGTH_SHORT).show();
					}
			} else if(MineAppliction.user.getIsVerifyWorkPlan().equals("1")){
				if(!mouthContentEditText.getText().toString().equals("") 
						&& !nextmouthContentEditText.getText().toString().equals("")){
						taskAddLog(mouthContentEditText.getText().toString(), nextmouthContentEditText.getText().toString());
					} else if(mouthContentEditText.getText().toString().equals("")){
							focus(mouthContentEditText);
							Toast.makeText(this, "请填写月工作小结！", Toast.LENGTH_SHORT).show();
							} else if(nextmouthContentEditText.getText().toString().equals("")){
								focus(nextmouthContentEditText);
								Toast.makeText(this, "请填写下月工作计划！", Toast.LENGTH_SHORT).show();
					}
			}
			break;
		}
	}
	
	private void taskAddLog(String mouthStr,String nextMonthStr) {
		RequestWriteMonthModel requestMonthModel = new RequestWriteMonthModel();
		requestMonthModel.setMonthContent(mouthStr);
		requestMonthModel.setNextMonthContent(nextMonthStr);
		requestMonthModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		requestMonthModel.setUserId(MineAppliction.user.getUserId());
		RequestTask task=new RequestTask(this);
		// Id 1 routes the save response to resultValidetor instead of the load branch.
		task.setId(1);
		addTask(task);
		progressDialogFlag=true;
		task.execute("saveMonthly",requestMonthModel,new TypeToken<ResultModel>() {});
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if(checkTaskResult(result)){
			switch(task.getId()){
			case 0:
				WorkLogWeekMouthModel weekMouthModel = (WorkLogWeekMouthModel) result[0];
				// Server text is applied first and then replaced by any non-empty draft. For
				// example, if the server returns "A" and the draft holds "B", the field shows "B";
				// with an empty draft it keeps "A".
				mouthContentEditText.setText(weekMouthModel.getContent());
				nextmouthContentEditText.setText(weekMouthModel.getPlanContent());
				
				if(!TextUtils.isEmpty(pres.getString("thismonthlog", ""))){
					thisMonthLog = pres.getString("thismonthlog", "");
					mouthContentEditText.setText(thisMonthLog);

					mouthContentEditText.setSelection(thisMonthLog.length());
				}
				
				if(!TextUtils.isEmpty(pres.getString("nextmonthlog", ""))){
					nextMonthLog = pres.getString("nextmonthlog", "");
					nextmouthContentEditText.setText(nextMonthLog);
					nextmouthContentEditText.setSelection(nextMonthLog.length());
				}

				break;
			case 1:
				resultValidetor(((ResultModel) result[0]).getResult());
				break;
			}
		}
	}
	private void resultValidetor(String result) {
		// Comparing from the literal tolerates a null result. Values other than "0" and "1" are
		// ignored and the screen stays open.
		if ("0".equals(result)) {
			Toast.makeText(WorkWriteMonthActivity.this, getString(R.string.worklog_write_commit_fail), Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			dismissSoftKey(backButton);
			Toast.makeText(WorkWriteMonthActivity.this, getString(R.string.worklog_write_commit_success), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(WorkWriteMonthActivity.this, WorkMouthActivity.class);
			// Passes on whatever "item" extra started this screen; if there was none, null is
			// passed.
			WorkLog item = (WorkLog) this.getIntent().getSerializableExtra("item");
			intent.putExtra("item", item);
			startActivity(intent);
			// Drafts are removed only after a successful save, so the next visit shows the
			// server's content.
			editor.remove("thismonthlog"); 
			editor.commit();
			editor.remove("nextmonthlog"); 
			editor.commit();
			
			finish();
		}
	}
	
	/** 获取焦点并打开键盘*/
	private void focus(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** 取消焦点并关闭键盘*/
	private void dismissSoftKey(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	
	@Override
	public void onBackPressed() {
		// Does not call super; it saves drafts and finishes, matching the on-screen back button.
		saveLogData();
		finish();
	}

	/**
	 * Stores both fields even when empty. An empty draft is then ignored by the isEmpty checks in
	 * onPostExecute.
	 */
	private void saveLogData() {
		
		editor.putString("thismonthlog", mouthContentEditText.getText().toString()); 
		editor.commit();
		
		editor.putString("nextmonthlog", nextmouthContentEditText.getText().toString()); 
		editor.commit();
	}

	
}
