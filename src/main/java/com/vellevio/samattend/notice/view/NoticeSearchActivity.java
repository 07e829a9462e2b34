/*
 * Collects optional search filters for the notice list: a notice type fetched from the server, and
 * a start and end date picked in date dialogs. The type reply becomes a popup selector, and its
 * handler stores the chosen type. Each accepted date is written both to its label and to the
 * TransNoticeModel. On confirm, the model goes back to the caller as the "MODEL" extra with page
 * reset to "1". Both dates must be set, or both left unset; a label counts as unset while its text
 * contains 请.
 */
package com.vellevio.samattend.notice.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.notice.entity.TransNoticeModel;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendce.action.dynamic.ActionTypeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class NoticeSearchActivity extends ActivityBase {

	private Button searchButton, backButton;
	private TextView typeTextView, startTextView, endTextView;
	/**
	 * Captured once when the activity is created. It is the latest day allowed for either date.
	 */
	private Calendar calendar = Calendar.getInstance();// 用于获取当前时间
	/**
	 * flag records which label the open picker serves: 1 for start, 0 for end. years, month and
	 * day keep the last accepted start date in the picker's form, with month zero-based.
	 */
	private int flag, years, month, day;
	private List<ActionTypeModel> typeList;
	private ActionTypeModel typeModel;
	private TransNoticeModel model;

	@Override
	protected int setContentViewResId() {
		return R.layout.notice_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		searchButton = (Button) findViewById(R.id.confirm);
		searchButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		typeTextView = (TextView) findViewById(R.id.type);
		typeTextView.setOnClickListener(this);
		startTextView = (TextView) findViewById(R.id.start);
		startTextView.setOnClickListener(this);
		endTextView = (TextView) findViewById(R.id.end);
		endTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		model = new TransNoticeModel();
	}

	private void taskTypeData() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("saasFlag", MineAppliction.user.getSaasFlag());
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(0);
		progressDialogFlag = true;
		requestTask.execute("phoneApnNotificationType",
				jsonObject, new TypeToken<List<ActionTypeModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type:
			taskTypeData();
			break;
		case R.id.start:
			setCurrentDate(R.id.start);
			break;
		case R.id.end:
			setCurrentDate(R.id.end);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// The check passes when both labels still contain 请, or when neither does. With only
			// one date set, it falls through to the toast for whichever label is still unset.
			if (startTextView.getText().toString().contains("请")
					&& endTextView.getText().toString().contains("请")
					|| (!startTextView.getText().toString().contains("请") && !endTextView
							.getText().toString().contains("请"))) {
				model.setPage("1");
				Bundle bundle = new Bundle();
				bundle.putSerializable("MODEL", model);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else if (startTextView.getText().toString().contains("请")) {
				Toast.makeText(this, R.string.validate_prosearch_start,
						Toast.LENGTH_SHORT).show();
			} else if (endTextView.getText().toString().contains("请")) {
				Toast.makeText(this, R.string.validate_prosearch_end,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				typeList = (List<ActionTypeModel>) result[0];
				List<ResponsibilityModel> list = new ArrayList<>();
				// Each type's id and name are copied into a ResponsibilityModel, the item form the
				// selector takes. The handler passed along with the list receives the chosen item.
				for (ActionTypeModel model : typeList) {
					ResponsibilityModel responsibilityModel = new ResponsibilityModel();
					responsibilityModel.setKeyId(model.getTypeId());
					responsibilityModel.setName(model.getTypeName());
					list.add(responsibilityModel);
				}
				Utils.setPopupSelectorForDepartment(this, list, handler, "选择类型");
				break;
			default:
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// A message with what 10002 carries the chosen ResponsibilityModel. Its name is
				// shown in the label, and its key id becomes the model's type.
				case 10002:
					ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
					typeTextView.setText(responsibilityModel.getName());
					model.setType(responsibilityModel.getKeyId());
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * datepicker
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker datepicker, int year, int month,
				int day) {
			// The pick is built as a GregorianCalendar at midnight, while calendar holds the time
			// of creation. Picking today therefore counts as not after it, and today is accepted.
			if (flag == 1) {
				// The start date is rejected when it falls after the day of calendar.
				if (new GregorianCalendar(year, month, day).after(calendar)) {
					Toast.makeText(NoticeSearchActivity.this,
							R.string.validate_starttime_gt_currenttime,
							Toast.LENGTH_SHORT).show();
				} else if (!endTextView.getText().toString().contains("请")
						&& inspectDate(year, month, day).compareTo(
								endTextView.getText().toString()) > 0) {
					// Reached when an end date is already set and the new start sorts after it as
					// text. Comparing as text works because inspectDate zero-pads month and day,
					// so the strings sort in date order.
					Toast.makeText(NoticeSearchActivity.this,
							"终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
				} else {
					NoticeSearchActivity.this.years = year;
					NoticeSearchActivity.this.month = month;
					NoticeSearchActivity.this.day = day;
					startTextView.setText(inspectDate(year, month, day));
					model.setStartTime(inspectDate(year, month, day));
				}
			} else {
				// An end date is accepted only after a start has been chosen, shown by the start
				// label no longer equalling the validate_please_select_starttime string.
				if (!startTextView
						.getText()
						.toString()
						.equals(getString(R.string.validate_please_select_starttime))) {
					// The end date must not fall after the day of calendar. It is then compared
					// with the stored start by year, month and day.
					if (!new GregorianCalendar(year, month, day).after(calendar)) {
						// For example, with a stored start of month 5 and day 10, an end in the
						// same year with month 5 and day 9 is rejected, while month 6 and day 1 is
						// accepted.
						if (years > year) {
							Toast.makeText(NoticeSearchActivity.this,
									"终止时间不能小于起始时间！", Toast.LENGTH_SHORT)
									.show();
						} else if (years == year && (month < NoticeSearchActivity.this.month)) {
							Toast.makeText(NoticeSearchActivity.this,
									"终止时间不能小于起始时间！", Toast.LENGTH_SHORT)
									.show();
						} else if (years == year && (month == NoticeSearchActivity.this.month)
								&& (day < NoticeSearchActivity.this.day)) {
							Toast.makeText(NoticeSearchActivity.this,
									"终止时间不能小于起始时间！", Toast.LENGTH_SHORT)
									.show();
						} else {
							endTextView.setText(inspectDate(year, month, day));
							model.setEndTime(inspectDate(year, month, day));
						}
					} else {
						Toast.makeText(NoticeSearchActivity.this,
								"终止时间不能晚于当前时间！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NoticeSearchActivity.this,
							R.string.validate_prosearch_start,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Puts an ActionTypeModel with type id "1" at index 0 of the given list. The list is changed
	 * in place and then returned.
	 */
	private List<ActionTypeModel> addAllType(List<ActionTypeModel> list) {
		ActionTypeModel model = new ActionTypeModel();
		model.setTypeName("全部");
		model.setTypeId("1");
		list.add(0, model);
		return list;
	}

	/**
	 * 功 能c：设置日期选择器弹出
	 */
	private void setCurrentDate(int id) {
		// Any id other than R.id.start sets flag to 0, so the pick is handled as an end date.
		if (id == R.id.start) {
			flag = 1;
		} else {
			flag = 0;
		}
		// The picker opens on the captured date.
		new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private String inspectDate(int year, int month, int day) {
		String strMonth, strDay;
		// DatePicker gives month zero-based, so one is added. Months and days below 10 get a
		// leading zero, for example month index 8 and day 7 become "09" and "07", which gives a
		// fixed year-month-day form.
		strMonth = String.valueOf(month + 1);
		strDay = String.valueOf(day);
		if ((month + 1) < 10) {
			strMonth = "0" + String.valueOf(month + 1);
		}
		if (day < 10) {
			strDay = "0" + String.valueOf(day);
		}
		return year + "-" + strMonth + "-" + strDay;
	}
}
