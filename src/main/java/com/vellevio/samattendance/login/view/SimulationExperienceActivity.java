/*
 * Runs an experience sign-up form that takes a name, a phone number and an SMS code. Tapping the
 * get-code view sends request 0 for the phone number and starts a 60-second countdown, driven by
 * messages to the handler. The reply stores the server's check code and phone number. The submit
 * button checks the typed values against those stored values and then sends request 1.
 * onPostExecute dispatches on the task id; a "1" result opens ExperienceAccountActivity with the
 * account and password, and a "0" result shows the server's error message.
 */
package com.vellevio.samattendance.login.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.login.entity.ReceviceCheckCodeModel;
import com.vellevio.samattendance.login.entity.UeRegisterModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimulationExperienceActivity extends ActivityBase implements
		View.OnFocusChangeListener {
	private TextView getCodeTextView;
	private Button backButton;
	private Button button;
	private EditText identifyingCodeEditText;
	private EditText nameEditText;
	private EditText phoneEditText;
	private String checkCode;
	private String phone = "";
	/**
	 * Set only by onFocusChange; the get-code branch reads it and calls clearFocus first so the
	 * check has run.
	 */
	private boolean ismatche;
	/**
	 * Seconds left before the get-code view is enabled again; shared by the handler and the
	 * code-field watcher.
	 */
	int countdown = 60;
	/**
	 * Each message lowers countdown and schedules the next tick one second later, so from 60 the
	 * label shows 59, 58, and so on. At 0 the count resets to 60, the view is enabled again and
	 * any pending tick is removed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			countdown--;
			if (countdown <= 0) {
				countdown = 60;
				getCodeTextView.setText("获取验证码");
				getCodeTextView.setEnabled(true);
				handler.removeMessages(0);
			} else {
				getCodeTextView.setText("重新获取 " + countdown);
				handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
			}
		};
	};
	@Override
	protected int setContentViewResId() {
		return R.layout.simulation_experience_activity;
	}

	@Override
	protected void findWigetAndListener() {
		nameEditText = getViewById(R.id.name);
		phoneEditText = getViewById(R.id.phone);
		identifyingCodeEditText = getViewById(R.id.identifying_code);
		button = getViewById(R.id.button);
		getCodeTextView = getViewById(R.id.get_code);
		backButton = getViewById(R.id.back);
		getCodeTextView.setOnClickListener(this);
		button.setOnClickListener(this);
		backButton.setOnClickListener(this);
		phoneEditText.setOnFocusChangeListener(this);
		identifyingCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString().trim())) {
					// Once a code is typed, countdown 1 plus an immediate message makes the
					// handler reach 0 at once, which ends the countdown and drops the delayed
					// tick.
					countdown=1;
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are removed so the handler stops updating views after destroy.
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.button:
			if (TextUtils.isEmpty(nameEditText.getEditableText().toString().trim())) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(phoneEditText.getEditableText().toString().trim())){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(identifyingCodeEditText.getEditableText().toString().trim())){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if(phoneEditText.getEditableText().toString().trim().equals(phone)){
				// The typed code is compared untrimmed here, but stored trimmed below; checkCode
				// stays null until a code reply arrives.
				if (identifyingCodeEditText.getEditableText().toString().equals(checkCode)) {
					UeRegisterModel ueRegisterModel=new UeRegisterModel();
					ueRegisterModel.setName(nameEditText.getEditableText().toString().trim());
					ueRegisterModel.setPhone(phoneEditText.getEditableText().toString().trim());
					ueRegisterModel.setCheckCode(identifyingCodeEditText.getEditableText().toString().trim());
					ueRegisterTask(ueRegisterModel);
				} else {
					Toast.makeText(this, "验证码输入不正确！", Toast.LENGTH_SHORT).show();
				}
			 }else{
				Toast.makeText(this, "请重新获得验证码", Toast.LENGTH_SHORT).show();
			 }
			break;
		case R.id.get_code:
			// If the phone field has focus, clearing it calls onFocusChange, which refreshes
			// ismatche before it is tested.
			phoneEditText.clearFocus();
			if(TextUtils.isEmpty(phoneEditText.getEditableText().toString().trim())){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else if(!ismatche){
				Toast.makeText(this, "手机号码不合法！", Toast.LENGTH_SHORT).show();
			}else {
				getCheckCodeTask(phoneEditText.getEditableText().toString().trim());
				// The label starts at 60 by hand, and the first tick is due one second later.
				getCodeTextView.setText("重新获取 60");
				handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
				getCodeTextView.setEnabled(false);
			}
			
			break;

		}
	}
	
	private void getCheckCodeTask(String phone) {
		RequestTask requestTask = new RequestTask(this);
		// Id 0 sends the reply to the check-code branch of onPostExecute; register uses 1.
		requestTask.setId(0);
		JsonObject json = new JsonObject();
		json.addProperty("phone", phone);
		requestTask.execute("getCheckCode", json,
				new TypeToken<ReceviceCheckCodeModel>() {
		});
	}
	private void ueRegisterTask(UeRegisterModel ueRegisterModel) {
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(1);
		progressDialogFlag = true;
		requestTask.execute("ueRegister", ueRegisterModel,
				new TypeToken<ReceviceCheckCodeModel>() {
		});
	}
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Results go on to the id switch only when checkTaskResult accepts them.
		if(checkTaskResult(result)){
			switch (task.getId()) {
			case 0:
				ReceviceCheckCodeModel receviceCheckCodeModel=(ReceviceCheckCodeModel) result[0];
				checkCode=receviceCheckCodeModel.getCheckCode();
				phone=receviceCheckCodeModel.getPhone();
				break;
			case 1:
				ReceviceCheckCodeModel receviceCheckCodeModel1=(ReceviceCheckCodeModel) result[0];
				// Any result other than "1" or "0" is ignored without a message.
				if ("1".equals(receviceCheckCodeModel1.getResult())) {
					Intent intent=new Intent(this, ExperienceAccountActivity.class);
					intent.putExtra("account", receviceCheckCodeModel1.getAccount());
					intent.putExtra("password", receviceCheckCodeModel1.getPassword());
					startActivity(intent);
				}else if("0".equals(receviceCheckCodeModel1.getResult())){
					Toast.makeText(this, receviceCheckCodeModel1.getErrorMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	/**
	 * Validates the phone number format once the field loses focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// The pattern needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine
			// more digits. A number starting "12" or one of 10 digits fails.
			String str = "^1([3-5]|[7-8])[0-9]{9}";
			Pattern p = Pattern.compile(str);
			Matcher m = p.matcher(((EditText)v).getEditableText().toString().trim());
			ismatche = m.matches();
			if (!ismatche) {
				Toast.makeText(this, "手机号码不合法！", Toast.LENGTH_SHORT).show();
			}
		}
	}	
}
