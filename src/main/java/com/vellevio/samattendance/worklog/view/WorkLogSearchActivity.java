/*
 * Lets the user narrow work logs by department and by person, then acts on the choice. Tapping the
 * department row asks the server for the user's departments and shows them in a popup, whose
 * selection comes back through handler. Tapping the name row opens ContactsActivity, whose result
 * sets the person. On confirm, a chosen person opens that person's slide view, no choice returns
 * the whole department list, and a department alone returns that department's entry.
 */
package com.vellevio.samattendance.worklog.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.vellevio.samattendance.workflow.entity.ReceiveApproverModel;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendce.action.dynamic.DepartmentModel;
import com.vellevio.samattendce.action.dynamic.RequestActionDynamicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkLogSearchActivity extends ActivityBase {
	
	private RelativeLayout depLayout, nameLayout;
	private TextView depTextView, nameTextView;
	private Button backButton, confirmButton;
	private DepartmentModel model;
	private RequestActionDynamicModel tModel;
	private List<DepartmentModel> depList;
	private String deptId, crackedUserId;
	/**
	 * Sets how the next 10002 message's obj is read: 0 for a department, 1 for a name_id string.
	 */
	private int flag;
	/**
	 * Static, and read from the intent only while first is true, so later launches in the same
	 * process reuse the list from the first launch that ran initData.
	 */
	private static List<WorkLogDepartmentModel> listWorkLogDepartmentModels;
	private static boolean first = true;

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton=(Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		depTextView = (TextView) findViewById(R.id.dep_name);
		nameTextView = (TextView) findViewById(R.id.customer_name);
		depLayout = (RelativeLayout) findViewById(R.id.dep_layout);
		depLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		if (first) {
			listWorkLogDepartmentModels = (List<WorkLogDepartmentModel>) getIntent().getSerializableExtra("list");
			first = false;
		}
		tModel = new RequestActionDynamicModel();
		depList=new ArrayList<DepartmentModel>();
	}

	/**
	 * 查询当前用户所属的部门
	 */
	private void searchDepartmentByMapTask() {
		RequestDepartmentModel model = new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(1);
		// 添加到队列
		addTask(task);
		task.execute("searchDepmentByUserId", model,
				new TypeToken<List<ReceiveDepartmentModel>>() {
				});
	}
	

	/**
	 * 查询部门下的人员
	 */
	private void searchUserByDepIdTask() {
		RequestDepartmentModel model = new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setDeptId(deptId);
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(2);
		// 添加到队列
		addTask(task);
		task.execute("searchUserByDepId", model,
				new TypeToken<List<ReceiveApproverModel>>() {
				});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] results) {
		super.onPostExecute(task, results);
		if (checkTaskResult(results)) {
			switch (task.getId()) {
			// Server departments are mapped to ResponsibilityModel, with keyId from deptId and
			// name from deptName, which is the form the popup selector takes.
			case 1:
				flag = 0;
				List<ReceiveDepartmentModel> rModel = (List<ReceiveDepartmentModel>) results[0];
				List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
				for (ReceiveDepartmentModel model : rModel) {
					ResponsibilityModel rm = new ResponsibilityModel();
					rm.setKeyId(model.getDeptId());
					rm.setName(model.getDeptName());
					list.add(rm);
				}
				Utils.setPopupSelectorForDepartment(this, list, handler, "选择部门");
				break;
			default:
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10002:
					switch (flag) {
					// Choosing a new department clears the chosen person, who may belong to the
					// old one.
					case 0:
						ResponsibilityModel rModel = (ResponsibilityModel) msg.obj;
						depTextView.setText(rModel.getName());
						deptId = rModel.getKeyId();
						tModel.setDeptId(deptId);
						nameTextView.setText(null);
						nameTextView.setHint("请选择姓名");
						crackedUserId=null;
						break;
					case 1:
						// obj holds the name, then the id, joined by an underscore; a string
						// without one makes tempName[1] throw, and the catch below only prints it.
						String[] tempName=((String) msg.obj).split("_");
						nameTextView.setText(tempName[0]);
						crackedUserId=tempName[1];
						tModel.setCrackedUserId(crackedUserId);
						break;
					default:
						break;
					}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// The chosen person is matched by userId across every department's userList, and the
			// first match opens WorkLogSlideNewActivity and returns. If nothing matches, neither
			// branch below runs, since both need crackedUserId to be null, so the tap does
			// nothing.
			if(crackedUserId!=null){
				Intent it = new Intent(this,WorkLogSlideNewActivity.class);
				for (int i = 0; i < listWorkLogDepartmentModels.size(); i++) {
					WorkLogDepartmentModel model=listWorkLogDepartmentModels.get(i);
					List<WorkLogStaffAll> listWorkLogStaffAll=model.getUserList();
					for (int j = 0; j < listWorkLogStaffAll.size(); j++) {
						if(listWorkLogStaffAll.get(j).getUserId().equals(crackedUserId)){
							it.putExtra("item", listWorkLogStaffAll.get(j));
							startActivity(it);
							finish();
							return;
						}
					}
					
				}
				
			}
			// With nothing chosen, the full list goes back to the caller as listmodel.
			if(deptId==null&&crackedUserId==null){
				Intent it=new Intent();
				it.putExtra("listmodel", (Serializable)listWorkLogDepartmentModels);
				setResult(Activity.RESULT_OK,it);
				finish();
				
			}
			// With only a department chosen, its entry goes back as model; if no entry has that
			// departmentId, the screen stays open.
			if(deptId!=null&&crackedUserId==null){
				Intent it=new Intent();
				for (int i = 0; i < listWorkLogDepartmentModels.size(); i++) {
					WorkLogDepartmentModel model=listWorkLogDepartmentModels.get(i);
					if(deptId.equals(model.getDepartmentId())){
						
						it.putExtra("model", model);
						setResult(Activity.RESULT_OK,it);
						finish();
						break;
					}
				}
				
			}
			break;
		case R.id.dep_layout:
			flag = 0;
			searchDepartmentByMapTask();

			break;
		case R.id.name_layout:
			
			flag = 1;
			// deptId is passed even before a department is chosen, in which case it is null.
			Intent it=new Intent(this,ContactsActivity.class);
			it.putExtra("departmentId", deptId);
			startActivityForResult(it, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data is taken as the chosen person, whatever the requestCode or resultCode:
		// result holds the name and id holds the user id.
		if(null!=data){
			nameTextView.setText(data.getStringExtra("result"));
			crackedUserId=data.getStringExtra("id");
			tModel.setCrackedUserId(crackedUserId);
			
		}
	}
}
