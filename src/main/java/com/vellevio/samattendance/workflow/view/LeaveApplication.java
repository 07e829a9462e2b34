/*
 * Android screen for filing a leave request, where the user picks a leave type, start and end
 * dates and optional times, and enters days, hours and a reason. Each server call is a RequestTask
 * tagged with an id from 0 to 3, and onPostExecute uses that id to fill fields or open selection
 * popups. A popup's choice comes back through handler. On submit, JudgeNull checks the fields and
 * copies the leave type and times into the shared model, then addWorkflowTask fills in the
 * remaining fields and sends it. The flag and flagTime fields record whether an open picker
 * targets the start or the end field.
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
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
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
 * @Description 请假申请界面
 */
public class LeaveApplication extends ActivityBase {
	
	// 控件声明
	private TextView vacate;
	private TextView approver;
	private TextView approverName;
	private Button backButton;
	private Button submitButton;
	private TextView startDate;
	private TextView startHour;
	private TextView endDate;
	private TextView endHour;
	private EditText editTextdays;
	private EditText editTexthours;
	private EditText editTextCause;
	private TextView expenseCostEt;

	// 日期声明
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Chosen start date; month is zero-based as DatePicker delivers it. Read later when an end
	 * date is picked.
	 */
	private int day;
	private int years;
	private int month;
	/**
	 * Chosen end date, also with a zero-based month; used to clear the end field when a later
	 * start is picked.
	 */
	private int endDay;
	private int endYears;
	private int endMonth;
	/**
	 * Which field the open picker writes to: 1 means start, 0 means end.
	 */
	private int flag;
	private int flagTime;
    /**
     * Shared by JudgeNull and addWorkflowTask, so the leave type and times set during validation
     * survive into the request.
     */
    private RequestSubmitModel model = new RequestSubmitModel();
	/**
	 * Taken from the first user returned by task 2.
	 */
	private String approverId;
	private String leaveTypeId;
	private String leaveTypeName;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.leave_application;
	}

	@Override
	protected void findWigetAndListener() {
		// Every clickable view sends its clicks to onClick; the three edit texts are typed into
		// directly and get no listener.
		backButton = (Button) getViewById(R.id.back);
		submitButton = (Button) getViewById(R.id.submit);
		vacate = (TextView) getViewById(R.id.vacate_tv);
		approver = (TextView) getViewById(R.id.approver);
		approverName = (TextView) getViewById(R.id.approverName);

		startDate = (TextView) getViewById(R.id.startDay);
		startHour = (TextView) getViewById(R.id.startHour);
		endDate = (TextView) getViewById(R.id.endDay);
		endHour = (TextView) getViewById(R.id.endHour);
		editTextdays = (EditText) getViewById(R.id.days);
		editTexthours = (EditText) getViewById(R.id.hours);
		editTextCause = (EditText) getViewById(R.id.reason_et);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		approver.setOnClickListener(this);
		approverName.setOnClickListener(this);
		startDate.setOnClickListener(this);
		startHour.setOnClickListener(this);
		endDate.setOnClickListener(this);
		endHour.setOnClickListener(this);
		vacate.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Shows the logged-in user's own name, while the approver is filled in later by the server
		// reply.
		approverName.setText(MineAppliction.user.getName());
		// Loaded at start-up so an approver is usually set before the user submits.
		getAllUserByDepId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.type:
			getAllWorkflowTypeTask(); // 获取所有审批类型
			break;
		case R.id.submit:
			// Nothing is sent unless every required field passes the check.
			if(JudgeNull()){ // 判断各项是否为空
				addWorkflowTask();
			}
			break;
		case R.id.startDay:
			setCurrentDate(1); // 选择时间
			break;
		case R.id.startHour:
			setCurrentTime(1); // 设置当前时间
			break;
		case R.id.endDay:
			setCurrentDate(0); // 选择时间
			break;
		case R.id.endHour:
			setCurrentTime(0); // 设置当前时间
			break;
		case R.id.vacate_tv:
			getVacateTask(); // 获取假别
			break;
		}
	}
	
	/**
	 * @Method: setCurrentTime 
	 * @Description: 通过点击的布局，判断当前是开始时间的选择或者是结束时间的选择以设置不同时间框的时间
	 * @param flagTime
	 *            1: start 0: end
	 */
	private void setCurrentTime(int flagTime) {
		// Stored so the shared listener knows which text view to fill when the dialog returns.
		this.flagTime = flagTime;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE); 
		TimePickerDialog timePickerDialog=new TimePickerDialog(this, setting, hour, minute, true);
		timePickerDialog.show();
	}
	
	TimePickerDialog.OnTimeSetListener setting=new TimePickerDialog.OnTimeSetListener() {
		 @Override
		 public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		  String date=hourOfDay+":"+minute;
		  // flagTime 1 fills the start hour and any other value fills the end hour; the two times
		  // are never compared with each other.
		  if (flagTime==1) {
			  startHour.setText(inspectHour(hourOfDay, minute));
		  }else {
			  endHour.setText(inspectHour(hourOfDay, minute));
		}
		}
	};
	

	/**
	 * @Method: setCurrentDate 
	 * @Description: 通过点击的布局，判断当前是开始日期的选择或者是结束日期的选择以设置不同时间框的时间
	 * @param flag
	 *            1: start 0: end
	 */
	private void setCurrentDate(int flag) {
		this.flag = flag;
		DatePickerDialog dialog = new DatePickerDialog(this, onDateSetListener, //
				calendar.get(Calendar.YEAR),// 获取年份
				calendar.get(Calendar.MONTH), // 获取月份
				calendar.get(Calendar.DAY_OF_MONTH));	// 获取日期
		dialog.show();
	}

	/**
	 * @field: onDateSetListener 
	 * @Description: DatePickerDialog点击监听
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Start branch: accepts any date from the captured day onward, and rejects earlier
			// ones with a toast.
			if (flag == 1) {
				// The clauses compare year, then month, then day, as a dictionary order would. For
				// example, with a captured month of 4 and day 10 in the same year, month 4 day 9
				// fails the third clause.
				if (calendar.get(Calendar.YEAR) <= year // 所选年份不早于当前年份
						&& (calendar.get(Calendar.YEAR) != year
								|| calendar.get(Calendar.MONTH) <= monthOfYear) // 同一年时，所选月份不早于当前月份
						&& (calendar.get(Calendar.YEAR) != year
								|| calendar.get(Calendar.MONTH) != monthOfYear
								|| calendar.get(Calendar.DAY_OF_MONTH) <= dayOfMonth // 同年同月时，所选日期不早于当天
						)) {
					years = year;
					month = monthOfYear;
					day = dayOfMonth;
					startDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
					// Encodes each date as year*10000+month*100+day. This keeps the date order
					// because month is at most 11 and day at most 31. For example, month 1 day 5
					// of year Y gives Y*10000+105. A stale end date before the new start is
					// cleared rather than kept.
					if (!TextUtils.isEmpty(endDate.getText())
							&& endYears * 10000 + endMonth * 100 + endDay < year * 10000 + monthOfYear * 100 + dayOfMonth) {
						endDate.setText("");
					}
				} else {
					Toast.makeText(LeaveApplication.this, "不能早于当前时间！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// End branch: needs a start date first, and accepts the same day or later,
				// compared field by field against years/month/day.
				if (!TextUtils.isEmpty(startDate.getText())) {
					if (years > year) {
						Toast.makeText(LeaveApplication.this, "终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
					} else {
						if (years == year && month > monthOfYear) {
							Toast.makeText(LeaveApplication.this, "终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
						} else {
							if (years == year && month == monthOfYear && day > dayOfMonth) {
								Toast.makeText(LeaveApplication.this, "终止时间不能小于起始时间！", Toast.LENGTH_SHORT).show();
							} else {
								endYears = year;
								endMonth = monthOfYear;
								endDay = dayOfMonth;
								endDate.setText(inspectDate(year, monthOfYear, dayOfMonth));
							}
						}
					}
				} else {
					Toast.makeText(LeaveApplication.this, "请先输入起始时间！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * @Method: inspectDate 
	 * @Description: 判断从DatePicker中获得的日期是否小于10，如果小于10，就在前面添个0
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @return
	 */
	private String inspectDate(int year,int monthOfYear,int dayOfMonth){
		// monthOfYear is zero-based, so 1 is added before padding. For example, year Y, month 2,
		// day 7 yields "Y-03-07".
		String tempMonth=String.valueOf(monthOfYear+1);
		String tempDay=String.valueOf(dayOfMonth);
		if ((monthOfYear+1)<10) {
			tempMonth="0"+String.valueOf(monthOfYear+1);
		}
		if (dayOfMonth<10) {
			tempDay="0"+String.valueOf(dayOfMonth);
		}
		return year + "-"+tempMonth + "-"+tempDay;
	}
	
	/**
	 * @Method: inspectHour 
	 * @Description: 判断从TimePicker中获得的小时与分钟是否小于10。如果小于10，就在前面添个0
	 * @param hour
	 * @param mints
	 * @return
	 */
	private String inspectHour(int hour,int mints){
		String tempHour=String.valueOf(hour);
		String tempMinute=String.valueOf(mints);
		// Pads single digits to two characters, so hour 9 and minute 5 give "09:05".
		if (hour<10) {
			tempHour="0"+String.valueOf(hour);
		}
		if (mints<10) {
			tempMinute="0"+String.valueOf(mints);
		}
		return tempHour + ":"+tempMinute;
	}
	
	
	/**
	 *@Field handler
	 *@type Handler
	 *@Description 流程部覆写Handler用于处理各项组件填完后的回调工作
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				// Message 0 triggers a click on the reason field. Message 10004 carries a
				// VacateModel chosen in the leave-type popup.
				switch (msg.what) {
				case 0:
					editTextCause.performClick();
					break;
				case 10004:
					VacateModel vacateModel = (VacateModel) msg.obj;
					vacate.setText(vacateModel.getTypeVal());
					// The id is kept apart from the shown text; JudgeNull only copies the type
					// into the model when this id is non-empty.
					leaveTypeId=vacateModel.getTypeId();
					break;
				}
			} catch (Exception e) {
				// A bad message payload is logged and dropped, so the screen keeps running.
				e.printStackTrace();
			}
		};
	};
	
	
    /**
    *@Method getAllWorkflowTypeTask
    *@Description 流程部获取审批类型工作任务
    */
   private void getAllWorkflowTypeTask(){
   	RequestWorkflowTypeModel model=new RequestWorkflowTypeModel();
   	model.setSaasFlag(MineAppliction.user.getSaasFlag());
   	model.setUserId(MineAppliction.user.getUserId());
   	RequestTask task =new RequestTask(this);
   	progressDialogFlag=true;
   	// Id 0 is answered by the matching case in onPostExecute, which builds a type selector.
   	task.setId(0); 
   	addTask(task);
   	task.execute("getAllWorkflowType",model,new TypeToken<List<ReceiveWorkflowTypeModel>>() {});
   }
   
   
   /**
   *@Method addWorkflowTask
   *@Description 流程部新增工作流任务
   */
  private void addWorkflowTask(){
     model.setApproverId(approverId);
     // The type number is fixed to "1" for every leave request.
     model.setTypeNum("1");
     model.setApproverName(approver.getText().toString());
     model.setTitle("请假_"+MineAppliction.user.getName());
     // The reason is copied as typed, with an empty string when blank; JudgeNull has already
     // refused a blank reason.
     if (!TextUtils.isEmpty(editTextCause.getText())) {
    	 model.setRemark(editTextCause.getText().toString());
	}else {
		model.setRemark("");
	}
     model.setTotalDays(editTextdays.getText().toString().trim());
     // Days are required by JudgeNull, but hours may be sent as an empty string.
     model.setTotalHours(editTexthours.getText().toString().trim());
     model.setUserId(MineAppliction.user.getUserId());
     RequestTask task =new RequestTask(this);
   	progressDialogFlag=true;
   	task.setId(1); 
   	addTask(task);
   	task.execute("addWorkflow",model,new TypeToken<ResultModel>() {});
  }
	
  
  /**
  *@Method getAllUserByDepId
  *@Description 流程部获取同一级部门的所有用户
  */
  private void getAllUserByDepId(){
 	 RequestApprovalerModel model=new RequestApprovalerModel();
 	 model.setUserId(MineAppliction.user.getUserId());
 	 // An empty department id is sent, so the server decides which users return.
 	 model.setDepId(""); 
 	 RequestTask task=new RequestTask(this);
  	 progressDialogFlag=true;
  	 task.setId(2); 
   	 addTask(task);
  	 task.execute("getAllUserByDepId", model, new TypeToken<List<ReceiveApprovalerModel>>() {});
  }
  
  
  /**
  *@Method getVacateTask
  *@Description 获取假别
  */
  private void getVacateTask(){
  	RequestWorkflowTypeModel model=new RequestWorkflowTypeModel();
  	model.setSaasFlag(MineAppliction.user.getSaasFlag());
  	RequestTask task =new RequestTask(this);
  	progressDialogFlag=true;
  	// Id 3 makes onPostExecute open the leave-type popup, whose choice comes back as handler
  	// message 10004.
  	task.setId(3); 
  	addTask(task);
  	task.execute("getLeaveType",model,new TypeToken<List<VacateModel>>() {});
  }
	
	
  /**
   * @Method: JudgeNull
   * @Description: 判断各项是否为空并对请求的实体类赋值
   * @return 布尔值
   */
  private boolean JudgeNull() {
		// The checks are nested, so only the first missing field is reported. Values written to
		// model before a later failure stay set and are overwritten on the next attempt.
		boolean flag = true;
		if (TextUtils.isEmpty(vacate.getText())) {
			Toast.makeText(this, "假别不能为空！", Toast.LENGTH_SHORT).show();
			flag = false;
		} else {
			if (!TextUtils.isEmpty(leaveTypeId)) {
				model.setLeaveTypeId(leaveTypeId);
				model.setLeaveTypeName(vacate.getText().toString());
			}
			if (TextUtils.isEmpty(approver.getText())) {
				Toast.makeText(this, "审批人不能为空！", Toast.LENGTH_SHORT).show();
				flag = false;
			} else {
				if (TextUtils.isEmpty(startDate.getText())) {
					Toast.makeText(this, "开始时间不能为空！", Toast.LENGTH_SHORT).show();
					flag = false;
				} else {
					// A blank hour becomes midnight; otherwise seconds are appended, so "08:30"
					// becomes "08:30:00".
					String startTime = startDate.getText().toString()+" "+(TextUtils.isEmpty(startHour.getText())?"00:00:00":startHour.getText().toString()+":00");
					model.setStartTime(startTime);
					if (TextUtils.isEmpty(endDate.getText())) {
						Toast.makeText(this, "结束时间不能为空！", Toast.LENGTH_SHORT).show();
						flag = false;
					} else {
						String endTime = endDate.getText().toString()+" "+(TextUtils.isEmpty(endHour.getText())?"00:00:00":endHour.getText().toString()+":00");
						model.setEndTime(endTime);
						if (TextUtils.isEmpty(editTextdays.getText().toString())) {
							Toast.makeText(this, "申请天数不能为空！", Toast.LENGTH_SHORT).show();
							flag = false;
						}else{
							if (TextUtils.isEmpty(editTextCause.getText().toString())) {
								Toast.makeText(this, "原因不能为空！", Toast.LENGTH_SHORT).show();
								flag = false;
							}
						}
					}
				}
			}
		}
		return flag;
	}
  
  
  @Override
  public void onPostExecute(Task<?, ?> task, Object[] result)
  {
  	super.onPostExecute(task, result);
  	// Results are handled only when checkTaskResult accepts them, and the ids here match the setId
  	// calls above.
  	if (checkTaskResult(result)) {	
  		switch (task.getId()) {
  		case 0:
  			List<ReceiveWorkflowTypeModel> listModels=(List<ReceiveWorkflowTypeModel>) result[0];
  			List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
  			for (ReceiveWorkflowTypeModel model : listModels) {
				ResponsibilityModel responsibilityModel=new ResponsibilityModel();
				// The selector entry uses the workflow type number as its key and the type name as
				// its label.
				responsibilityModel.setKeyId(model.getTypeNum());
				responsibilityModel.setName(model.getWorkflowTypeName());
				list.add(responsibilityModel);
			}
  			Utils.setPopupSelectorForDepartment(this, list, handler,"选择类型");
  			break;
		case 1:
			ResultModel resultModel=(ResultModel) result[0];
			String resultString=resultModel.getResult();
			// The server signals success with the string "1"; any other value, null included, is
			// reported as a failure and the screen stays open.
			if ("1".equals(resultString)) {
				Toast.makeText(this, "申请成功！", Toast.LENGTH_SHORT).show();
				// RESULT_OK lets the caller tell that the application was accepted.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, "申请失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			List<ReceiveApprovalerModel> models=(List<ReceiveApprovalerModel>) result[0];
			// 默认取第一个用户作为审批人
			if (!models.isEmpty()) {
				approverId=models.get(0).getUserId();
				approver.setText(models.get(0).getName());
			}
			break;
		case 3:
			List<VacateModel> vacateList=(List<VacateModel>) result[0];
  			Utils.setPopupSelectorForVacate(this, vacateList, handler,"选择类别");
			break;
		default:
			break;
		}
  	}
  }
}
