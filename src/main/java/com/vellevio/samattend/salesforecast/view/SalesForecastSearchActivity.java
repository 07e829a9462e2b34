/*
 * Search screen that lets the user pick a department, a person, or both, and returns them to the
 * caller as the "deptId" and "queryId" extras. Tapping the department row requests the current
 * user's departments and shows them in a popup, whose pick comes back to the handler as message
 * 10002. Tapping the name row opens ContactsActivity, limited by the chosen deptId, and its answer
 * arrives in onActivityResult. flag records which picker was opened last so the handler knows how
 * to read msg.obj. Confirm returns only if at least one of the two was chosen.
 */
package com.vellevio.samattend.salesforecast.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Iterator;
import java.util.List;

public class SalesForecastSearchActivity extends ActivityBase {

	private TextView titleView;
	private Button backButton;
	private Button confirmButton;
	private TextView depTextView;
	private TextView nameTextView;
	// 部门
	private RelativeLayout depLayout;
	// 姓名
	private RelativeLayout nameLayout;
	private RequestActionDynamicModel tModel;
	private DepartmentModel model;
	private List<DepartmentModel> depList;
	private String deptId;
	/**
	 * The chosen person's id; it is cleared whenever a new department is picked.
	 */
	private String crackedUserId;
	private static boolean first = true;
	/**
	 * 0 when the department popup is active, 1 when the person picker was opened; it selects how
	 * the handler reads msg.obj.
	 */
	private int flag;

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("销售预测查询");
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		depTextView = (TextView) findViewById(R.id.dep_name);
		nameTextView = (TextView) findViewById(R.id.customer_name);
		depLayout = (RelativeLayout) findViewById(R.id.dep_layout);
		depLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tModel = new RequestActionDynamicModel();
		depList = new ArrayList<DepartmentModel>();
	}

	/**
	 * Task id 1 routes the reply to the matching case in onPostExecute, which builds the popup
	 * list.
	 */
	private void searchDepartmentByMapTask() {
		RequestDepartmentModel model = new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(SalesForecastSearchActivity.this);
		progressDialogFlag = true;
		task.setId(1);
		addTask(task);
		task.execute("searchDepmentByUserId", model,
				new TypeToken<List<ReceiveDepartmentModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> work, Object[] result) {
		super.onPostExecute(work, result);
		if (checkTaskResult(result)) {
			switch (work.getId()) {
			case 1:
				// Reset to 0 because the popup opened below sends a department pick that must be
				// read as one, whatever was tapped in between.
				flag = 0;
				List<ReceiveDepartmentModel> departmentModel = (List<ReceiveDepartmentModel>) result[0];
				List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
				Iterator<ReceiveDepartmentModel> iterator = departmentModel
						.iterator();
				while (iterator.hasNext()) {
					ReceiveDepartmentModel receiveDepartmentModel = iterator
							.next();
					ResponsibilityModel model = new ResponsibilityModel();
					// The department id becomes keyId, and the handler later stores it as deptId.
					model.setKeyId(receiveDepartmentModel.getDeptId());
					model.setName(receiveDepartmentModel.getDeptName());
					list.add(model);
				}
				Utils.setPopupSelectorForDepartment(
						SalesForecastSearchActivity.this, list, handler, "选择部门");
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
				case 10002:
					switch (flag) {
					case 0:
						ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
						depTextView.setText(responsibilityModel.getName());
						deptId = responsibilityModel.getKeyId();
						tModel.setDeptId(deptId);
						// A new department drops any earlier person, so a name picked under the
						// previous department is not returned with it.
						nameTextView.setText(null);
						nameTextView.setHint("请选择姓名");
						crackedUserId = null;
						break;
					case 1:
						// Expects "name_id"; a string without "_" fails at str1[1] after the name
						// is already shown, and the catch below only prints the trace, leaving
						// crackedUserId unchanged.
						String[] str1 = ((String) msg.obj).split("_");
						nameTextView.setText(str1[0]);
						crackedUserId = str1[1];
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
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// Either value may still be null in the result, which the caller passes on as is.
			if (deptId == null && crackedUserId == null) {
				Toast.makeText(SalesForecastSearchActivity.this, "请选择至少一个条件",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent2 = new Intent();
			intent2.putExtra("queryId", crackedUserId);
			intent2.putExtra("deptId", deptId);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		case R.id.dep_layout:
			flag = 0;
			searchDepartmentByMapTask();
			break;
		case R.id.name_layout:
			flag = 1;
			intent = new Intent(SalesForecastSearchActivity.this,
					ContactsActivity.class);
			// deptId is null here if no department has been chosen yet.
			intent.putExtra("departmentId", deptId);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request or result code is checked; any returned Intent overwrites the shown name and
		// crackedUserId with its "result" and "id" extras.
		if (data != null) {
			nameTextView.setText(data.getStringExtra("result"));
			crackedUserId = data.getStringExtra("id");
			tModel.setCrackedUserId(crackedUserId);
		}
	}
}
