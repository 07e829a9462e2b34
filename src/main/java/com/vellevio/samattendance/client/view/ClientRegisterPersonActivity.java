/*
 * Registers a person customer under a parent company by gathering name, phones, address,
 * dictionary picks, birthday and avatar into one AddClientModel. Submit runs validate, then sends
 * a duplicate check (task 0) keyed on the first mobile number. The reply opens a
 * CustomerAddDefineDialogView that is given mHandler, and mHandler's 0x1009 case copies the form
 * into addModel and sends the insert (task 1). Company and dictionary lookups (tasks 2 and 3) feed
 * Utils.setPopupSelector, and mHandler's 0x1118 case routes a chosen ReceiveMixModel by the flag
 * field. Contact, area, map, camera, gallery and crop pickers return through onActivityResult,
 * which writes into addModel or into fields read at submit.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import java.util.Calendar;
import java.util.List;

/**
 * Views are bound in findWigetAndListener and addModel is created in initData; every click, result
 * and handler path writes through them, so both must have run before any of those paths fires.
 */
public class ClientRegisterPersonActivity extends ActivityBase {

	private LinearLayout scan_card_layout;
	private RelativeLayout avatarlayout;
	private ImageView imageview;
	private EditText customer_name;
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
	private CustomerPhoneAddView etCustomerPhone;
	private CustomerPhoneTelAddView telCustomerPhone;
	private AddClientModel addModel;
	private TopbarView topbarView;
	/**
	 * Starts at avatarPath. The camera is told to write here, and the CUT result overwrites it
	 * with the cropped JPEG before reading it back.
	 */
	private File file;
	/**
	 * Request codes for the avatar chain: camera and gallery both lead to startPhotoZoom, whose
	 * result comes back as CUT.
	 */
	final int CAMER = 1011;
	final int PHOTO = 0x66;// 读取照片
	final int CUT = 0x67;// 裁剪
	private String avatarPath;
	/**
	 * Filled only by the map pick; non-null latitude and longitude at submit mean a map point is
	 * pending, and 0x1009 sets them back to null once used.
	 */
	private String location;
	private String longitude;
	private String latitude;
	private DatePickerDialog dpd;
	/**
	 * Label of the lookup most recently started from onClick; mHandler's 0x1118 case compares it
	 * against the same literals to decide which view and model field receive the picked item.
	 */
	private String flag;
	private static final int REQUEST_CODE_RECOGNIZE = 0x1001;
	private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112;
	AddressPopupWindow menuWindow;

	/**
	 * Splits msg.obj on dashes: the first piece becomes the address text and the second the
	 * living-area id. With a value shaped like the sample in the comment, the third piece is
	 * dropped.
	 */
	private Handler handler = new Handler() {// 处理返回地址信息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String temp = (String) msg.obj;// AAA-SDFSFDDS-FSDFSFDSF
				if (!TextUtils.isEmpty(temp)) {
					String[] tempStr = temp.split("-");
					customer_addr.setText(tempStr[0]);
					addModel.setLivingAreaId(tempStr[1]);
				}
				break;
			}
		}
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_add_company_client_activity;
	}

	@Override
	protected void initData() {
		// One model lives for the whole screen; lookups, pickers and the submit handler all write
		// into it, so values chosen earlier survive until the insert.
		addModel = new AddClientModel();
		addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		addModel.setUserId(MineAppliction.user.getUserId());
		// "0" marks the record as a person rather than a company.
		addModel.setIsCompany("0");
		// Parent company and kiOutsales values come from the caller's extras; a later company or
		// industry pick in mHandler replaces them.
		addModel.setParentId(this.getIntent().getStringExtra("companyId"));
		addModel.setParentName(this.getIntent().getStringExtra("companyName"));
		addModel.setKiOutsales(this.getIntent().getStringExtra("kiOutsales"));
		addModel.setKiOutsalesx(this.getIntent().getStringExtra("kiOutsalesx"));
		topbarView.setTitleText(this.getIntent().getStringExtra("companyName"));
		// Camera output, crop output and the upload bytes all go through this one path.
		avatarPath = AppTools.getImageSavePath(this) + "/touxiang.jpg";
		file = new File(avatarPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarlayout: // 上传头像
			showDialog();
			break;
		case R.id.customer_vocation:// 客户行业
			flag = "客户行业";
			TransClientModel model = new TransClientModel();
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			// All four dictionary lookups share task id 3 and differ only in this flag code and
			// the label stored in flag.
			model.setFlag("10");
			taskSearchDateInfoByFlag(model);
			break;
		case R.id.customer_level:// 客户级别
			flag = "客户级别";
			TransClientModel modelevel = new TransClientModel();
			modelevel.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelevel.setFlag("13");
			taskSearchDateInfoByFlag(modelevel);
			break;
		case R.id.customer_addr:// 客户地址
			Intent intentaddr = new Intent(this, ALocationActivity.class);
			// Answered in onActivityResult case 0x1013 with a ReceiveLocationModel under the
			// "area" extra.
			startActivityForResult(intentaddr, 0x1013);
			break;
		case R.id.submit:
			// Submitting is two steps: this only starts the duplicate check; the insert is sent
			// later from mHandler's 0x1009 case.
			if (validate())
				taskValidateToAttendance(getCracked());
			break;
		case R.id.customer_company:// 所属公司
			flag = "所属公司";
			TransClientModel tModel = new TransClientModel();
			tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
			tModel.setUserId(MineAppliction.user.getUserId());
			taskGetCompany(tModel);
			break;
		case R.id.punctuation:
			Intent intent2 = new Intent(this, DotOverlayMapActivity.class);
			// The returned location, longitude and latitude are stored in onActivityResult and
			// used at the next submit.
			startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
			break;
		case R.id.customer_from:
			// Opens the system contact picker; the chosen contact is read by GetCustomerContactNum
			// and delivered to mHandler as 0x1002.
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0x1002);
			break;
		case R.id.connect_birthday:
			// Both birthday views share one picker; setCurrentDate decides which one reaches the
			// model.
			setCurrentDate(connect_birthday);
			break;
		case R.id.customer_position:// 客户职位
			flag = "客户职位";
			TransClientModel modelduty = new TransClientModel();
			modelduty.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelduty.setFlag("14");
			taskSearchDateInfoByFlag(modelduty);
			break;
		case R.id.customer_birthday:
			setCurrentDate(customer_birthday);
			break;
		case R.id.customer_role:// 客户角色
			flag = "客户角色";
			TransClientModel modelrole = new TransClientModel();
			modelrole.setSaasFlag(MineAppliction.user.getSaasFlag());
			modelrole.setFlag("12");
			taskSearchDateInfoByFlag(modelrole);
			break;
		}
	}

	public boolean validate() {
		boolean valid = false;
		// Checks run in order and stop at the first failure, showing one toast.
		if (customer_name.getText().toString().equals("")) {
			Toast.makeText(this, "客户名称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().isEmpty()) {
			Toast.makeText(this, "客户电话不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().split(",")[0].length() < 11) {
			Toast.makeText(this, "客户电话号码不足11位！", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 
	 * @Description: 客户查重
	 * @param tModel
	 * @return void
	 */
	private void taskValidateToAttendance(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		// Task ids pick the branch in onPostExecute: 0 duplicate check, 1 insert, 2 company list,
		// 3 dictionary list.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The reply is parsed as a ReceiveCustomerInfoModel and handled in onPostExecute case 0.
		task.execute("checkKi", tModel,
				new TypeToken<ReceiveCustomerInfoModel>() {
				});
	}

	/**
	 * 
	 * @Description: 根据字典信息类别查询
	 * @param tModel
	 * @return void
	 */
	private void taskSearchDateInfoByFlag(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag", tModel,
				new TypeToken<List<ReceiveMixModel>>() {
				});
	}

	/**
	 * 
	 * @Description: 获取所属公司
	 * @param tModel
	 * @return void
	 */
	private void taskGetCompany(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		// Shares the list branch with task 3, so the popup and the 0x1118 routing depend only on
		// flag.
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchCompanyKi", tModel,
				new TypeToken<List<ReceiveMixModel>>() {
				});
	}

	/**
	 * 
	 * @Description: 添加客户
	 * @param addModel
	 * @return void
	 */
	private void taskAddCustomer(AddClientModel addModel) {
		RequestTask task = new RequestTask(this);
		// Sends the whole accumulated model; a result of "1" in case 1 closes the screen.
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("insertKi", addModel,
				new TypeToken<ReceiveCustomerInfoModel>() {
				});
	}

	private TransClientModel getCracked() {
		TransClientModel tModel = new TransClientModel();
		tModel.setUserId(MineAppliction.user.getUserId());
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		// The duplicate check uses only the first mobile number; validate has already ensured the
		// list text is not empty.
		tModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
		return tModel;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Each branch runs only when checkTaskResult accepts the result array; otherwise no branch
		// runs.
		if (checkTaskResult(result)) {
			ReceiveCustomerInfoModel resultModel = null;
			switch (task.getId()) {
			case 0:
				// The server reply is overwritten with the typed name and first mobile number
				// before the dialog shows it, so the dialog reflects the form rather than the
				// stored record.
				ReceiveCustomerInfoModel receiveCustomerInfoModel = (ReceiveCustomerInfoModel) result[0];
				receiveCustomerInfoModel.setKiName(customer_name.getText().toString());
				receiveCustomerInfoModel.setKiPhone1(etCustomerPhone
						.getTelsList().get(0));
				CustomerAddDefineDialogView dialogView = new CustomerAddDefineDialogView(
						this, mHandler, receiveCustomerInfoModel,
						receiveCustomerInfoModel.getKiType(),receiveCustomerInfoModel.getKiListTime());
				dialogView.show();
				break;
			case 1:
				resultModel = (ReceiveCustomerInfoModel) result[0];
				// Any result other than "1" keeps the screen open with the form intact, so the
				// user can submit again.
				if (resultModel.getResult().equals("1")) {
					Toast.makeText(this, "新增成功！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Toast.makeText(this, "新增失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
			case 3:
				// Company and dictionary replies use the same popup; flag tells it, and later
				// mHandler, which field is being chosen.
				Utils.setPopupSelector(this, (List) result[0], mHandler,flag);
				break;
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Every case in this switch reads from data, so results with a null Intent or a non-OK
		// code are ignored here.
		if (data != null && resultCode == RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			// The picked image goes to the cropper rather than being used directly.
			case PHOTO:// 读取照片
				if (data != null) {
					uri = data.getData();
					if (uri != null) {
						startPhotoZoom(uri);
					}
				}
				break;
			case CUT:
				try {
					// startPhotoZoom asks for "return-data", so the cropped bitmap arrives in the
					// "data" extra rather than as a file.
					Bitmap photo = data.getExtras().getParcelable("data");
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 100,
								fileOutputStream);
					} finally {
						fileOutputStream.close();
					}
					// The encoded file contents are kept in addModel and travel with the insert;
					// if anything here throws, the trace is printed and the avatar stays unset.
					String fileString = AppTools
							.getFileByte(file.getPath());
					imageview.setImageBitmap(new BitmapFactory()
							.decodeFile(file.getPath()));// 显示图片
					UploadAvatarModel model = new UploadAvatarModel();
					model.setUserId(MineAppliction.user.getUserId());
					model.setFilePath(fileString);
					addModel.setFilePath(fileString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0x1002:
				// The contact is parsed elsewhere and comes back to mHandler with the same 0x1002
				// code.
				GetCustomerContactNum gcc = new GetCustomerContactNum(this,
						mHandler, 0x1002);
				gcc.getPhone(data);
				break;
			case 0x1013:
				ReceiveLocationModel areaModel = (ReceiveLocationModel) data
						.getSerializableExtra("area");
				// Sets both the area id sent to the server and the text the user sees.
				addModel.setLivingAreaId(areaModel.getAreaId());
				customer_addr.setText(areaModel.getAreaName());
				break;
			case REQUEST_CODE_RECOGNIZE2:
				location = data.getStringExtra("location");
				// Missing extras default to 0, so the pair is always non-null after this and
				// submit will prefer the map location.
				longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
				latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
				customer_addr_detail.setText(location);
				break;
			}
		}
		// The camera case sits outside the data check because the camera writes straight to the
		// EXTRA_OUTPUT file and may return no Intent; the image is read back from avatarPath.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMER:
				File file = new File(avatarPath);
				startPhotoZoom(AppTools.getFileUri(this, file));
				break;

			}
		}
		// Called after both switches so the base class still sees every result.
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
		etCustomerPhone = (CustomerPhoneAddView) getViewById(R.id.customer_mobilephone);
		telCustomerPhone = (CustomerPhoneTelAddView) getViewById(R.id.customer_telephone);
		topbarView = (TopbarView) getViewById(R.id.topbar);
		// The top bar's right button repeats the submit button's two-step flow.
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {

			@Override
			public void titleTextViewClick() {
			}

			@Override
			public void rightClick() {
				if (validate())
					taskValidateToAttendance(getCracked());
			}

			@Override
			public void leftClick() {
				ClientRegisterPersonActivity.this.finish();
			}
		});
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1002:
				ContactDetail detail = (ContactDetail) msg.obj;
				// A contact without a phone number changes nothing, not even the name.
				if (!TextUtils.isEmpty(detail.getOnlyPhone())) {
					customer_name.setText(detail.getName());
					customer_name.setSelection(customer_name.getText()
							.toString().length());
					// Spaces are removed first, then only the last 11 characters are kept: "0086
					// 139 1234 5678" becomes "008613912345678" (15 characters) and is cut to
					// "13912345678".
					String result = detail.getOnlyPhone().replace(" ", "");
					if (result.length() > 11) {
						// 只保留最后11位
						etCustomerPhone.setPhones(result.substring(result.length() - 11));
					} else {
						etCustomerPhone.setPhones(result.replace(" ", ""));
					}
				}
				break;
			case 0x1009:// 添加客户手机和电话号码
				// Copies one to four mobile numbers in order. A list of any other size sets no
				// mobile field here. They are cleared first, so no number from an earlier submit
				// is sent again.
				addModel.clearPhones();
				// The same list is read once per field; the size selects how many of the four
				// slots are filled.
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

				// Fixed-line numbers fill at most two fields; an empty list or one of any other
				// size sets neither here.
				switch (telCustomerPhone.getTelsList().size()) {
				case 1:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					break;
				case 2:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					addModel.setKiTel2(telCustomerPhone.getTelsList().get(1));
					break;
				case 0:
				default:

					break;
				}
				addModel.setKiName(customer_name.getText().toString());
				addModel.setKiEmail(customer_email.getText().toString());
				addModel.setRemark(remark.getText().toString());
				addModel.setKiContacts(connect_person.getText().toString());
				addModel.setKiContactsPhone(connect_phone.getText().toString());
				// The typed detail address is the default and is replaced below when a map point
				// is pending.
				addModel.setKiAddress(customer_addr_detail.getText().toString());
				// A map point picked since the last submit overrides the typed address with the
				// map's location text.
				if (latitude != null && longitude != null) {
					addModel.setKiAddress(location);
					addModel.setLocation(location);
					addModel.setLatitude(latitude);
					addModel.setLongitude(longitude);
					// Cleared so a later submit without a new map pick falls back to the typed
					// detail address.
					latitude = null;
					longitude = null;
				}
				taskAddCustomer(addModel);
				break;
			case 0x1118:
				// A null item leaves every field untouched.
				ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
				if (mixModel != null) {
					// The literals must match those set in onClick exactly; a flag matching none
					// of them changes nothing.
					if (flag.equals("客户行业")) {
						customer_vocation.setText(mixModel.getDicName());
						addModel.setKiOutsales(mixModel.getDicId());
					} else if (flag.equals("所属公司")) {
						customer_company.setText(mixModel.getDicName());
						addModel.setParentId(mixModel.getDicId());
						addModel.setParentName(mixModel.getDicName());
					} else if(flag.equals("客户级别")){
						customer_level.setText(mixModel.getDicName());
						addModel.setKiLevel(mixModel.getDicId());
					}else if(flag.equals("客户角色")){
						customer_role.setText(mixModel.getDicName());
						addModel.setKiRole(mixModel.getDicId());
					}
					else if(flag.equals("客户职位")){
						customer_position.setText(mixModel.getDicName());
						addModel.setKiDuty(mixModel.getDicId());
					}
				}
				break;
			}
		}
	};

	private void setCurrentDate(final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		// The dialog opens on today's date, whatever either view already shows.
		dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based; inspectDate adds one and pads, so
						// month 0 and day 5 give "-01-05" after the year.
						tv.setText(inspectDate(year, monthOfYear, dayOfMonth));
						// Only the customer's birthday is sent; the contact's has no field.
						if (tv == customer_birthday) {
							addModel.setKiBirthday(tv.getText().toString());
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	// 对时间加"0"补位
	private String inspectDate(int year, int month, int date) {
		// Month and day are padded to two digits so the text always reads year-MM-dd.
		String tempMonth = String.valueOf(month + 1);
		String tempDate = String.valueOf(date);
		if (month + 1 < 10) {
			tempMonth = "0" + String.valueOf(month + 1);
		}
		if (date < 10) {
			tempDate = "0" + String.valueOf(date);
		}
		return String.valueOf(year) + "-" + tempMonth + "-" + tempDate;
	}

	/*
	 * 显示底部alert
	 */
	public void showDialog() {
		// The cancel item only dismisses; the other two start a request whose result comes back to
		// onActivityResult.
		AlertChooser.Builder b = new AlertChooser.Builder(this);
		b.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser c) {
				c.dismiss();
			}
		});
		b.addItem("拍照", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser c) {
				openCarmera();
				c.dismiss();
			}
		});
		b.addItem("相册", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser c) {
				openGallery();
				c.dismiss();
			}
		});

		b.show();
	}

	/**
	 * 打开系统相册
	 */
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		startActivityForResult(intent, PHOTO);

	}

	/**
	 * 打开系统相机
	 */
	protected void openCarmera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// An old avatar file is removed first so the camera writes a fresh image to the same path.
		if (file.exists()) {
			file.delete();
			file = null;
			file = new File(avatarPath);

		}
		// AppTools.getFileUri supplies the Uri the camera writes to; the CAMER result then crops
		// from that same file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(this, file));// 保存到指定路劲
		startActivityForResult(intent, CAMER);

	}

	public void startPhotoZoom(Uri uri) {
		// Crops to a 1:1 square scaled to 200 by 200, returned as a bitmap in the result extras
		// that the CUT case reads.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");// 已选择的图片Uri
		// Lets the cropping app read the passed content Uri, such as the one from
		// AppTools.getFileUri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT);
	}
}
