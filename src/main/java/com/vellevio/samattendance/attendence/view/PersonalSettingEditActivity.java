/*
 * Lets the signed-in user edit their personal card. initData fills the form from a
 * TransPersonalSettingModel passed in the intent under "model". The confirm button copies every
 * field back into that same model and sends it as an "editUser" request. The reply comes back in
 * onPostExecute under task id 0, and a success closes the screen with RESULT_OK. initData reads
 * the views that findWigetAndListener looks up, so that lookup has to run first.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.attendence.entity.TransPersonalSettingModel;

public class PersonalSettingEditActivity extends ActivityBase  {


	/**
	 * Name and mobile are held as plain TextViews, while the other fields are EditTexts; all of
	 * them are still copied back into the model on confirm.
	 */
	private TextView nameEditText;
	private TextView mobileEditText;
	private EditText telEditText;

	private EditText emailEditText;
	private EditText companyEditText;
	private EditText addrEditText;
	private EditText contentEditText;
	private Button commitButton;
	private Button backButton;

	private TransPersonalSettingModel model;

	@Override
	protected int setContentViewResId() {
		return R.layout.personnal_edit_activity;
	}

	@Override
	protected void initData() {
		model = new TransPersonalSettingModel();
		// The caller must supply a serializable TransPersonalSettingModel under "model", because
		// every later step reads and writes this object.
		model = (TransPersonalSettingModel) getIntent().getSerializableExtra(
				"model");
		// The number is set to the logged-in user's id whatever the caller passed, so the save
		// request always carries the current user's id.
		model.setNum(MineAppliction.user.getUserId());
		nameEditText.setText(model.getName());
		mobileEditText.setText(model.getMobilePhone());
		telEditText.setText(model.getPhone());
		emailEditText.setText(model.getMail());
		companyEditText.setText(model.getCompanyName());
		addrEditText.setText(model.getAddress());
		contentEditText.setText(model.getNoteCard());
	}

	@Override
	protected void findWigetAndListener() {
		commitButton = (Button) getViewById(R.id.confirm);
		commitButton.setOnClickListener(this);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		nameEditText = (TextView) getViewById(R.id.customer_name);
		mobileEditText = (TextView) getViewById(R.id.connect_phone);
		telEditText = (EditText) getViewById(R.id.customer_edit_tel);
		emailEditText = (EditText) getViewById(R.id.customer_edit_email);
		companyEditText = (EditText) getViewById(R.id.customer_company);
		addrEditText = (EditText) getViewById(R.id.customer_addr);
		contentEditText = (EditText) getViewById(R.id.remark);
	}

	private void taskSaveUser(TransPersonalSettingModel model) {
		RequestTask task = new RequestTask(this);
		// Id 0 is the value onPostExecute switches on to recognise this reply.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken tells the request to parse the reply as a TransPersonalSettingModel, which
		// onPostExecute then casts from result[0].
		task.execute("editUser", model,
				new TypeToken<TransPersonalSettingModel>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// All seven fields are written back, name and mobile included, so the request carries
			// the whole record and not only the edited fields.
			model.setName(nameEditText.getText().toString());
			model.setMobilePhone(mobileEditText.getText().toString());
			model.setCompanyName(companyEditText.getText().toString());
			model.setPhone(telEditText.getText().toString());
			model.setMail(emailEditText.getText().toString());
			model.setAddress(addrEditText.getText().toString());
			model.setNoteCard(contentEditText.getText().toString());
			taskSaveUser(model);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A result is handled only if it passes ActivityBase's checkTaskResult; otherwise this
		// screen shows nothing.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// The reply replaces the model; result "1" means success, and RESULT_OK with
				// an empty intent tells the caller to refresh.
				model = (TransPersonalSettingModel) result[0];
				if (model.getResult().equals("1")) {
					AppTools.getToast(this, "修改成功！");
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					// On failure the screen stays open with the typed values, and the next confirm
					// writes them into the reply object that model now holds.
					AppTools.getToast(this, "修改失败！");
				}
				break;
			}

		}
	}



}
