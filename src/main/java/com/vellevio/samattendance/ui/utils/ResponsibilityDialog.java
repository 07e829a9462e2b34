/*
 * Dialog presenting a grid of ResponsibilityModel choices in single or multi-choice mode, with the
 * choice logic delegated to ResponsibilityAdapter. Confirm sends message what 10002 carrying the
 * adapter's result string to the caller's Handler, and cancel sends what 10003 with an Integer 0;
 * both then dismiss. The list is passed by reference, so check flags changed here stay in the
 * caller's models.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;

import java.util.ArrayList;
import java.util.List;

public class ResponsibilityDialog extends Dialog implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private List<ResponsibilityModel> machineList;
	private Context context;
	private TextView titleTextView;
	private ResponsibilityAdapter adapter;
	private Handler handler;
	private String title;
	private Button confirmBtn;
	private Button cancleBtn;
	private GridView gridView;
	private int checkPosition;
	private boolean singleChoice;
	/**
	 * Largest number of items that may be checked in multi-choice mode.
	 */
	private int count;

	public ResponsibilityDialog(Context context) {
		super(context, R.style.category_dialog);
		this.context = context;
		this.machineList = new ArrayList<ResponsibilityModel>();
	}
	
	public ResponsibilityDialog(Context context,List<ResponsibilityModel> list, Handler handler, String title, boolean singleChoice, int count) {
		super(context, R.style.category_dialog);
		this.context = context;
		this.machineList = list;
		this.handler = handler;
		this.title = title;
		this.singleChoice = singleChoice;// true为单选，否则为多选
		this.count = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tonnage_dialog);
		init();
	}
	
	private void init() {
		initModule();
		initData();
	}
	
	/**
	 * Needs the adapter built in onCreate, so call it after show() or create(); it also clears
	 * every other item.
	 */
	public void setChecked(int position){
		this.checkPosition = position;
		adapter.radioOnlyChecked(checkPosition);
		adapter.notifyDataSetChanged();
	}

	private void initModule() {
		titleTextView = (TextView) findViewById(R.id.title);
		confirmBtn = (Button)findViewById(R.id.confirm);
		cancleBtn = (Button)findViewById(R.id.cancle);
		gridView = (GridView) findViewById(R.id.tonnage_gridview);
		adapter = new ResponsibilityAdapter(context, machineList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		cancleBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
        // Without a non-empty title, the layout's own title text is kept.
        if(title!=null&&!"".equals(title))
        	titleTextView.setText(title);
	}

	private void initData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single mode moves the check to the tapped item; multi mode toggles it within the count
		// limit.
		if(singleChoice){
			adapter.radioOnlyChecked(position);
		}else{
			adapter.radioMultChecked(position,count);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == confirmBtn){
			// Single mode sends name_keyId and multi mode sends names and keys joined as A,B_1,2;
			// either is null when nothing is checked.
			if(singleChoice)
				handler.sendMessage(handler.obtainMessage(10002, adapter.getOnlyCheckedResult()));
			else
				handler.sendMessage(handler.obtainMessage(10002, adapter.getMultCheckedResult()));
			this.dismiss();
		}
		if(v == cancleBtn){
			handler.sendMessage(handler.obtainMessage(10003, 0));
			this.dismiss();
		}
	}
}
