/*
 * Activity screen for filing a business-trip request. The user picks start and end dates and times
 * through pickers, fills in the departure place, destination, budget and reason, and submits. On
 * load it asks the server for users and takes the first one returned as approver. A submit tap
 * runs JudgeNull, which both validates the form and writes the start and end timestamps into the
 * shared model; only then does addWorkflowTask fill the rest and send it. Both requests go through
 * RequestTask and come back to onPostExecute, which tells them apart by task id 1 or 2.
 */
package com.vellevio.samattendance.workflow.view;

import a_vcard.android.text.TextUtils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.workflow.entity.ReceiveApprovalerModel;
import com.vellevio.samattendance.workflow.entity.RequestApprovalerModel;
import com.vellevio.samattendance.workflow.entity.RequestSubmitModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * @ClassName: EvectionApplication
 * @Description: 出差申请
 */
public class EvectionApplication extends ActivityBase {

	private Button backButton;
	private Button submitButton;
	private TextView approver;
	private TextView approverName;
	// 原因
	private EditText editTextCause;
	// 开始时间
	private TextView startDate;
	private TextView startHour;
	// 结束时间
	private TextView endDate;
	private TextView endHour;

	private EditText addressEditText;
	private EditText totalFeeEditText;
	private EditText addressStartEditText;
	/**
	 * Id of the approver, taken from the first user in the id-2 response; it stays null if that
	 * list is empty.
	 */
	private String approverId;
	private String typeNum;

	@Override
	protected int setContentViewResId() {
		return R.layout.evection_application;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		submitButton = (Button) getViewById(R.id.submit);
		approver = (TextView) getViewById(R.id.approver);
		approverName = (TextView) getViewById(R.id.approverName);
		startDate = (TextView) getViewById(R.id.startDay);
		startHour = (TextView) getViewById(R.id.startHour);
		endDate = (TextView) getViewById(R.id.endDay);
		endHour = (TextView) getViewById(R.id.endHour);
		addressEditText = (EditText) getViewById(R.id.address_et);
		totalFeeEditText = (EditText) getViewById(R.id.totalFee_et);
		editTextCause = (EditText) getViewById(R.id.reason_et);
		addressStartEditText = (EditText) getViewById(R.id.address_start_et);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		approver.setOnClickListener(this);
		approverName.setOnClickListener(this);
		startDate.setOnClickListener(this);
		startHour.setOnClickListener(this);
		endDate.setOnClickListener(this);
		endHour.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Shows the logged-in user's name, then starts the approver lookup, whose result arrives
		// later in onPostExecute.
		approverName.setText(MineAppliction.user.getName());
		getAllUserByDepId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// Submission only proceeds when validation passes, and JudgeNull must run first
			// because it is what stores the start and end times on model.
			if (JudgeNull()) {
				addWorkflowTask();
			}
			break;
		case R.id.startDay:
			// Argument 1 marks the start field and 0 the end field; the picker callbacks read this
			// back from flag or flagTime.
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

		default:
			break;
		}
	}

	/**
	 * Selects which time field the open time picker fills: 1 for start, any other value for end.
	 */
	private int flagTime;

	private void setCurrentTime(int type) {

		flagTime = type;
		// The picker opens at the hour and minute captured when the activity was created, in
		// 24-hour mode.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		TimePickerDialog timePickerDialog = new TimePickerDialog(
				EvectionApplication.this, setting, hour, minute, true);
		timePickerDialog.show();
	}

	/**
	 * Selects which date field the open date picker fills: 1 for start, otherwise end.
	 */
	private int flag;

	private void setCurrentDate(int type) {
		flag = type;
		new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Fixed at construction, this serves both as the pickers' initial value and as the reference
	 * day for rejecting past start dates.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Last accepted start date and end date, with the month zero-based as the picker gives it; the
	 * end values are only read while endDate has text.
	 */
	private int years, month, day, endYears, endMonth, endDay;
	/**
	 * Shared request body: JudgeNull sets its times and addWorkflowTask sets the remaining fields.
	 */
	private RequestSubmitModel model = new RequestSubmitModel();

	// 得到时间
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (flag == 1) {
				// Rejects a start date before the calendar's day by comparing year, then month,
				// then day; the same day is accepted.
				if (calendar.get(Calendar.YEAR) > year
						|| (calendar.get(Calendar.YEAR) == year && calendar
								.get(Calendar.MONTH) > monthOfYear)
						|| (calendar.get(Calendar.YEAR) == year
								&& calendar.get(Calendar.MONTH) == monthOfYear && calendar
								.get(Calendar.DAY_OF_MONTH) > dayOfMonth)) {
					Toast.makeText(EvectionApplication.this, "不能早于当前时间！", Toast.LENGTH_SHORT)
							.show();
				} else {

					years = year;
					month = monthOfYear;
					day = dayOfMonth;

					startDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
					// If an end date is already chosen and now falls before the new start, it is
					// cleared so the pair stays ordered; an equal end date is kept.
					if (!TextUtils.isEmpty(endDate.getText())
							&& (endYears < year
									|| (endYears == year && endMonth < monthOfYear)
									|| (endYears == year && endMonth == monthOfYear && endDay < dayOfMonth))) {
						endDate.setText("");
					}

				}
			} else {
				// An end date needs a start date and is accepted when on or after years/month/day,
				// e.g. start month 3 day 10 rejects end month 3 day 9 but takes day 10.
				if (!TextUtils.isEmpty(startDate.getText())) {
					if (years > year) {
						Toast.makeText(EvectionApplication.this, "终止时间不能小于起始时间！",
								Toast.LENGTH_SHORT).show();
					} else if (years == year && month > monthOfYear) {
						Toast.makeText(EvectionApplication.this, "终止时间不能小于起始时间！",
								Toast.LENGTH_SHORT).show();
					} else if (years == year && month == monthOfYear
							&& day > dayOfMonth) {
						Toast.makeText(EvectionApplication.this, "终止时间不能小于起始时间！",
								Toast.LENGTH_SHORT).show();
					} else {
						endYears = year;
						endMonth = monthOfYear;
						endDay = dayOfMonth;
						endDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
					}
				} else {
					Toast.makeText(EvectionApplication.this, "请先输入起始时间！",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	TimePickerDialog.OnTimeSetListener setting = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String s = (new StringBuilder().append(hourOfDay).append(":").append(
					minute)).toString();

			if (flagTime == 1) {
				// flagTime chooses the field; times are not checked against each other or against
				// the dates.
				startHour.setText(inspectHour(hourOfDay, minute));

			} else {
				endHour.setText(inspectHour(hourOfDay, minute));
			}
		}
	};

	/**
	 * 校验月份的方法
	 * */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		// Formats as year-MM-dd, adding one to the zero-based month and left-padding with a zero,
		// so monthOfYear 0 and dayOfMonth 5 yield "-01-05" after the year.
		String temp_month = String.valueOf(monthOfYear + 1);
		String temp_day = String.valueOf(dayOfMonth);
		if ((monthOfYear + 1) < 10) {
			temp_month = "0" + String.valueOf(monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			temp_day = "0" + String.valueOf(dayOfMonth);
		}

		return new StringBuilder().append(year).append("-")
				.append(temp_month).append("-").append(temp_day).toString();

	}

	/**
	 * 校验小时的方法
	 * */
	private String inspectHour(int hour, int mints) {
		// Pads both parts to two digits, so hour 9 and minute 5 give "09:05".
		String tempHour = String.valueOf(hour);
		String tempMinute = String.valueOf(mints);
		if (hour < 10) {
			tempHour = "0" + String.valueOf(hour);
		}
		if (mints < 10) {
			tempMinute = "0" + String.valueOf(mints);
		}

		return new StringBuilder().append(tempHour).append(":")
				.append(tempMinute).toString();
	}

	// 新增工作流
	private void addWorkflowTask() {
		model.setApproverId(approverId);
		// Type number "2" is sent as a constant for this form, and the title is the prefix joined
		// with the user's name.
		model.setTypeNum("2");
		model.setApproverName(approver.getText().toString());
		model.setTitle("出差_" + MineAppliction.user.getName());
		if (!TextUtils.isEmpty(editTextCause.getText())) {
			model.setRemark(editTextCause.getText().toString());
		} else {
			model.setRemark("");
		}
		model.setAddress(addressEditText.getText().toString().trim());
		model.setStartAddress(addressStartEditText.getText().toString().trim());
		model.setTotalFee(totalFeeEditText.getText().toString().trim());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Task id 1 routes the response to the submit branch of onPostExecute.
		task.setId(1);
		addTask(task);
		task.execute("addWorkflow", model, new TypeToken<ResultModel>() {
		});
	}

	// 获取所有用户
	private void getAllUserByDepId() {
		RequestApprovalerModel model = new RequestApprovalerModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setDepId("");
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Id 2 routes the list response to the approver branch of onPostExecute.
		task.setId(2);
		addTask(task);
		task.execute("getAllUserByDepId", model,
				new TypeToken<List<ReceiveApprovalerModel>>() {
				});
	}

	private boolean JudgeNull() {
		// Checks the fields in a fixed order and toasts only the first failure, returning false;
		// true means every checked field has text.
		boolean flag = true;
		if (TextUtils.isEmpty(approver.getText())) {
			flag = false;
			Toast.makeText(EvectionApplication.this, "审批人不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(startDate.getText())) {
			flag = false;
			Toast.makeText(EvectionApplication.this, "开始时间不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Builds "date HH:mm:ss" by appending ":00" seconds to the picked time, or "00:00:00"
			// when none was picked, e.g. a date ending "-01-05" with 09:05 becomes "-01-05
			// 09:05:00".
			String time = startDate.getText().toString()
					+ " "
					+ (TextUtils.isEmpty(startHour.getText()) ? "00:00:00"
							: startHour.getText().toString() + ":00");
			// Written to model even if a later check fails; the next submit overwrites it.
			model.setStartTime(time);
			if (TextUtils.isEmpty(endDate.getText())) {
				flag = false;
				Toast.makeText(EvectionApplication.this, "结束时间不能为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				String time1 = endDate.getText().toString()
						+ " "
						+ (TextUtils.isEmpty(endHour.getText()) ? "00:00:00"
								: endHour.getText().toString() + ":00");
				model.setEndTime(time1);
				if (TextUtils.isEmpty(addressStartEditText.getText().toString())) {
					flag = false;
					Toast.makeText(EvectionApplication.this, "出发地不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addressEditText.getText()
						.toString())) {
					flag = false;
					Toast.makeText(EvectionApplication.this, "目的地不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(totalFeeEditText.getText()
						.toString())) {
					flag = false;
					Toast.makeText(EvectionApplication.this, "费用预算不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(editTextCause.getText().toString())) {
					flag = false;
					Toast.makeText(EvectionApplication.this, "原因不能为空！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		return flag;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Results are handled only when checkTaskResult accepts them.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 1:
				ResultModel resultModel = (ResultModel) result[0];

				String resultString = resultModel.getResult();
				// Server result "1" means the request was accepted, so RESULT_OK is returned to
				// the caller and the screen closes; any other value keeps the form open for
				// another try.
				if ("1".equals(resultString)) {
					Toast.makeText(this, "申请成功！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(this, "申请失败！", Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				List<ReceiveApprovalerModel> models = (List<ReceiveApprovalerModel>) result[0];
				// Only the first returned user becomes approver; an empty list leaves the field
				// blank, so validation stops submission.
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
	 * Message what 0 simulates a tap on the reason field; other codes are ignored, and any
	 * exception is printed rather than thrown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					editTextCause.performClick();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
