/*
 * Collects query filters for the pie chart (department, employee, start and end date) into one
 * PieChartDataModel and hands it to PieChartSearchResultActivity on confirm. The department row
 * requests the user's departments as task 1 and shows a popup whose choice returns through the
 * Handler. The name row opens ContactsActivity, and the pick comes back in onActivityResult. The
 * date rows open a DatePickerDialog whose listener writes the formatted date. The flag and
 * flagTime fields record which selection is in progress, so the shared callbacks know which field
 * to fill; initData must run first, since every path writes into tModel.
 */
package com.vellevio.samattendance.more.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import com.vellevio.samattendance.more.entity.PieChartDataModel;
import com.vellevio.samattendance.ui.utils.ResponsibilityDialog;
import com.vellevio.samattendance.workflow.entity.ReceiveApproverModel;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendce.action.dynamic.DepartmentModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 饼状图查询页面
 *
 */
public class PieChartsSearchActivity extends ActivityBase {
	/** 返回按钮 */
	private Button backButton;
	/** 查询按钮 */
	private Button confirmButton;
	/** 用户的id */
	private String crackedUserId;
	/** 选择部门 */
	private TextView depTextView;
	/** 选择姓名 */
	private TextView nameTextView;
	/** 日期 */
	private Calendar calendar = Calendar.getInstance();
	/** 开始时间和结束时间 */
	private TextView startTextView, endTextView;
	/** 部门布局 */
	private RelativeLayout depLayout;
	/** 姓名布局 */
	private RelativeLayout nameLayout;
	/** 开始时间所在布局 */
	private LinearLayout startLayout;
	/** 结束时间所在布局 */
	private LinearLayout endLayout;
	/** 部门list */
	private List<DepartmentModel> depList;
	/** 标记 */
	private int flag;
	/** 标记 */
	private int flagTime;
	/** 上传的实体model */
	private PieChartDataModel tModel;
	/** 实体model */
	private DepartmentModel model;
	/** 部门id */
	private String deptId;
	
	
	@Override
	protected int setContentViewResId() {
		return R.layout.piechart_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton = (Button)findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		depTextView = (TextView)findViewById(R.id.dep_name);
		nameTextView = (TextView)findViewById(R.id.customer_name);
		startTextView = (TextView)findViewById(R.id.start);
		endTextView = (TextView)findViewById(R.id.end);
		depLayout = (RelativeLayout)findViewById(R.id.dep_layout);
		depLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout)findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
		startLayout = (LinearLayout)findViewById(R.id.left_linearlayout);
		startLayout.setOnClickListener(this);
		endLayout = (LinearLayout)findViewById(R.id.right_linearlayout);
		endLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tModel = new PieChartDataModel();
		// tModel starts with only the user id; each filter is added as the user picks it.
		tModel.setUserId(MineAppliction.user.getUserId());
		depList = new ArrayList<DepartmentModel>();
	}
	
	/**
	 * 得到部门数据
	 */
	private void searchDepartmentByMapTask() {
		RequestDepartmentModel model = new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Id 1 routes the reply to the department case of onPostExecute.
		task.setId(1);
		addTask(task);
		task.execute("searchDepmentByUserId", model,new TypeToken<List<ReceiveDepartmentModel>>(){});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result) == false) return;
		switch (task.getId()){
		case 1:
			// flag 0 tells the Handler that the next selection message is a department.
			flag = 0;
			List<ReceiveDepartmentModel> departmentModel = (List<ReceiveDepartmentModel>) result[0];
			List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
			// Each department becomes a ResponsibilityModel keyed by its dept id and labelled by
			// its name, the shape the popup selector takes.
			for (ReceiveDepartmentModel receiveDepartmentModel : departmentModel) {
				ResponsibilityModel model = new ResponsibilityModel();
				model.setKeyId(receiveDepartmentModel.getDeptId());
				model.setName(receiveDepartmentModel.getDeptName());
				list.add(model);
			}
			// The chosen entry comes back to handler as a message, not as a return value.
			Utils.setPopupSelectorForDepartment(this, list, handler, "选择部门");
			break;
		case 2:
			flag = 1;
			List<ReceiveApproverModel> approverModel = (List<ReceiveApproverModel>)result[0];
			List<ResponsibilityModel> list2 = new ArrayList<ResponsibilityModel>();
			// Same conversion for approvers, keyed by user id.
			for (ReceiveApproverModel receiveApproverModel : approverModel) {
				ResponsibilityModel model = new ResponsibilityModel();
				model.setKeyId(receiveApproverModel.getUserId());
				model.setName(receiveApproverModel.getName());
				list2.add(model);
			}
			new ResponsibilityDialog(this, list2, handler, "选择员工", true, 2).show();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			/*跳转页面*/
			Intent intent1 = new Intent(PieChartsSearchActivity.this,PieChartSearchResultActivity.class);
			// Read back there with getSerializableExtra("model"); filters not yet picked stay as
			// initData left them.
			intent1.putExtra("model", tModel);
			startActivity(intent1);
			break;
		case R.id.dep_layout:/*部门选择*/
			flag = 0;
			searchDepartmentByMapTask();
			break;
		case R.id.name_layout:/*姓名选择*/
			// flag 1 makes the Handler ignore selection messages; the name arrives through
			// onActivityResult instead.
			flag = 1;
			Intent intent = new Intent();
			intent.setClass(this, ContactsActivity.class);
			// deptId is still null until a department has been picked.
			intent.putExtra("departmentId", deptId);
			startActivityForResult(intent, 1);
			break;
		case R.id.left_linearlayout:
			setCurrentDate(R.id.start);
			break;
		case R.id.right_linearlayout:
			setCurrentDate(R.id.end);
			break;
		}
		
	}
	
	/**
	 * 自定义Handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Only what 10002 while flag is 0 is acted on; every message still reaches
				// super.handleMessage.
				case 10002:
					switch (flag) {
					case 0:// 部门
						ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
						depTextView.setText(responsibilityModel.getName());
						deptId = responsibilityModel.getKeyId();
						tModel.setDepartmentId(deptId);
						// Picking a department clears any chosen employee and the query id, so the
						// query never keeps an employee chosen before the department changed.
						nameTextView.setText(null);
						nameTextView.setHint("请选择姓名");
						crackedUserId = null;
						tModel.setQueryId(crackedUserId);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/** 开始时间和结束时间监听 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// flagTime is set by setCurrentDate just before the dialog opens: 1 means start date,
			// any other value means end date.
			if (flagTime == 1) {
				startTextView.setText(inspectDate(year, monthOfYear,dayOfMonth ));
				tModel.setStartTime(inspectDate(year, monthOfYear,dayOfMonth ));
			} else {
				endTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
				tModel.setEndTime(inspectDate(year, monthOfYear, dayOfMonth));
			}
		}
	};
	
	/*点击设置日期*/
	private void setCurrentDate(int viewId) {
		if (viewId == R.id.start) {
			flagTime = 1;
		} else {
			flagTime = 0;
		}
		// Opens on the date held by calendar, taken when the activity was created and never
		// changed, so both pickers start there.
		DatePickerDialog dialog = new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}


	/**
	 * 日期处理
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are zero-based, hence the +1; month and day are zero-padded to two
		// digits, so monthOfYear 0 and dayOfMonth 7 give "<year>-01-07".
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent, whatever the request or result code, sets the name text and query
		// id from its "result" and "id" extras; a null Intent changes nothing.
		if (data != null) {
			nameTextView.setText(data.getStringExtra("result"));
			crackedUserId = data.getStringExtra("id");
			tModel.setQueryId(crackedUserId);
		}
	}
}
