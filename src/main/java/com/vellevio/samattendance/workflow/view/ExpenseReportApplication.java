/*
 * Runs a form for filing an expense request. On start it fetches an approver list and fills the
 * approver field with the first entry. Type and date come from a popup selector and a date picker,
 * and up to four photos can be added from the camera or the gallery. Three RequestTask calls are
 * told apart by ids 0, 1 and 2, and onPostExecute dispatches on that id. Photos live in three
 * index-aligned lists rebuilt by refreshImage. Submission runs JudgeNull, then addWorkflowTask,
 * and both write into the shared model field that the type handler also fills.
 */
package com.vellevio.samattendance.workflow.view;

import a_vcard.android.text.TextUtils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.CameraManager;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.AttachmentDeleteDialog;
import com.vellevio.samattendance.workflow.entity.ReceiveApprovalerModel;
import com.vellevio.samattendance.workflow.entity.RequestApprovalerModel;
import com.vellevio.samattendance.workflow.entity.RequestSubmitModel;
import com.vellevio.samattendance.workflow.entity.RequestWorkflowTypeModel;
import com.vellevio.samattendance.workflow.entity.VacateModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExpenseReportApplication extends ActivityBase implements
		View.OnLongClickListener {
	private Button backButton;
	private Button submitButton;
	private TextView approver;
	private TextView type;
	private EditText expenseCostEt;
	private EditText functionEt;
	private TextView occurrenceTime;
	private HorizontalScrollView photo_hcv;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private Button photo;
	/**
	 * Taken from the first user in the task 2 result and sent as the approver on submit.
	 */
	private String approverId;
	/**
	 * Only seeds the date picker with the current date; onDateSet never writes the picked date
	 * back here, so the picker reopens at the current date.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Hold the last picked date, with month zero-based as DatePicker reports it.
	 */
	private int years, month, day;
	private int endYears, endMonth, endDay;
	/**
	 * One request object reused across submit attempts: the type handler sets the type fields,
	 * JudgeNull sets the occurrence time, and addWorkflowTask fills the rest.
	 */
	private RequestSubmitModel model = new RequestSubmitModel();

	/**
	 * Source paths of the chosen photos; the only photo list saved across instance state, and the
	 * one the four-photo limit is checked against.
	 */
	private ArrayList<String> imagePathArr = new ArrayList<String>();
	/**
	 * Holds a pending photo path between picking and selectControl; an empty string means nothing
	 * is pending.
	 */
	private String cameraPath = "";
	/**
	 * Decoded thumbnails shown in the four image views; recycled and rebuilt on every refresh.
	 */
	private ArrayList<Bitmap> bitmapArr = new ArrayList<Bitmap>();
	/**
	 * Paths of the compressed copies, one per entry of imagePathArr in the same order; submit
	 * reads photos from here.
	 */
	private List<String> pathList = new ArrayList<String>();

	@Override
	protected int setContentViewResId() {
		return R.layout.expense_report_application;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		submitButton = (Button) getViewById(R.id.submit);
		approver = (TextView) getViewById(R.id.approver);

		expenseCostEt = (EditText) getViewById(R.id.expense_cost_et);
		functionEt = (EditText) getViewById(R.id.function_et);
		occurrenceTime = (TextView) getViewById(R.id.occurrenceTime);

		photo_hcv = (HorizontalScrollView) getViewById(R.id.photo_hcv);
		imageView1 = (ImageView) findViewById(R.id.photo_iv1);
		imageView2 = (ImageView) findViewById(R.id.photo_iv2);
		imageView3 = (ImageView) findViewById(R.id.photo_iv3);
		imageView4 = (ImageView) findViewById(R.id.photo_iv4);
		photo = (Button) getViewById(R.id.photo_bt);
		type = (TextView) getViewById(R.id.type);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		approver.setOnClickListener(this);
		imageView1.setOnLongClickListener(this);
		imageView2.setOnLongClickListener(this);
		imageView3.setOnLongClickListener(this);
		imageView4.setOnLongClickListener(this);
		photo.setOnClickListener(this);
		occurrenceTime.setOnClickListener(this);
		type.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Loads the approver list at startup (task id 2) so the approver field is usually filled
		// before the user submits.
		getAllUserByDepId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.type:
			getAllWorkflowTypeTask();
			break;
		case R.id.submit:
			/** 提交费用报销 */
			if (JudgeNull()) {
				// Runs only when every required field and at least one photo are present.
				addWorkflowTask();
			}
			break;
		case R.id.occurrenceTime:
			setCurrentDate(1);
			break;
		case R.id.photo_bt:
			displayWindow();
			break;
		default:
			break;
		}
	}

	private void setCurrentDate(int flag) {
		// The chosen date is delivered to onDateSetListener, which formats it into occurrenceTime.
		new DatePickerDialog(this, onDateSetListener, calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH)).show();
	}

	// 将日期格式化为 yyyy-MM-dd
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		// Pads month and day to two digits; e.g. monthOfYear 2 and dayOfMonth 7 become "03" and
		// "07", while monthOfYear 11 and day 25 become "12" and "25".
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

	private void getAllWorkflowTypeTask() {
		RequestWorkflowTypeModel model = new RequestWorkflowTypeModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setUserId(MineAppliction.user.getUserId());

		// 展示进度条
		RequestTask task = new RequestTask(this);
		// Set before addTask so the base class shows a progress dialog for this request.
		progressDialogFlag = true; // 显示progress
		// Id 0 routes the reply to the type-list branch of onPostExecute.
		task.setId(0);
		addTask(task);
		task.execute("getCostType", model,
				new TypeToken<List<VacateModel>>() {
				});
	}

	private void addWorkflowTask() {

		model.setApproverId(approverId);
		model.setTypeNum("3");
		model.setApproverName(approver.getText().toString());

		// Title is a fixed prefix followed by the signed-in user's name.
		model.setTitle("\u8d39\u7528\u62a5\u9500_"
				+ MineAppliction.user.getName());
		// Empty fields are sent as empty strings rather than leaving a value from an earlier
		// attempt in the reused model.
		if (!TextUtils.isEmpty(expenseCostEt.getText())) {
			model.setTotalFee(expenseCostEt.getText().toString());
		} else {
			model.setTotalFee("");
		}

		if (!TextUtils.isEmpty(functionEt.getText())) {
			model.setRemark(functionEt.getText().toString());
		} else {
			model.setRemark("");
		}

		// All four slots are always written: with two photos, slots 1 and 2 get
		// AppTools.getFileByte of pathList entries 0 and 1, and slots 3 and 4 get null, clearing
		// data left from a previous submit.
		for (int i = 0; i < 4; i++) {
			String fileString = i < pathList.size() ? AppTools
					.getFileByte(pathList.get(i)) : null;
			if (i == 0) {
				model.setFilePath1(fileString);
			} else if (i == 1) {
				model.setFilePath2(fileString);
			} else if (i == 2) {
				model.setFilePath3(fileString);
			} else if (i == 3) {
				model.setFilePath4(fileString);
			}
		}
		model.setUserId(MineAppliction.user.getUserId());

		// 展示进度条
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true; // 显示progress
		// Id 1 routes the reply to the submit-result branch.
		task.setId(1);
		addTask(task);
		task.execute("addWorkflow", model, new TypeToken<ResultModel>() {
		});
	}

	private void getAllUserByDepId() {
		RequestApprovalerModel model = new RequestApprovalerModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setDepId("");
		// 展示进度条
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true; // 显示progress
		// Id 2 routes the reply to the approver branch.
		task.setId(2);
		addTask(task);
		task.execute("getAllUserByDepId", model,
				new TypeToken<List<ReceiveApprovalerModel>>() {
				});
	}

	/**
	 * Checks fields in a fixed order and toasts only the first missing one. The occurrence time is
	 * copied into model as soon as the earlier checks pass, even if a later check fails. Returns
	 * true only when all fields are filled and pathList holds at least one photo.
	 */
	private boolean JudgeNull() {
		boolean flag = false;
		if (TextUtils.isEmpty(approver.getText())) {
			Toast.makeText(this, "\u5ba1\u6279\u4eba\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(type.getText())) {
			Toast.makeText(this, "\u7c7b\u522b\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(expenseCostEt.getText())) {
			Toast.makeText(this, "\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(occurrenceTime.getText())) {
			Toast.makeText(this, "\u53d1\u751f\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a\uff01",
					Toast.LENGTH_SHORT).show();
		} else {
			model.setOccurrenceTime(occurrenceTime.getText().toString());
			if (TextUtils.isEmpty(functionEt.getText())) {
				Toast.makeText(this, "\u7528\u9014\u8bf4\u660e\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
			} else {
				if (pathList.size() == 0) {
					Toast.makeText(this, "\u8bf7\u62cd\u6444\u7167\u7247\u4f5c\u4e3a\u51ed\u8bc1\uff01",
							Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}

			}
		}
		return flag;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Branches run only when checkTaskResult accepts the result.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				List<VacateModel> listModels = (List<VacateModel>) result[0];
				// Types are mapped to ResponsibilityModel (typeId to keyId, typeVal to name) so
				// the shared popup selector can list them; the pick comes back through handler.
				List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
				for (VacateModel model : listModels) {
					ResponsibilityModel responsibilityModel = new ResponsibilityModel();
					responsibilityModel.setKeyId(model.getTypeId());
					responsibilityModel.setName(model.getTypeVal());
					list.add(responsibilityModel);
				}
				Utils.setPopupSelectorForDepartment(this, list, handler,
						"\u9009\u62e9\u7c7b\u578b");
				break;
			case 1:
				ResultModel resultModel = (ResultModel) result[0];
				String resultString = resultModel.getResult();
				// Only a result of "1" counts as success, which returns RESULT_OK to the caller
				// and closes the screen; anything else keeps the form open.
				if ("1".equals(resultString)) {
					Toast.makeText(this, "\u7533\u8bf7\u6210\u529f\uff01",
							Toast.LENGTH_SHORT).show();
					ExpenseReportApplication.this.setResult(RESULT_OK);
					ExpenseReportApplication.this.finish();
				} else {
					Toast.makeText(this, "\u7533\u8bf7\u5931\u8d25\uff01", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				List<ReceiveApprovalerModel> models = (List<ReceiveApprovalerModel>) result[0];
				// Only the first user is used; an empty list leaves the approver blank, so
				// JudgeNull blocks submission.
				if (!models.isEmpty()) {
					approverId = models.get(0).getUserId();
					approver.setText(models.get(0).getName());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Receives the selection from the popup built in task 0's branch; message 10002 carries the
	 * chosen ResponsibilityModel.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 10002:
				ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
				type.setText(responsibilityModel.getName());
				// The type id and name are stored in the model's leave-type fields.
				model.setLeaveTypeId(responsibilityModel.getKeyId());
				model.setLeaveTypeName(responsibilityModel.getName());
				break;
			default:
				break;
			}
		}
	};

	// 选择发生时间
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			years = year;
			month = monthOfYear;
			day = dayOfMonth;
			occurrenceTime.setText(inspectDate(year, monthOfYear, dayOfMonth));

		}
	};

	private void displayWindow() {
		// The limit counts source paths, so removing a photo frees a slot again.
		if (imagePathArr.size() < 4) {
			AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
			alertChooser.setNegativeItem("\u53d6\u6d88",
					new AlertChooser.OnItemClickListener() {

						@Override
						public void OnItemClick(AlertChooser chooser) {
							chooser.dismiss();
						}
					});
			alertChooser.addItem("\u62cd\u7167",
					new AlertChooser.OnItemClickListener() {

						@Override
						public void OnItemClick(AlertChooser chooser) {
							openCarmera();
							chooser.dismiss();
						}
					});
			alertChooser.addItem("\u76f8\u518c",
					new AlertChooser.OnItemClickListener() {

						@Override
						public void OnItemClick(AlertChooser chooser) {
							openGallery();
							chooser.dismiss();
						}
					});

			alertChooser.show();
		} else {
			Toast.makeText(this, "\u6700\u591a\u6dfb\u52a0\u56db\u5f20\u7167\u7247\uff01",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void openCarmera() {
		if (imagePathArr.size() < 4) {
			// The path stored here is replaced in onActivityResult by MineAppliction.imagePath
			// when the camera result arrives.
			cameraPath = AppTools.getCapturePath(this);
		}
	}

	private void openGallery() {
		if (imagePathArr.size() < 4) {
			AppTools.getSystemImage(this);
		}
	}

	private void removeImage(int position) {
		// The position matches the image view index because refreshImage fills the views in list
		// order.
		imagePathArr.remove(position);
		refreshImage();
	}

	@Override
	public boolean onLongClick(final View view) {
		// Only the four photo views open the delete confirmation; the removal happens in the
		// confirm callback.
		if (view == imageView1 || view == imageView2 || view == imageView3
				|| view == imageView4) {
			final AttachmentDeleteDialog dialog = new AttachmentDeleteDialog(
					this);
			dialog.setOnConfirmOnClickListener(new AttachmentDeleteDialog.ConfirmOnClickListener() {

				@Override
				public void onClick(Button confirmButton) {
					if (view == imageView1) {
						removeImage(0);
					} else if (view == imageView2) {
						removeImage(1);
					} else if (view == imageView3) {
						removeImage(2);
					} else if (view == imageView4) {
						removeImage(3);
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
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void refreshImage() {
		if (imagePathArr.size() >= 0) {
			Log.d("PAGE", imagePathArr.size() + ":SIZE");
			// Views drop their bitmaps before the old bitmaps are recycled, so no view is left
			// holding a recycled bitmap.
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			imageView4.setImageBitmap(null);
			imageView1.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			imageView3.setVisibility(View.GONE);
			imageView4.setVisibility(View.GONE);
			for (int i = 0; i < bitmapArr.size(); i++) {
				bitmapArr.get(i).recycle();
			}
			bitmapArr.clear();
			// Compressed copies are regenerated from scratch, so after a removal pathList again
			// lines up with imagePathArr.
			pathList.clear();
			for (int i = 0; i < imagePathArr.size(); i++) {
				// Each copy gets a new name built from the compress directory, a timestamp and a
				// random number times 10000, so two photos compressed within the same second get
				// different names.
				String toPath = AppTools.getImageCompresPath(this) + "/"
						+ AppTools.getTime("yyyyMMddHHmmss")
						+ Math.random()
						* 10000 + ".jpg";
				pathList.add(toPath);

				// AppTools.compressImage is given 640 and the source path, and the file at the
				// path it returns is decoded for display.
				bitmapArr.add(BitmapFactory.decodeFile(AppTools
						.compressImage(toPath, 640, imagePathArr.get(i))));

				// Only indexes 0 to 3 map to views; any further entry would be compressed but not
				// shown.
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
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only source paths are saved; bitmaps and compressed copies are rebuilt after restore.
		savedInstanceState.putStringArrayList("imagePath", imagePathArr);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imagePathArr = savedInstanceState.getStringArrayList("imagePath");
		// Rebuilds thumbnails and pathList from the restored paths, since the new instance starts
		// with empty lists.
		refreshImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 2: 拍照返回, 1: 相册返回
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 2) {
				// The camera result path is read from MineAppliction.imagePath rather than from
				// the value openCarmera stored.
				cameraPath = MineAppliction.imagePath;
				selectControl(2, data);
			}
			if (requestCode == 1) {
				selectControl(1, data);
			}
		}
	}

	/**
	 * Flag 2 handles a camera result and flag 1 a gallery result. The gallery URI is turned into
	 * an absolute path through CameraManager. An empty path adds nothing, and cameraPath is reset
	 * to an empty string in both branches so a stale path is never added twice.
	 */
	private void selectControl(int flag, Intent data) {
		if (flag == 2) {
			if (!cameraPath.equals("")) {
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";
		} else if (flag == 1) {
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

}
