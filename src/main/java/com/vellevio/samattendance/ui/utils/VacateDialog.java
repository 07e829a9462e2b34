/*
 * Hosts a VacateAdapter grid in a titled dialog whose selection mode is set at construction:
 * single choice, or multiple choice capped at count. Grid taps go to radioOnlyChecked or
 * radioMultChecked depending on that mode. Confirm posts the adapter's result string to the
 * Handler as message 10004. Cancel posts message 10003 with the Integer 0, and both buttons close
 * the dialog.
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
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.util.List;

public class VacateDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;

	/**
	 * The caller's list; the adapter writes check flags directly into these models.
	 */
	private List<VacateModel> machineList;
	private GridView gridView;
	private VacateAdapter adapter;

	public VacateDialog(Context context) {
		super(context, R.style.category_dialog);
		this.context = context;
	}

	private Handler handler;
	private String title;
	private boolean singleChoice;
	/**
	 * Passed to radioMultChecked as the maximum number of checked entries; ignored in
	 * single-choice mode.
	 */
	private int count;
	/**
	 * The views are built later in onCreate from these stored arguments.
	 */
	public VacateDialog(Context context, List<VacateModel> list, Handler handler, String title,boolean singleChoice,int count) {
		super(context, R.style.category_dialog);
		this.context = context;
		this.machineList = list;
		this.handler = handler;
		this.title = title;
		this.singleChoice=singleChoice;
		this.count=count;
	}

	private TextView titleTextView;
	private Button confirmBtn;
	private Button cancleBtn;
	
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
	
	private void initModule() {
		titleTextView = (TextView) findViewById(R.id.title);
		confirmBtn = (Button) findViewById(R.id.confirm);
		cancleBtn = (Button) findViewById(R.id.cancle);
		gridView = (GridView) findViewById(R.id.tonnage_gridview);
		adapter = new VacateAdapter(context, machineList);
		// Unlike SelectTypeDialog, nothing is preselected here; any flags already set on the
		// models show as checked.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		cancleBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
		// Leaves the layout's title when none is given.
		if(title!=null&&!"".equals(title)){//自定义标题
			titleTextView.setText(title);			
		}
	}
	
	private void initData(){
		
	}
	
	@Override
	public void onClick(View v) {
		if (v == confirmBtn) {//确定
			// Single mode sends "value_id" and multi mode sends "values_ids"; either can be null
			// when nothing is checked.
			if (singleChoice) { //单选
				handler.sendMessage(handler.obtainMessage(10004, adapter.getOnlyCheckedResult()));
			} else {
				handler.sendMessage(handler.obtainMessage(10004, adapter.getMultCheckedResult()));
			}
			dismiss();
		}
		if (v == cancleBtn) {//取消
			// Sends a cancel message as well, so the caller hears back on both paths.
			handler.sendMessage(handler.obtainMessage(10003, 0));
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(singleChoice){
			// In single mode a tap moves the choice; in multi mode it toggles the entry within the
			// count cap.
			adapter.radioOnlyChecked(position);		
		}else {
			adapter.radioMultChecked(position,count);
		}
	}

}
