/*
 * Search-filter screen that gathers a department, a person, a check-in type and a start and end
 * date into one RequestActionDynamicModel. Department and type lists come from two server requests
 * (task ids 1 and 2). onPostExecute turns each reply into a popup selector that is given the
 * handler, and the handler writes the pick back into the views and the model. The person comes
 * back from ContactsActivity through onActivityResult, and dates come from a DatePickerDialog
 * whose listener uses flagTime to choose which end it fills. Confirm either returns the model to
 * the caller or, once a type is set, opens ActionDynamicOtherActivity with it.
 */
package com.vellevio.samattendce.action.dynamic;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.contact.view.ContactsActivity;
import com.vellevio.samattendance.login.entity.CrackedResultModel;
import com.vellevio.samattendance.login.entity.CrackedType;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 大动态搜索
 * 
 */
public class ActionDynamicSearchActivity extends ActivityBase
{
    /** 后退键 **/
    private Button backButton;
    /** 确认 **/
    private Button confirmButton;
    /** 部门 **/
    private RelativeLayout depLayout;
    /** 姓名 **/
    private RelativeLayout nameLayout;
    /** 类型 **/
    private RelativeLayout typeLayout;
    /** 签到类型 **/
    private TextView typeTextView;
    /** 开始时间 **/
    private LinearLayout startLayout;
    /** 结束时间 **/
    private LinearLayout endLayout;
    /** 部门名字 **/
    private TextView depTextView;
    /** 姓名名字 **/
    private TextView nameTextView;
    private DepartmentModel model;
    
    private ResponsibilityModel typeModel;

    /** 部门集合 **/
    private List<DepartmentModel> depList;
    /** 开始时间 **/
    private TextView startTextView;
    /** 结束时间 **/
    private TextView endTextView;
    
    private int years;
    private int month;
    private int day;
    /**
     * Set to 0 before a department lookup and to 1 before opening the contact picker; the handler
     * applies a picked department only while it is 0.
     */
    private int flag;
    
    /**
     * 1 when the date dialog was opened for the start date, 0 for the end date; onDateSet reads it
     * to choose the target field.
     */
    private int flagTime;
    
    /**
     * Id of the chosen department; null until one is picked, then passed to ContactsActivity to
     * scope the name list.
     */
    private String deptId;
    
    private String distinguish;
    
    /**
     * Created once with the activity and never moved, so every date dialog opens on that day
     * rather than on a date picked earlier.
     */
    private Calendar calendar = Calendar.getInstance();
    private String crackedUserId;
    /**
     * Accumulates every filter choice; it is created in initData, so the click, handler and result
     * paths rely on initData having run first.
     */
    private RequestActionDynamicModel tModel;
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			try
			{
				switch (msg.what)
				{
				// A department was picked from the popup built in case 1 of onPostExecute.
				case 10002:
				{
					ResponsibilityModel responsibilityModel = (ResponsibilityModel)msg.obj;
					switch(flag){
						case 0:

						    depTextView.setText(responsibilityModel.getName());
							// Changing department clears the chosen person and its id in both the
							// view and the model, so a name from the old department is not sent
							// with the new one.
							deptId = responsibilityModel.getKeyId();
							tModel.setDeptId(deptId);
							nameTextView.setText(null);
							nameTextView.setHint("请选择姓名");
							crackedUserId = null;
							tModel.setCrackedUserId(crackedUserId);
						default :
							break;
					}
					
				}
					break;
				// A check-in type was picked; its id, display name and workType all go into the
				// model, and a non-null type later sends confirm on to ActionDynamicOtherActivity.
				case 10004:
				{
					VacateModel vacateModel = (VacateModel)msg.obj;
					typeTextView.setText(vacateModel.getTypeVal());
					tModel.setType(vacateModel.getTypeId());
					tModel.setCrackedTypeName(vacateModel.getTypeVal());
					tModel.setWorkType(vacateModel.getWorkType());
				}
					break;
					default:
						break;
				}
				
				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				// Exceptions, such as a cast failing on an unexpected msg.obj, are printed and
				// dropped so the handler keeps running.
				e.printStackTrace();
			}
			
		}
	};

	@Override
	protected int setContentViewResId()
	{
		return R.layout.attendance_search_activity;
	}

	@Override
	protected void findWigetAndListener()
	{
		backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		confirmButton = (Button)findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		
		depTextView = (TextView)findViewById(R.id.dep_name);
		nameTextView = (TextView)findViewById(R.id.customer_name);
		typeTextView = (TextView)findViewById(R.id.type);
		startTextView = (TextView)findViewById(R.id.start);
		endTextView = (TextView)findViewById(R.id.end);
		
		depLayout = (RelativeLayout)findViewById(R.id.dep_layout);
		depLayout.setOnClickListener(this);

		nameLayout = (RelativeLayout)findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
		
		typeLayout = (RelativeLayout)findViewById(R.id.type_layout);
		typeLayout.setOnClickListener(this);

		startLayout = (LinearLayout)findViewById(R.id.left_linearlayout);
		startLayout.setOnClickListener(this);

		endLayout = (LinearLayout)findViewById(R.id.right_linearlayout);
		endLayout.setOnClickListener(this);

	}

	@Override
	protected void initData()
	{
		tModel = new RequestActionDynamicModel();
		// ROLE chooses the mode: for "personal" the department and name rows stop responding to
		// clicks and the model is fixed to the logged-in user; "manager" leaves both rows
		// selectable.
		distinguish = getIntent().getStringExtra("ROLE");
		if (distinguish.equals("manager") ) {
		}else if (distinguish.equals("personal")) {
			// 个人搜索时部门和姓名固定为当前用户
			depLayout.setClickable(false);
			nameLayout.setClickable(false);
			tModel.setCrackedUserId(MineAppliction.user.getUserId());
			depTextView.setText(MineAppliction.user.getDepartmentname());
			nameTextView.setText(MineAppliction.user.getName());
		}
		
	}
	
	private void searchCrackedType(){
		JsonObject jsonObj = new JsonObject();
		// The type list is requested with flg sent as "0"; the reply is parsed as
		// CrackedResultModel and handled in case 2 of onPostExecute.
		jsonObj.addProperty("flg", "0");
		
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchCrackedType", jsonObj,
				new TypeToken<CrackedResultModel>(){});
	}
	
	/**
	 *  部门选择
	 */
	private void searchDepartmentByMapTask()
	{
		
		RequestDepartmentModel departmentModel = new RequestDepartmentModel();
		departmentModel.setUserId(MineAppliction.user.getUserId());
		
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Id 1 routes the reply, a list of ReceiveDepartmentModel for the current user, to case 1
		// of onPostExecute.
		task.setId(1);
		addTask(task);
		task.execute("searchDepmentByUserId", departmentModel, new TypeToken<List<ReceiveDepartmentModel>>()
		{
		});
	
	}


	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result)
	{
		super.onPostExecute(task, result);
		
		// Replies are handled only when checkTaskResult accepts them; the id set on the task
		// before execute decides which branch runs.
		if (checkTaskResult(result)) {

		    switch (task.getId())
		    {
		        case 1:
		        {
		            flag = 0;
		            
		            List<ReceiveDepartmentModel> departmentModel = (List<ReceiveDepartmentModel>)result[0];
		            List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
		            for (ReceiveDepartmentModel receiveDepartmentModel : departmentModel)
		            {
		                ResponsibilityModel model = new ResponsibilityModel();
		                
		                // Each department is mapped into a ResponsibilityModel with keyId as the
		                // department id and name as its label, the shape the handler reads back in
		                // its department case.
		                model.setKeyId(receiveDepartmentModel.getDeptId());
		                model.setName(receiveDepartmentModel.getDeptName());
		                
		                list.add(model);
		            }
		            Utils.setPopupSelectorForDepartment(this, list, handler,"选择部门");
		            
		        }
		            break;
		        case 2:
		            CrackedResultModel crackedResultModel = (CrackedResultModel)result[0];
		            // Result "0" shows the server's error text, "1" builds the type popup, and any
		            // other value does nothing.
		            if ("0".equals(crackedResultModel.getResult()))
		            {
		                Toast.makeText(this, crackedResultModel.getErrMsg(), Toast.LENGTH_SHORT).show();
		            }
		            else if ("1".equals(crackedResultModel.getResult()))
		            {
		                
		                List<CrackedType> crackedList = crackedResultModel.getCrackedList();
		                // A null or empty list leaves the screen unchanged, with no popup shown.
		                if (crackedList == null || crackedList.size() == 0)
		                {
		                    return;
		                }
		                List<VacateModel> listModels = new ArrayList<VacateModel>();
		                for (int i = 0; i < crackedList.size(); i++)
		                {
		                    VacateModel vacateModel = new VacateModel();
		                    vacateModel.setTypeVal(crackedList.get(i).getCrackedTypeName());
		                    vacateModel.setTypeId(crackedList.get(i).getCrackedType());
		                    vacateModel.setWorkType(crackedList.get(i).getWorkType());
		                    listModels.add(vacateModel);
		                }
		                
		                Utils.setPopupSelectorForVacate(this, listModels, handler,"签到类型");
		            }
		            break;
		        default:
		        break;
		    }
		}

	}
	

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		
		switch (v.getId())
		{
			case R.id.back:
			{
				finish();
			}
				break;
			case R.id.confirm:
			{
				// With no type chosen, the filter goes back to the caller as the activity result
				// and this screen closes; otherwise ActionDynamicOtherActivity opens and this
				// screen stays. Both paths put tModel in an extra, so its class must be
				// Serializable or Parcelable.
				if (tModel.getType() == null)
                {
                    intent = new Intent();
                    intent.putExtra("model", tModel);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
				intent = new Intent(ActionDynamicSearchActivity.this,ActionDynamicOtherActivity.class);
                intent.putExtra("model", tModel);
                startActivity(intent);
			}
				break;
			case R.id.dep_layout:
			    flag = 0;
				searchDepartmentByMapTask();
				break;
			case R.id.name_layout:
			{
			    flag = 1;
                // deptId may still be null here if no department was picked; the chosen contact
                // arrives in onActivityResult.
                intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("departmentId", deptId);
                startActivityForResult(intent,1);
			}
				break;
			case R.id.left_linearlayout:
				setCurrentDate(R.id.start);
				break;
			case R.id.right_linearlayout:
				setCurrentDate(R.id.end);
				break;
			case R.id.type_layout:
				searchCrackedType();
				break;
			default :
				break;
		}
	}

	
	private void setCurrentDate(int viewId) {
		if (viewId == R.id.start) {
			flagTime = 1;
		}else {
			flagTime = 0;
		}
		
		new DatePickerDialog(this, onDateSetListener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (flagTime == 1) {
				// The same formatted string goes to the label and to the model, for example
				// year-01-05 for monthOfYear 0 and dayOfMonth 5.
				startTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
				tModel.setStartTime(inspectDate(year, monthOfYear, dayOfMonth));
			}else {
				endTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
				tModel.setEndTime(inspectDate(year, monthOfYear, dayOfMonth));
			}
		}
	};
	
	/**
	 * Builds year-month-day from DatePicker values: monthOfYear is zero-based, so 1 is added, and
	 * a month or day below 10 gets a leading zero (monthOfYear 8 and dayOfMonth 3 give 09 and 03).
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth){
		String tempMonth = String.valueOf(monthOfYear + 1);
		String tempDay = String.valueOf(dayOfMonth);
		
		if((monthOfYear + 1) < 10){
			tempMonth = "0" + String.valueOf(monthOfYear + 1);
		}
		if(dayOfMonth < 10){
			tempDay = "0" + String.valueOf(dayOfMonth);
		}
		return new StringBuilder(String.valueOf(year)).append("-").append(tempMonth).append("-")
				.append(tempDay).toString();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any returned Intent is taken as a contact pick: its "result" extra becomes the shown
		// name and its "id" extra the selected user id stored in the model.
		if (data != null) {
			nameTextView.setText(data.getStringExtra("result"));
			crackedUserId = data.getStringExtra("id");
			tModel.setCrackedUserId(crackedUserId);
		}
		
	}

}
