/*
 * Runs the screen where a user records a visit to a customer. It takes a location fix, customer
 * details, a visit type, work notes and up to four photos, and sends them to the server. initData
 * registers the location listener, optionally loads a customer passed in the intent (task 0), and
 * fetches the visit types (task 3). onReceiveLocation builds the Cracked record that validate
 * requires before the confirm button can submit it as insertCracked (task 2). onPostExecute routes
 * each reply by task id. The photo paths in imagePathArr drive refreshImage, and the compressed
 * copies it writes are the files that getAttendanceData attaches.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.attendence.entity.ReceiveCrackedMode;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.login.entity.CrackedResultModel;
import com.vellevio.samattendance.login.entity.CrackedType;
import com.vellevio.samattendance.ui.utils.AttachmentDeleteDialog;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks through onClick, long presses on the photo thumbnails through onLongClick, and
 * location fixes from the Baidu SDK through onReceiveLocation.
 */
public class AttendanceVisitClientActivity extends ActivityBase implements
		View.OnLongClickListener, BDLocationListener {

	private EditText phoneAddEditText;


	/**
	 * Shared location manager, kept so onDestroy can unregister this activity as its listener.
	 */
	private LbsLocationManager lbsLocationManager;

	private Button backButton;
	private TextView countTextView;
	private EditText contentEditText;
	private Button confirmButton;
	private Button addCustomerButton;
	private TextView customerLevel;
	
	/**
	 * Four fixed thumbnail slots; slot n shows the photo at index n of imagePathArr, so their
	 * order must stay in step with that list.
	 */
	private ImageView imageView1, imageView2, imageView3, imageView4;

	private TextView positionTextView;

	/**
	 * Last insertCracked reply, kept after toWorkResult has read its result code.
	 */
	private ReceiveCrackedMode mode;
	private ReceiveCustomerModel receiveCustomerModel;
	/**
	 * Stays null until the first non-null location fix arrives, and validate refuses to submit
	 * while it is null.
	 */
	public Cracked cracked;
	
	/**
	 * Customer id, taken from the intent item, a customer search result, or setData; it is copied
	 * into cracked on confirm only when non-empty.
	 */
	private String kiId;

	@Override
	protected int setContentViewResId() {

		return R.layout.visitor_activity;
	}

	/**
	 * Binds the views and routes their clicks to onClick, long presses on the four thumbnails to
	 * onLongClick, and edits of the work content to a live character counter.
	 */
	@Override
	protected void findWigetAndListener() {

		countTextView = (TextView) findViewById(R.id.content_count);
		customerLevel = (TextView) findViewById(R.id.customer_level);
		contentEditText = (EditText) findViewById(R.id.customer_work_content);

		positionTextView = (TextView) findViewById(R.id.status);

		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		addCustomerButton = (Button) findViewById(R.id.customer);
		addCustomerButton.setOnClickListener(this);

		customerNameEditText = (TextView) findViewById(R.id.customer_name);
		customerNameEditText.setOnClickListener(this);

		visiteTypeLl = (RelativeLayout) findViewById(R.id.visite_type_ll);
		visiteTypeLl.setOnClickListener(this);

		visiteTypeContentText = (TextView) findViewById(R.id.visite_type_content_text);

		customerPhoneEditText = (TextView) findViewById(R.id.customer_phone);
		phoneAddEditText = (EditText) findViewById(R.id.customer_phone_a);

		attachmentSelectButton = (Button) findViewById(R.id.select);
		attachmentSelectButton.setOnClickListener(this);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);

		imageView1.setOnLongClickListener(this);
		imageView2.setOnLongClickListener(this);
		imageView3.setOnLongClickListener(this);
		imageView4.setOnLongClickListener(this);

		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);

		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilds the counter from the field's full text rather than the change size, so
				// 12 typed characters give the prompt text followed by "12/50".
				countTextView
						.setText(getString(R.string.worklog_write_text)
								+ contentEditText.getText().toString()
										.length() + "/50");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Toasts only when the length is exactly 50, so reaching the limit triggers it and
				// shorter text does not.
				if (contentEditText.getText().toString().length() == 50) {
					Toast.makeText(AttendanceVisitClientActivity.this,
							getString(R.string.worklog_write_prompt_visitor),
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	protected void initData() {
		// Registering here lets onReceiveLocation fill in cracked and the status line once a fix
		// arrives.
		lbsLocationManager = LbsLocationManager.instance();
		lbsLocationManager.setOnBDLocationListener(this);

		// Status line shows the user name, current time and a "getting location" placeholder until
		// setTextViewData replaces it.
		positionTextView.setText(MineAppliction.user.getName() + " "
				+ AppTools.getTime("yyyy-MM-dd HH:mm") + " " + "正在获取位置……");

		// When another screen passes a customer as "item", the name field is made non-clickable,
		// so the search picker cannot replace that customer, and its details are loaded with task
		// 0.
		ReceiveCustomerModel model = (ReceiveCustomerModel) getIntent()
				.getSerializableExtra("item");
		if (model != null) {
			kiId = model.getKiId();
			customerNameEditText.setClickable(false);
			customerNameEditText.setBackgroundColor(Color.WHITE);
			TransClientModel trModel = new TransClientModel();
			trModel.setKiId(kiId);
			trModel.setUserId(MineAppliction.user.getUserId());
			// 启动获取客户详情任务
			taskGetDetail(trModel);
		}

		// Visit types load on every start so the type picker usually has data before the first
		// tap.
		searchCrackedType(true);
	}

	/**
	 * Requests visit types with flg "2" as task 3; the flag decides whether the base class shows a
	 * progress dialog, and it must be set before execute runs.
	 */
	private void searchCrackedType(boolean flag) {
		JsonObject params = new JsonObject();
		params.addProperty("flg", "2");
		RequestTask task = new RequestTask(this);
		task.setId(3);
		addTask(task);
		progressDialogFlag = flag;
		task.execute("searchCrackedType", params,
				new TypeToken<CrackedResultModel>() {
				});
	}

	/**
	 * Holds the kiId extra of the last customer search result.
	 */
	private String receiveKiId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;

		case R.id.customer_name:

			Intent intent = new Intent(AttendanceVisitClientActivity.this,
					AttendanceClientSearchActivity.class);
			// Request code 18 marks the customer search, and onActivityResult copies its returned
			// model into the form.
			startActivityForResult(intent, 18);
			break;
		case R.id.visite_type_ll:// 拜访类型
			// list stays null until a task-3 reply with a non-empty type list arrives, so a tap
			// before that, or after an empty reply, starts the request again instead of opening
			// the picker.
			if (list != null) {
				Utils.setPopupSelectorForVacate(this, list, handler, "拜访类型");
			} else {
				searchCrackedType(true);
			}
			break;
		case R.id.select:// 添加附件
			displayWindow();
			break;
		case R.id.confirm:// 确认拜访
			// validate also fills cracked from the form, so by this point the record has every
			// field except the user fields that taskToAttendance adds.
			if (validate()) {
				if(!TextUtils.isEmpty(kiId))
				{
					cracked.setKiId(kiId);
				}
				taskToAttendance(cracked);
			}
			break;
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
		default:
			break;
		}
	}

	/**
	 * Checks, in order: name, visit type, phone, work content, then location. Only the first
	 * failure is toasted and stops the check. On success it has the side effect of copying the
	 * form and photos into cracked.
	 */
	public boolean validate() {

		if (TextUtils.isEmpty(customerNameEditText.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入客户名称！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(visiteTypeContentText.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择拜访类型！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(customerPhoneEditText.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请点击搜索获取电话号码！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入工作内容！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (cracked == null) {
			Toast.makeText(getApplicationContext(), "无位置信息，请换个位置……",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Runs only after the null check above, because getAttendanceData writes into cracked
		// without checking it.
		getAttendanceData();
		return true;
	}

	private void taskToAttendance(Cracked cracked) {
		// The user id and saas flag come from the logged-in user at send time, not from the form.
		cracked.setUserId(MineAppliction.user.getUserId());
		cracked.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("insertCracked", cracked,
				new TypeToken<ReceiveCrackedMode>() {
		        });
	}

	/**
	 * Task id 0 marks the reply as a customer detail lookup for onPostExecute.
	 */
	private void taskGetDetail(TransClientModel trModel) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchKiByID", trModel,
				new TypeToken<AddClientModel>() {
		        });
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Replies that checkTaskResult rejects are dropped, so no task-specific handling runs for
		// them.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// A detail reply fills the same three fields as a search pick or setData, but it
				// leaves kiId as initData set it.
				AddClientModel model = (AddClientModel) result[0];
				customerNameEditText.setText(model.getKiName());
				customerPhoneEditText.setText(model.getKiPhone1());
				customerLevel.setText(model.getKiLevelx());
				break;
			case 2:
				// The server's result string decides the toast and whether the screen closes.
				mode = (ReceiveCrackedMode) result[0];
					toWorkResult(mode.getResult());
				break;
			case 3:
				CrackedResultModel crackedResultModel = (CrackedResultModel) result[0];
				// Result "0" shows the server's error message, and "1" carries the type list. Any
				// other value is ignored, leaving list unchanged.
				if ("0".equals(crackedResultModel.getResult())) {
					Toast.makeText(this, crackedResultModel.getErrMsg(),
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(crackedResultModel.getResult())) {
					crackedList = crackedResultModel.getCrackedList();
					if (crackedList == null || crackedList.size() == 0) {

					} else {
						// Each CrackedType becomes a VacateModel, name as value and type code as
						// id, because the shared popup selector works on VacateModel lists.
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

			default:
				break;
			}
		}
	}

	/**
	 * Maps the insertCracked result code to a toast: 0 is a failed sign-in, 1 is success and
	 * closes the screen, 2 is an invalid punch time and keeps the screen open, 3 means the
	 * customer was already visited today and closes it. Other numbers do nothing, and a
	 * non-numeric string makes parseInt throw NumberFormatException.
	 */
	private void toWorkResult(String result) {
		int resultNum = Integer.parseInt(result);
		switch (resultNum) {
		case 0:
			Toast.makeText(this, "拜访客户签到失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "拜访客户成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 2:

			Toast.makeText(this, "无效打卡时间！", Toast.LENGTH_SHORT).show();

			break;
		case 3:
			Toast.makeText(this, "该客户今天已拜访！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the detail reply, this also replaces kiId, so a later confirm sends the id of this
	 * customer.
	 */
	private void setData(ReceiveCustomerModel receiveCustomerModel) {
		customerNameEditText.setText(receiveCustomerModel.getKiName());
		customerPhoneEditText.setText(receiveCustomerModel.getKiPhone1());
		customerLevel.setText(receiveCustomerModel.getKiLevelx());
		kiId = receiveCustomerModel.getKiId();
	}

	/**
	 * 4098 serves both as the contact-picker request code and as the message code that
	 * GetCustomerContactNum posts back to mHandler.
	 */
	private static final int REQUEST_CODE_GETCONTRACT = 4098;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_CODE_GETCONTRACT:
				ContactDetail detail = (ContactDetail) msg.obj;
				customerNameEditText.setText(detail.getName());

				// When the number contains "+86", the first three characters are dropped, so
				// "+86123456789" is shown as "123456789".
				if (detail.getOnlyPhone().contains("+86")) {

					customerPhoneEditText.setText(detail.getOnlyPhone()
							.toString().substring(3));
				} else {
					customerPhoneEditText.setText(detail.getOnlyPhone());
				}

				break;
				
			// Messages with code 65556 carry a ReceiveCustomerModel that setData copies into the
			// form.
			case 65556:
				receiveCustomerModel = (ReceiveCustomerModel) msg.obj;
				setData(receiveCustomerModel);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the shared location manager stops calling back
		// into a finished activity.
		lbsLocationManager.removeOnBDLocationListener(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers are ignored. Code 18 is the customer search
		// started in onClick, 2 is the camera and 1 is the gallery.
		if (RESULT_OK == resultCode) {
			if (18 == requestCode) {
				receiveKiId = data.getStringExtra("kiId");
				// The customer fields and kiId are read from the returned model; the separate kiId
				// extra is only stored in receiveKiId.
				AddClientModel picked = (AddClientModel) data.getSerializableExtra("model");
				customerNameEditText.setText(picked.getKiName());
				customerPhoneEditText.setText(picked.getKiPhone1());
				customerLevel.setText(picked.getKiLevelx());
				kiId = picked.getKiId();
			}
			if (REQUEST_CODE_GETCONTRACT == requestCode) {
				new GetCustomerContactNum(this, mHandler,
						REQUEST_CODE_GETCONTRACT).getPhone(data);
			}
			if (requestCode == 2) {

				// For the camera, the stored path is replaced by the application's imagePath
				// before selectControl reads it.
				cameraPath = MineAppliction.imagePath;

				selectControl(2, data);

			}
			if (requestCode == 1) {

				selectControl(1, data);

			}
		}

	}

	/**
	 * Adds the chosen photo path to imagePathArr and redraws the thumbnails. An empty path adds
	 * nothing. cameraPath is reset to "" after each call so the next pick starts clean.
	 */
	private void selectControl(int flag, Intent data) {
		if (flag == 2) {

			if (!cameraPath.equals("")) {
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";
		}

		else if (flag == 1) {
			// Gallery results arrive as a content URI, so AppTools resolves it to a file path,
			// which is stored in CameraManager and read back into cameraPath.
			CameraManager.intance().setCameraPath(
					AppTools.getAbsolutePath(this, data.getData()));
			cameraPath = CameraManager.intance().getCameraPath();
			if (!cameraPath.equals("")) {
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";

		}

	}

	private void displayWindow() {

		// With four photos already held, only a toast appears; otherwise a chooser offers camera,
		// gallery or cancel.
		if (imagePathArr.size() < 4) {
			AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
			alertChooser.setNegativeItem("取消",
					new AlertChooser.OnItemClickListener() {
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
		} else {
			Toast.makeText(this, "最多添加四张照片！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开照相机
	 */
	private void openCarmera() {

		// Stores the capture path from AppTools.getCapturePath while fewer than four photos are
		// held.
		if (imagePathArr.size() < 4) {
			cameraPath = AppTools.getCapturePath(this);
		}

	}

	/**
	 * 打开相册
	 */
	private void openGallery() {
		// Calls AppTools.getSystemImage while fewer than four photos are held; the gallery result
		// comes back under request code 1.
		if (imagePathArr.size() < 4)
			AppTools.getSystemImage(this);

	}

	/**
	 * Source paths of the chosen photos in slot order; saved across instance state and capped at
	 * four by displayWindow.
	 */
	private ArrayList<String> imagePathArr = new ArrayList<String>();

	private String cameraPath = "";
	/**
	 * Decoded thumbnails for the current slots; refreshImage recycles them before decoding new
	 * ones.
	 */
	private ArrayList<Bitmap> bitmapArr = new ArrayList<Bitmap>();
	/**
	 * Compressed copies of each photo, in slot order; these are the files getAttendanceData reads
	 * for upload.
	 */
	private List<String> pathList = new ArrayList<String>();

	/**
	 * Removing a slot shifts later photos forward: removing slot 1 of three moves the third photo
	 * into imageView2.
	 */
	private void rmoveImage(int position) {
		imagePathArr.remove(position);
		refreshImage();

	}

	@Override
	public boolean onLongClick(View view) {

		// Only the four thumbnails open the delete dialog; the slot index is taken from the
		// pressed view when confirm is tapped.
		if (view == imageView1 || view == imageView2 || view == imageView3
				|| view == imageView4) {
			final AttachmentDeleteDialog dialog = new AttachmentDeleteDialog(
					AttendanceVisitClientActivity.this);
			dialog.setOnConfirmOnClickListener(new AttachmentDeleteDialog.ConfirmOnClickListener() {
				@Override
				public void onClick(Button confirmButton) {

					if (view == imageView1) {
						rmoveImage(0);
					} else if (view == imageView2) {
						rmoveImage(1);
					} else if (view == imageView3) {
						rmoveImage(2);
					} else if (view == imageView4) {
						rmoveImage(3);
					}
					dialog.dismiss();
				}
			});

			dialog.setCancelOnClickListener(new AttachmentDeleteDialog.CancelOnClickListener() {

				@Override
				public void onClick(Button cancelButton) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

	/**
	 * Rebuilds every slot from imagePathArr: it hides all four views, frees the old bitmaps, then
	 * compresses and decodes each photo again.
	 */
	private void refreshImage() {
		if (imagePathArr.size() >= 0) {

			Log.d("PAGE", imagePathArr.size() + ":SIZE");
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			imageView4.setImageBitmap(null);
			imageView1.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			imageView3.setVisibility(View.GONE);
			imageView4.setVisibility(View.GONE);

			// Old bitmaps are recycled only after the views stop referencing them, because a view
			// still drawing a recycled bitmap fails.
			for (int i = 0; i < bitmapArr.size(); i++) {
				bitmapArr.get(i).recycle();
			}

			// 清除
			bitmapArr.clear();
			pathList.clear();

			for (int i = 0; i < imagePathArr.size(); i++) {
				// Each pass writes a new compressed file named from a timestamp plus the decimal
				// form of a random double, so a draw of 1234.56 gives a name ending "1234.56.jpg".
				String toPath = AppTools.getImageCompresPath(this) + "/"
						+ AppTools.getTime("yyyyMMddHHmmss")
						+ Math.random() * 10000 + ".jpg";
				pathList.add(toPath);

				// The source is compressed with limit 640 into toPath, and the decoded result
				// fills bitmapArr at the same index as pathList and imagePathArr.
				bitmapArr.add(BitmapFactory
						.decodeFile(AppTools.compressImage(toPath, 640,
								imagePathArr.get(i))));
				switch (i) {
				case 0:
					imageView1.setImageBitmap(bitmapArr.get(i));
					imageView1.setVisibility(View.VISIBLE);
					break;
				case 1:
					imageView2.setImageBitmap(bitmapArr.get(i));
					imageView2.setVisibility(View.VISIBLE);
					break;
				case 2:
					imageView3.setImageBitmap(bitmapArr.get(i));
					imageView3.setVisibility(View.VISIBLE);
					break;
				case 3:
					imageView4.setImageBitmap(bitmapArr.get(i));
					imageView4.setVisibility(View.VISIBLE);
					break;
				}

			}
		}
	}

	private void playImageView(ImageView imageView) {

		// A slot is visible only while imagePathArr holds that many photos, so the index read here
		// exists for any slot the user can tap.
		if (imageView == imageView1) {
			showImage(imagePathArr.get(0));
		} else if (imageView == imageView2) {
			showImage(imagePathArr.get(1));
		} else if (imageView == imageView3) {
			showImage(imagePathArr.get(2));
		}

		else if (imageView == imageView4) {
			showImage(imagePathArr.get(3));
		}
	}

	private void showImage(String path) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the source paths are saved; thumbnails and compressed files are rebuilt from them
		// on restore.
		savedInstanceState.putStringArrayList("imagePath", imagePathArr);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Replacing the list and redrawing restores the thumbnails and creates new compressed
		// copies in pathList.
		imagePathArr = savedInstanceState.getStringArrayList("imagePath");
		refreshImage();
	}

	/**
	 * An empty address means the fix had no readable address, so the user is asked to enable GPS
	 * and retry.
	 */
	private void setTextViewData(String addr) {
		if (!TextUtils.isEmpty(addr)) {
			positionTextView.setText(MineAppliction.user.getName() + " "
					+ AppTools.getTime("yyyy-MM-dd HH:mm") + " " + addr);
		}

		else {
			positionTextView.setText("请打开GPS重试！");
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 10004:// 选择拜访类型回调
					VacateModel vacateModel = (VacateModel) msg.obj;
					// The chosen type is kept so getAttendanceData can send its id as the flag,
					// while its text also serves validate's non-empty check.
					selectedType = vacateModel;
					visiteTypeContentText.setText(vacateModel.getTypeVal());
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private TextView visiteTypeContentText;
	private TextView customerPhoneEditText;
	private RelativeLayout visiteTypeLl;
	private TextView customerNameEditText;
	private Button attachmentSelectButton;
	/**
	 * Raw visit types from the last successful task-3 reply.
	 */
	private List<CrackedType> crackedList;
	/**
	 * Picker entries built from crackedList; null until a non-empty type list arrives.
	 */
	private List<VacateModel> list;
	private VacateModel selectedType;

	/*
	 * func: get data fron ui wight.
	 */
	private Cracked getAttendanceData() {
		// Copies the form fields into cracked, which already holds the location data from
		// onReceiveLocation.
		cracked.setKiName(customerNameEditText.getText().toString());
		cracked.setKiPhone1(customerPhoneEditText.getText().toString());
		cracked.setWorkContent(contentEditText.getText().toString());
		// With no type picked, the flag keeps whatever value Cracked has by default.
		if (selectedType != null) {
			cracked.setFlag(selectedType.getTypeId());
		}
		// All four file fields are cleared first, so photos removed since an earlier attempt are
		// not sent again.
		cracked.setFilePath1(null);
		cracked.setFilePath2(null);
		cracked.setFilePath3(null);
		cracked.setFilePath4(null);
		// Each compressed copy is read through AppTools.getFileByte, and its string result is
		// placed in the file field matching its slot.
		for (int i = 0; i < pathList.size(); i++) {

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

	@Override
	public void onReceiveLocation(BDLocation location) {

		// A null fix is ignored, so cracked keeps its previous value and may stay null.
		if (location != null) {
			// Each fix replaces cracked with a new record whose coordinate is
			// "latitude,longitude", for example "31.2,121.4", along with province, city, district
			// and address.
			cracked = new Cracked();
			cracked.setCoordinate(String.valueOf(location.getLatitude()) + ","
					+ String.valueOf(location.getLongitude()));
			cracked.setProvincename(location.getProvince());
			cracked.setCityname(location.getCity());
			cracked.setAreaname(location.getDistrict());
			cracked.setCrackedLocation(location.getAddrStr());
			AttendanceVisitClientActivity.this.setTextViewData(location
					.getAddrStr());
			Log.d("TEST", "Longitude  ：  " + location.getLongitude()
					+ "Latitude : " + location.getLatitude() + "\n地址是："
					+ location.getAddrStr());
			// colseLbsLocation is called once a non-null fix has been recorded.
			lbsLocationManager.colseLbsLocation();
		}
	}

}
