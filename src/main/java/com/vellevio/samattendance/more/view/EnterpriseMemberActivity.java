/*
 * Shows the people of one department. initData reads the department from the intent, sets the
 * title and sends an addressBook request through load. The answer arrives in onPostExecute, which
 * refills the users list the adapter draws from, and tapping a row dials the phone of the user at
 * that position.
 */
package com.vellevio.samattendance.more.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.more.entity.EnterpriseMember;
import com.vellevio.samattendance.more.entity.EnterpriseUserModel;
import com.vellevio.samattendance.more.entity.TransEnterpriseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Company address book, level 2: the people of the department in the extra "model"
 * (EnterpriseMember). Tapping a person calls their phone.
 */
public class EnterpriseMemberActivity extends ActivityBase implements AdapterView.OnItemClickListener {
	/**
	 * Shared by the adapter and onItemClick, so a list view position indexes straight into it;
	 * like adapter and load, it is protected so a subclass can reach it.
	 */
	protected List<EnterpriseUserModel> users = new ArrayList<EnterpriseUserModel>();
	protected QuickAdapter<EnterpriseUserModel> adapter;

	@Override
	protected int setContentViewResId() {
		return R.layout.enterprise_member_activity;
	}

	@Override
	protected void findWigetAndListener() {
		findViewById(R.id.back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		adapter = new QuickAdapter<EnterpriseUserModel>(this, R.layout.enterprise_member_item, users) {
			@Override
			protected void convert(BaseAdapterHelper helper, EnterpriseUserModel item) {
				helper.setText(R.id.member_name, item.getName()).setText(R.id.member_phone, item.getPhone())
						.setText(R.id.member_department, item.getDepartmentName());
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		EnterpriseMember department = (EnterpriseMember) getIntent().getSerializableExtra("model");
		((TextView) findViewById(R.id.title)).setText(department.getDepartmentName());
		TransEnterpriseModel model = new TransEnterpriseModel();
		model.setDepartmentId(department.getDepartmentId());
		load("addressBook", model);
	}

	/** Sends the look-up; its answer replaces the list. */
	protected void load(String op, TransEnterpriseModel model) {
		// Every request gets the current user id here, so callers set only the department or the
		// name; MineAppliction.user must be set before this runs.
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken tells the task to parse the answer as a list of EnterpriseUserModel, and
		// onPostExecute casts result[0] to that type.
		task.execute(op, model, new TypeToken<List<EnterpriseUserModel>>() {
		});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// When the check fails, the old list stays on screen; on success the list is cleared and
		// refilled in place, keeping the same object that was given to the adapter, and
		// notifyDataSetChanged redraws the rows.
		if (checkTaskResult(result)) {
			users.clear();
			users.addAll((List<EnterpriseUserModel>) result[0]);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppTools.callPhone(this, users.get(position).getPhone());
	}
}
