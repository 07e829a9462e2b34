/*
 * Collects search filters for workflow approvals into one TransWorkflowModel and opens
 * WorkflowApprovaListSearchResultActivity with it. Clicks on the type and department fields start
 * RequestTasks whose ids (0 and 1) onPostExecute uses to build selector popups. The status choices
 * are built locally instead. A popup selection comes back through mHandler and is routed by the
 * remindTips string. Two date range pairs each use their own flag and listener. Text fields are
 * read only when confirm is pressed.
 */
package com.vellevio.samattendance.workflow.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowTypeModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestWorkflowTypeModel;
import com.vellevio.samattendance.workflow.entity.TransWorkflowModel;
import com.vellevio.samattendce.action.dynamic.DepartmentModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 流程审批查询
 */
public class WorkflowApprovalListSearchActivity extends ActivityBase {

	private Button backButton, searchButton;
	private TextView startTextView, endTextView, app_startTextView,
			app_endTextView, app_type, app_stutas, app_department;
	private EditText app_num, app_staffnum, app_staff;
	/**
	 * Holds every filter chosen so far and is sent whole as the "model" extra on confirm; initData
	 * creates it, and every handler below writes into it.
	 */
	private TransWorkflowModel tModel;//流程审批参数
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Set by setCurrentDate just before the dialog opens; onDateSetListener reads it to choose
	 * between the start and end fields, where 1 means start and any other value means end.
	 */
	private int flag; //代表是开始日期还是结束日期   开始日期-1  结束日期-0
	/**
	 * Same role as flag but for the proposal-time pair, so picking one range cannot redirect the
	 * other range's result.
	 */
	private int flag_app; //代表是开始日期还是结束日期   开始日期-1  结束日期-0
	private int handlerFlag;
	/**
	 * remindTips is both the popup title and the key mHandler uses to decide which field a
	 * selection fills; depId keeps the last chosen department id.
	 */
	private String remindTips,depId ;//提示文本
	private List<DepartmentModel> depList;

	@Override
	protected int setContentViewResId() {
		return R.layout.workflow_approval_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);

		backButton.setOnClickListener(this);

		searchButton = (Button) findViewById(R.id.confirm);

		searchButton.setOnClickListener(this);

		startTextView = (TextView) findViewById(R.id.start);

		startTextView.setOnClickListener(this);

		endTextView = (TextView) findViewById(R.id.end);

		endTextView.setOnClickListener(this);

		app_startTextView = (TextView) getViewById(R.id.app_start);
		app_endTextView = (TextView) getViewById(R.id.app_end);
		app_startTextView.setOnClickListener(this);
		app_endTextView.setOnClickListener(this);

		app_type = (TextView) getViewById(R.id.app_type);
		app_stutas = (TextView) getViewById(R.id.app_stutas);
		app_num = (EditText) getViewById(R.id.app_num);
		app_department = (TextView) getViewById(R.id.app_department);
		app_staffnum = (EditText) getViewById(R.id.app_staffnum);
		app_staff = (EditText) getViewById(R.id.app_staff);

		app_type.setOnClickListener(this);
		app_stutas.setOnClickListener(this);
		app_department.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		tModel = new TransWorkflowModel();
	}
	
	/**
	 * 查询用户的部门
	 */
	private void taskSearchDepartmentByMap(){
		RequestDepartmentModel model=new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task=new RequestTask(this);
		// Task id 1 is the value onPostExecute switches on to treat the result as a department
		// list; the TypeToken gives RequestTask the list type to produce.
		progressDialogFlag=true;
		task.setId(1);
		addTask(task);
		task.execute("searchDepmentByUserId",model,new TypeToken<List<ReceiveDepartmentModel>>(){});
	}
	
	

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		
		super.onPostExecute(task, result);
		
		// Results are handled only when checkTaskResult accepts them, and the task id set in the
		// request method chooses the branch.
		if(checkTaskResult(result)){
			@SuppressWarnings("unchecked")
			List<ReceiveWorkflowTypeModel> listModels=null;
			switch (task.getId()) {
			case 1:
				@SuppressWarnings("unchecked")
				List<ReceiveDepartmentModel> departmentModelList=(List<ReceiveDepartmentModel>)result[0];
				List<ReceiveMixModel> lists=new ArrayList<ReceiveMixModel>();
				// An empty list shows a toast instead of an empty popup, so the field keeps its
				// earlier value.
				if(departmentModelList.size()>0){
					for(int i=0;i<departmentModelList.size();i++){
						ReceiveMixModel model=new ReceiveMixModel();
						model.setDicId(departmentModelList.get(i).getDeptId());
						model.setDicName(departmentModelList.get(i).getDeptName());
						lists.add(model);
					}
					Utils.setPopupSelector(WorkflowApprovalListSearchActivity.this, lists,
							mHandler, remindTips);
				}else{
					Toast.makeText(WorkflowApprovalListSearchActivity.this, "无相关数据！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 0:
				listModels = (List<ReceiveWorkflowTypeModel>) result[0];
				List<ReceiveMixModel> list = new ArrayList<ReceiveMixModel>();
				if(listModels.size() > 0){
					for (ReceiveWorkflowTypeModel model : listModels) {
						ReceiveMixModel responsibilityModel = new ReceiveMixModel();

						// The typeNum, not the name, becomes dicId, and mHandler later stores it
						// through setTypeNum.
						responsibilityModel.setDicId(model.getTypeNum());
						responsibilityModel.setDicName(model
								.getWorkflowTypeName());
						list.add(responsibilityModel);
					}
					Utils.setPopupSelector(WorkflowApprovalListSearchActivity.this, list,
							mHandler, remindTips);
				}else{
					Toast.makeText(WorkflowApprovalListSearchActivity.this, "无相关数据！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * 获取审批类型
	 */
	private void getAllWorkflowTypeTask() {

		RequestWorkflowTypeModel model = new RequestWorkflowTypeModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setUserId(MineAppliction.user.getUserId());

		RequestTask task = new RequestTask(this);
		// Task id 0 routes this response to the workflow-type branch of onPostExecute.
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		task.execute("getAllWorkflowType", model,
				new TypeToken<List<ReceiveWorkflowTypeModel>>() {
				});
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// The three edit texts are copied only here, while popup and date choices were already
			// written into tModel when made.
			tModel.setWorkflowNum(app_num.getText().toString());
			tModel.setStaffNum(app_staffnum.getText().toString());
			tModel.setProposerName(app_staff.getText().toString());
			
			Intent intentConfirmIntent = new Intent(
					WorkflowApprovalListSearchActivity.this,
					WorkflowApprovaListSearchResultActivity.class);
			intentConfirmIntent.putExtra("model", tModel);
			startActivity(intentConfirmIntent);

			break;
		case R.id.start:
			setCurrentDate(R.id.start);
			break;
		case R.id.end:
			setCurrentDate(R.id.end);
			break;
		// 审批类型
		case R.id.app_type:
			// remindTips must be set before the request, because both the popup title and the
			// later handler routing read it when the response arrives.
			remindTips = "选择类型";
			handlerFlag = 3;
			getAllWorkflowTypeTask();
			break;
		// 审批状态
		case R.id.app_stutas:
			remindTips = "选择状态";
			handlerFlag = 2;
			List<ReceiveMixModel> list = new ArrayList<ReceiveMixModel>();
			ReceiveMixModel model = new ReceiveMixModel();

			// These dicId strings "0" to "4" are exactly what setWorkflowStatus receives; for
			// example, picking 已完成 stores "2".
			model.setDicId("0");
			model.setDicName("全部");
			ReceiveMixModel model1 = new ReceiveMixModel();

			model1.setDicId("1");
			model1.setDicName("审批中");
			ReceiveMixModel model2 = new ReceiveMixModel();

			model2.setDicId("2");
			model2.setDicName("已完成");
			ReceiveMixModel model3 = new ReceiveMixModel();

			model3.setDicId("3");
			model3.setDicName("被拒绝");
			ReceiveMixModel model4 = new ReceiveMixModel();

			model4.setDicId("4");
			model4.setDicName("已撤销");
			
			list.add(model);
			list.add(model1);
			list.add(model2);
			list.add(model3);
			list.add(model4);
			Utils.setPopupSelector(WorkflowApprovalListSearchActivity.this, list,
					mHandler, remindTips);

			break;
		// 审批部门
		case R.id.app_department:
			remindTips = "选择部门";
			handlerFlag = 1;
			taskSearchDepartmentByMap();

			break;
		case R.id.app_start:
			setCurrentDateOther(R.id.app_start);
			break;
		case R.id.app_end:
			setCurrentDateOther(R.id.app_end);
			break;
		default:
			break;
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 选择弹窗返回的选中项
			case 4376:
				ReceiveMixModel model = (ReceiveMixModel) msg.obj;
				// remindTips is compared by reference with the same literals assigned in onClick;
				// Java interns identical string literals, so only those exact assignments match.
				if (remindTips == "选择部门") {
					depId =model.getDicId();
					tModel.setDepartmentId(model.getDicId());
					app_department.setText(model.getDicName());
				} else if (remindTips == "选择状态") {
					tModel.setWorkflowStatus(model.getDicId());
					app_stutas.setText(model.getDicName());
				} else if (remindTips == "选择类型") {
					tModel.setTypeNum(model.getDicId());
					app_type.setText(model.getDicName());
				}
				break;
			}
		}
	};

	private void setCurrentDate(int viewId) {

		if (viewId == R.id.start) {
			flag = 1;
		} else {
			flag = 0;
		}

		// The dialog starts from calendar, which is created once with the activity and never
		// updated, so each picker opens on that date rather than the last one picked.
		new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
				.show();
	}

	/**
	 * 将日期格式化为 yyyy-MM-dd
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are zero-based, hence the +1. For example, monthOfYear 2 and
		// dayOfMonth 5 give "03" and "05", while monthOfYear 11 and day 20 stay "12" and "20"; the
		// year is appended unpadded.
		String tempMonth = String.valueOf(monthOfYear + 1);
		String tempDay = String.valueOf(dayOfMonth);

		if (monthOfYear + 1 < 10) {
			tempMonth = "0" + String.valueOf(monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			tempDay = "0" + String.valueOf(dayOfMonth);
		}
		return new StringBuilder().append(year).append("-")
				.append(tempMonth).append("-").append(tempDay).toString();
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// This pair fills setStartTime and setEndTime, separate from the proposal-time pair
			// handled by onDateSetListenerOther.
			if (flag == 1) {
				startTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));// 设置textView显示日期
				tModel.setStartTime(inspectDate(year, monthOfYear, dayOfMonth));
			} else {
				endTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));// 设置textView显示日期
				tModel.setEndTime(inspectDate(year, monthOfYear, dayOfMonth));
			}

		}

	};

	private void setCurrentDateOther(int viewId) {

		// Mirrors setCurrentDate with its own flag and listener, so the two date ranges never
		// overwrite each other.
		if (viewId == R.id.app_start) {
			flag_app = 1;
		} else {
			flag_app = 0;
		}

		new DatePickerDialog(this, onDateSetListenerOther, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
				.show();
	}

	DatePickerDialog.OnDateSetListener onDateSetListenerOther = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// A value of 1 fills the proposal start through setProposetimeStart; anything else
			// fills the end.
			if (flag_app == 1) {
				app_startTextView.setText(inspectDate(year, monthOfYear,
						dayOfMonth));// 设置textView显示日期
				tModel.setProposetimeStart(inspectDate(year, monthOfYear, dayOfMonth));
			} else {
				app_endTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));// 设置textView显示日期
				tModel.setProposetimeEnd(inspectDate(year, monthOfYear, dayOfMonth));
			}
		}

	};

}
