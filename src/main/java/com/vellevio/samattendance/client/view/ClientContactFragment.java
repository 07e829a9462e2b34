/*
 * Shows one editable contact row (name, phone, and an optional duty and email) and copies every
 * change into contactModel through text watchers. The model starts empty and is filled only by
 * typing, the system contact picker, or the duty popup; nothing here loads existing values into
 * the fields or hands the model out. A picked contact goes through onActivityResult and
 * GetCustomerContactNum to mHandler. A duty request returns a list in onPostExecute, which opens a
 * popup that also answers through mHandler. isDelete only decides whether the delete link is
 * shown.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.entity.ContactModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;

import java.util.List;

@SuppressLint("ValidFragment")
public class ClientContactFragment extends FragmentBase {

	private EditText contactName;

	private EditText contactPhone;

	private EditText contactEmaill;

	private TextView contactDuty;

	private LinearLayout dutyLayout;

	private LinearLayout emaillLayout;

	private ImageView clearName;

	private ImageView clearPhone;

	private ImageView clearEmaill;

	private ImageView addContact;

	private TextView addMoreMessage;

	private TextView deleteItem;

	/**
	 * Set just before the duty request and checked in mHandler, so a popup answer changes the duty
	 * only when it follows a duty_tv click.
	 */
	private String flag;
	
	/**
	 * Only hides the delete link when false; name, phone, the clear icons and the picker stay
	 * usable either way.
	 */
	private boolean isDelete=true;

	public ClientContactFragment(boolean isDelete){
		this.isDelete=isDelete;
	}
	
	@Override
	protected int setContentViewResId() {
		return R.layout.client_contact_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		contactName = (EditText) getViewById(R.id.contact_name);
		contactPhone = (EditText) getViewById(R.id.contact_phone);
		contactEmaill = (EditText) getViewById(R.id.contact_emaill);
		contactDuty = (TextView) getViewById(R.id.duty_tv);
		dutyLayout = (LinearLayout) getViewById(R.id.duty_layout);
		emaillLayout = (LinearLayout) getViewById(R.id.emaill_layout);

		clearName = (ImageView) getViewById(R.id.clear_contact_name);
		clearPhone = (ImageView) getViewById(R.id.clear_contact_phone);
		clearEmaill = (ImageView) getViewById(R.id.clear_contact_emaill);
		addContact = (ImageView) getViewById(R.id.add_contact);

		addMoreMessage = (TextView) getViewById(R.id.add_more_message1);

		deleteItem = (TextView) getViewById(R.id.delete_item);

		clearName.setOnClickListener(this);
		clearPhone.setOnClickListener(this);
		clearEmaill.setOnClickListener(this);
		contactDuty.setOnClickListener(this);
		addContact.setOnClickListener(this);
		addMoreMessage.setOnClickListener(this);
		deleteItem.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		if(!isDelete){
			deleteItem.setVisibility(View.GONE);
		}
		// Here the clear icons depend only on whether the field has text, unlike the read-only
		// handling in ClientContactEditFragment.
		contactName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					clearName.setVisibility(View.GONE);
				} else {
					clearName.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				contactModel.setName(s.toString());
			}
		});
		contactPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					clearPhone.setVisibility(View.GONE);
				} else {
					clearPhone.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Past 20 trimmed characters a toast appears and the model keeps its last accepted
				// phone; otherwise the trimmed value is stored.
				if (s.toString().trim().length() > 20) {
					Toast.makeText(getActivity(), "不能超过20位", Toast.LENGTH_SHORT).show();
				} else {
					contactModel.setPhone(s.toString().trim());
				}
			}
		});
		contactEmaill.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					clearEmaill.setVisibility(View.GONE);
				} else {
					clearEmaill.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				contactModel.setEmail(s.toString());
			}
		});
	}

	/**
	 * The single model that the watchers, the picker result and the duty popup all write into.
	 */
	private ContactModel contactModel = new ContactModel();


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_contact_name:
			// Setting null empties the field, and the watcher then stores an empty string.
			contactName.setText(null);
			break;
		case R.id.clear_contact_phone:
			contactPhone.setText(null);
			break;
		case R.id.clear_contact_emaill:
			contactEmaill.setText(null);
			break;
		case R.id.add_more_message1:
			// The expand link hides itself, so the duty and email rows stay open once shown.
			v.setVisibility(View.GONE);
			dutyLayout.setVisibility(View.VISIBLE);
			emaillLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.add_contact:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);// 返回选中联系人的URI
			// The request code 4098 is checked again in onActivityResult.
			startActivityForResult(intent, 4098);
			break;
		case R.id.duty_tv:
			// The flag lets mHandler accept the popup's choice. The request sends the user's
			// saasFlag and the dictionary flag 14, and the reply comes back as task id 0.
			flag = "客户职位";
			TransClientModel modelduty = new TransClientModel();
			modelduty.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelduty.setFlag("14");
			taskSearchDateInfoByFlag(modelduty);
			break;
		case R.id.delete_item:
			// Confirmation is asked only when both name and phone are filled; otherwise the
			// fragment is removed at once.
			if ((!TextUtils.isEmpty(contactName.getText()))
					&& (!TextUtils.isEmpty(contactPhone.getText()))) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						getActivity());
				dialog.setTitle("是否删除 联系人:" + contactName.getText().toString()
						+ "？");
				dialog.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 删除当前Fragment
								getFragmentManager().beginTransaction()
										.remove(ClientContactFragment.this)
										.commit();
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
			} else {
				getFragmentManager().beginTransaction().remove(this).commit();
			}
			break;
		default:
			break;
		}
	}

	// 查询信息
	private void taskSearchDateInfoByFlag(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		// Id 0 is the case onPostExecute uses to open the duty popup.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag", tModel,
				new TypeToken<List<ReceiveMixModel>>() {
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one that returns no data, is ignored.
		if (data == null || resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 4098:
			GetCustomerContactNum getCustomerTelNum = new GetCustomerContactNum(
					getActivity(), mHandler, 4098);
			getCustomerTelNum.getPhone(data);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles what 4376 (a ReceiveMixModel from the popup) and what 4098 (a ContactDetail from the
	 * picker) and writes them into the views and the model.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4376:
				ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
				if (mixModel != null) {
					if (flag.equals("客户职位")) {
						contactDuty.setText(mixModel.getDicName());
						contactModel.setDutyId(mixModel.getDicId());
						contactModel.setDutyName(mixModel.getDicName());
					}
				}
				break;
			case 4098:
				ContactDetail detail = (ContactDetail) msg.obj;
				// A contact without a phone leaves the row unchanged.
				if (!TextUtils.isEmpty(detail.getOnlyPhone())) {// 判断
																// 选择的联系人中是否有电话号码
					// 若有，将第一个联系人的姓名拿出来
					contactName.setText(detail.getName());
					// Puts the cursor after the inserted name.
					contactName.setSelection(contactName.getText().toString()
							.length());

					// For example, "1 234 567 890 1234" loses its spaces to become
					// "12345678901234" (14 characters), and the last 11 characters, "45678901234",
					// are shown.
					String result = detail.getOnlyPhone().replace(" ", "");
					if (result.length() > 11) {
						contactPhone
								.setText(result.substring(result
										.length() - 11));
					} else {
						// No spaces remain after the earlier replace, so a number of 11 characters
						// or fewer is shown as stripped.
						contactPhone.setText(result.replace(" ", ""));
					}
					// The watchers have already stored these values; setting them again matches
					// the model to the displayed text.
					contactModel.setName(contactName.getText().toString());
					contactModel.setPhone(contactPhone.getText().toString());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// Results rejected by checkTaskResult open no popup.
		if (checkTaskResult(result)) {
			switch (task.getId()) {

			case 0:
				@SuppressWarnings("unchecked")
				List<ReceiveMixModel> listDuty = (List<ReceiveMixModel>) result[0];
				// The popup's selection returns through mHandler's 4376 case, tagged with flag.
				Utils.setPopupSelector(getActivity(), listDuty, mHandler, flag);
				break;
			default:
				break;
			}
		}
	}
}
