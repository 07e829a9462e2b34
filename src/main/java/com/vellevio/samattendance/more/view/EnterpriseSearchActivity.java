package com.vellevio.samattendance.more.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.TransEnterpriseModel;

/**
 * Search of the company address book by name, within the company of the extra "depId". The same
 * list as EnterpriseMemberActivity; closing it lets the department page slide back.
 */
public class EnterpriseSearchActivity extends EnterpriseMemberActivity {

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.title)).setText("搜索");
		findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search) {
			TransEnterpriseModel model = new TransEnterpriseModel();
			model.setDepartmentId(getIntent().getStringExtra("depId"));
			model.setName(((EditText) findViewById(R.id.searchedit)).getText().toString().trim());
			load("seachBook", model);
		} else {
			super.onClick(v);
		}
	}
}
