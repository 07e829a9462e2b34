/*
 * Shows the logged-in user's business-card profile and lets the user edit it or generate a
 * shareable card. initData sends the user id as TransClientModel.num to getUser (task id 0);
 * onPostExecute fills the views from the reply and keeps it in rModel for the edit screen. Coming
 * back from the edit screen with data reloads the profile using the same model. Sharing first
 * checks that phone, email, company and address are shown, then calls userCard (task id 1) and
 * opens a dialog with the returned URL.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.attendence.entity.TransPersonalSettingModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.DisplayCardDialog;

/**
 * 個人設置
 */
public class PersonalSettingActivity extends ActivityBase {

	protected int setContentViewResId() {
		return R.layout.personnal_activity;
	}

	private Button backButton;
	private Button editButton;
	private LinearLayout shareButton;
	private ImageView headPortrait;
	private TextView nameTextView;
	private TextView positionTextView;
	private TextView mobileTextView;
	private TextView telTextView;
	private TextView emailTextView;
	private TextView companyTextView;
	private TextView addr;
	private TextView contentTextView;

	/**
	 * Last profile loaded by getUser and passed to the edit screen; it is still null if edit is
	 * tapped before the first reply.
	 */
	private TransPersonalSettingModel rModel;

	@Override
	protected void initData() {
		model = new TransClientModel();
		model.setNum(MineAppliction.user.getUserId());
		taskGetUser(model);
	}

	@Override
	protected void findWigetAndListener() {
		editButton = (Button) getViewById(R.id.edit);
		backButton = (Button) getViewById(R.id.back);
		editButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		headPortrait = (ImageView) getViewById(R.id.head_portrait_iv);
		shareButton = (LinearLayout) getViewById(R.id.share);
		shareButton.setOnClickListener(this);
		nameTextView = (TextView) getViewById(R.id.name);
		positionTextView = (TextView) getViewById(R.id.position);
		mobileTextView = (TextView) getViewById(R.id.mobile);
		telTextView = (TextView) getViewById(R.id.tel);
		emailTextView = (TextView) getViewById(R.id.email);
		companyTextView = (TextView) getViewById(R.id.compnay_name);
		addr = (TextView) getViewById(R.id.addr);
		contentTextView = (TextView) getViewById(R.id.content);
	}

	private void taskGetUser(TransClientModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("getUser", model,
				new TypeToken<TransPersonalSettingModel>() {
				});
	}

	/**
	 * Request model holding only the user id. It is built in initData and reused for reloads and
	 * card requests.
	 */
	private TransClientModel model;

	private void taskGetUserCard(TransClientModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("userCard", model,
				new TypeToken<TransPersonalSettingModel>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			Intent intent = new Intent(this, PersonalSettingEditActivity.class);
			intent.putExtra("model", rModel);
			// onActivityResult checks request code 17 to decide whether to reload the profile.
			startActivityForResult(intent, 17);
			break;
		case R.id.share:
			// The checks run in the order phone, email, company, address, and only the first empty
			// one is reported; name, mobile and note are not required. They read the displayed
			// text, so they reflect the last loaded profile.
			if (TextUtils.isEmpty(telTextView.getText().toString())) {
				Toast.makeText(this, "请完善名片固话信息！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(emailTextView.getText().toString())) {
				Toast.makeText(this, "请完善名片邮箱信息！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(companyTextView.getText().toString())) {
				Toast.makeText(this, "请完善名片公司信息！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(addr.getText().toString())) {
				Toast.makeText(this, "请完善名片地址信息！", Toast.LENGTH_SHORT).show();
			} else {
				taskGetUserCard(model);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				rModel = (TransPersonalSettingModel) result[0];
				setResultData(rModel);
				break;
			case 1:
				// This local variable shadows the field, so the card reply does not replace the
				// profile kept for editing.
				TransPersonalSettingModel rModel = (TransPersonalSettingModel) result[0];
				new DisplayCardDialog(this, rModel.getResultUrl()).show();
				break;
			}
		}
	}

	private void setResultData(TransPersonalSettingModel model) {
		// The avatar comes from the logged-in user record rather than from the getUser reply.
		AppTools.setImageViewAvatar(headPortrait,
				MineAppliction.user.getUserImage(), "1", this,
				R.drawable.touxiang4); // 设置头像
		nameTextView.setText(model.getName());
		mobileTextView.setText(model.getMobilePhone());
		telTextView.setText(model.getPhone());
		emailTextView.setText(model.getMail());
		companyTextView.setText(model.getCompanyName());
		addr.setText(model.getAddress());
		contentTextView.setText(model.getNoteCard());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that carries an Intent is handled. When data is null, both the reload and
		// the base-class call are skipped, and the reload does not look at resultCode.
		if (data != null) {
			if (requestCode == 17)
				taskGetUser(model);
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
