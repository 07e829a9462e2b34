/*
 * Lets the user write today's work report and tomorrow's plan, then submits both with the
 * "saveWorkLog" request. Drafts live in a SharedPreferences file named by the user id, under
 * today's date string for the report and that string plus "paln" for the plan. initData deletes
 * every other key, so drafts from earlier days are dropped, then fills the fields from drafts or
 * intent extras. findWigetAndListener must run before initData, because initData fills views it
 * binds. The plan draft is written on every edit, the report draft only in onDestroy.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Context;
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
import com.vellevio.samattendance.action.framework.utils.DateUtil;
import com.vellevio.samattendance.worklog.entity.RequestWriteModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WorkWriteLogDalyActivity extends ActivityBase {

	private Button backButton;
	private Button submitButton;
	
	private TextView timeTextView;
	private EditText todayContentEditText;
	private TextView todayCountTextView;
	private TextView tomorrowCountTextView;
	private EditText tomorrowContentEditText;

	
	private String todayLog;
	private String content;
	private SharedPreferences pres;
	private SharedPreferences.Editor editor;
	//获取系统的时间
	private String todayflag = DateUtil.dateToStr(DateUtil.getDateNow());
	/**
	 * Key for the plan draft: the same date string with "paln" appended, so both keys change
	 * together each day.
	 */
	private String tomPlanflag = DateUtil.dateToStr(DateUtil.getDateNow()) + "paln";

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_write_activity;
	}
	
	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) getViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		todayCountTextView = (TextView) getViewById(R.id.today_content_count);
		tomorrowCountTextView = (TextView) getViewById(R.id.tomorrow_content_count);
		
		timeTextView = (TextView) getViewById(R.id.today_work_item_type);
		
		todayContentEditText = (EditText) getViewById(R.id.today_work_item_content);
		todayContentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only shows the current length against 500; nothing in this watcher truncates or
				// blocks input.
				todayCountTextView.setText(getString(R.string.worklog_write_text) + todayContentEditText.getText().toString().length() + "/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Warns only when the length is exactly 500, e.g. on typing the 500th character,
				// not on every edit beyond it.
				if(todayContentEditText.getText().toString().length() == 500){
					Toast.makeText(WorkWriteLogDalyActivity.this, getString(R.string.worklog_write_prompt),
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		tomorrowContentEditText = (EditText) getViewById(R.id.tomorrow_work_item_content);
		tomorrowContentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses editor, which is assigned in initData, so typing before initData would
				// fail. Each change is committed at once, including the setText calls in initData,
				// which rewrite the draft with the restored or intent-supplied plan.
				editor.putString(tomPlanflag, tomorrowContentEditText.getText().toString());
				editor.commit();
				tomorrowCountTextView.setText(getString(R.string.worklog_write_text) + tomorrowContentEditText.getText().toString().length() + "/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(tomorrowContentEditText.getText().toString().length() == 500){
					Toast.makeText(WorkWriteLogDalyActivity.this, getString(R.string.worklog_write_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		
		pres = getSharedPreferences(MineAppliction.user.getUserId(), MODE_PRIVATE);
		editor = pres.edit();
		// Assumes every stored value is a String; all values this activity stores are.
		Map<String, String> map = (Map<String, String>) pres.getAll();
		Set<String> keys = map.keySet() ;
		Iterator<String> iter = keys.iterator() ;
		while(iter.hasNext()) {
			String key = iter.next() ;
			// Only the two keys for the current date survive. Removals are queued on the editor
			// and take effect at the commit below, so the loop never walks a map that is changing.
			if (!todayflag.equals(key) && !tomPlanflag.equals(key)){
				editor.remove(key);
			}
		}
		editor.commit(); 

		timeTextView.setText(AppTools.getTime("yyyy-MM-dd HH:mm"));
		// Restores today's stored report and places the cursor at its end.
		if(!TextUtils.isEmpty(pres.getString(todayflag, ""))){
			todayLog = pres.getString(todayflag, "");
			todayContentEditText.setText(todayLog);
			todayContentEditText.setSelection(todayLog.length());

		}
		
		// A non-empty "content" extra replaces the stored report draft shown just above.
		content =  this.getIntent().getStringExtra("content");
		if(!TextUtils.isEmpty(content)){
			todayContentEditText.setText(content);
			todayContentEditText.setSelection(content.length());
		}
		
		// The "tomplan" extra wins over the stored plan draft, which is used only when the extra
		// is empty or absent.
		String tomPlan = this.getIntent().getStringExtra("tomplan");
		if(!TextUtils.isEmpty(tomPlan)){
			tomorrowContentEditText.setText(tomPlan);
			tomorrowContentEditText.setSelection(tomPlan.length());
		} else if(!TextUtils.isEmpty(pres.getString(tomPlanflag, ""))){
			tomorrowContentEditText.setText(pres.getString(tomPlanflag, ""));
			tomorrowContentEditText.setSelection(pres.getString(tomPlanflag, "").length());
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			dismissSoftKey(backButton);
			finish();
			break;
		case R.id.submit:
			dismissSoftKey(todayContentEditText);
			// Trimming means a report of only spaces counts as empty and is not sent. The plan may
			// be blank.
			if(!todayContentEditText.getText().toString().trim().equals("")) {
			taskAddLog(MineAppliction.user.getUserId(), todayContentEditText.getText().toString(), tomorrowContentEditText.getText().toString());
			} else if(todayContentEditText.getText().toString().trim().equals("")){
				focus(todayContentEditText);
				Toast.makeText(this, "请填写工作日报！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	private void taskAddLog(String userId, String todayContent,String tomorrowContent) {
		RequestWriteModel model=new RequestWriteModel();
		model.setUserId(userId);
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setJobSummaryContent(todayContent);
		model.setTomorrowWorkPaln(tomorrowContent);
		RequestTask task = new RequestTask(this);
		// Id 0 lets onPostExecute route this response to resultValidetor.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("saveWorkLog",model,new TypeToken<ResultModel>() {});
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Only results that pass checkTaskResult are handled; for task 0, result[0] is cast to the
		// ResultModel named in the TypeToken.
		if(checkTaskResult(result)){
			switch(task.getId()){
			case 0:
				ResultModel resultModel=(ResultModel)result[0];
				resultValidetor(resultModel.getResult());
				break;
		   }
		}
	}
	/**
	 * "0" shows a failure toast and keeps the screen open. "1" blanks the plan draft and finishes
	 * with RESULT_OK. Any other value does nothing. The report draft is left in place, and
	 * onDestroy, which runs after finish, stores the report text again.
	 */
	private void resultValidetor(String result) {
		if (result.equals("0")) {
			Toast.makeText(this, getString(R.string.worklog_write_commit_fail), Toast.LENGTH_SHORT).show();
		} else if (result.equals("1")) {	
			dismissSoftKey(todayContentEditText);
			// Stores an empty string rather than removing the key; initData treats both the same
			// through TextUtils.isEmpty.
			editor.putString(tomPlanflag, "");
			editor.commit(); 

			Toast.makeText(this, getString(R.string.worklog_write_commit_success), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}
	/** 获取焦点并打开键盘*/
	private void focus(View view) {
		// Focuses the view and forces the soft keyboard open.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** 取消焦点并关闭键盘*/
	private void dismissSoftKey(View view) {
		// Focuses the given view, then hides the keyboard for that view's window.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Whitespace is trimmed and newlines removed before the emptiness test, so "  \n " is not
		// stored and any earlier draft for today is kept.
		if(!TextUtils.isEmpty(todayContentEditText.getEditableText().toString().trim().replace("\n", ""))){
			editor.putString(todayflag, todayContentEditText.getText().toString());
			editor.commit(); 
		}
		
	}


}
