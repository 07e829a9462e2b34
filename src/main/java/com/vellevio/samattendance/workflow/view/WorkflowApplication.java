/*
 * A screen for filling in and submitting a workflow application of type "1", "2" or "3". The type
 * list, leave types and approver list come from remote calls made with RequestTask, and each reply
 * returns to onPostExecute under the task id it was sent with. Picking from a popup posts back to
 * the Handler, which switches the visible field groups. On submit, JudgeNull validates the form
 * and puts start/end time and leave type into the shared RequestSubmitModel, and addWorkflowTask
 * then fills in the rest and sends it. Up to four photos are tracked as source paths and as
 * compressed copies, which refreshImage rebuilds after every change.
 */
package com.vellevio.samattendance.workflow.view;

import a_vcard.android.text.TextUtils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowTypeModel;
import com.vellevio.samattendance.workflow.entity.RequestApprovalerModel;
import com.vellevio.samattendance.workflow.entity.RequestSubmitModel;
import com.vellevio.samattendance.workflow.entity.RequestWorkflowTypeModel;
import com.vellevio.samattendance.workflow.entity.VacateModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also handles long clicks so that a shown photo can be deleted.
 */
public class WorkflowApplication extends ActivityBase implements View.OnLongClickListener {
	
	private Button backButton,submitButton;
	
	private TextView type,approver,approverName,startDate,startHour,endDate,endHour;
	
	private EditText addressEditText;
	
	private EditText totalFeeEditText;
	/**
	 * 管理年，月，日时间
	 */
	private int years,month,day,flag;
	/**
	 * The chosen end date, in the DatePicker's zero-based month form. A new start date is checked
	 * against it, but only while endDate shows text, so the initial zeros are never compared.
	 */
	private int endYears,endMonth,endDay;
	private boolean isFirst = true;
	/**
	 * Captured once when the activity is built. It is the "now" that seeds both pickers and that a
	 * start date may not come before.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * One instance for the activity's whole life, filled partly by JudgeNull and partly by
	 * addWorkflowTask. A value set by an earlier submit attempt stays unless a later call sets it
	 * again.
	 */
	private RequestSubmitModel model = new RequestSubmitModel();
	
	
	private EditText editTextdays,editTexthours,editTextCause;
	
	/**
	 * Set only from the first user in the approver reply (task id 2), and sent as the approver's
	 * id.
	 */
	private String approverId;
	
	/**
	 * Key of the chosen application type from the type popup. It decides which fields are shown,
	 * checked and sent.
	 */
	private String typeNum;
	
	private TextView expenseCostEt;
	
	private EditText functionEt;
	
	private TextView vacate;
	
	private String leaveTypeId;
	
	private String leaveTypeName;
	
	private LinearLayout vacateLayout,expenseCostLayout,approverNameLayout,startTimeLayout,endTimeLayout,addressLayout,totalFeeLayout,
						daysLayout,reasonLayout,functionLayout;
	
	private HorizontalScrollView photo_hcv;
	
	private ImageView imageView1,imageView2,imageView3,imageView4;
	
	private Button photo;
	
	/**
	 * Source paths of the chosen photos, in display order, at most four. This is the list that is
	 * saved and restored with instance state.
	 */
	private ArrayList<String> imagePathArr = new ArrayList<String>();
	/**
	 * Path of the photo that has just been taken or picked. The empty string means none, and it is
	 * reset to empty after each result is handled.
	 */
	private String cameraPath = "";
	/**
	 * Bitmaps shown in the four image views, index for index with imagePathArr. Each refresh
	 * recycles them before decoding new ones.
	 */
	private ArrayList<Bitmap> bitmapArr = new ArrayList<Bitmap>();
	
	/**
	 * Compressed copies of imagePathArr, rebuilt by refreshImage. Their files are what a type "3"
	 * submit sends, and JudgeNull requires at least one.
	 */
	private List<String> pathList = new ArrayList<String>();
	
	/**
	 * Receives choices from the popup selectors created in onPostExecute, on the main thread. Any
	 * exception while applying a choice is printed and dropped, so the screen stays as it was.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Message 0 only forwards a click to the reason field.
				case 0:
					editTextCause.performClick();
					break;
					/**
					 * 类型选择
					 */
				case 10002:
					// The object is one of the ResponsibilityModel items built from the type
					// reply, whose key is the type number.
					ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
					type.setText(responsibilityModel.getName());
					typeNum = responsibilityModel.getKeyId();
					
					/**
					 * 根据类型判断显示或隐藏控件
					 */
					if ("1".equals(typeNum)) {
						// Type "1" shows the leave type, approver, start/end time, days and reason
						// groups, and clears any leave type picked before.
						vacateLayout.setVisibility(View.VISIBLE);
						vacate.setText(null);
						expenseCostLayout.setVisibility(View.GONE);
						approverNameLayout.setVisibility(View.VISIBLE);
						startTimeLayout.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.VISIBLE);
						addressLayout.setVisibility(View.GONE);
						totalFeeLayout.setVisibility(View.GONE);
						daysLayout.setVisibility(View.VISIBLE);
						reasonLayout.setVisibility(View.VISIBLE);
						functionLayout.setVisibility(View.GONE);
						photo_hcv.setVisibility(View.GONE);
					}else if ("2".equals(typeNum)) {
						// Type "2" swaps leave type and days for the address and fee groups,
						// keeping approver, times and reason.
						vacateLayout.setVisibility(View.GONE);
						expenseCostLayout.setVisibility(View.GONE);
						approverNameLayout.setVisibility(View.VISIBLE);
						startTimeLayout.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.VISIBLE);
						addressLayout.setVisibility(View.VISIBLE);
						totalFeeLayout.setVisibility(View.VISIBLE);
						daysLayout.setVisibility(View.GONE);
						reasonLayout.setVisibility(View.VISIBLE);
						functionLayout.setVisibility(View.GONE);
						photo_hcv.setVisibility(View.GONE);
					}else if ("3".equals(typeNum)) {
						// Type "3" hides approver, times and reason, and shows only expense cost,
						// usage text and photos, whose text fields are cleared here. A key other
						// than these three leaves visibility as it was.
						vacateLayout.setVisibility(View.GONE);
						expenseCostLayout.setVisibility(View.VISIBLE);
						approverNameLayout.setVisibility(View.GONE);
						startTimeLayout.setVisibility(View.GONE);
						endTimeLayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.GONE);
						totalFeeLayout.setVisibility(View.GONE);
						daysLayout.setVisibility(View.GONE);
						reasonLayout.setVisibility(View.GONE);
						functionLayout.setVisibility(View.VISIBLE);
						photo_hcv.setVisibility(View.VISIBLE);
						
						expenseCostEt.setText(null);
						functionEt.setText(null);
					}
					/**
					 * 清空共同的输入项
					 */
					
					addressEditText.setText(null);
					// Address, fee and days are cleared on every type change, so text typed under
					// one type does not carry into another.
					totalFeeEditText.setText(null);
					
					editTextdays.setText(null);
					editTextCause.setTag(null);
					
					break;
					/**
					 * 假别选择
					 */
				case 10004:
					// Keeps both the shown leave name and its id. JudgeNull copies them into the
					// model only when the id is not empty.
					VacateModel vacateModel = (VacateModel) msg.obj;
					vacate.setText(vacateModel.getTypeVal());
					leaveTypeId = vacateModel.getTypeId();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected int setContentViewResId() {
		return R.layout.workflow_application;
	}

	@Override
	protected void findWigetAndListener() {
		// Binds every view and routes clicks to onClick and photo long clicks to onLongClick.
		// initData relies on these fields being set first.
		backButton = (Button) getViewById(R.id.back);
		submitButton = (Button) getViewById(R.id.submit);
		
		type = (TextView) getViewById(R.id.type);
		vacateLayout = (LinearLayout) getViewById(R.id.vacate_layout);
		vacate = (TextView) getViewById(R.id.vacate_tv);
		vacateLayout.setOnClickListener(this);
		approver = (TextView) getViewById(R.id.approver);
		
		expenseCostLayout = (LinearLayout) getViewById(R.id.expense_cost_ll);
		expenseCostEt = (TextView) getViewById(R.id.expense_cost_et);
		
		approverNameLayout = (LinearLayout) getViewById(R.id.approver_name_ll);
		approverName = (TextView) getViewById(R.id.approverName);
		startTimeLayout = (LinearLayout) getViewById(R.id.start_time_ll);
		startDate = (TextView) getViewById(R.id.startDay);
		startHour = (TextView) getViewById(R.id.startHour);
		endTimeLayout = (LinearLayout) getViewById(R.id.end_time_ll);
		endDate = (TextView) getViewById(R.id.endDay);
		endHour = (TextView) getViewById(R.id.endHour);
		
		editTextdays = (EditText) getViewById(R.id.days);
		editTexthours = (EditText) getViewById(R.id.hours);
		addressLayout = (LinearLayout) getViewById(R.id.address);
		addressEditText = (EditText) getViewById(R.id.address_et);
		totalFeeLayout = (LinearLayout) getViewById(R.id.totalFee);
		totalFeeEditText = (EditText) getViewById(R.id.totalFee_et);
		daysLayout = (LinearLayout) getViewById(R.id.days_layout);
		
		reasonLayout = (LinearLayout) getViewById(R.id.reason_ll);
		editTextCause = (EditText) getViewById(R.id.reason_et);
		
		functionLayout = (LinearLayout) getViewById(R.id.function_ll);
		functionEt = (EditText) getViewById(R.id.function_et);
		
		photo_hcv = (HorizontalScrollView) getViewById(R.id.photo_hcv);
		imageView1 = (ImageView) findViewById(R.id.photo_iv1);
		imageView2 = (ImageView) findViewById(R.id.photo_iv2);
		imageView3 = (ImageView) findViewById(R.id.photo_iv3);
		imageView4 = (ImageView) findViewById(R.id.photo_iv4);
		photo = (Button) getViewById(R.id.photo_bt);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		type.setOnClickListener(this);
		approver.setOnClickListener(this);
		approverName.setOnClickListener(this);
		startDate.setOnClickListener(this);
		startHour.setOnClickListener(this);
		endDate.setOnClickListener(this);
		endHour.setOnClickListener(this);
		
		imageView1.setOnLongClickListener(this);
		imageView2.setOnLongClickListener(this);
		imageView3.setOnLongClickListener(this);
		imageView4.setOnLongClickListener(this);
		photo.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Shows the current user as applicant and, at once, asks for the users whose first entry
		// becomes the default approver.
		approverName.setText(MineAppliction.user.getName());
		getAllUserByDepId();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		/**
		 * 选择申请类别
		 */
		case R.id.type:
			getAllWorkflowTypeTask();
			break;
		case R.id.submit:
			// Nothing is sent unless JudgeNull passes. Its side effects on the model (times, leave
			// type) are needed by addWorkflowTask.
			if (JudgeNull()) {
				addWorkflowTask();	
			}
			break;
		case R.id.startDay:
			// Argument 1 marks the start field and 0 the end field, for both date and time
			// pickers.
			setCurrentDate(1);
			break;
		case R.id.startHour:
			setCurrentTime(1);
			break;
		case R.id.endDay:
			setCurrentDate(0);
			break;
		case R.id.endHour:
			setCurrentTime(0);
			break;
		case R.id.photo_bt:
			displayWindow();
			break;
		case R.id.vacate_layout:
			getVacateTask();
			break;
		default:
			break;
		}
	}
	
	private int flagTime;
	/**
	 * Remembers which field the dialog is for, because the shared listener has no other way to
	 * know. The dialog opens at the time captured in calendar, in 24-hour form.
	 */
	private void setCurrentTime(int flagTime) {
		this.flagTime = flagTime;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);  
		int minute = calendar.get(Calendar.MINUTE);  
		TimePickerDialog timePickerDialog = new TimePickerDialog(WorkflowApplication.this, setting, hour, minute, true);  
		timePickerDialog.show();
	}
	
	private void setCurrentDate(int flag) {
		this.flag = flag;
		// Stores the target in flag, read back by onDateSetListener, and opens at calendar's date.
		DatePickerDialog dialog = new DatePickerDialog(WorkflowApplication.this, onDateSetListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		dialog.show();
	}
	
	/**
	 * 
	 * 回调方法，当用户设置日期完毕后，执行此方法
	 * */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			// Start date: it is compared field by field, year then month then day, with the
			// captured "now".
			if (flag == 1) {
				// Example: with now at month index 4, day 20, picking month index 4, day 19 in the
				// same year is refused, while day 20 or later is taken.
				if (calendar.get(Calendar.YEAR) > year 
						|| (calendar.get(Calendar.YEAR) == year 
						&& calendar.get(Calendar.MONTH) > monthOfYear)
						|| (calendar.get(Calendar.YEAR) == year 
						&& calendar.get(Calendar.MONTH) == monthOfYear
						&& calendar.get(Calendar.DATE) > dayOfMonth)) {
					Toast.makeText(WorkflowApplication.this, "不能早于当前时间！", Toast.LENGTH_SHORT).show();
				}else {
					years = year;
					month = monthOfYear;
					day = dayOfMonth;
					startDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
					// If a chosen end date now falls before the new start, it is cleared so that
					// the pair cannot become reversed.
					if (!TextUtils.isEmpty(endDate.getText()) && (endYears < year
							|| (endYears == year && (endMonth < monthOfYear
							|| (endMonth == monthOfYear && endDay < dayOfMonth))))) {
						endDate.setText(null);
					}
				}
			}else {
				// End date: it needs a start date first, and is refused when it is earlier than
				// the stored start. An end on the same day as the start is accepted.
				if (TextUtils.isEmpty(startDate.getText())) {
					Toast.makeText(WorkflowApplication.this, "请先输入起始时间！", Toast.LENGTH_SHORT).show();
				}else {
					// The nested branches compare year, then month, then day. Each of the three
					// accepting paths stores the end fields and shows the date.
					if (years > year) {
						Toast.makeText(WorkflowApplication.this, "终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
					}else if(years == year)
					{if (month > monthOfYear) {
					Toast.makeText(WorkflowApplication.this, "终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
				}else if(month == monthOfYear)
				{if (day > dayOfMonth) {
					Toast.makeText(WorkflowApplication.this, "终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
				}else {
					endYears = year;
					endMonth = monthOfYear;
					endDay = dayOfMonth;
					endDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
				}}else {
					endYears = year;
					endMonth = monthOfYear;
					endDay = dayOfMonth;
					endDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
				}}else {
					endYears = year;
					endMonth = monthOfYear;
					endDay = dayOfMonth;
					endDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
				}
				}
			}
		}
	};
	
	
	TimePickerDialog.OnTimeSetListener setting = new TimePickerDialog.OnTimeSetListener() {  
		@Override  
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {  
			String selectDateTime = hourOfDay + ":" + minute;  
			// flagTime, set by setCurrentTime, picks the field. Times are not compared with each
			// other or with dates.
			if (flagTime == 1) {
				startHour.setText(inspectHour(hourOfDay, minute));
			}else {
				endHour.setText(inspectHour(hourOfDay, minute));
			}
		}  
	}; 
	
	/**
	 * Formats a DatePicker date as yyyy-MM-dd, adding one to the zero-based month and padding to
	 * two digits. For example, monthOfYear 2 and dayOfMonth 7 give the suffix "-03-07".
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

		return String.valueOf(year) + "-" + tempMonth
				+ "-" + tempDay;
	}
	
	/**
	 * Formats as HH:mm with zero padding, so hour 9 and minute 5 give "09:05".
	 */
	private String inspectHour(int hour, int mints) {
		String tempHour = String.valueOf(hour);
		String tempMinute = String.valueOf(mints);

		if (hour < 10) {
			tempHour = "0" + String.valueOf(hour);
		}

		if (mints < 10) {
			tempMinute = "0" + String.valueOf(mints);
		}

		return tempHour
				+ ":" + tempMinute;
	}
	
	private void getAllWorkflowTypeTask(){
		// Asks for the type list for the user's saas flag and user id. The reply returns as task
		// id 0 and is cast to the list type given in the TypeToken.
		RequestWorkflowTypeModel model = new RequestWorkflowTypeModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Each request sets the inherited progressDialogFlag and registers the task through
		// addTask before execute.
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		task.execute("getAllWorkflowType",
				model, new TypeToken<List<ReceiveWorkflowTypeModel>>() {
				});
	}
	
	/**
	 * Call only after JudgeNull has returned true: typeNum must be non-null here, and start/end
	 * time and leave type are set there, not in this method.
	 */
	private void addWorkflowTask(){
		model.setApproverId(approverId);
		model.setTypeNum(typeNum);
		model.setApproverName(approver.getText().toString());
		// The title joins the shown type name and the user's name with "_".
		model.setTitle(type.getText().toString()+"_"+MineAppliction.user.getName());
		
		// Type "3" sends cost, usage text and up to four compressed photo files. Empty text goes
		// as "".
		if (typeNum.equals("3")) {
			if (!TextUtils.isEmpty(expenseCostEt.getText())) {
				model.setTotalFee(expenseCostEt.getText().toString());
			}else {
				model.setTotalFee("");
			}
			if (!TextUtils.isEmpty(functionEt.getText())) {
				model.setRemark(functionEt.getText().toString());
			}else {
				model.setRemark("");
			}
			
			String fileString;
			// Slots beyond the number of photos get null. For example, with two photos, FilePath3
			// and FilePath4 are null.
			for (int i = 0; i < 4; i++){
				fileString = i < pathList.size() ? AppTools.getFileByte(pathList.get(i).toString()) : null;
				if (i == 0) {
					model.setFilePath1(fileString);
				}else if (i == 1) {
					model.setFilePath2(fileString);
				}else if (i == 2) {
					model.setFilePath3(fileString);
				}else if (i == 3) {
					model.setFilePath4(fileString);
				}
			}
		}else {
			// Every other type sends the reason, days, hours, address and fee text trimmed, even
			// those whose groups are hidden; they were cleared on the last type change.
			if (!TextUtils.isEmpty(editTextCause.getText())) {
				model.setRemark(editTextCause.getText().toString());
			}else {
				model.setRemark("");
			}
			
			model.setTotalDays(editTextdays.getText().toString().trim());
			
			model.setTotalHours(editTexthours.getText().toString().trim());
			
			model.setAddress(addressEditText.getText().toString().trim());
			
			model.setTotalFee(totalFeeEditText.getText().toString().trim());
		}
		
		model.setUserId(MineAppliction.user.getUserId());
		
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Id 1 routes the reply to the ResultModel branch of onPostExecute.
		task.setId(1);
		addTask(task);
		task.execute("addWorkflow",
				model, new TypeToken<ResultModel>() {
				});
	}
	
	private void getAllUserByDepId(){
		RequestApprovalerModel approvalerModel = new RequestApprovalerModel();
		approvalerModel.setUserId(MineAppliction.user.getUserId());
		// Sent with an empty department id; the reply returns as task id 2.
		approvalerModel.setDepId("");
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(2);
		addTask(task);
		task.execute("getAllUserByDepId",
				approvalerModel, new TypeToken<List<ReceiveApprovalerModel>>() {
				});
	}
	
	private void getVacateTask() {
		// Only the saas flag is set for the leave-type request, which returns as task id 3.
		RequestWorkflowTypeModel model = new RequestWorkflowTypeModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(3);
		addTask(task);
		task.execute("getLeaveType",
				model, new TypeToken<List<VacateModel>>() {
				});
	}
	
	/**
	 * Checks fields in the order shown and stops at the first empty one with a toast, returning
	 * false. As it goes, it stores start/end time and leave type into the model.
	 */
	private boolean JudgeNull(){
		if (TextUtils.isEmpty(type.getText())) {
			Toast.makeText(WorkflowApplication.this, "申请类别不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			// Type "3" needs cost, usage text and at least one compressed photo, and none of the
			// time fields.
			if ("3".equals(typeNum)) {
				if (TextUtils.isEmpty(expenseCostEt.getText())) {
					Toast.makeText(WorkflowApplication.this, "报销费用不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}else if (TextUtils.isEmpty(functionEt.getText())) {
					Toast.makeText(WorkflowApplication.this, "用途说明不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}else {
					if (pathList.size() == 0) {
						Toast.makeText(WorkflowApplication.this, "请拍摄照片作为凭证！", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}else {
				if ("1".equals(typeNum)) {
					if (TextUtils.isEmpty(vacate.getText())) {
						Toast.makeText(WorkflowApplication.this, "假别不能为空！", Toast.LENGTH_SHORT).show();
						return false;
					}else {
						// The leave id and name enter the model only if an id was picked from the
						// leave popup.
						if (!TextUtils.isEmpty(leaveTypeId)) {
							model.setLeaveTypeId(leaveTypeId);
							model.setLeaveTypeName(vacate.getText().toString());
						}
					}
				}
				
				if (TextUtils.isEmpty(approver.getText())) {
					Toast.makeText(WorkflowApplication.this, "审批人不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}else if (TextUtils.isEmpty(startDate.getText())) {
					Toast.makeText(WorkflowApplication.this, "开始时间不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}else {
					// An empty hour becomes midnight. For example, date "…-03-07" with hour
					// "09:05" gives "…-03-07 09:05:00", and with no hour it gives "…-03-07
					// 00:00:00".
					String startTime = startDate.getText().toString() 
							+ " " 
							+ (TextUtils.isEmpty(startHour.getText()) ? "00:00:00" : (startHour.getText().toString() +":00"));
					
					model.setStartTime(startTime);
					if (TextUtils.isEmpty(endDate.getText())) {
						Toast.makeText(WorkflowApplication.this, "结束时间不能为空！", Toast.LENGTH_SHORT).show();
						return false;
					}else {
						String endTime = endDate.getText().toString()
								+ " "
								+ (TextUtils.isEmpty(endHour.getText()) ? "00:00:00" : (endHour.getText().toString() + ":00"));
						model.setEndTime(endTime);
						// Days are required only for type "1", and address and fee only for type
						// "2". The reason is required for every type except "3".
						if (TextUtils.isEmpty(editTextdays.getText().toString()) && "1".equals(typeNum)) {
							Toast.makeText(WorkflowApplication.this, "申请天数不能为空！", Toast.LENGTH_SHORT).show();
							return false;
						}else if (TextUtils.isEmpty(addressEditText.getText().toString()) && "2".equals(typeNum)) {
							Toast.makeText(WorkflowApplication.this, "出差地点不能为空！", Toast.LENGTH_SHORT).show();
							return false;
						}else if (TextUtils.isEmpty(totalFeeEditText.getText().toString()) && "2".equals(typeNum)) {
							Toast.makeText(WorkflowApplication.this, "费用预算不能为空！", Toast.LENGTH_SHORT).show();
							return false;
						}else if (TextUtils.isEmpty(editTextCause.getText().toString())) {
							Toast.makeText(WorkflowApplication.this, "原因不能为空！", Toast.LENGTH_SHORT).show();
							return false;
						}else {
							return true;
						}
					}
				}
			}
		}
		
		// Reached only when the type "3" checks all pass.
		return true;
	}
	
	/**
	 * 网络请求反馈
	 * */
	@Override
	public void onPostExecute(final Task<?, ?> task, final Object[] result) {
		super.onPostExecute(task, result);
		// Replies that fail checkTaskResult are dropped without any per-task handling.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				List<ReceiveWorkflowTypeModel> listModels = (List<ReceiveWorkflowTypeModel>) result[0];
				List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
				// Turns each type into a ResponsibilityModel (key = type number, name = type
				// name). The popup posts the chosen item to handler as message 10002.
				for (ReceiveWorkflowTypeModel model : listModels) {
					ResponsibilityModel responsibilityModel = new ResponsibilityModel();
					responsibilityModel.setKeyId(model.getTypeNum());
					responsibilityModel.setName(model.getWorkflowTypeName());
					list.add(responsibilityModel);
				} 
				// The popup gets the handler, so the choice comes back to handleMessage rather
				// than here.
				Utils.setPopupSelectorForDepartment(this, list, handler, "选择类型");
				break;
			case 1:
				ResultModel resultModel = (ResultModel) result[0];
				String resultString = resultModel.getResult();
				// Only the result "1" counts as success. The activity then closes with RESULT_OK,
				// and any other value leaves the form open for another try.
				if ("1".equals(resultString)) {
					Toast.makeText(WorkflowApplication.this, "申请成功！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, new Intent());
					finish();
				}else {
					Toast.makeText(WorkflowApplication.this, "申请失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				List<ReceiveApprovalerModel> models = (List<ReceiveApprovalerModel>) result[0];
				// The first user of the reply, if any, becomes the approver sent with the
				// application.
				if (!models.isEmpty()) {
					approverId = models.get(0).getUserId();
					approver.setText(models.get(0).getName());
				}
				break;
			case 3:
				List<VacateModel> vacateList = (List<VacateModel>) result[0];
				// The chosen VacateModel comes back to handler as message 10004.
				Utils.setPopupSelectorForVacate(this, vacateList, handler, "选择类别");
				break;
			default:
				break;
			}
		}
	}
	
	private void displayWindow() {
		// Refuses to open the chooser once four photos are held.
		if (imagePathArr.size() < 4) {
			AlertChooser.Builder builder = new AlertChooser.Builder(this);
			builder.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {
				@Override
				public void OnItemClick(AlertChooser chooserDialog) {
					chooserDialog.dismiss();
				}
			});
			
			builder.addItem("拍照", new AlertChooser.OnItemClickListener() {
				@Override
				public void OnItemClick(AlertChooser chooserDialog) {
					// Camera and album both rely on onActivityResult, with request code 2 for the
					// camera and 1 for the album.
					openCarmera();
					chooserDialog.dismiss();
				}
			});
			
			builder.addItem("相册", new AlertChooser.OnItemClickListener() {
				@Override
				public void OnItemClick(AlertChooser chooserDialog) {
					openGallery();
					chooserDialog.dismiss();
				}
			});
			builder.show();
		}else {
			Toast.makeText(this, "最多添加四张照片！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void openCarmera() {
		// Keeps the path AppTools gives for the capture, though onActivityResult replaces it with
		// MineAppliction.imagePath when the camera returns.
		if (imagePathArr.size() < 4) {
			cameraPath = AppTools.getCapturePath(this);
		}
	}

	private void openGallery() {
		if (imagePathArr.size() < 4) {
			AppTools.getSystemImage(this);
		}
	}

	private void removeImage(int position) {
		// Removing from the source list and rebuilding keeps the views, bitmaps and compressed
		// paths aligned with it.
		imagePathArr.remove(position);
		refreshImage();
	}
	
	@Override
	public boolean onLongClick(final View view) {
		// refreshImage fills the views in list order, so imageView1..4 match list positions 0..3
		// and a visible view always has an entry.
		if (view == imageView1 || view == imageView2 || view == imageView3 || view == imageView4) {
			
			final AttachmentDeleteDialog dialog = new AttachmentDeleteDialog(this);
			dialog.setOnConfirmOnClickListener(new AttachmentDeleteDialog.ConfirmOnClickListener() {
				@Override
				public void onClick(Button confirmButton) {
					// The position is resolved only on confirm. Cancel just closes the dialog.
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
		// Returns false, so the long click is reported as not consumed.
		return false;
	}
	
	private void refreshImage(){
		// Clears and hides all four views, recycles old bitmaps, and rebuilds from imagePathArr,
		// so every call starts from an empty display.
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
			
			// Recycling before clear frees the old bitmaps, which are no longer shown after the
			// views were reset above.
			for (int i = 0; i < bitmapArr.size(); i++) {
				bitmapArr.get(i).recycle();
			}
			
			bitmapArr.clear();
			pathList.clear();
			
			for (int i = 0; i < imagePathArr.size(); i++) {
				// Each refresh makes a new compressed file per photo, named by time plus a random
				// number, so unchanged photos also get new copies.
				String toPath = AppTools.getImageCompresPath(this) + "/" + AppTools.getTime("yyyyMMddHHmmss") + (Math.random() * 10000) + ".jpg";
				pathList.add(toPath);
				// Compresses the source into toPath (640 passed as the size) and decodes the
				// result for display. pathList gets the same path, which submit later reads.
				bitmapArr.add(BitmapFactory.decodeFile(AppTools.compressImage(toPath, 640, imagePathArr.get(i))));
				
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
		// Only the source paths are saved. Bitmaps and compressed copies are rebuilt from them on
		// restore.
		savedInstanceState.putStringArrayList("imagePath", imagePathArr);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// refreshImage rebuilds pathList and bitmaps, so the restored paths are shown and can be
		// submitted again.
		imagePathArr = savedInstanceState.getStringArrayList("imagePath");
		refreshImage();
	}
	
	/**
	 * 拍照或选图返回后获取图片路径
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK returns here and adds nothing. For request code 2
		// (camera), the path comes from MineAppliction.imagePath.
		if (RESULT_OK == resultCode) {
			if (requestCode == 2) {
				cameraPath = MineAppliction.imagePath;				
				selectControl(2, data);
			}
		}else{
			return;
		}
		// Request code 1 (album) reaches this check only after a RESULT_OK.
		if (requestCode == 1) {
			selectControl(1, data);
		}
	}
	
	private void selectControl(int flag, Intent data) {
		if (flag == 2) {
			// An empty path adds nothing. cameraPath is then reset so that the next result starts
			// empty.
			if (!cameraPath.equals("")) {
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";
		} else if (flag == 1) {
			// The album result's URI is turned into a file path through AppTools and passed
			// through CameraManager before it is added.
			CameraManager.intance().setCameraPath(AppTools.getAbsolutePath(this, data.getData()));
			cameraPath = CameraManager.intance().getCameraPath();
			if (!cameraPath.equals("")) {
				imagePathArr.add(cameraPath);
				refreshImage();
			}
			cameraPath = "";
		}
	}
}
