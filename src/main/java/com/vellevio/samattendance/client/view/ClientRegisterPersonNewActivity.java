/*
 * Screen for creating a new customer record: it gathers name, phones, address, map location,
 * avatar and dictionary picks into one AddClientModel and submits it in two server steps.
 * Submitting from the button, the top bar or a broadcast first validates the form and sends the
 * first mobile number to "checkKi". That reply opens a dialog wired to mHandler, and message 4105
 * on that handler copies the form into addModel and sends "insertKi". RequestTask ids 0 to 3 route
 * each reply through onPostExecute, and the picker requests share the flag field, so message 4376
 * knows which field the chosen item fills. Results from the contact, area, map, camera, gallery
 * and crop screens return through onActivityResult and go straight into views and addModel.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.vellevio.samattendance.action.framework.utils.TopbarView;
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
import com.vellevio.samattendance.ui.utils.CustomerAddDefineDialogView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneAddView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneTelAddView;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

/**
 * 新建客户
 * 
 */
public class ClientRegisterPersonNewActivity extends ActivityBase {

	private TopbarView topbarView; // 导航control

	private RelativeLayout avatarlayout;

	private ImageView imageview;

	private EditText customer_name;

	/** 客户来源 **/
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
	private EditText connect_person;
	private EditText connect_phone;
	private EditText connect_position;
	private TextView connect_birthday;
	private TextView connect_role;
	private EditText remark;
	
	private CustomerPhoneAddView etCustomerPhone;  //客户电话
	private CustomerPhoneTelAddView telCustomerPhone; // 客户电话

	/**
	 * Registered for clicks, but onClick has no case for its id, so tapping it does nothing here.
	 */
	private LinearLayout scan_card_layout; // 取名片

	/**
	 * Request code for the camera; its result is handled outside the null-data check in
	 * onActivityResult.
	 */
	final int CAMER = 1011;

	private String avatarPath;// 头像地址

	/**
	 * Fixed file at avatarPath: the camera writes into it, and the crop result is compressed back
	 * into it before upload.
	 */
	private File file; // 头像文件

	final int PHOTO = 102;// 调用系统相册

	final int CUT = 103;// 调用图片裁剪

	/**
	 * Kept in a field so dismissSoftKey can reach the dialog's focused view.
	 */
	private DatePickerDialog dpd;

	/**
	 * Created once in initData and reused for every submit, so values picked earlier stay in it
	 * until they are overwritten.
	 */
	private AddClientModel addModel;

	/**
	 * Filled only by the map screen (REQUEST_CODE_RECOGNIZE2); latitude and longitude are reset to
	 * null after each submit that uses them.
	 */
	private String location;
	private String latitude;
	private String longitude;
	/**
	 * Holds the label of the last picker opened; mHandler compares it with the same literals to
	 * decide which field a chosen item goes to.
	 */
	private String flag;// 标记

	static final private int REQUEST_CODE_RECOGNIZE = 0x1001;
	private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112;// 定位

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_add_new_activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void initData() {
		// One avatar path per install, so each new photo replaces the previous one.
		avatarPath = AppTools.getImageSavePath(this) + "/touxiang_person.jpg";
		file = new File(avatarPath);
		addModel = new AddClientModel();
		addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		addModel.setUserId(MineAppliction.user.getUserId());
		// Defaults sent when the user never opens the company picker; choosing a company replaces
		// the parent id and name.
		addModel.setIsCompany("0");
		addModel.setParentId("1");
		addModel.setParentName("无");
	}

	@Override
	public void onClick(View v) {
		// Each picker case sets flag before starting its request, because the selection returns
		// later through mHandler and is routed by whatever flag holds then.
		switch (v.getId()) {
		case R.id.avatarlayout:
			showDialog();
			break;
		case R.id.customer_birthday:// 生日
			setCurrentDate(customer_birthday);
			break;

		case R.id.connect_birthday:
			setCurrentDate(connect_birthday);
			break;
		case R.id.customer_company:
			flag = "所属公司";
			TransClientModel tModel = new TransClientModel();
			tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
			tModel.setUserId(MineAppliction.user.getUserId());
			taskGetCompany(tModel);
			break;
		case R.id.customer_vocation:
			flag = "客户行业";
			TransClientModel model = new TransClientModel();
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			// The dictionary codes "10", "12", "13" and "14" pick which list
			// searchDicDataInfoByFlag returns; all four share task id 3.
			model.setFlag("10");
			taskSearchDateInfoByFlag(model);
			break;
		case R.id.customer_from:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// 4098 is both this request code and the mHandler message that carries the picked
			// contact back.
			startActivityForResult(intent, 4098);
			break;
		case R.id.submit:
			if (validate()) {
				// Only the duplicate check runs here; the actual insert waits for the dialog
				// opened in onPostExecute case 0.
				taskValidateToAttendance(getCracked());
			}
			break;
		case R.id.customer_role:
			flag = "客户角色";
			TransClientModel modelrole = new TransClientModel();
			modelrole.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelrole.setFlag("12");
			taskSearchDateInfoByFlag(modelrole);
			break;
		case R.id.customer_level:
			flag = "客户级别";
			TransClientModel modelevel = new TransClientModel();
			modelevel.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelevel.setFlag("13");
			taskSearchDateInfoByFlag(modelevel);
			break;
		case R.id.customer_position:
			flag = "客户职位";
			TransClientModel modelduty = new TransClientModel();
			modelduty.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelduty.setFlag("14");
			taskSearchDateInfoByFlag(modelduty);
			break;
		case R.id.customer_addr:
			Intent intentaddr = new Intent(this, ALocationActivity.class);
			startActivityForResult(intentaddr, 4115);
			break;
		case R.id.punctuation:
			Intent intent2 = new Intent(this, DotOverlayMapActivity.class);
			startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
			break;
		}
	}

	/**
	 * 验证
	 * 
	 * @return
	 */
	public boolean validate() {
		// Checks run in order and only the first failure is shown as a toast. The length rule
		// looks only at the first comma-separated number, so "1234567890,13800000000" fails
		// because its first entry has 10 characters.
		boolean check = false;
		if (customer_name.getText().toString().equals("")) {
			Toast.makeText(this, "客户名称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().isEmpty()) {
			Toast.makeText(this, "客户电话不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!(etCustomerPhone.getTelsString().split(",")[0].length() >= 11)) {
			Toast.makeText(this, "客户电话号码不足11位！", Toast.LENGTH_SHORT).show();
		} else
			check = true;
		return check;
	}

	/**
	 * 客户验证
	 * 
	 * @param tModel
	 */
	private void taskValidateToAttendance(TransClientModel tModel) {
		// The id set on each task is the key onPostExecute switches on: 0 check, 1 insert, 2
		// company list, 3 dictionary list.
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		// Shows the progress dialog of the base activity while the request runs.
		progressDialogFlag = true;
		task.execute("checkKi", tModel, new TypeToken<ReceiveCustomerInfoModel>() {
		});
	}

	/**
	 * 根据标志查询数据信息
	 * 
	 * @param tModel
	 */
	private void taskSearchDateInfoByFlag(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag", tModel, new TypeToken<List<ReceiveMixModel>>() {
		});
	}

	/**
	 * 查询所属公司
	 * 
	 * @param tModel
	 */
	private void taskGetCompany(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchCompanyKi", tModel, new TypeToken<List<ReceiveMixModel>>() {
		});
	}

	/**
	 * 提交客户资源
	 * 
	 * @param addModel
	 */
	private void taskAddCustomer(AddClientModel addModel) {
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("insertKi", addModel, new TypeToken<ReceiveCustomerInfoModel>() {
		});
	}

	/**
	 * 得到客户校验模型（首个手机号）
	 * 
	 * @return
	 */
	private TransClientModel getCracked() {
		// Relies on validate having passed, so the phone list has at least one entry and get(0) is
		// safe.
		TransClientModel tModel = new TransClientModel();
		tModel.setUserId(MineAppliction.user.getUserId());
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		tModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
		return tModel;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Replies are handled only when checkTaskResult accepts them; otherwise nothing below
		// runs.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ReceiveCustomerInfoModel receiveCustomerInfoModel = (ReceiveCustomerInfoModel) result[0];
				// The server reply is filled with the typed name and first phone so the dialog can
				// show them next to the match type and listing time it returned.
				receiveCustomerInfoModel.setKiName(customer_name.getText().toString());
				receiveCustomerInfoModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
				CustomerAddDefineDialogView customerAddDefineDialogView = new CustomerAddDefineDialogView(
						this, mHandler, receiveCustomerInfoModel, receiveCustomerInfoModel.getKiType(),
						receiveCustomerInfoModel.getKiListTime());
				customerAddDefineDialogView.show();
				break;
			case 3:
				// Cases 3 and 2 both hand the list to the popup selector with the current flag;
				// the item the user picks comes back as message 4376.
				Utils.setPopupSelector(this, (List<ReceiveMixModel>) result[0], mHandler, flag);
				break;

			case 1:
				ReceiveCustomerInfoModel resultModel = (ReceiveCustomerInfoModel) result[0];
				// Only the result string "1" counts as success; success closes the screen with
				// RESULT_OK, and any other value keeps the form open.
				if (resultModel.getResult().equals("1")) {
					Toast.makeText(this, "新增成功！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Toast.makeText(this, "新增失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Utils.setPopupSelector(this, (List<ReceiveMixModel>) result[0], mHandler, flag);
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		// Message 1 carries "name-id"; for example "Area-42" shows "Area" and stores "42" as the
		// living area id.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String address = (String) msg.obj;
				if (!TextUtils.isEmpty(address)) {
					String[] addressList = address.split("-");
					customer_addr.setText(addressList[0]);
					addModel.setLivingAreaId(addressList[1]);
				}
				break;

			default:
				break;
			}

		};
	};

	AddressPopupWindow menuWindow;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every case in this block needs a returned Intent, so results with null data fall through
		// to the camera check below.
		if (null != data && resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO:
				if (null != data) {
					Uri uri = data.getData();
					if (uri != null) {
						// Gallery picks go through the same crop step as camera photos, so both
						// end in the CUT case.
						startPhotoZoom(uri);
					}
				}
				break;
			case CUT:
				try {
					// The crop intent asks for return-data, so the cropped bitmap arrives in the
					// "data" extra instead of a file.
					Bitmap photo = data.getExtras().getParcelable("data");
					FileOutputStream outputStream = new FileOutputStream(file);
					try {
						// JPEG at quality 100 overwrites the avatar file; the stream is closed in
						// finally even when compress throws.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					} finally {
						outputStream.close();
					}
					// The saved file is read back as a string and sent with the customer as
					// filePath; the preview is decoded from the same file.
					String fileString = AppTools.getFileByte(file.getPath()); // 字符串字节码
					imageview.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
					UploadAvatarModel model = new UploadAvatarModel();
					model.setUserId(MineAppliction.user.getUserId());
					model.setFilePath(fileString);
					addModel.setFilePath(fileString);
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4098:
				GetCustomerContactNum contactNum = new GetCustomerContactNum(ClientRegisterPersonNewActivity.this,
						mHandler, 4098);
				// GetCustomerContactNum reads the picked contact and posts it to mHandler as
				// message 4098.
				contactNum.getPhone(data);
				break;
			case 4115:
				ReceiveLocationModel areaModel = (ReceiveLocationModel) data.getSerializableExtra("area");
				addModel.setLivingAreaId(areaModel.getAreaId());
				customer_addr.setText(areaModel.getAreaName());
				break;
			case REQUEST_CODE_RECOGNIZE2:
				location = data.getStringExtra("location");
				// A missing coordinate extra becomes the string "0.0", which is still non-null and
				// so is sent on the next submit.
				longitude = String.valueOf(data.getDoubleExtra("longitude", 0.0));
				latitude = String.valueOf(data.getDoubleExtra("latitude", 0.0));
				customer_addr_detail.setText(location);
				break;
			}
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// The camera wrote straight into avatarPath through EXTRA_OUTPUT, so the crop reads
			// that file instead of the returned Intent.
			case CAMER:
				File file1 = new File(avatarPath);
				startPhotoZoom(AppTools.getFileUri(this, file1));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void findWigetAndListener() {
		
		scan_card_layout = (LinearLayout) getViewById(R.id.scan_card_layout);
		scan_card_layout.setOnClickListener(this);
		avatarlayout = (RelativeLayout) getViewById(R.id.avatarlayout);
		avatarlayout.setOnClickListener(this);
		imageview = (ImageView) getViewById(R.id.imageview);
		customer_name = (EditText) getViewById(R.id.customer_name);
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
		connect_person = (EditText) getViewById(R.id.connect_person);
		connect_phone = (EditText) getViewById(R.id.connect_phone);
		connect_position = (EditText) getViewById(R.id.connect_position);
		connect_birthday = (TextView) getViewById(R.id.connect_birthday);
		connect_birthday.setOnClickListener(this);
		connect_role = (TextView) getViewById(R.id.connect_role);
		connect_role.setOnClickListener(this);
		remark = (EditText) getViewById(R.id.remark);
		// The mobile view feeds validation, the duplicate check and kiPhone1 to kiPhone4; the
		// telephone view feeds only kiTel and kiTel2.
		etCustomerPhone = (CustomerPhoneAddView) getViewById(R.id.customer_mobilephone);
		telCustomerPhone= (CustomerPhoneTelAddView) getViewById(R.id.customer_telephone);
		topbarView = (TopbarView) getViewById(R.id.topbar);
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {

			@Override
			public void rightClick() {
				// Same path as the submit button: validate, then the duplicate check.
				if (validate()) {
					taskValidateToAttendance(getCracked());
				}
			}

			@Override
			public void leftClick() {
				// Leaving through the top bar also reports RESULT_OK, the same code a successful
				// insert uses.
				setResult(RESULT_OK, new Intent());
				finish();
			}

			@Override
			public void titleTextViewClick() {

			}
		});

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4098:
				ContactDetail detail = (ContactDetail) msg.obj;
				// The contact fills the form only when it has a phone number; the name is then
				// replaced and the cursor moved to its end.
				if(!TextUtils.isEmpty(detail.getOnlyPhone())){
					customer_name.setText(detail.getName());
					customer_name.setSelection(customer_name.getText().toString()
							.length());
					String result = detail.getOnlyPhone().replace(" ", "");
					// Spaces are removed first, then only the last 11 characters are kept, so a
					// 14-character number loses its first 3.
					if (result.length() > 11) {
						// 只保留最后11位
						etCustomerPhone.setPhones(result.substring(result.length() - 11));
					} else {
						etCustomerPhone.setPhones(result.replace(" ", ""));
					}
				}
				break;
			case 4376:
				ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
				if (mixModel != null) {
					// Each label matches the literal set in onClick; the picked name is shown and
					// its dicId stored in the matching model field, and the company pick also sets
					// parentName.
					if (flag.equals("客户行业")) {
						customer_vocation.setText(mixModel.getDicName());
						addModel.setKiOutsales(mixModel.getDicId());
					} else if (flag.equals("所属公司")) {
						customer_company.setText(mixModel.getDicName());
						addModel.setParentId(mixModel.getDicId());
						addModel.setParentName(mixModel.getDicName());
					} else if (flag.equals("客户级别")) {
						customer_level.setText(mixModel.getDicName());
						addModel.setKiLevel(mixModel.getDicId());
					} else if (flag.equals("客户角色")) {
						customer_role.setText(mixModel.getDicName());
						addModel.setKiRole(mixModel.getDicId());
					} else if (flag.equals("客户职位")) {
						customer_position.setText(mixModel.getDicName());
						addModel.setKiDuty(mixModel.getDicId());
					}
				}
				break;
			case 4105:
				// Only lists of 1 to 4 mobile numbers are copied; any other size sets no phone.
				// Because addModel lives as long as the activity, the phone fields are cleared
				// first so that no value from an earlier submit is sent again.
				addModel.clearPhones();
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
				
				// Only one or two telephone numbers are copied; any other count leaves kiTel and
				// kiTel2 unset by this step.
				switch (telCustomerPhone.getTelsList().size()) {
				case 1:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					break;
				case 2:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					addModel.setKiTel2(telCustomerPhone.getTelsList().get(1));
					break;
				
				}
				
				addModel.setKiName(customer_name.getText().toString());
				addModel.setKiEmail(customer_email.getText().toString());
				addModel.setRemark(remark.getText().toString());
				addModel.setKiContacts(connect_person.getText().toString());
				addModel.setKiContactsPhone(connect_phone.getText().toString());
				addModel.setKiAddress(customer_addr_detail.getText().toString());
				// A map location overrides the typed detail address. The coordinates are then
				// cleared so a later submit uses the typed address unless the map is opened again.
				if (latitude != null && longitude != null) {
					addModel.setKiAddress(location);
					addModel.setLocation(location);
					addModel.setLatitude(latitude);
					addModel.setLongitude(longitude);
					latitude = null;
					longitude = null;
				}
				// Every form field is copied just before this call, so edits made after the
				// duplicate check are still sent.
				taskAddCustomer(addModel);
				break;
			}
		}
	};

	/**
	 * Trims a string to a width budget of 8: characters taking 3 bytes in UTF-8 count 2 and all
	 * others count 1. It cuts before the first character that pushes the total past 8, so five CJK
	 * characters give 2, 4, 6, 8, 10 and only the first four remain.
	 */
	private String getLimitSubstring(String strSource) {

		int orignLen = strSource.length();
		int resultLen = 0;
		String temp;
		for (int i = 0; i < orignLen; i++) {

			temp = strSource.substring(i, i + 1);

			try {
				if (temp.getBytes("utf-8").length == 3) {

					resultLen += 2;
				} else {
					resultLen++;
				}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			if (resultLen > 8) {
				strSource = strSource.substring(0, i);
				break;
			}
		}
		return strSource;
	}

	private void setCurrentDate(final TextView tv) {
		// The picker opens on today's date; only customer_birthday is copied into addModel, while
		// connect_birthday is only shown.
		Calendar calendar = Calendar.getInstance();
		dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tv.setText(inspectDate(year, monthOfYear, dayOfMonth));
				if (tv == customer_birthday) {
					addModel.setKiBirthday(tv.getText().toString());
				}
			}

		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	/**
	 * DatePicker months start at 0, so one is added and both parts are zero-padded: monthOfYear 0
	 * with day 5 gives the suffix "-01-05", and 11 with 20 gives "-12-20".
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		// The values set here are replaced by the if/else blocks below in every case.
		String tempMonth = monthOfYear + 1 + "";
		String tempDay = dayOfMonth + "";
		if ((monthOfYear + 1) < 10) {
			tempMonth = "0" + (monthOfYear + 1);
		} else {
			tempMonth = (monthOfYear + 1) + "";
		}

		if (dayOfMonth < 10) {
			tempDay = "0" + dayOfMonth;
		} else {
			tempDay = dayOfMonth + "";
		}

		return year + "-" + tempMonth + "-" + tempDay;
	}

	private void dismissSoftKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the focused view of the date dialog, so it depends on setCurrentDate having created
		// dpd first.
		imm.hideSoftInputFromWindow(dpd.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * 弹出框
	 */
	public void showDialog() {
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
		alertChooser.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser alertChooser) {
				alertChooser.dismiss();
			}
		});
		alertChooser.addItem("拍照", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser alertChooser) {
				// 拍照
				openCarmera();
				alertChooser.dismiss();
			}
		});
		alertChooser.addItem("相册", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser alertChooser) {
				// 相册
				openGallery();
				alertChooser.dismiss();
			}
		});
		alertChooser.show();
	}

	/**
	 * 相册
	 */
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO);
	}

	/**
	 * 拍照
	 */
	protected void openCarmera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// An old avatar file is deleted first so the camera writes a new file at the same path.
		if (file.exists()) {
			file.delete();
			file = null;
			file = new File(avatarPath);
		}
		// The camera saves its full image to this Uri, which the CAMER case in onActivityResult
		// then crops.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(this, file));
		startActivityForResult(intent, CAMER);
	}

	/**
	 * 开始裁剪
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 200 by 200 and returned inline as a bitmap; the
		// read-permission flag lets the crop app open the given Uri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// "com.person.register" runs the same validate-then-check path as the submit button.
			if (intent.getAction().equals("com.person.register")) {
				if (validate()) {
					taskValidateToAttendance(getCracked());
				}
			} else if (intent.getAction().equals("com.person.register.card")) {
				// The card action fills the name with its spaces removed and sets the phone field,
				// each only when that extra is non-empty.
				if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
					customer_name.setText(intent.getStringExtra("name").replace(" ", ""));
					customer_name.setSelection(customer_name.getText().toString().length());
				}
				if(!TextUtils.isEmpty(intent.getStringExtra("phone"))){
					etCustomerPhone.setPhones(intent.getStringExtra("phone"));
				}
			
			}
		}

	}
}
