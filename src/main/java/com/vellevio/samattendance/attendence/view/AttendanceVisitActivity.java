/*
 * Screen for recording a client visit, which collects a client, a contact, a visit type, a work
 * note of up to 50 characters, up to four photos and the current location into one Cracked record
 * and submits it. The client comes either from the launching intent's "item" extra or from the
 * search screen, and setData fills the contact list from it. The visit-type options are fetched
 * once through RequestTask with id 3, and the record is submitted with id 2; both results come
 * back through onPostExecute, which dispatches on that id. Photo paths live in imagePathArr, and
 * refreshImage rebuilds the compressed copies, bitmaps and the four image slots from it after
 * every change. The location listener writes the coordinate that validate requires before a submit
 * can go ahead.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.Cracked;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.CameraManager;
import com.vellevio.samattendance.action.framework.utils.LbsLocationManager;
import com.vellevio.samattendance.action.framework.utils.ShowPictureLocationActivity;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.entity.ReceiveCrackedMode;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ContactModel;
import com.vellevio.samattendance.login.entity.CrackedResultModel;
import com.vellevio.samattendance.login.entity.CrackedType;
import com.vellevio.samattendance.map.AttendanceOverlayVisitClientActivity;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建拜访
 */
public class AttendanceVisitActivity extends ActivityBase implements
		TopbarView.interfaceButtonOnClickListener, BDLocationListener {

	/**
	 * Id of the chosen client, set in setData and copied into cracked only at submit time, in
	 * rightClick.
	 */
	private String kiId;

	private TopbarView topbarView;

	private TextView visit_time;

	private TextView visit_loc;

	private EditText contentEditText;

	private TextView countTextView;

	private ImageView imageView1, imageView2, imageView3, imageView4;

	private ImageView imageView1_press, imageView2_press, imageView3_press,
			imageView4_press;

	private RelativeLayout imageView1_layout, imageView2_layout,
			imageView3_layout, imageView4_layout;

	private ArrayList<String> imagePathArr = new ArrayList<String>();// 存储拍照图片路径

	/**
	 * Working path for the photo being added; selectControl reads it and then resets it to ""
	 * after each camera or gallery result.
	 */
	private String cameraPath = "";

	private ArrayList<Bitmap> bitmapArr = new ArrayList<Bitmap>();// 压缩后的图片

	/**
	 * Paths of the compressed JPEG copies, filled by refreshImage in the same order as
	 * imagePathArr; these copies, not the originals, are what getAttendanceData submits.
	 */
	private List<String> pathList = new ArrayList<String>();

	private Button bt_location;

	private TextView visit_client, visit_connect, visit_type;

	private RelativeLayout visit_client_layout, visit_connect_layout,
			visit_type_layout;

	private LbsLocationManager lbsLocationManager;

	/**
	 * The record built up while the screen is open: onReceiveLocation writes the location fields,
	 * the handler writes flag and contactId, and getAttendanceData adds the name, text and files
	 * just before submit.
	 */
	public Cracked cracked;

	/**
	 * Contacts of the current client; null until setData runs, so the contact row shows a prompt
	 * instead of a picker until then.
	 */
	private List<ContactModel> contacts;

	private Button attachmentSelectButton;

	private String handlerFlag; // 标识本次操作

	private List<CrackedType> crackedList;

	/**
	 * Visit-type options for the popup; stays null until a fetch returns result "1" with a
	 * non-empty list, and while null a click on the type row fetches again.
	 */
	private List<VacateModel> list;

	/** handler接收 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only 10004 is handled; the popup reports the picked VacateModel in msg.obj, and
			// handlerFlag, set just before the popup was opened, decides whether it is the visit
			// type (stored as flag) or a contact (stored as contactId).
			switch (msg.what) {
			case 10004: // 弹出选择结果
				VacateModel vacateModel = (VacateModel) msg.obj;
				if (handlerFlag.equals("选择拜访类型")) { // 选择拜访类型
					cracked.setFlag(vacateModel.getTypeId());
					visit_type.setText(vacateModel.getTypeVal());
				} else { // 选择联系人
					cracked.setContactId(vacateModel.getTypeId());
					visit_connect.setText(vacateModel.getTypeVal());
				}
				break;
			}
		};
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.visitor_new_activity;
	}

	@Override
	protected void findWigetAndListener() {

		topbarView = (TopbarView) getViewById(R.id.topbar);
		topbarView.setOnTopbarClickListener(this);

		// select 事件
		attachmentSelectButton = (Button) getViewById(R.id.select);
		attachmentSelectButton.setOnClickListener(this);

		// 定位
		bt_location = (Button) getViewById(R.id.bt_location);
		bt_location.setOnClickListener(this);

		// 选择 拜访 客户
		visit_client_layout = (RelativeLayout) getViewById(R.id.visit_client_layout);
		visit_client_layout.setOnClickListener(this);

		// 联系人
		visit_connect_layout = (RelativeLayout) getViewById(R.id.visit_connect_layout);
		visit_connect_layout.setOnClickListener(this);

		// 拜访类型
		visit_type_layout = (RelativeLayout) getViewById(R.id.visit_type_layout);
		visit_type_layout.setOnClickListener(this);

		// 客户名称
		visit_client = (TextView) getViewById(R.id.visit_client);

		// 联系人
		visit_connect = (TextView) getViewById(R.id.visit_connect);

		// 拜访类型
		visit_type = (TextView) getViewById(R.id.visit_type);

		// 日志
		contentEditText = (EditText) getViewById(R.id.visit_content);
		countTextView = (TextView) getViewById(R.id.content_count);

		// 拜访时间
		visit_time = (TextView) getViewById(R.id.visit_time);

		// 拜访地点
		visit_loc = (TextView) getViewById(R.id.visit_loc);

		// 添加图片
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);

		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);

		// 删除按钮
		imageView1_press = (ImageView) getViewById(R.id.imageView1_press);
		imageView1_press.setOnClickListener(this);
		imageView2_press = (ImageView) getViewById(R.id.imageView2_press);
		imageView2_press.setOnClickListener(this);
		imageView3_press = (ImageView) getViewById(R.id.imageView3_press);
		imageView3_press.setOnClickListener(this);
		imageView4_press = (ImageView) getViewById(R.id.imageView4_press);
		imageView4_press.setOnClickListener(this);

		// 图片布局
		imageView1_layout = (RelativeLayout) getViewById(R.id.imageView1_layout);
		imageView2_layout = (RelativeLayout) getViewById(R.id.imageView2_layout);
		imageView3_layout = (RelativeLayout) getViewById(R.id.imageView3_layout);
		imageView4_layout = (RelativeLayout) getViewById(R.id.imageView4_layout);

		contentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the prefix string followed by the current length over 50, e.g. 12
				// characters gives "...12/50".
				countTextView.setText(getString(R.string.worklog_write_text)
						+ contentEditText.getText().toString().length()
						+ "/50");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The prompt fires only when the length is exactly 50, for example right after the
				// 50th character is typed, and not at any other length.
				if (contentEditText.getText().toString().length() == 50) {
					Toast.makeText(
							AttendanceVisitActivity.this,
							getString(R.string.worklog_write_prompt_visitor),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void initData() {

		cracked = new Cracked();

		// instance() hands back a shared manager, so this screen registers itself as its listener
		// here and removes itself in onDestroy.
		lbsLocationManager = LbsLocationManager.instance();
		lbsLocationManager.setOnBDLocationListener(this);

		// 当前用户和时间
		visit_time.setText(new StringBuilder().append(
				MineAppliction.user.getName()).append("   ")
				.append(AppTools.getTime("yyyy-MM-dd HH:mm")).toString());

		// When launched with an AddClientModel under "item", the client is filled in at once and
		// the search screen is not needed.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("item") != null) {

			AddClientModel receiveCustomerModel = (AddClientModel) getIntent()
					.getExtras().getSerializable("item");
			setData(receiveCustomerModel);
		}
		// Visit types are loaded up front with a progress dialog so the type popup can open right
		// away.
		searchCrackedType(true);
	}

	/** 获取拜访类型 */
	private void searchCrackedType(boolean progressDialogFlag) {
		JsonObject dataObj = new JsonObject();
		// flg "2" is the request parameter for this call; the reply is parsed as
		// CrackedResultModel and handled under task id 3.
		dataObj.addProperty("flg", "2");
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		super.progressDialogFlag = progressDialogFlag;
		task.execute("searchCrackedType", dataObj,
				new TypeToken<CrackedResultModel>() {
				});
	}

	/** 提交拜访 */
	private void taskToAttendance(Cracked cracked) {
		// User id and SaaS flag are stamped on the record just before sending, so they always
		// reflect the logged-in user.
		cracked.setUserId(MineAppliction.user.getUserId());
		cracked.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		super.progressDialogFlag = true;
		task.execute("insertCracked", cracked,
				new TypeToken<ReceiveCrackedMode>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {

		super.onPostExecute(task, result);
		// Results that fail checkTaskResult are not dispatched here at all.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 2:
				ReceiveCrackedMode receiveCrackedMode = (ReceiveCrackedMode) result[0];
				toWorkResult(receiveCrackedMode.getResult());
				break;
			case 3:
				CrackedResultModel crackedResultModel = (CrackedResultModel) result[0];
				if ("0".equals(crackedResultModel.getResult())) {
					Toast.makeText(this, crackedResultModel.getErrMsg(),
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(crackedResultModel.getResult())) {
					crackedList = crackedResultModel.getCrackedList();
					if (crackedList != null && crackedList.size() != 0) {
						// Each CrackedType becomes a VacateModel with its name as the display text
						// and its type code as the id, which is the shape the popup selector and
						// the handler expect.
						list = new ArrayList<VacateModel>();
						for (int i = 0; i < crackedList.size(); i++) {
							VacateModel vacateModel = new VacateModel();
							vacateModel.setTypeVal(crackedList.get(i)
									.getCrackedTypeName());
							vacateModel.setTypeId(crackedList.get(i)
									.getCrackedType());
							list.add(vacateModel);
						}
					}
				}
				break;
			}
		}
	}

	/** 处理提交结果 */
	private void toWorkResult(String msg) {

		// The server's result string is read as a number: 1 returns RESULT_OK and closes, 3 closes
		// without a result, 0 and 2 only show a message and keep the form open, and any other
		// number does nothing.
		int ms = Integer.parseInt(msg);
		switch (ms) {
		case 0:
			Toast.makeText(this, "拜访客户签到失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "拜访客户成功！", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case 2:
			Toast.makeText(this, "无效打卡时间！", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this, "该客户今天已拜访！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加图片按钮点击事件
		case R.id.imageView1:
			playImageView(imageView1);
			break;
		case R.id.imageView2:
			playImageView(imageView2);
			break;
		case R.id.imageView3:
			playImageView(imageView3);
			break;
		case R.id.imageView4:
			playImageView(imageView4);
			break;
		case R.id.visit_type_layout:// 拜访类型
			handlerFlag = "选择拜访类型";
			// If the types are not loaded yet, the click triggers another fetch instead of opening
			// the popup; the user then has to tap again.
			if (list != null) {
				Utils.setPopupSelectorForVacate(AttendanceVisitActivity.this,
						list, mHandler, "拜访类型");
			} else {
				searchCrackedType(true);
			}

			break;
		case R.id.select:// 选择图片
			displayWindow();
			break;
		case R.id.bt_location:
			Intent intentL = new Intent(AttendanceVisitActivity.this,
					AttendanceOverlayVisitClientActivity.class);
			// The coordinate is stored as "latitude,longitude", so "31.2,121.4" sends lat "31.2"
			// and log "121.4"; with no fix or no address, the map opens with no extras.
			if (cracked != null && !TextUtils.isEmpty(cracked.getCoordinate())
					&& !TextUtils.isEmpty(cracked.getCrackedLocation())) {
				intentL.putExtra("lat", cracked.getCoordinate().split(",")[0]);
				intentL.putExtra("log", cracked.getCoordinate().split(",")[1]);
				intentL.putExtra("allStr", cracked.getCrackedLocation());
			}
			startActivity(intentL);
			break;
		case R.id.visit_client_layout:// 客户名称
			Intent intent = new Intent(AttendanceVisitActivity.this,
					AttendanceVisitSerchActivity.class);
			// Request code 18 is matched in onActivityResult, which reads the chosen client from
			// the "model" extra.
			startActivityForResult(intent, 18);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.visit_connect_layout:// 联系人

			if (contacts != null) {
				handlerFlag = "选择联系人";
				createVisiteDialog(contacts);
			} else {
				AppTools.getToast(this, "请先选择客户");
			}

			break;
		case R.id.imageView1_press:
			// The four delete buttons map to list indexes 0 to 3 in imagePathArr.
			rmoveImage(0);
			break;
		case R.id.imageView2_press:
			rmoveImage(1);
			break;
		case R.id.imageView3_press:
			rmoveImage(2);
			break;
		case R.id.imageView4_press:
			rmoveImage(3);
			break;
		}
	}

	@Override
	public void leftClick() {
		
		// Result code 17 is sent back only when the "fromRecord" extra is absent or empty;
		// otherwise the screen just closes.
		if (TextUtils.isEmpty(getIntent().getStringExtra("fromRecord"))) {
			setResult(17, new Intent());
		}
		finish();

	}

	@Override
	public void rightClick() {
		// 提交拜访记录
		if (validate()) {
			// kiId is copied only when non-empty, so a record without a chosen client keeps
			// whatever kiId it had.
			if (!TextUtils.isEmpty(kiId)) {
				cracked.setKiId(kiId);
			}
			taskToAttendance(cracked);
		}
	}

	@Override
	public void titleTextViewClick() {

	}

	/**
	 * 是否为空验证
	 */
	public boolean validate() {
		// 客户名称
		if (TextUtils.isEmpty(visit_client.getText().toString())) {
			// Checks run in a fixed order: client, type, content, then location, and only the
			// first missing item is reported.
			Toast.makeText(getApplicationContext(), "请选择客户名称！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// 拜访类型
		if (TextUtils.isEmpty(visit_type.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择拜访类型！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// 日志内容
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入工作内容！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// The coordinate is filled only by onReceiveLocation, so a submit is refused until a
		// location fix has arrived.
		if (TextUtils.isEmpty(cracked.getCoordinate())) {
			Toast.makeText(getApplicationContext(), "未获取位置信息，请换个位置……",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Filling the record happens only after every check passes; validate therefore also
		// prepares cracked for taskToAttendance.
		getAttendanceData();
		return true;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {

		if (location != null) {
			// Stored as latitude then longitude, comma-separated, which is the order the map
			// button splits it in.
			cracked.setCoordinate(new StringBuilder().append(
					location.getLatitude()).append(",").append(
					location.getLongitude()).toString());
			cracked.setProvincename(location.getProvince());
			cracked.setCityname(location.getCity());
			cracked.setAreaname(location.getDistrict());
			cracked.setCrackedLocation(location.getAddrStr());
			setTextViewData(location.getAddrStr());
			// Location updates are closed after the first non-null fix, so the stored location is
			// from that fix.
			lbsLocationManager.colseLbsLocation();
		}
	}

	private void setTextViewData(String s) {
		if (!TextUtils.isEmpty(s)) {
			visit_loc.setText(s);
		} else {
			// An empty address still leaves the coordinate set above, so validation can pass while
			// this placeholder is shown.
			visit_loc.setText("当前位置不可获取！");
		}
	}

	/** 获取 拜访 数据 */
	private Cracked getAttendanceData() {

		cracked.setKiName(visit_client.getText().toString());
		cracked.setWorkContent(contentEditText.getText().toString());

		// pathList holds the compressed copies in the same order as imagePathArr. At most four
		// exist because displayWindow stops at four, and each one fills the matching filePath
		// field. Fields without a matching copy are cleared.
		cracked.setFilePath1(null);
		cracked.setFilePath2(null);
		cracked.setFilePath3(null);
		cracked.setFilePath4(null);
		for (int i = 0; i < pathList.size(); i++) {
			// Each compressed copy is read from disk by AppTools.getFileByte and the returned
			// string is placed in the field matching its index.
			String fileString = AppTools.getFileByte(pathList.get(i));
			if (i == 0) {
				cracked.setFilePath1(fileString);
			} else if (i == 1) {
				cracked.setFilePath2(fileString);
			} else if (i == 2) {
				cracked.setFilePath3(fileString);
			} else if (i == 3) {
				cracked.setFilePath4(fileString);
			}
		}
		return cracked;
	}

	/** 选择联系人 */
	private void createVisiteDialog(List<ContactModel> contacts) {

		// This local list shadows the visit-type field, so building contact options leaves the
		// cached visit types untouched.
		List<VacateModel> list = new ArrayList<VacateModel>();

		for (int i = 0; i < contacts.size(); i++) {
			VacateModel vacateModel = new VacateModel();
			// contactId becomes the option id, which the handler writes back into
			// cracked.setContactId when a contact is picked.
			vacateModel.setTypeId(contacts.get(i).getContactId());
			vacateModel.setTypeVal(contacts.get(i).getName());
			list.add(vacateModel);
		}

		Utils.setPopupSelectorForVacate(AttendanceVisitActivity.this, list,
				mHandler, "选择联系人");

	}

	/**
	 * 回显 客户
	 * 
	 * @param receiveCustomerModel
	 */
	private void setData(AddClientModel receiveCustomerModel) {

		// 客户名称回显
		visit_client.setText(receiveCustomerModel.getKiName());

		kiId = receiveCustomerModel.getKiId();

		contacts = receiveCustomerModel.getContacts();
		// The previous client's contact is cleared first, so switching clients never keeps a
		// contact from the other client.
		visit_connect.setText("");
		cracked.setContactId(null);
		// 如果只有一个联系人，默认显示
		if (contacts != null && contacts.size() == 1) {
			visit_connect.setText(contacts.get(0).getName());
			cracked.setContactId(contacts.get(0).getContactId());
		}

	}

	@Override
	protected void onDestroy() {
		lbsLocationManager.removeOnBDLocationListener(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results are ignored, so a backed-out search or photo pick changes nothing.
		if (RESULT_OK == resultCode) {

			if (18 == requestCode) {
				setData((AddClientModel) data.getSerializableExtra("model"));
			}

			 if (requestCode == 2) {
				 // For request code 2 the path comes from MineAppliction.imagePath and replaces
				 // whatever openCarmera stored.
				 cameraPath = MineAppliction.imagePath;
			 selectControl(2, data);
			 }
			 if (requestCode == 1) {
			 selectControl(1, data);
			 }

		}
	}

	private void selectControl(int flag, Intent data) {

		if (flag == 2) {
			if (!cameraPath.equals("")) {// 相机
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";

		} else if (flag == 1) {
			// The gallery result's URI is resolved to a file path through AppTools.getAbsolutePath
			// and routed through CameraManager before it is used.
			CameraManager.intance().setCameraPath(
					AppTools.getAbsolutePath(this, data.getData()));

			cameraPath = CameraManager.intance().getCameraPath();

			if (!cameraPath.equals("")) {// 相册
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";
		}

	}

	/** 刷新（压缩）图片 **/
	private void refreshImage() {
		if (imagePathArr.size() >= 0) {

			Log.d("PAGE", imagePathArr.size() + ":SIZE");

			// Views are cleared before the old bitmaps are recycled, so no ImageView still shows a
			// recycled bitmap.
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			imageView4.setImageBitmap(null);

			imageView1_layout.setVisibility(View.GONE);
			imageView2_layout.setVisibility(View.GONE);
			imageView3_layout.setVisibility(View.GONE);
			imageView4_layout.setVisibility(View.GONE);

			// Every refresh rebuilds all slots from imagePathArr: old bitmaps are recycled, and
			// each image is compressed again into a new file.
			for (int i = 0; i < bitmapArr.size(); i++) {
				bitmapArr.get(i).recycle();
			}
			bitmapArr.clear();
			pathList.clear();

			for (int i = 0; i < this.imagePathArr.size(); i++) {
				// The file name is the compress directory plus a yyyyMMddHHmmss time plus
				// Math.random()*10000, e.g. "<time>4821.337.jpg", so repeated refreshes within one
				// second still get distinct names.
				String toPath = AppTools.getImageCompresPath(this) + "/"
						+ AppTools.getTime("yyyyMMddHHmmss") + Math.random()
						* 10000 + ".jpg";
				pathList.add(toPath);
				bitmapArr.add(BitmapFactory.decodeFile(AppTools.compressImage(
						toPath, 640, this.imagePathArr.get(i))));

				// Slot i shows image i, so with three paths slots 1 to 3 become visible and slot 4
				// stays hidden.
				switch (i) {
				case 0:
					imageView1.setImageBitmap(bitmapArr.get(i));
					imageView1_layout.setVisibility(View.VISIBLE);
					break;
				case 1:
					imageView2.setImageBitmap(bitmapArr.get(i));
					imageView2_layout.setVisibility(View.VISIBLE);
					break;
				case 2:
					imageView3.setImageBitmap(bitmapArr.get(i));
					imageView3_layout.setVisibility(View.VISIBLE);
					break;
				case 3:
					imageView4.setImageBitmap(bitmapArr.get(i));
					imageView4_layout.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * 图片点击事件
	 */
	private void playImageView(ImageView arg0) {
		// A slot is visible only when an image exists at its index, so each tapped slot has a
		// matching path.
		if (arg0 == imageView1)
			showImage(imagePathArr.get(0));
		if (arg0 == imageView2)
			showImage(imagePathArr.get(1));
		if (arg0 == imageView3)
			showImage(imagePathArr.get(2));
		if (arg0 == imageView4)
			showImage(imagePathArr.get(3));
	}

	/**
	 * 显示大图
	 * 
	 * @param path
	 */
	private void showImage(String path) {
		Intent intent = new Intent(this, ShowPictureLocationActivity.class);
		// The viewer receives the whole list under "listPath", not only the tapped path.
		intent.putExtra("listPath", imagePathArr);
		startActivity(intent);
	}

	/**
	 * 选择图片来源窗口
	 */
	private void displayWindow() {

		// Four is the limit, matching the four slots and the four file fields in
		// getAttendanceData.
		if (imagePathArr.size() < 4) {
			AlertChooser.Builder builder = new AlertChooser.Builder(this);
			builder.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {

				@Override
				public void OnItemClick(AlertChooser chooser) {
					chooser.dismiss();
				}
			});
			builder.addItem("拍照", new AlertChooser.OnItemClickListener() {

				@Override
				public void OnItemClick(AlertChooser chooser) {
					openCarmera();
					chooser.dismiss();
				}
			});
			builder.addItem("相册", new AlertChooser.OnItemClickListener() {

				@Override
				public void OnItemClick(AlertChooser chooser) {
					openGallery();
					chooser.dismiss();
				}
			});

			builder.show();

		} else {
			Toast.makeText(AttendanceVisitActivity.this, "最多添加四张照片！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 照相机 */
	private void openCarmera() {
		if (imagePathArr.size() < 4) {
			cameraPath = AppTools.getCapturePath(this);
		}
	}

	/** 相册 */
	private void openGallery() {
		if (imagePathArr.size() < 4) {
			AppTools.getSystemImage(this);
		}
	}

	/**
	 * 删除图片
	 */
	private void rmoveImage(int index) {
		// Removing shifts the later paths down; e.g. removing index 1 of three moves the old third
		// photo into slot 2 on refresh.
		imagePathArr.remove(index);
		refreshImage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	// 保存
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the original paths are saved; the compressed copies and bitmaps are rebuilt from
		// them on restore.
		savedInstanceState.putStringArrayList("imagePath", this.imagePathArr);
		super.onSaveInstanceState(savedInstanceState);
	}

	// 再现
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Replaces the list and rebuilds the slots at once, so restored photos reappear after the
		// activity is recreated.
		this.imagePathArr = savedInstanceState.getStringArrayList("imagePath");
		refreshImage();
	}
}
