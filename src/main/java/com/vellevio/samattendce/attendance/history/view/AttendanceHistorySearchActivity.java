/*
 * Collects attendance-history search criteria (department, staff member and month) into a
 * SearchAttendanceHistoryModel and hands it to the result screen on confirm. Choosing a department
 * requests "searchDepmentByUserId", turns each department into a ResponsibilityModel and shows a
 * selector popup whose choice returns through handler message 10002. Choosing a staff member opens
 * ContactsActivity and returns through onActivityResult, and the month comes from a date picker.
 * flag records which selection is open so the handler knows how to read msg.obj, and picking a new
 * department clears any staff member chosen before.
 */
package com.vellevio.samattendce.attendance.history.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.contact.view.ContactsActivity;
import com.vellevio.samattendance.ui.utils.CustomDatePickerDialog;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendce.action.dynamic.DepartmentModel;
import com.vellevio.samattendce.attendance.history.entity.SearchAttendanceHistoryModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceHistorySearchActivity extends ActivityBase implements
		DatePickerDialog.OnDateSetListener {

	private Button backButton;
	private Button confirmButton;
	private TextView depTextView;
	private TextView nameTextView;
	private TextView timeTextView;
	private RelativeLayout depLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout timeLayout;
	private DepartmentModel model;
	private SearchAttendanceHistoryModel searchModel;
	/**
	 * 0 while a department is being picked, 1 while a staff member is being picked; the handler
	 * reads msg.obj according to it.
	 */
	private int flag;
	private String deptId;
	private String crackedUserId;
	private List<DepartmentModel> depList;
	public CustomDatePickerDialog mDatePickerDialog;
	public Calendar calendar = Calendar.getInstance();
	/**
	 * Both are static, so they outlive each instance: the "list" extra is read only by the first
	 * initData in the process, and later instances keep that first list.
	 */
	private static boolean first = true;
	private static List<WorkLogDepartmentModel> listWorkLogDepartmentModels;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// For flag 0 msg.obj is a ResponsibilityModel; for flag 1 it is a string
				// "name_id", so "A_7" shows "A" and stores "7". A wrong type or a string with no
				// "_" throws, and the catch below prints it.
				case 10002:
					switch (flag) {
					case 0:
						ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
						depTextView.setText(responsibilityModel.getName());
						deptId = responsibilityModel.getKeyId();
						searchModel.setDepartmentId(deptId);
						// A new department makes the earlier staff choice invalid, so both the
						// label and the staff id on searchModel are cleared.
						nameTextView.setText(null);
						nameTextView.setHint("请选择姓名");
						crackedUserId = null;
						searchModel.setStaffId(crackedUserId);
						break;
					case 1:
						String[] text = ((String) msg.obj).split("_");
						nameTextView.setText(text[0]);
						crackedUserId = text[1];
						searchModel.setStaffId(crackedUserId);
						break;
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.attendance_history_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		this.backButton = (Button) findViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		this.confirmButton = (Button) findViewById(R.id.confirm);
		this.confirmButton.setOnClickListener(this);
		this.depTextView = (TextView) findViewById(R.id.dep_name);
		this.nameTextView = (TextView) findViewById(R.id.customer_name);
		this.timeTextView = (TextView) findViewById(R.id.attendance_history_time_content_tv);
		this.depLayout = (RelativeLayout) findViewById(R.id.dep_layout);
		this.depLayout.setOnClickListener(this);
		this.nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		this.nameLayout.setOnClickListener(this);
		this.timeLayout = (RelativeLayout) findViewById(R.id.attendance_history_time_layout);
		this.timeLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (first) {
			listWorkLogDepartmentModels = (List<WorkLogDepartmentModel>) getIntent()
					.getSerializableExtra("list");
			first = false;
		}
		searchModel = new SearchAttendanceHistoryModel();
		depList = new ArrayList<DepartmentModel>();
	}

	private void searchDepartmentByMapTask() {
		RequestDepartmentModel model = new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Id 1 matches the only case in onPostExecute; results from tasks with any other id are
		// ignored.
		task.setId(1);
		addTask(task);
		task.execute(
				"searchDepmentByUserId",
				model,

				new TypeToken<List<ReceiveDepartmentModel>>() {
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 1:
				// Set again here so the popup's reply is read as a department in the handler.
				flag = 0;
				List<ReceiveDepartmentModel> departmentModel = (List<ReceiveDepartmentModel>) result[0];
				List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
				for (ReceiveDepartmentModel receiveDepartmentModel : departmentModel) {
					ResponsibilityModel model = new ResponsibilityModel();
					model.setKeyId(receiveDepartmentModel.getDeptId());
					model.setName(receiveDepartmentModel.getDeptName());
					list.add(model);
				}
				Utils.setPopupSelectorForDepartment(
						AttendanceHistorySearchActivity.this, list, handler,
						"选择部门");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// Only the user id is set at confirm time; criteria the user never picked are not set
			// by this screen. finish() removes this screen, so going back from the results skips
			// it.
			searchModel.setUserId(MineAppliction.user.getUserId());
			Intent intent = new Intent(this,
					AttendanceHistorySearchResultActivity.class);
			intent.putExtra("attendance", searchModel);
			startActivity(intent);
			finish();
			break;
		case R.id.dep_layout:
			flag = 0;
			searchDepartmentByMapTask();
			break;
		case R.id.name_layout:
			flag = 1;
			Intent i = new Intent(this, ContactsActivity.class);
			// deptId is null if no department has been picked yet.
			i.putExtra("departmentId", deptId);
			startActivityForResult(i, 1);
			break;
		case R.id.attendance_history_time_layout:
			// The picker opens at calendar's year and month; this class never changes calendar, so
			// it starts at the month the activity was created.
			mDatePickerDialog = new CustomDatePickerDialog(this, this,
					this.calendar.get(Calendar.YEAR),
					this.calendar.get(Calendar.MONTH));
			mDatePickerDialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data is taken as a staff pick, whatever the request or result code.
		if (data != null) {
			nameTextView.setText(data.getStringExtra("result"));
			crackedUserId = data.getStringExtra("id");
			searchModel.setStaffId(crackedUserId);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based and padded to two digits, so 2 gives "03"; searchModel stores
		// it as year followed by "-03".
		String month = String.valueOf((monthOfYear + 1));
		if ((monthOfYear + 1) < 10) {
			month = "0" + month;
		}

		String dateString = year + "年" + month + "月";
		timeTextView.setText(dateString);
		searchModel.setMonth(year + "-" + month);
	}
}
