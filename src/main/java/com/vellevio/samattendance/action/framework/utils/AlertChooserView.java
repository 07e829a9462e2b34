/*
 * Shows a bottom-anchored dialog with a grid of ReceiveMixModel options for picking one. onCreate
 * sets a near-full-width window, and init binds the list, marks existPos and wires the grid and
 * cancel button. Tapping an item makes it the only checked one, sends the adapter's result to the
 * caller's Handler with code 4376, and dismisses the dialog.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.ui.utils.SelectMixModeNewAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class AlertChooserView extends Dialog implements
		AdapterView.OnItemClickListener {
	// 上下文
	private Context context;
	// 标题
	private TextView titleTextView;
	// 选项对象List数组
	private List<ReceiveMixModel> machineList;
	/**
	 * Created in init, so it is null until the dialog is first shown.
	 */
	private SelectMixModeNewAdapter adapter;
	// 取消button
	private Button cancelBt;
	// 选项表格
	private GridView gridView;
	// 标题
	private String title;
	// 接收选择结果的handler
	private Handler handler;
	@SuppressWarnings("unused")
	private AlertChooserView chooser;
	private int checkPosition;
	/**
	 * Marked position when the grid is built. It is 0 unless the five-argument constructor sets
	 * it.
	 */
	private int existPos;

	public AlertChooserView(Context context) {
		super(context, R.style.AlertChooserView);
		this.context = context;
	}

	/**
	 * The given theme replaces the default AlertChooserView style.
	 */
	public AlertChooserView(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	// 给成员赋值
	public AlertChooserView(Context context,
			List<ReceiveMixModel> machineList, Handler handler) {
		super(context, R.style.AlertChooserView);
		this.context = context;
		this.machineList = machineList;
		this.handler = handler;
	}

	// 给成员赋值
	public AlertChooserView(Context context,
			List<ReceiveMixModel> machineList, Handler handler, String title) {
		super(context, R.style.AlertChooserView);
		this.context = context;
		this.machineList = machineList;
		this.handler = handler;
		this.title = title;
	}
	// 给成员赋值
	public AlertChooserView(Context context,
			List<ReceiveMixModel> machineList, Handler handler, String title, int existPos) {
		super(context, R.style.AlertChooserView);
		this.context = context;
		this.machineList = machineList;
		this.handler = handler;
		this.title = title;
		this.existPos=existPos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fynn_alertchooser_normal_view);
		setCanceledOnTouchOutside(true);// 设置点击屏幕外Dialog消失
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is the screen less 10 dp on each side. For example, 1080 − 2 × 30 = 1020 if dip2px
		// gives 30. The dialog is lifted 20 px from the bottom.
		int marginBorder = Utils.dip2px(context, 10);
			params.width = Utils.getScreenWidth(context) - (marginBorder * 2);
			params.gravity = Gravity.BOTTOM;
			params.y = 20;
			window.setAttributes(params);
		// init must follow setContentView, because it looks up views in that layout.
		init();
	}
	
	private void init() {
		titleTextView = (TextView) findViewById(R.id.title);
		// A null title keeps the layout's own title text.
		if (title != null) {
			titleTextView.setText(title);
		}
		cancelBt = (Button) findViewById(R.id.cancel_bt);
		gridView = (GridView) findViewById(R.id.tonnage_gridview);
		adapter=new SelectMixModeNewAdapter(context, machineList);
		gridView.setAdapter(adapter);
		adapter.radioOnlyChecked(existPos);
		gridView.setOnItemClickListener(this);
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Valid only after the dialog has been shown, because adapter is created in init.
	 */
	public void setChecked(int p){
		checkPosition=p;
		adapter.radioOnlyChecked(checkPosition);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Marks the tapped position first so that getOnlyCheckedResult returns it. The result is
		// sent as obj with what set to 4376.
		adapter.radioOnlyChecked(arg2);
		handler.sendMessage(handler.obtainMessage(4376, adapter.getOnlyCheckedResult()));
		dismiss();
	}
}
