/*
 * Edits an existing client record: initData takes the AddClientModel passed in the launching
 * intent, stamps it with the logged-in user's saas flag and user id, and fills the form through
 * setData. Taps on pick fields either start a server lookup, whose list comes back in
 * onPostExecute and opens a popup selector, or start another activity, whose answer arrives in
 * onActivityResult. The fields flag and existDt are shared state: onClick sets them before each
 * lookup, and mHandler reads flag to decide which model field the chosen item fills. Confirm
 * gathers the form through getData and sends it as task 1. On a result of "1" the activity returns
 * RESULT_OK with the avatar file path and finishes. The avatar is chosen by camera or gallery,
 * passed through the system crop, written to file, and its content is stored on the model.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.address.AddressPopupWindow;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.location.ALocationActivity;
import com.vellevio.samattendance.location.ReceiveLocationModel;
import com.vellevio.samattendance.login.entity.UploadAvatarModel;
import com.vellevio.samattendance.map.DotOverlayMapActivity;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.ui.utils.CustomerPhoneAddView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneTelAddView;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClientRegisterPersonEditActivity extends ActivityBase {

	private Button backButton;
	private Button confirmButton;
	private LinearLayout scan_card_layout;
	private RelativeLayout avatarlayout;

	private ImageView imageview;
	private TextView customer_name;
	private ImageView customer_from;
	private TextView customer_addr;
	private EditText customer_addr_detail;
	private ImageView punctuation;
	private EditText customer_email;
	private TextView customer_company;
	private TextView customer_vocation;
	private TextView customer_level;
	private TextView customer_role;
	private TextView customer_position;
	private TextView customer_birthday;
	private EditText remark;

	private CustomerPhoneAddView etCustomerPhone;
	private CustomerPhoneTelAddView telCustomerPhone;

	AddressPopupWindow menuWindow;

	/**
	 * Request code for the map pick screen; its result fills location, longitude and latitude in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112;
	private AddClientModel addModel;

	/**
	 * The avatar file is named after the client's KiId. For example, KiId "42" gives the image
	 * save directory plus "/42.jpg". The camera writes to this path and the cropped bitmap
	 * overwrites it.
	 */
	private String avatarPath;
	private File file;

	/**
	 * Request codes for camera, gallery and crop. They share onActivityResult with 4098, 4115 and
	 * REQUEST_CODE_RECOGNIZE2, so all of them must stay distinct.
	 */
	final int CAMER = 1011;
	final int PHOTO = 102;
	final int CUT = 103;

	/**
	 * flag holds the label of the selector being opened, and mHandler compares it against the same
	 * literals, so the strings in onClick and mHandler must match exactly. existDt holds the
	 * field's current text and is passed with the lookup result to Utils.setPopupSelectorChecked.
	 */
	private String flag;
	private String existDt;

	/**
	 * These stay null until the map pick returns; getData uses their presence to choose which
	 * address is sent.
	 */
	private String location;
	private String longitude;
	private String latitude;

	/**
	 * The fresh AddClientModel is replaced at once by the "model" extra. If that extra is absent,
	 * the next line throws a NullPointerException.
	 */
	protected void initData() {
		addModel = new AddClientModel();
		addModel = (AddClientModel) getIntent().getSerializableExtra("model");
		addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		addModel.setUserId(MineAppliction.user.getUserId());

		avatarPath = AppTools.getImageSavePath(this) + "/" + addModel.getKiId()
				+ ".jpg";
		file = new File(avatarPath);

		// setData writes into the view fields, so findWigetAndListener must already have bound
		// them.
		setData(addModel);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_edit_new_activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String address = (String) msg.obj;
				if (!TextUtils.isEmpty(address)) {
					final String[] addressList = address.split("-");
					customer_addr.setText(addressList[0]);

					addModel.setLivingAreaId(addressList[1]);
				}
				break;
			}
		}
	};

	/**
	 * Dictionary fields send a category code through taskSearchDateInfoByFlag: "10" industry, "13"
	 * level, "14" position, "12" role. Company uses a separate lookup, and the address, map and
	 * contact fields start other activities.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Utils.finishAlert(this);
			break;
		case R.id.avatarlayout:
			showDialog();
			break;
		case R.id.confirm:
			taskAddCustomer(getData());
			break;
		case R.id.customer_vocation:
			// flag and existDt are set before the request is started, so both hold this field's
			// values when onPostExecute and mHandler run.
			flag = "选择客户行业";
			existDt = customer_vocation.getText().toString();
			TransClientModel model = new TransClientModel();
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			model.setFlag("10");
			taskSearchDateInfoByFlag(model);
			break;
		case R.id.customer_level:
			flag = "选择客户级别";
			existDt = customer_level.getText().toString();
			TransClientModel modelevel = new TransClientModel();
			modelevel.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelevel.setFlag("13");
			taskSearchDateInfoByFlag(modelevel);
			break;
		case R.id.customer_addr:
			Intent intentaddr = new Intent(ClientRegisterPersonEditActivity.this,
					ALocationActivity.class);
			// Request 4115 returns a ReceiveLocationModel under "area".
			startActivityForResult(intentaddr, 4115);
			break;
		case R.id.customer_company:
			flag = "选择所属公司";
			existDt = customer_company.getText().toString();
			TransClientModel tModel = new TransClientModel();
			tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
			// The company lookup sends the user id instead of a dictionary category code.
			tModel.setUserId(MineAppliction.user.getUserId());
			taskGetCompany(tModel);
			break;
		case R.id.punctuation:
			Intent intent2 = new Intent(ClientRegisterPersonEditActivity.this,
					DotOverlayMapActivity.class);
			startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
			break;
		case R.id.customer_from:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// The picked contact is parsed by GetCustomerContactNum, which is given mHandler and
			// the same code 4098; mHandler's 4098 case reads a ContactDetail.
			startActivityForResult(intent, 4098);
			break;
		case R.id.customer_position:
			flag = "选择客户职位";
			existDt = customer_position.getText().toString();
			TransClientModel modelduty = new TransClientModel();
			modelduty.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelduty.setFlag("14");
			taskSearchDateInfoByFlag(modelduty);
			break;
		case R.id.customer_birthday:
			setCurrentDate(customer_birthday);
			break;
		case R.id.customer_role:
			flag = "选择客户角色";
			existDt = customer_role.getText().toString();
			TransClientModel modelrole = new TransClientModel();
			modelrole.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelrole.setFlag("12");
			taskSearchDateInfoByFlag(modelrole);
			break;
		default:
			break;
		}

	}

	/**
	 * 把EDITTEXT的内容放到MODEL
	 */
	private AddClientModel getData() {
		// All four slots are blanked first, then sizes 1 to 4 are copied, so removed numbers are
		// not sent again.
		addModel.setKiPhone1("");
		addModel.setKiPhone2("");
		addModel.setKiPhone3("");
		addModel.setKiPhone4("");
		// Numbers fill the slots in list order. A list of two entries "a" and "b" sets KiPhone1 to
		// "a" and KiPhone2 to "b", and slots 3 and 4 keep the blank set above. Any size not
		// handled leaves all four blank.
		switch (etCustomerPhone.getTelsList().size()) {
		case 1:
			addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
			break;
		case 2:
			addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
			addModel.setKiPhone2(etCustomerPhone.getTelsList().get(1));
			break;
		case 3:
			addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
			addModel.setKiPhone2(etCustomerPhone.getTelsList().get(1));
			addModel.setKiPhone3(etCustomerPhone.getTelsList().get(2));
			break;
		case 4:
			addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
			addModel.setKiPhone2(etCustomerPhone.getTelsList().get(1));
			addModel.setKiPhone3(etCustomerPhone.getTelsList().get(2));
			addModel.setKiPhone4(etCustomerPhone.getTelsList().get(3));
			break;
		}
		// One landline row clears KiTel2, and two rows set both. Any other size leaves KiTel and
		// KiTel2 as they were loaded.
		switch (telCustomerPhone.getTelsList().size()) {
		case 1:
			addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
			addModel.setKiTel2("");
			break;
		case 2:
			addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
			addModel.setKiTel2(telCustomerPhone.getTelsList().get(1));
			break;
		}
		// Name, email, remark and detail address are always overwritten from the form, even when
		// the text is empty.
		addModel.setKiName(customer_name.getText().toString());
		addModel.setKiEmail(customer_email.getText().toString());
		addModel.setRemark(remark.getText().toString());
		addModel.setKiAddress(customer_addr_detail.getText().toString());
		// Coordinates exist only after a map pick. In that case the typed detail address is
		// replaced by the picked location; without a pick the model's stored latitude and
		// longitude are sent.
		if ((latitude != null) && (longitude != null)) {
			addModel.setKiAddress(location);
			addModel.setLocation(location);
			addModel.setLatitude(latitude);
			addModel.setLongitude(longitude);
		}
		return addModel;
	}

	/**
	 * 给EDITTEXT赋值
	 */
	private void setData(AddClientModel model) {
		// The phone lists skip empty slots, so gaps close up. For example, KiPhone1 "" and
		// KiPhone2 "x" give the list ["x"], and getData then saves "x" back into slot 1.
		AppTools.setImageViewAvatar(imageview, model.getKiImages());
		customer_name.setText(model.getKiName());
		customer_addr.setText(model.getLivingAreaIdx());
		customer_addr_detail.setText(model.getKiAddress());
		customer_position.setText(model.getKiDutyx());
		customer_birthday.setText(model.getKiBirthday());
		customer_email.setText(model.getKiEmail());
		customer_company.setText(model.getParentName());
		customer_vocation.setText(model.getKiOutsalesx());
		customer_level.setText(model.getKiLevelx());
		customer_role.setText(model.getKiRolex());
		remark.setText(model.getRemark());

		List<String> mobilelist = new ArrayList<String>();
		if (!TextUtils.isEmpty(model.getKiPhone1()))
			mobilelist.add(model.getKiPhone1());
		if (!TextUtils.isEmpty(model.getKiPhone2()))
			mobilelist.add(model.getKiPhone2());
		if (!TextUtils.isEmpty(model.getKiPhone3()))
			mobilelist.add(model.getKiPhone3());
		if (!TextUtils.isEmpty(model.getKiPhone4()))
			mobilelist.add(model.getKiPhone4());

		List<String> tellist = new ArrayList<String>();
		if (!TextUtils.isEmpty(model.getKiTel()))
			tellist.add(model.getKiTel());
		if (!TextUtils.isEmpty(model.getKiTel2()))
			tellist.add(model.getKiTel2());

		// One empty entry is added so the landline view always gets at least one row; getData then
		// reads that single row as KiTel.
		if (tellist.size() == 0) {
			tellist.add("");
		}
		etCustomerPhone.setPhones(mobilelist, true);
		telCustomerPhone.setPhones(tellist);
	}

	public boolean validate() {
		boolean valid = false;
		if (customer_name.getText().toString().equals("")) {
			Toast.makeText(this, "用户姓名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsList().size() < 0 ) {
			Toast.makeText(this, "用户电话不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 任务：根据Flag查询数据信息.
	 * 
	 * @param tModel
	 */
	private void taskSearchDateInfoByFlag(TransClientModel tModel) {
		// Task id 3 routes the reply to case 3 of onPostExecute, and the TypeToken makes
		// RequestTask parse it as a list of ReceiveMixModel.
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag", tModel,
				new TypeToken<List<ReceiveMixModel>>() {
				});
	}

	/**
	 * 任务：加载所属公司
	 * 
	 * @param tModel
	 */
	private void taskGetCompany(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		// Task id 2 routes the company list to case 2 of onPostExecute.
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchCompanyKi", tModel,
				new TypeToken<List<ReceiveMixModel>>() {
				});
	}

	/**
	 * 任务：编辑
	 * 
	 * @param addModel
	 */
	private void taskAddCustomer(AddClientModel addModel) {
		RequestTask task = new RequestTask(this);
		// Task id 1 sends the whole model to "updateKi" and expects a ReceiveCustomerInfoModel,
		// which case 1 of onPostExecute reads.
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("updateKi", addModel,
				new TypeToken<ReceiveCustomerInfoModel>() {
				});
	}

	/**
	 * Results are handled only when checkTaskResult accepts them. Lookup ids 2 and 3 are treated
	 * the same: the list, the current text and flag go to the selector, and mHandler is passed so
	 * the chosen item can come back to it.
	 */
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 1:
				ReceiveCustomerInfoModel resultModel = (ReceiveCustomerInfoModel) result[0];
				// Only the exact string "1" counts as success; any other value shows the failure
				// toast and keeps the screen open.
				if (resultModel.getResult().equals("1")) {
					Toast.makeText(ClientRegisterPersonEditActivity.this, "编辑成功！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// The avatar path is returned whether or not a new picture was taken in this
					// session.
					intent.putExtra("filePath", file.getPath());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(ClientRegisterPersonEditActivity.this, "编辑失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Utils.setPopupSelectorChecked(existDt,
						ClientRegisterPersonEditActivity.this,
						(List<ReceiveMixModel>) result[0], mHandler, flag);
				break;
			case 3:
				Utils.setPopupSelectorChecked(existDt,
						ClientRegisterPersonEditActivity.this,
						(List<ReceiveMixModel>) result[0], mHandler, flag);
				break;
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request except the camera needs both a non-null Intent and RESULT_OK.
		if ((data != null) && (resultCode == RESULT_OK)) {
			Bundle bundle = null;
			switch (requestCode) {
			case PHOTO:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// A picked gallery image goes straight to the crop step, whose result
						// arrives as CUT.
						startPhotoZoom(uri);
					}
				}
				break;
			case CUT:
				try {
					bundle = data.getExtras();
					// Because the crop is started with return-data true, the cropped bitmap comes
					// back under "data". It is written as JPEG at quality 100 over the avatar
					// file, and the stream is closed in finally even if compress throws.
					Bitmap photo = (Bitmap) bundle.getParcelable("data");
					FileOutputStream outputStream = new FileOutputStream(file);
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 100,
								outputStream);
					} finally {
						outputStream.close();
					}

					// The saved file's content goes into the model's filePath, so the next
					// updateKi carries the new avatar. Any exception is printed and skipped, which
					// leaves the image view and model unchanged.
					String fileString = AppTools.getFileByte(file.getPath());
					imageview.setImageBitmap(BitmapFactory
							.decodeFile(file.getPath()));
					UploadAvatarModel model = new UploadAvatarModel();
					model.setUserId(MineAppliction.user.getUserId());
					model.setFilePath(fileString);
					addModel.setFilePath(fileString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4098:
				new GetCustomerContactNum(this, mHandler, 4098).getPhone(data);
				break;
			case 4115:
				ReceiveLocationModel areaModel = (ReceiveLocationModel) data.getSerializableExtra("area");
				// The area id goes into the model and the area name is shown in the address field.
				addModel.setLivingAreaId(areaModel.getAreaId());
				customer_addr.setText(areaModel.getAreaName());
				break;
				
			case REQUEST_CODE_RECOGNIZE2:
				location = data.getStringExtra("location");
				// A missing extra falls back to 0, which becomes "0.0". Once set, both strings are
				// non-null, so getData sends the picked location.
				longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
				latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
				customer_addr_detail.setText(location);
				break;
			}
		}
		// The camera case is handled outside the data check, because a capture written to
		// EXTRA_OUTPUT can return a null Intent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMER:
				// The file is rebuilt from avatarPath and converted through AppTools.getFileUri
				// before it is handed to the crop step.
				File file1 = new File(avatarPath);
				startPhotoZoom(AppTools.getFileUri(this, file1));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Case 4098 receives a parsed contact and case 4376 receives the item chosen in a selector
	 * popup.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4098:
				ContactDetail detail = (ContactDetail) msg.obj;
				// The name is filled only when the contact has a phone number.
				if (!TextUtils.isEmpty(detail.getOnlyPhone())) {
					customer_name.setText(detail.getName());
					// Only the last 11 characters are kept. For example, "+8613812345678" has 14
					// characters, so substring(3) keeps "13812345678".
					if (detail.getOnlyPhone().length() > 11) {
						etCustomerPhone.setPhones(detail.getOnlyPhone().toString()
								.substring(detail.getOnlyPhone().length() - 11));
					} else {
						etCustomerPhone.setPhones(detail.getOnlyPhone().toString());
					}

				}
				break;
			case 4376:
				ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
				if (mixModel != null) {
					// flag is set by onClick only, before any lookup that opens a selector. Each
					// branch shows the dictionary name and stores the dictionary id in the
					// matching model field, and the company branch also stores the name.
					if (flag.equals("选择客户行业")) {
						customer_vocation.setText(mixModel.getDicName());
						addModel.setKiOutsales(mixModel.getDicId());
					} else if (flag.equals("选择所属公司")) {
						customer_company.setText(mixModel.getDicName());
						addModel.setParentId(mixModel.getDicId());
						addModel.setParentName(mixModel.getDicName());
					} else if (flag.equals("选择客户级别")) {
						customer_level.setText(mixModel.getDicName());
						addModel.setKiLevel(mixModel.getDicId());
					} else if (flag.equals("选择客户角色")) {
						customer_role.setText(mixModel.getDicName());
						addModel.setKiRole(mixModel.getDicId());
					} else if (flag.equals("选择客户职位")) {
						customer_position.setText(mixModel.getDicName());
						addModel.setKiDuty(mixModel.getDicId());
					}
				}
				break;
			}
		}
	};

	@Override
	protected void findWigetAndListener() {

		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);

		confirmButton = (Button) getViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);

		scan_card_layout = (LinearLayout) getViewById(R.id.scan_card_layout);
		scan_card_layout.setOnClickListener(this);

		avatarlayout = (RelativeLayout) getViewById(R.id.avatarlayout);
		avatarlayout.setOnClickListener(this);

		imageview = (ImageView) getViewById(R.id.imageview);
		customer_name = (TextView) getViewById(R.id.customer_name);
		customer_from = (ImageView) getViewById(R.id.customer_from);
		customer_from.setOnClickListener(this);
		customer_addr = (TextView) getViewById(R.id.customer_addr);
		customer_addr.setOnClickListener(this);
		customer_addr_detail = (EditText) getViewById(R.id.customer_addr_detail);
		
		punctuation = (ImageView) getViewById(R.id.punctuation);
		punctuation.setOnClickListener(this);
		customer_email = (EditText) getViewById(R.id.customer_email);

		customer_company = (TextView) getViewById(R.id.customer_company);
		customer_company.setOnClickListener(this);

		customer_vocation = (TextView) getViewById(R.id.customer_vocation);
		customer_vocation.setOnClickListener(this);
		customer_level = (TextView) getViewById(R.id.customer_level);
		customer_level.setOnClickListener(this);
		customer_role = (TextView) getViewById(R.id.customer_role);
		customer_role.setOnClickListener(this);
		customer_position = (TextView) getViewById(R.id.customer_position);
		customer_position.setOnClickListener(this);
		customer_birthday = (TextView) getViewById(R.id.customer_birthday);
		customer_birthday.setOnClickListener(this);
		remark = (EditText) getViewById(R.id.remark);

		etCustomerPhone = (CustomerPhoneAddView) findViewById(R.id.customer_mobilephone);
		telCustomerPhone = (CustomerPhoneTelAddView) findViewById(R.id.customer_telephone);

		// INVISIBLE hides the contact-pick icon and stops it taking taps, while keeping its space
		// in the layout.
		customer_from.setVisibility(View.INVISIBLE);
	}

	/**
	 * The dialog opens on today's date, and the chosen date is written both to the given TextView
	 * and to the model's birthday.
	 */
	private void setCurrentDate(final TextView tv) {
		final Calendar calendar = Calendar.getInstance();
		final DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						tv.setText(inspectDate(year, monthOfYear, dayOfMonth));
						addModel.setKiBirthday(inspectDate(year, monthOfYear,
								dayOfMonth));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * monthOfYear is zero-based, so 1 is added, and month and day are padded to two digits. For
	 * example, year Y, monthOfYear 2 and dayOfMonth 7 give "Y-03-07".
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		String tempMonth = String.valueOf(monthOfYear + 1);
		String tempDay = String.valueOf(dayOfMonth);
		if ((monthOfYear + 1) < 10) {
			tempMonth = "0" + String.valueOf(monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			tempDay = "0" + String.valueOf(dayOfMonth);
		}
		return year + "-" + tempMonth + "-" + tempDay;

	}

	/**
	 * Each item dismisses the chooser after starting its activity; the negative item only
	 * dismisses it.
	 */
	public void showDialog() {
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
		alertChooser.setNegativeItem("取消",
				new AlertChooser.OnItemClickListener() {

					@Override
					public void OnItemClick(AlertChooser chooser) {
						chooser.dismiss();
					}
				});
		alertChooser.addItem("拍照", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser chooser) {
				openCarmera();
				chooser.dismiss();
			}
		});
		alertChooser.addItem("相册", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser chooser) {
				openGallery();
				chooser.dismiss();
			}
		});
		alertChooser.show();
	}

	/**
	 * 打开相册
	 */
	protected void openGallery() {
		// The result comes back as PHOTO, and its data URI is sent to the crop step.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO);
	}

	/**
	 * 打开相机
	 */
	protected void openCarmera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Any earlier file at the avatar path is deleted so the camera writes a fresh capture. A
		// new File is then made for the same path.
		if (file.exists()) {
			file.delete();
			file = null;
			file = new File(avatarPath);
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(this, file));
		startActivityForResult(intent, CAMER);
	}

	/**
	 * 系统拍照裁切
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Read permission is granted so the crop activity can open content URIs. The crop is
		// square at 200 by 200, and return-data puts the bitmap in the result extras that the CUT
		// case reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT);
	}

}
