/*
 * Lets a user pick a department and then a person, and returns the choice to the calling screen.
 * Tapping the department row requests the departments of the logged-in user, and onPostExecute
 * passes them to a selector popup along with the handler, which reads message 10002. Tapping the
 * name row opens ContactsActivity for the chosen department, and its result arrives in
 * onActivityResult. The shared flag tells the handler which kind of selection a message carries,
 * and confirm sends deptId and crackedUserId back.
 */
package com.vellevio.samattend.salesprocess.view;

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
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendce.action.dynamic.DepartmentModel;
import com.vellevio.samattendce.action.dynamic.RequestActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

public class SalesProcessSearchActivity extends ActivityBase{
	private Button backButton,confirmButton;
	private TextView depTextView,nameTextView;
	private RelativeLayout depLayout,nameLayout;
	private DepartmentModel model;
	private String crackedUserId;
	/**
	 * 0 after the department row was tapped, 1 after the name row; the handler reads it to decide
	 * how to cast msg.obj.
	 */
	private int flag=0;
	private List<DepartmentModel> depList;
	private RequestActionDynamicModel tModel;
	private String deptId;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.sales_process_search_activity;
	}
	
	@Override
	protected void findWigetAndListener() {
		backButton=(Button)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton=(Button)findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		depTextView=(TextView)findViewById(R.id.dep_name);
		nameTextView=(TextView)findViewById(R.id.customer_name);
		depLayout=(RelativeLayout)findViewById(R.id.dep_layout);
		depLayout.setOnClickListener(this);
		nameLayout=(RelativeLayout)findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		tModel=new RequestActionDynamicModel();
		depList=new ArrayList<DepartmentModel>();
	}

	//查询部门
		private void searchDepartmentByMapTask() {
			RequestDepartmentModel model=new RequestDepartmentModel();
			model.setUserId(MineAppliction.user.getUserId());
			RequestTask task = new RequestTask(SalesProcessSearchActivity.this);
			progressDialogFlag = true;
			// Task id 1 lets onPostExecute route this response to the department popup.
			task.setId(1);
			addTask(task);
			task.execute("searchDepmentByUserId", model, new TypeToken<List<ReceiveDepartmentModel>>() {
			});
		}
		
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10002:
					switch (flag) {
					case 0:
						// Choosing a department clears the chosen person, so confirm never returns
						// a person picked under a different department.
						ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
						depTextView.setText(responsibilityModel.getName());
						deptId=responsibilityModel.getKeyId();
						tModel.setDeptId(deptId);
						nameTextView.setText(null);
						nameTextView.setHint("请选择姓名");
						crackedUserId=null;
						break;
					case 1:
						String names = (String) msg.obj;
						// The text is split on "_": for "Name_42" the view shows "Name" and
						// crackedUserId becomes "42". A value without "_" throws at spilts[1]
						// after the name text is set, and the catch below logs it.
						String[] spilts = names.split("_");
						nameTextView.setText(spilts[0]);
						crackedUserId=spilts[1];
						tModel.setCrackedUserId(crackedUserId);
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
	
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if(checkTaskResult(result)){
			switch (task.getId()) {
			case 1:
				flag=0;
				List<ReceiveDepartmentModel> departmentModel=(List<ReceiveDepartmentModel>)result[0];
				List<ResponsibilityModel> list=new ArrayList<ResponsibilityModel>();
				// Each department becomes a ResponsibilityModel with its id as keyId and its name
				// as name, which the handler reads back when flag is 0.
				for (ReceiveDepartmentModel receiveDepartmentModel : departmentModel) {
					ResponsibilityModel model=new ResponsibilityModel();
					model.setKeyId(receiveDepartmentModel.getDeptId());
					model.setName(receiveDepartmentModel.getDeptName());
					list.add(model);
				}

				Utils.setPopupSelectorForDepartment(SalesProcessSearchActivity.this, list, handler,
						"选择部门");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// The same crackedUserId goes out as both userId and queryId. Both extras are null
			// when nothing was chosen, and SalesProcessActivity treats null deptId and userId
			// together as a reset to the logged-in user.
			Intent intent=new Intent();
			intent.putExtra("deptId", deptId);
			intent.putExtra("userId", crackedUserId);
			intent.putExtra("queryId", crackedUserId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.dep_layout:
			flag=0;
			searchDepartmentByMapTask();
			break;
		
		case R.id.name_layout:
			flag=1;
			Intent intentX=new Intent(SalesProcessSearchActivity.this,ContactsActivity.class);
			// deptId is null if no department has been chosen yet.
			intentX.putExtra("departmentId", deptId);
			startActivityForResult(intentX, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither requestCode nor resultCode is checked. Any returned data replaces the shown name
		// and crackedUserId with its "result" and "id" extras.
		if (data != null) {
			nameTextView.setText(data.getStringExtra("result"));
			crackedUserId = data.getStringExtra("id");
			tModel.setCrackedUserId(crackedUserId);
		}
	}
}
