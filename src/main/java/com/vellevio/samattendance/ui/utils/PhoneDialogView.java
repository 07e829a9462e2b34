/*
 * Dialog listing phone numbers; tapping a non-empty number dials it through AppTools.callPhone and
 * closes the dialog, while a null or empty entry only shows a toast. The dialog and its
 * PhoneBaseAdapter hold the same list, so a tapped position indexes the row that was shown.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;

import java.util.List;

public class PhoneDialogView extends Dialog implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private List<String> list;
	private Context context;
	private PhoneBaseAdapter adapter;
	private Button cancle;
	private ListView callPhoneListview;

	public PhoneDialogView(Context context, List<String> list) {
		super(context, R.style.category_dialog);
		this.list = list;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_dialog);
		init();
	}
	
	/**
	 * View lookups need the content view set in onCreate, and initModule must run first because
	 * initData and addListener use the ListView and adapter it creates.
	 */
	private void init() {
		initModule();
		initData();
		addListener();
	}

	private void initModule() {
		cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		callPhoneListview = (ListView) findViewById(R.id.call_phone_listview);
		adapter = new PhoneBaseAdapter(context,
				list);
		adapter.upData(list);
	}
	
	private void addListener(){
		callPhoneListview.setOnItemClickListener(this);
	}

	private void initData() {
		callPhoneListview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String item = list.get(position);
		if (item != null && !item.equals("")) {
			//直接拨打电话
			AppTools.callPhone(context, item);
			dismiss();
		} else {
			Toast.makeText(context, "暂无号码！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The cancle button closes the dialog without dialing. Any other view dials the first number
		// and then closes; the list must not be empty, or get(0) throws.
		if (v == cancle) {
			dismiss();
			return;
		}
		String phoneNumber = list.get(0);
		//直接拨打电话
		AppTools.callPhone(context, phoneNumber);
		dismiss();
	}
}
