/*
 * Collects a new company customer on a form, checks the first mobile number against the server,
 * then submits the record. Clicks, activity results, a broadcast receiver and two Handlers all
 * write into one shared AddClientModel, which initData seeds with the current user, the company
 * flag and no parent. Submitting runs in order: validate, then a checkKi request (task id 0),
 * whose reply opens CustomerAddDefineDialogView with mHandler. After that, mHandler's 4105 case
 * copies the form into addModel and sends insertKi (task id 1). Dictionary lookups use task id 3,
 * and the flag field routes the chosen item back through mHandler's 4376 case.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.intsig.openapilib.OpenApi;
import com.intsig.openapilib.OpenApiParams;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.address.AddressPopupWindow;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.location.ReceiveLocationModel;
import com.vellevio.samattendance.login.entity.UploadAvatarModel;
import com.vellevio.samattendance.map.DotOverlayMapActivity;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.ui.utils.CustomerAddDefineDialogView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneAddView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneTelAddView;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.ui.utils.SelectMixModeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class ClientRegisterCompanyFragment extends FragmentBase {

	OpenApi openApi = OpenApi.instance("YOUR_CAMCARD_APP_KEY");
	/**
	 * Scan options built in an instance initializer and passed to recognizeCardByCapture in
	 * invokeCard; the scan returns the cropped card image and saves the card.
	 */
	OpenApiParams params = new OpenApiParams() {
		{
			setRecognizeLanguage("");
			setReturnCropImage(true);
			setSaveCard(true);
		}
	};

	@Override
	protected void initData() {
		// The same path serves as the camera output file and the crop result file, so the two
		// steps share one file on disk.
		avatarPath = AppTools.getImageSavePath(getActivity()) + "/touxiang.jpg";
		file = new File(avatarPath);

		// addModel lives for the whole fragment and collects values from many callbacks before
		// insertKi sends it, so fields set early (area, industry, level, avatar) survive until
		// submit.
		addModel = new AddClientModel();
		addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		addModel.setUserId(MineAppliction.user.getUserId());
		addModel.setIsCompany("1");
		addModel.setParentId("0");
		addModel.setParentName("无");

		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.company.register");
		filter.addAction("com.company.register.card");
		// From API 33 the flag keeps this receiver private to the app; older versions have no such
		// overload, so there a permission that only this app holds does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiveBroadCast, filter,
					getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

	}

	@Override
	public void onDestroy() {
		// Must pair with the registration in initData; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDestroy();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_add_company_activity;
	}

	private LinearLayout scan_card_layout;
	private RelativeLayout avatarlayout;
	private ImageView imageview;
	private EditText customer_name;
	private ImageView customer_from;// 手机选择联系人
	private TextView customer_addr;// 用户地址
	private EditText customer_addr_detail;// 用户地址详情
	private ImageView punctuation;
	private EditText customer_email;
	private EditText customer_website;
	private TextView customer_vocation;// 行业
	private TextView customer_level;// 客户级别

	private EditText connect_person;
	private EditText connect_phone;
	private EditText connect_position;
	private TextView connect_birthday;
	private TextView connect_role;
	private EditText remark;

	private AddClientModel addModel;

	/**
	 * Set together by the map result and read by mHandler's 4105 case; latitude and longitude are
	 * nulled there once copied.
	 */
	private String location;
	private String longitude;
	private String latitude;
	private ReceiveBroadCast receiveBroadCast;;

	/**
	 * Set by the industry or level click before the lookup starts, and read later in mHandler's
	 * 4376 case to choose which field the picked item fills; a result can only land correctly if
	 * this order holds.
	 */
	private String flag;

	private CustomerPhoneAddView etCustomerPhone;// 手机
	private CustomerPhoneTelAddView telCustomerPhone;// 固话

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar flow goes chooser, then camera or gallery, then crop, then the CUT result
		// writes the file and stores its bytes in addModel.
		case R.id.avatarlayout:
			showDialog();
			break;
		case R.id.customer_vocation:// 行业
			flag = "客户行业";
			// Industry and level use the same lookup (task id 3); only the dictionary flag sent
			// ("10" or "13") and the flag field differ.
			TransClientModel model = new TransClientModel();
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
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
		case R.id.customer_addr:// 选择客户地址
			// The handler given here receives the chosen area as message 1, handled in handler
			// below.
			menuWindow = new AddressPopupWindow(getActivity(), handler);
			menuWindow.showAtLocation(getViewById(R.id.scan_card_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.submit:
			// A failed check shows a toast and sends nothing; a passing check starts the duplicate
			// check rather than the insert.
			if (validate()) {
				taskValidateToAttendance(getCracked());
			}
			break;
		case R.id.punctuation:
			Intent intent2 = new Intent(getActivity(), DotOverlayMapActivity.class);
			startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
			break;
		case R.id.scan_card_layout:
			invokeCard();
			break;
		case R.id.customer_from:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// 4098 is also the mHandler message code that GetCustomerContactNum is given, so the
			// picked contact comes back through mHandler's 4098 case.
			startActivityForResult(intent, 4098);
			break;
		case R.id.connect_birthday:
			setCurrentDate(connect_birthday);
			break;
		default:
			break;
		}
	}

	public void showDialog() {
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(getActivity());
		alertChooser.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser alertChooser) {
				alertChooser.dismiss();
			}
		});

		alertChooser.addItem("拍照", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser alertChooser) {
				openCarmera();
				alertChooser.dismiss();
			}
		});
		alertChooser.addItem("相册", new AlertChooser.OnItemClickListener() {

			@Override
			public void OnItemClick(AlertChooser alertChooser) {
				openGallery();
				alertChooser.dismiss();
			}
		});
		alertChooser.show();
	}

	/**
	 * Request codes for the avatar flow; they differ from 4098, 4115, 0x1001 and 0x1112 so each
	 * onActivityResult case is reached by only one request.
	 */
	final int CAMER = 101;
	final int PHOTO = 102;
	final int CUT = 103;
	private String avatarPath;
	private File file;

	/**
	 * 打开相册
	 */
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO);
	}

	/**
	 * 打开照相机
	 */
	protected void openCarmera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A leftover avatar is deleted first so the camera writes to a fresh file at avatarPath.
		if (file.exists()) {
			file.delete();
			file = null;
			file = new File(avatarPath);
		}
		// The result is picked up by the CAMER case, which reopens avatarPath and does not read
		// the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(getActivity(), file));
		startActivityForResult(intent, CAMER);
	}

	/**
	 * 裁剪图片方法
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Lets the crop activity read a content URI, such as the one AppTools.getFileUri builds
		// for the camera file.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// Asks for the cropped bitmap inline in the result extras; the CUT case reads it from
		// "data" and does not read from a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT);
	}

	AddressPopupWindow menuWindow;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 客户地址
			case 1:
				// Expects "name-id": the name is shown and the id stored as the living area id.
				String[] addressList = ((String) msg.obj).split("-");
				customer_addr.setText(addressList[0]);
				addModel.setLivingAreaId(addressList[1]);
				break;
			}
		}
	};

	/**
	 * Checks run in order, and only the first failure is reported. For example, an empty name
	 * stops before the phone checks, and "12345" as the first number fails the 11-character check.
	 * Only the part before the first comma is measured.
	 */
	public boolean validate() {
		boolean valid = false;
		if (customer_name.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "用户姓名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().isEmpty()) {
			Toast.makeText(getActivity(), "用户电话不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().split(",")[0].length() < 11) {
			Toast.makeText(getActivity(), "客户电话号码不足11位！", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Task id 0 sends just user, tenant and the first mobile number (see getCracked);
	 * onPostExecute case 0 handles the reply.
	 */
	private void taskValidateToAttendance(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("checkKi", tModel, new TypeToken<ReceiveCustomerInfoModel>() {
		});
	}

	private void taskSearchDateInfoByFlag(TransClientModel tModel) {
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchDicDataInfoByFlag", tModel, new TypeToken<List<ReceiveMixModel>>() {
		});
	}

	/**
	 * Task id 1; on a result of "1", onPostExecute sets RESULT_OK and finishes the host activity.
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
	 * Expects validate to have passed first, since it reads entry 0 of the mobile list.
	 */
	private TransClientModel getCracked() {
		TransClientModel tModel = new TransClientModel();
		tModel.setUserId(MineAppliction.user.getUserId());
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		tModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
		return tModel;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Every branch below runs only when checkTaskResult accepts the result array, and each
		// branch casts result[0] to the type its request's TypeToken named.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			// 查重
			case 0:
				ReceiveCustomerInfoModel receiveCustomerInfoModel = (ReceiveCustomerInfoModel) result[0];
				// The server's model is overwritten with the name and first mobile number now on
				// the form before the confirm dialog shows it.
				receiveCustomerInfoModel.setKiName(customer_name.getText().toString());
				receiveCustomerInfoModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
				new CustomerAddDefineDialogView(getActivity(), mHandler, receiveCustomerInfoModel,
						receiveCustomerInfoModel.getKiType(), receiveCustomerInfoModel.getKiListTime()).show();

				break;
			// 新增
			case 1:
				ReceiveCustomerInfoModel resultModel = (ReceiveCustomerInfoModel) result[0];
				if (resultModel.getResult().equals("1")) {
					Toast.makeText(getActivity(), "新增成功！", Toast.LENGTH_SHORT).show();
					getActivity().setResult(android.app.Activity.RESULT_OK, new Intent());
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "新增失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			// 判断几种情况后弹出框填数据
			case 2:
				List<ReceiveMixModel> typeList = (List<ReceiveMixModel>) result[0];
				new SelectMixModeDialog(getActivity(), typeList, mHandler, "选择所属公司").show();
				break;
			case 3:
				// An empty dictionary list only shows a toast, so flag keeps its value and no
				// dialog opens.
				if (((List<ReceiveMixModel>) result[0]).size() > 0) {
					new SelectMixModeDialog(getActivity(), (List<ReceiveMixModel>) result[0], mHandler, flag).show();
				} else {
					Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	private static final int REQUEST_CODE_RECOGNIZE = 0x1001;
	private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request whose result carries an Intent is handled in this block; the camera case
		// sits outside because a capture that writes to EXTRA_OUTPUT may return a null Intent.
		if (data != null) {
			if (resultCode == getActivity().RESULT_OK) {
				switch (requestCode) {
				case 4115:
					ReceiveLocationModel areaModel = (ReceiveLocationModel) data
							.getSerializableExtra("area");
					addModel.setLivingAreaId((areaModel.getAreaId()));
					customer_addr.setText(areaModel.getAreaName());
					break;
				case REQUEST_CODE_RECOGNIZE2:
					location = data.getStringExtra("location");
					// A missing extra falls back to 0, so the stored text becomes "0.0".
					longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
					latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
					customer_addr_detail.setText(location);
					break;
				// 相册
				case PHOTO:
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							startPhotoZoom(uri);
						}
					}
					break;
				// 取得裁剪后的图片
				case CUT:
					// The crop returns a 200x200 bitmap inline as the "data" extra. It is written
					// as JPEG to the avatar file, then the file bytes go to addModel. Any
					// exception is printed and shown as a toast, and addModel keeps its earlier file path.
					try {
						Bitmap photo = data.getExtras().getParcelable("data");
						FileOutputStream outputStream = new FileOutputStream(file);
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						} finally {
							outputStream.close();
						}
						String mFilePathFace = AppTools.getFileByte(file.getPath());
						imageview.setImageBitmap(new BitmapFactory().decodeFile(file.getPath()));
						UploadAvatarModel model = new UploadAvatarModel();
						model.setUserId(MineAppliction.user.getUserId());
						model.setFilePath(mFilePathFace);
						addModel.setFilePath(mFilePathFace);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "头像保存失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 4098:
					new GetCustomerContactNum(getActivity(), mHandler, 4098).getPhone(data);
					break;

				default:
					break;
				}
			}

		}
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			// 相机
			case CAMER:
				File file = new File(avatarPath);
				startPhotoZoom(AppTools.getFileUri(getActivity(), file));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void findWigetAndListener() {
		// Binds each view and registers this fragment as click listener; onClick dispatches on the
		// view id, so a view without a case there, or without a listener here, does nothing.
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
		// The phone entry views come from contentView directly; their lists feed validate,
		// getCracked and mHandler's 4105 case.
		etCustomerPhone = (CustomerPhoneAddView) contentView.findViewById(R.id.customer_mobilephone);
		telCustomerPhone = (CustomerPhoneTelAddView) contentView.findViewById(R.id.customer_telephone);

	}

	/**
	 * Opens a date picker set to today; on confirm the chosen date is formatted by inspectDate
	 * into the given TextView.
	 */
	private void setCurrentDate(final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tv.setText(inspectDate(year, monthOfYear, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
	}

	/**
	 * DatePicker months start at 0, so 1 is added; month and day are padded to two digits, e.g.
	 * monthOfYear 8 gives "09" and dayOfMonth 12 stays "12", joined as year-month-day with
	 * hyphens.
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

	/**
	 * Both actions are private to this app (see initData). "com.company.register" runs the same
	 * path as the submit button, and "com.company.register.card" fills name and phones from the
	 * extras.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.company.register")) {
				if (validate()) {
					taskValidateToAttendance(getCracked());
				}
			} else if (intent.getAction().equals("com.company.register.card")) {
				if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
					// Spaces are stripped from the name and the cursor moves to its end; empty or
					// missing extras leave the fields unchanged.
					customer_name.setText(intent.getStringExtra("name").replace(" ", ""));
					customer_name.setSelection(customer_name.getText().toString().length());
				}
				if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
					etCustomerPhone.setPhones(intent.getStringExtra("phone"));
				}

			}
		}
	}

	/**
	 * 调用名片全能王
	 */
	private void invokeCard() {
		// Stops with a toast when the card-scanning app is missing; otherwise the scan starts only
		// if an app supporting the OpenApi is present.
		if (!openApi.isCamCardInstalled(getActivity())) {
			android.widget.Toast.makeText(getActivity(), "请安装名片全能王后使用此功能！",
					android.widget.Toast.LENGTH_LONG).show();
			return;
		}
		if (openApi.isExistAppSupportOpenApi(getActivity())) {
			// Uses REQUEST_CODE_RECOGNIZE (0x1001), which has no case in onActivityResult; scanned
			// data reaches the form through the "com.company.register.card" broadcast handled by
			// ReceiveBroadCast.
			openApi.recognizeCardByCapture(getActivity(), REQUEST_CODE_RECOGNIZE, params);
		} else {
			Toast.makeText(getActivity(), "No app support openapi",
					android.widget.Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives results from the lookup dialog (4376), the confirm path that builds and sends the
	 * record (4105) and the contact picker (4098); all run on the thread that created this
	 * Handler.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 输入回调获取数据
			case 4376:
				ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
				if (mixModel != null) {
					// Industry selections set kiOutsales and level selections set kiLevel, each
					// storing the dictionary id while the view shows the name.
					if (flag.equals("客户行业")) {
						customer_vocation.setText(mixModel.getDicName());
						addModel.setKiOutsales(mixModel.getDicId());
					} else if (flag.equals("客户级别")) {
						customer_level.setText(mixModel.getDicName());
						addModel.setKiLevel(mixModel.getDicId());
					}
				}
				break;
			// 添加
			case 4105:
				// Copies at most four mobile numbers and two landlines; extra entries are not
				// copied. The phone fields are cleared first, so an empty list leaves them empty.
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

				switch (telCustomerPhone.getTelsList().size()) {
				case 1:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					break;
				case 2:
					addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
					addModel.setKiTel2(telCustomerPhone.getTelsList().get(1));
					break;
				}

				// Free-text fields are read at submit time, so edits made after the duplicate
				// check are still sent.
				addModel.setKiName(customer_name.getText().toString());
				addModel.setKiEmail(customer_email.getText().toString());
				addModel.setWebsite(customer_website.getText().toString());
				addModel.setRemark(remark.getText().toString());
				addModel.setKiContacts(connect_person.getText().toString());
				addModel.setKiContactsPhone(connect_phone.getText().toString());
				addModel.setKiAddress(customer_addr_detail.getText().toString());
				// Location is copied only after a map pick and then cleared, so a second submit
				// without a new pick sends what addModel already holds.
				if (latitude != null && longitude != null) {
					addModel.setLocation(location);
					addModel.setLatitude(latitude);
					addModel.setLongitude(longitude);
					latitude = null;
					longitude = null;
				}
				taskAddCustomer(addModel);
				break;
			// 选择手机号码回调
			case 4098:
				ContactDetail detail = (ContactDetail) msg.obj;
				// A contact without a phone number changes nothing, not even the name.
				if (!TextUtils.isEmpty(detail.getOnlyPhone())) {
					customer_name.setText(detail.getName());
					customer_name.setSelection(customer_name.getText().toString().length());
					// Spaces are removed, then only the last 11 characters are kept; a
					// 14-character number after stripping loses its first 3 characters, while 11
					// or fewer pass through unchanged.
					String result = detail.getOnlyPhone().replace(" ", "");
					if (result.length() > 11) {
						etCustomerPhone.setPhones(result.substring(result.length() - 11));
					} else {
						etCustomerPhone.setPhones(result.replace(" ", ""));
					}

				}
				break;
			default:
				break;
			}
		}
	};

}
