/*
 * Shows a single-choice grid of PerformanceSortTypeModel entries in a dialog with a title, a
 * confirm button and a cancel button. onCreate inflates the layout and wires a SelectTypeAdapter
 * over the given list, preselecting the first entry. Taps on the grid move the single selection.
 * Confirm posts the checked model to the caller's Handler as message 4391 and closes the dialog,
 * while cancel just closes it.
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

import java.util.List;

/**
 * 选择类型Dialog
 * */
public class SelectTypeDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;

	/**
	 * The caller's list; selection flags are written straight into these models.
	 */
	private List<PerformanceSortTypeModel> machineList;
	private GridView gridView;
	private SelectTypeAdapter adapter;
	public SelectTypeDialog(Context context) {
		super(context, R.style.category_dialog);
		this.context = context;
	}

	private Handler handler;
	private String title;
	/**
	 * Stores the list, handler and title for use once onCreate builds the views.
	 */
	public SelectTypeDialog(Context context, List<PerformanceSortTypeModel> list, Handler handler, String title) {
		super(context, R.style.category_dialog);
		this.context = context;
		this.machineList = list;
		this.handler = handler;
		this.title = title;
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
	
	//主动设置单选
	private int checkPosition;
	/**
	 * Needs the adapter, which initModule creates, so call it only after the dialog has gone
	 * through onCreate (for example after show()).
	 */
	public void setChecked(int position){
		checkPosition=position;
		adapter.radioOnlyChecked(checkPosition);
		adapter.notifyDataSetChanged();
	}
	
	private void initModule() {
		titleTextView = (TextView) findViewById(R.id.title);
		confirmBtn = (Button) findViewById(R.id.confirm);
		cancleBtn = (Button) findViewById(R.id.cancle);
		gridView = (GridView) findViewById(R.id.tonnage_gridview);
		adapter = new SelectTypeAdapter(context, machineList);
		gridView.setAdapter(adapter);
		// Preselects the first entry so that confirming without a tap still returns a model; on an
		// empty list nothing is checked.
		adapter.radioOnlyChecked(0);
		gridView.setOnItemClickListener(this);
		cancleBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
		// A null or empty title leaves the layout's own title text in place.
		if(title!=null&&!"".equals(title)){//自定义标题
			titleTextView.setText(title);			
			// These two titles force a single-column grid; any other title keeps the column count
			// from the layout.
			if (title.equals("销售进展")) {
				gridView.setNumColumns(1);
			} else if (title.equals("选择类型")) {
				gridView.setNumColumns(1);
			} 
			
		}
	}
	
	private void initData(){
		
	}
	
	@Override
	public void onClick(View v) {
		if (v == confirmBtn) {
			// The message object is the checked model, or null if no entry is checked.
			handler.sendMessage(handler.obtainMessage(4391, adapter.getOnlyCheckedResult()));
			dismiss();
		}
		if (v == cancleBtn) {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Each tap clears the other entries and checks this one.
		adapter.radioOnlyChecked(position);
	}

}
