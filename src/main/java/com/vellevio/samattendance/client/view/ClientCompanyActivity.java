/*
 * Shows only the names of the member customers of the group passed in as the "model" extra.
 * initData reads the extra, collects each member's kiName and binds them through an ArrayAdapter;
 * the only button is back.
 */
package com.vellevio.samattendance.client.view;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 旗下客户: the member customers (kiList) of the group customer passed as extra "model".
 */
public class ClientCompanyActivity extends ActivityBase {

	private ListView listView;

	@Override
	protected int setContentViewResId() {
		return R.layout.client_company_activity;
	}

	@Override
	protected void findWigetAndListener() {
		getViewById(R.id.back).setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		// A missing extra or a null kiList makes this loop throw NullPointerException.
		AddClientModel model = (AddClientModel) getIntent().getSerializableExtra("model");
		List<String> names = new ArrayList<String>();
		for (ReceiveCustomerModel member : model.getKiList()) {
			names.add(member.getKiName());
		}
		// Each name goes into R.id.text of an R.layout.sort_item row, in the order of kiList.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.sort_item, R.id.text, names));
	}

	@Override
	public void onClick(View v) {
		// back is the only view given this listener.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
