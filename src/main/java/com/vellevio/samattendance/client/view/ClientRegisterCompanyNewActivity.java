/*
 * Runs the form that registers a company customer: initData seeds addModel with the current user's
 * ids, marks it as a company with parent "0", and the form's pickers then fill it step by step.
 * Clicks open a dictionary lookup, an area picker, a map picker, the contacts app, a date picker,
 * or the camera or gallery followed by a crop, and their results come back through
 * onActivityResult or mHandler. Submitting first validates the name and first mobile number, then
 * sends "checkKi" with that number, and the reply opens CustomerAddDefineDialogView, which is
 * given mHandler. When mHandler receives message 4105, the form fields are copied into addModel
 * and "insertKi" is sent; a result of "1" finishes the activity with RESULT_OK. Requests are told
 * apart by task id in onPostExecute, and the shared flag field tells mHandler which field a
 * dictionary choice belongs to.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.vellevio.samattendance.action.framework.utils.AlertChooserView;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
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

public class ClientRegisterCompanyNewActivity extends ActivityBase{
	
	private LinearLayout scan_card_layout;
	private TextView customer_addr;	
	/**
	 * Built once in initData and filled in place by the area picker, the dictionary choices, the
	 * crop result and message 4105, so values set earlier stay in it across repeated submits
	 * unless they are overwritten.
	 */
	private AddClientModel addModel;
	private CustomerPhoneAddView etCustomerPhone;
	private CustomerPhoneTelAddView telCustomerPhone;
	private EditText customer_email,customer_website,customer_name,
	remark;
	private TextView customer_vocation,customer_level;	
	private EditText customer_addr_detail;
	private ImageView punctuation,customer_from;
	/**
	 * Set only by the map pick result; latitude and longitude are reset to null once message 4105
	 * copies them into addModel.
	 */
	private String longitude,latitude,location;
	private EditText connect_person,connect_phone,connect_position;
	private TextView connect_birthday,connect_role;
	private RelativeLayout avatarlayout;
	private ImageView imageview;
	/**
	 * Request codes for camera capture, gallery pick and crop, dispatched on in onActivityResult.
	 */
	final int CAMER = 101;
	final int PHOTO = 102;
	final int CUT = 103;
	private static final int REQUEST_CODE_RECOGNIZE = 0x1001 ;	
	private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112 ;	
	/**
	 * Holds the label of the dictionary being fetched, set in onClick before the request;
	 * mHandler's 4376 case compares it to decide whether the chosen item fills the industry or the
	 * level field.
	 */
	private String flag;
	/**
	 * Path of the avatar image in the app's image folder; the camera writes to it and the cropped
	 * bitmap is later saved over it.
	 */
	private String avatarPath;
	private File file;
	
	@Override
	protected void initData() {
		avatarPath = AppTools.getImageSavePath(this)+"/touxiang.jpg";
		file = new File(avatarPath);
		addModel = new AddClientModel();
		// MineAppliction.user is read here and in later requests, so it must be non-null before
		// this activity starts.
		addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		addModel.setUserId(MineAppliction.user.getUserId());
		addModel.setIsCompany("1");
		addModel.setParentId("0");
		addModel.setParentName("无");
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_add_company_activity;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarlayout:
			showDialog();
			break;
		case R.id.customer_vocation:
			flag = "客户行业";
			TransClientModel model = new TransClientModel();
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			// This value is sent as the dictionary flag; the list comes back as task 3 and goes to
			// showDictionaryChooser.
			model.setFlag("10");
			taskSearchDateInfoByFlag(model);
			break;
		case R.id.customer_level:
			flag = "客户级别";
			TransClientModel modelevel = new TransClientModel();
			modelevel.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelevel.setFlag("13");
			taskSearchDateInfoByFlag(modelevel);
			break;
		case R.id.customer_addr:
			Intent intentaddr = new Intent(ClientRegisterCompanyNewActivity.this,
					ALocationActivity.class);
			// Code 0x1013 returns a ReceiveLocationModel under "area", handled in
			// onActivityResult.
			startActivityForResult(intentaddr, 0x1013);
			break;
		case R.id.submit:
			// Only the check request runs here; the insert waits until mHandler gets message 4105.
			if(validate()){
				taskValidateToAttendance(getCracked());
			}
			break;
		case R.id.punctuation:
			Intent intent2 = new Intent(this,DotOverlayMapActivity.class);
			startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);					
			break;
		case R.id.customer_from:
			// Picks a contact; the result with code 4098 goes to GetCustomerContactNum, and the
			// ContactDetail it yields is handled in mHandler's 4098 case.
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 4098);							
			break;
		case R.id.connect_birthday:
			setCurrentDate(connect_birthday);
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Offers camera or gallery for the avatar; both paths end in startPhotoZoom, whose crop result
	 * sets the image and addModel's file path.
	 */
	public void showDialog(){
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
		alertChooser.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {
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
	
	// 打开相册
	protected void openGallery() {

		Intent intent = new Intent(Intent.ACTION_PICK, null);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		startActivityForResult(intent, PHOTO);
	}

	// 打开相机
	protected void openCarmera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Deleting any earlier capture means the file read later in the CAMER case is the new
		// photo; the File is rebuilt for the same path.
		if (file.exists()) {
			file.delete();
			file = null;
			file = new File(avatarPath);
		}
		// The camera writes the full image to this URI rather than into the result intent, which
		// is why the CAMER case reads the file instead of data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(this, file));
		startActivityForResult(intent, CAMER);
	}
	
	
	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {

		// Crops to a 1:1 square scaled to 200 by 200 pixels; return-data asks for the bitmap in
		// the result extras, which the CUT case reads under "data".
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
	
	
	/**
	 * Checks run in order and only the first failure shows a toast. The length check covers only
	 * the first comma-separated number: for "1380013,13900000000" the first part has 7 characters,
	 * so it fails even though the second has 11.
	 */
	public boolean validate(){
		boolean result = false;
		if (customer_name.getText().toString().equals("")) {
			Toast.makeText(ClientRegisterCompanyNewActivity.this, "用户姓名不能为空！",
					Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().isEmpty()) {
			Toast.makeText(ClientRegisterCompanyNewActivity.this, "用户电话不能为空！",
					Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().split(",")[0].length() < 11) {
			Toast.makeText(ClientRegisterCompanyNewActivity.this, "客户电话号码不足11位！",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;			
		}
		return result;		
	}
	
	/**
	 * Task id 0 is the check request; its ReceiveCustomerInfoModel reply opens the confirm dialog
	 * in onPostExecute.
	 */
	private void taskValidateToAttendance(TransClientModel tModel){
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("checkKi",tModel,new TypeToken<ReceiveCustomerInfoModel>(){});
	}
	
	private void taskSearchDateInfoByFlag(TransClientModel tModel){
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag",tModel,new TypeToken<List<ReceiveMixModel>>(){});
	}
	
	/**
	 * Task id 1; onPostExecute treats getResult() equal to "1" as success.
	 */
	private void taskAddCustomer(AddClientModel addModel){
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("insertKi",addModel,new TypeToken<ReceiveCustomerInfoModel>(){});
	}
	
	/**
	 * Only the first mobile number is sent, together with the user's ids, for the check.
	 */
	private TransClientModel getCracked(){
		TransClientModel tModel = new TransClientModel();
		tModel.setUserId(MineAppliction.user.getUserId());
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		tModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
		return tModel;
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Results that fail checkTaskResult are dropped without reaching the switch.
		if (checkTaskResult(result)) {     
			switch (task.getId()) {
			case 0:
				ReceiveCustomerInfoModel receiveCustomerInfoModel = 
					(ReceiveCustomerInfoModel) result[0];
				// The reply is given the name and first mobile from the form before it is shown in
				// the dialog together with its kiType and kiListTime.
				receiveCustomerInfoModel.setKiName(customer_name.getText().toString());
				receiveCustomerInfoModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
				new CustomerAddDefineDialogView
				(ClientRegisterCompanyNewActivity
						.this,mHandler,receiveCustomerInfoModel,
						receiveCustomerInfoModel.getKiType(),
						receiveCustomerInfoModel.getKiListTime()).show();
				break;
			case 1:
				ReceiveCustomerInfoModel resultModel = (ReceiveCustomerInfoModel) result[0];
				if (resultModel.getResult().equals("1")) {
					Toast.makeText(this, "新增成功！", Toast.LENGTH_SHORT).show();
					// The caller receives RESULT_OK with an empty intent, then this activity
					// closes.
					setResult(Activity.RESULT_OK, new Intent());
					this.finish();
				} else {
					Toast.makeText(this, "新增失败！", Toast.LENGTH_SHORT).show();
				}
				break;						
			case 2:
				showDictionaryChooser(result);
				break;
			case 3:
				showDictionaryChooser(result);
				break;
			default:
				break;
			}	
		}
	}
	
	/**
	 * Opens the dictionary chooser. It expects result[0] to be a List<ReceiveMixModel>,
	 * and an empty list only shows a toast.
	 */
	private void showDictionaryChooser(Object[] result){
		// Passing flag lets mHandler's 4376 case know which field the chosen item fills.
		if(((List<ReceiveMixModel>)result[0]).size() > 0){
			new AlertChooserView(ClientRegisterCompanyNewActivity.this,(List<ReceiveMixModel>)result[0],
					mHandler,flag).show();
		}else{
			Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every case in this switch needs a non-null intent; the camera case is handled below
		// because a capture to EXTRA_OUTPUT can return without one.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_RECOGNIZE2:
				location = data.getStringExtra("location");
				// Missing extras default to 0, so latitude and longitude become the string "0.0"
				// rather than null, and message 4105 then copies them.
				longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
				latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
				customer_addr_detail.setText(location);
				break;
			case 4098:
				new GetCustomerContactNum(this,this.mHandler,4098).getPhone(data);
				break;
			case 0x1013:
				ReceiveLocationModel areaModel = (ReceiveLocationModel) data
						.getSerializableExtra("area");
				// Stores the area id in addModel and shows the area name.
				addModel.setLivingAreaId(areaModel.getAreaId());
				customer_addr.setText(areaModel.getAreaName());
				break;
			case PHOTO:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						startPhotoZoom(uri);
					}
				}
				break;
			case CUT:
				try {
					// The cropped bitmap from return-data is saved as a JPEG at quality 100 over
					// the avatar file; the stream is closed even when compress throws.
					Bitmap photo = data.getExtras().getParcelable("data");
					FileOutputStream outputStream = new FileOutputStream(file);
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					} finally {
						outputStream.close();
					}
					// The saved file is read back through AppTools.getFileByte into a string that
					// becomes addModel's file path and is sent with insertKi; any exception is
					// printed and leaves addModel's file path unchanged.
					String fileString = AppTools.getFileByte(file.getPath());
					imageview.setImageBitmap(new BitmapFactory().decodeFile(file.getPath()));
					UploadAvatarModel model = new UploadAvatarModel();
					model.setUserId(MineAppliction.user.getUserId());
					model.setFilePath(fileString);
					addModel.setFilePath(fileString);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The capture was written to avatarPath, so the crop is started from that file's URI.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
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
		customer_vocation = (TextView) getViewById(R.id.customer_vocation);
		customer_vocation.setOnClickListener(this);
		customer_level = (TextView) getViewById(R.id.customer_level);
		customer_level.setOnClickListener(this);
		connect_person = (EditText) getViewById(R.id.connect_person);
		connect_phone = (EditText) getViewById(R.id.connect_phone);
		connect_position = (EditText) getViewById(R.id.connect_position);
		connect_birthday = (TextView) getViewById(R.id.connect_birthday);
		connect_birthday.setOnClickListener(this);
		connect_role = (TextView) getViewById(R.id.connect_role);
		connect_role.setOnClickListener(this);
		customer_website = (EditText) getViewById(R.id.customer_website);
		remark = (EditText) getViewById(R.id.remark);
		etCustomerPhone = (CustomerPhoneAddView)findViewById(R.id.customer_mobilephone);
		telCustomerPhone = (CustomerPhoneTelAddView)findViewById(R.id.customer_telephone);
		TopbarView topbarView = (TopbarView) getViewById(R.id.topbar);
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {
			@Override
			public void titleTextViewClick() {
			}
			
			@Override
			public void rightClick() {
				// The right topbar button runs the same check-then-submit path as the submit view.
				if(validate()){
					taskValidateToAttendance(getCracked());
				}
			}
			
			@Override
			public void leftClick() {
				// Back also returns RESULT_OK with an empty intent, the same result a successful
				// insert gives.
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		});		
	}
	
	private String getLimitSubstring(String inputStr) {
		int orignLen = inputStr.length();
		int resultLen = 0;
		String temp;
		for (int i = 0; i < orignLen; i++) {
			temp = inputStr.substring(i, i + 1);
			try {
				if (temp.getBytes("utf-8").length == 3) { //如果是中文的话，len加2，否则加1
					resultLen += 2;
				} else {
					resultLen++;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (resultLen > 8) { // 当len大于限制长度时，做截取处理
				inputStr = inputStr.substring(0, i);
				break;
			}
		}
		return inputStr;
	}
	
	/**
	 * 时间选择器
	 */
	private void setCurrentDate(final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				tv.setText(inspectDate(year, monthOfYear, dayOfMonth));
			}
		};
		DatePickerDialog dialog = new DatePickerDialog(this, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * DatePicker months start at 0, so one is added, and month and day are padded to two digits:
	 * month 0 and day 5 become "01" and "05".
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		String tempMonth = String.valueOf(monthOfYear + 1);
		String tempDay = String.valueOf(dayOfMonth);
		if (monthOfYear + 1 < 10) {
			tempMonth = "0" + String.valueOf(monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			tempDay = "0" + String.valueOf(dayOfMonth);
		}
		return String.valueOf(year) + "-" + tempMonth + "-" + tempDay;
	}
	
	AddressPopupWindow menuWindow;
	
	// 地址选择结果："名称-区域ID"
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String address = (String)msg.obj;
				if (!TextUtils.isEmpty(address)) {
					String[] addressList = address.split("-");
					customer_addr.setText(addressList[0]);
					addModel.setLivingAreaId(addressList[1]);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives results from the contact lookup (4098), the dictionary chooser (4376) and the
	 * confirm step (4105); it is handed to GetCustomerContactNum, AlertChooserView and
	 * CustomerAddDefineDialogView, so these codes must match what they post.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4098:
				ContactDetail bean = (ContactDetail) msg.obj;
				// A contact without a phone changes nothing.
				if (!TextUtils.isEmpty(bean.getOnlyPhone())) {
					customer_name.setText(bean.getName());
					customer_name.setSelection(customer_name.getText().toString().length());
					// Spaces are removed and only the last 11 characters are kept when the number
					// is longer: "+8612345678901" has 14, so "12345678901" is set.
					String result = bean.getOnlyPhone().replace(" ", "");
					if (result.length() > 11) {
						etCustomerPhone.setPhones(result.substring(result.length()-11));
					} else {
						etCustomerPhone.setPhones(result.replace(" ", ""));
					}
				}
				break;
			case 4376:
				ReceiveMixModel mixModel = (ReceiveMixModel)msg.obj;
				// The chosen dicId is stored as kiOutsales for the industry choice or kiLevel for
				// the level choice, and its name is shown.
				if (mixModel != null) {
					if (flag.equals("客户行业")) {
						customer_vocation.setText(mixModel.getDicName());
						addModel.setKiOutsales(mixModel.getDicId());
					}else if (flag.equals("客户级别")) {
						customer_level.setText(mixModel.getDicName());
						addModel.setKiLevel(mixModel.getDicId());
					}
				}
				break;
			case 4105:
				// Numbers are copied by list size. One to four mobiles and one to two landlines
				// are mapped, and larger lists set none of these fields. They are cleared first,
				// so no number from an earlier submit is sent again.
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
				default:	
					break;
				}
				switch (telCustomerPhone.getTelsList().size()) {
				case 1:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					break;
				case 2:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					addModel.setKiTel2(telCustomerPhone.getTelsList().get(1));
					break;
				default:	
					break;
				}												
				// Free-text fields are copied as typed, empty strings included.
				addModel.setKiName(customer_name.getText().toString());
				addModel.setKiEmail(customer_email.getText().toString());
				addModel.setWebsite(customer_website.getText().toString());
				addModel.setRemark(remark.getText().toString());
				addModel.setKiContacts(connect_person.getText().toString());
				addModel.setKiContactsPhone(connect_phone.getText().toString());
				addModel.setKiAddress(customer_addr_detail.getText().toString());
				// Location is copied only after a map pick has set both values; resetting them
				// means a later 4105 copies only a newer pick, while addModel keeps the earlier
				// one.
				if (latitude != null && longitude != null) {
					addModel.setLocation(location);
					addModel.setLatitude(latitude);
					addModel.setLongitude(longitude);
					latitude = null;
					longitude = null;
				}
				// The insert reply comes back as task 1 in onPostExecute.
				taskAddCustomer(addModel);
				break;
			default:
				break;
			}
		}
	};
}
