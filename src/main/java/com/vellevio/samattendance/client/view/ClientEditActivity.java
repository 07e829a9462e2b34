/*
 * Android screen for editing a customer record that arrives in the launching intent and sending
 * the edited record to the server. initData fills the form from that record. Clicking the industry
 * or nature field requests dictionary entries by a flag code and shows a picker dialog, whose
 * choice comes back through mHandler and is written into both the form and the shared model.
 * Confirm copies the form into the same model and issues an update request. onPostExecute routes
 * each reply by task id, 0 for the save and 3 for dictionary lookups.
 */
package com.vellevio.samattendance.client.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.ui.utils.SelectMixModeDialog;

import java.util.List;

public class ClientEditActivity extends ActivityBase {
	private Button backButton;
	private Button confirmButton;

	private EditText telEditText;
	private EditText qqEditText;
	private EditText emailEditText;
	private EditText addrTextView;
	private EditText addrDetailTextView;
	private TextView phoneAddEditText;
	private TextView customerNameEditText;
	private TextView customerPhoneEditText;
	private EditText customerCompanyEditText;
	private EditText posEditText;
	private EditText connectEditText;
	private EditText connectPhoneEditText;
	private EditText remarkEditText;
	private TextView vocationEditText;
	private TextView propertyEditText;

	/**
	 * Title of the most recently opened picker; it is handed to the dialog and compared in
	 * mHandler to decide which field a selection fills, and stays null until a picker field is
	 * clicked.
	 */
	private String flag;
	/**
	 * One shared instance: getData and mHandler both write into it, so dictionary ids picked
	 * earlier are still present when confirm sends it.
	 */
	private ReceiveCustomerInfoModel model;
	private TransClientModel tModel;
	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_edit_activity;
	}
	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton = (Button) getViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);

		telEditText = (EditText) getViewById(R.id.customer_edit_tel);
		qqEditText = (EditText) getViewById(R.id.customer_edit_qq);
		emailEditText = (EditText) getViewById(R.id.customer_edit_email);
		addrTextView = (EditText) getViewById(R.id.customer_addr);
		addrTextView.setOnClickListener(this);
		addrDetailTextView = (EditText) getViewById(R.id.customer_addr_a);
		customerNameEditText = (TextView) getViewById(R.id.customer_name);
		customerPhoneEditText = (TextView) getViewById(R.id.customer_phone);
		phoneAddEditText = (TextView) getViewById(R.id.customer_phone_a);
		customerCompanyEditText = (EditText) getViewById(R.id.customer_company);
		posEditText = (EditText) getViewById(R.id.customer_positon);

		connectEditText = (EditText) getViewById(R.id.connect_person);
		connectPhoneEditText = (EditText) getViewById(R.id.connect_phone);
		vocationEditText = (TextView) getViewById(R.id.customer_hy);
		vocationEditText.setOnClickListener(this);
		propertyEditText = (TextView) getViewById(R.id.customer_xz);
		propertyEditText.setOnClickListener(this);
		remarkEditText = (EditText) getViewById(R.id.remark);
	}
	@Override
	protected void initData() {
		tModel = new TransClientModel();
		model = new ReceiveCustomerInfoModel();
		// Without a "model" extra the form stays blank and confirm saves the empty model created
		// above.
		if (getIntent().getSerializableExtra("model") != null) {
			model = (ReceiveCustomerInfoModel) getIntent().getSerializableExtra("model");
			setData(model);
		}
	}
	private void setData(ReceiveCustomerInfoModel model) {
		customerNameEditText.setText(model.getKiName());
		customerPhoneEditText.setText(model.getKiPhone1());
		connectEditText.setText(model.getKiContacts());
		connectPhoneEditText.setText(model.getKiContactsPhone());
		vocationEditText.setText(model.getCustomerVocation());
		propertyEditText.setText(model.getCustomerProperty());
		remarkEditText.setText(model.getRemark());

		// These getters may return null, so each is replaced with an empty string before display.
		telEditText.setText(model.getKiTel() == null ? "" : model.getKiTel());
		qqEditText.setText(model.getKiQq() == null ? "" : model.getKiQq());
		emailEditText.setText(model.getKiEmail() == null ? "" : model.getKiEmail());
		posEditText.setText(model.getKiDuty() == null ? "" : model.getKiDuty());
		customerCompanyEditText.setText(model.getParentName() == null ? "" : model.getParentName());
		addrTextView.setText(model.getLivingAreaIdPCA() == null ? "" : model.getLivingAreaIdPCA());
		addrDetailTextView.setText(model.getKiAddress() == null ? "" : model.getKiAddress());
	}
	/**
	 * Copies every editable field back into the same model and returns it; name and phone are
	 * display-only and keep the values loaded from the intent.
	 */
	private ReceiveCustomerInfoModel getData() {
		model.setKiTel(telEditText.getText().toString());
		model.setKiQq(qqEditText.getText().toString());
		model.setKiEmail(emailEditText.getText().toString());
		model.setKiDuty(posEditText.getText().toString());
		model.setParentName(customerCompanyEditText.getText().toString());
		// Fixed values sent on every save regardless of what the form shows.
		model.setParentId("1");
		model.setIsCompany("0");
		model.setLivingAreaIdPCA(addrTextView.getText().toString());
		model.setKiAddress(addrDetailTextView.getText().toString());

		model.setKiContacts(connectEditText.getText().toString());
		model.setKiContactsPhone(connectPhoneEditText.getText().toString());
		// The displayed industry and nature names are saved here, while the matching dictionary
		// ids are stored separately by mHandler.
		model.setCustomerVocation(vocationEditText.getText().toString());
		model.setCustomerProperty(propertyEditText.getText().toString());
		model.setRemark(remarkEditText.getText().toString());
		return model;
	}
	/**
	 * 修改客户信息
	 */
	private void taskModefy(ReceiveCustomerInfoModel model) {
		// Stamps the logged-in user's id on the record; task id 0 tells onPostExecute to treat the
		// reply as a save result.
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// Sends the update as "updateKi"; the TypeToken makes the reply parse into a
		// ReceiveCustomerInfoModel.
		task.execute("updateKi", model, new TypeToken<ReceiveCustomerInfoModel>() {
		});
	}

	private void taskSearchDateInfoByFlag(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		// Id 3 sends the reply to the picker branch of onPostExecute, and the TypeToken parses it
		// as a list of dictionary entries.
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag", tModel, new TypeToken<List<ReceiveMixModel>>() {
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			taskModefy(getData());
			break;
		// For example, a click on the nature field sets the nature title and requests dictionary
		// flag "11"; the industry field uses "10".
		case R.id.customer_xz:
			flag = "选择客户性质";
			TransClientModel modelxz = new TransClientModel();
			modelxz.setFlag("11");
			taskSearchDateInfoByFlag(modelxz);
			break;
		case R.id.customer_hy:
			flag = "选择客户行业";
			TransClientModel model = new TransClientModel();
			model.setFlag("10");
			taskSearchDateInfoByFlag(model);
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Replies are handled only when checkTaskResult accepts them.
		if (this.checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:// 修改客户信息
				ReceiveCustomerInfoModel model = (ReceiveCustomerInfoModel) result[0];
				// A result of "1" returns RESULT_OK to the caller and closes the screen; any other
				// value shows a failure toast and keeps the form open for another try.
				if (model.getResult().equals("1")) {
					Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:// 获取数据字典数据
				// An empty list shows a no-data toast instead of opening an empty dialog.
				if (((List<ReceiveMixModel>) result[0]).size() > 0) {
					new SelectMixModeDialog(this, (List<ReceiveMixModel>) result[0], mHandler, flag).show();
				} else {
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The picker dialog is given this handler, so a message with what 4376 carries the chosen
	 * ReceiveMixModel, or null.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4376:// 下拉框数据选择按钮消息
				ReceiveMixModel mixModel = ((ReceiveMixModel) msg.obj);
				if (mixModel != null) {
					// The flag saved at click time decides the target: industry stores its
					// dictionary id as kiOutsales, and nature stores its id as kiNature.
					if (flag.equals("选择客户行业")) {
						vocationEditText.setText(mixModel.getDicName());
						model.setKiOutsales(mixModel.getDicId());
					} else if (flag.equals("选择客户性质")) {
						propertyEditText.setText(mixModel.getDicName());
						model.setKiNature(mixModel.getDicId());
					} else if (flag.equals("选择所属公司")) {
						customerCompanyEditText.setText(mixModel.getDicName());
						model.setParentId(mixModel.getDicId());
						model.setParentName(mixModel.getDicName());
					}
				}
				break;
			}
		}
	};
}
