/*
 * Shows a drop-down PopupWindow listing strings under an anchor view and reports the tapped index
 * to a Handler. The constructor builds the list view, the ArrayAdapter over the caller's list, and
 * the popup in one pass, so showView can be called right away. A tap on the last row can flip its
 * arrow label before the index is sent as message 4387 and the popup closes.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vellevio.samattendance.action.R;

import java.util.List;

/**
 * 下拉列表助手的自定义View
 * */
public class SellHelperView implements View.OnTouchListener, AdapterView.OnItemClickListener {

	private Activity activity;
	private PopupWindow sellHelperPopu;
	private View sellListView;
	private ListView listView;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * The caller's list, used as the ArrayAdapter's backing data; the price-label flip edits it in
	 * place.
	 */
	private List<String> bodmStringList;
	private Handler mHandler;
	
	public SellHelperView(Activity mActivity, Handler mHandler, List<String> mBodmStringList){
		this.activity = mActivity;
		this.mHandler=mHandler;
		this.bodmStringList=mBodmStringList;
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init(){
		
		sellListView = activity.getLayoutInflater().inflate(R.layout.sell_helper_layout, null);
		listView = (ListView) sellListView.findViewById(R.id.popup_listview);
		
		listView.setOnItemClickListener(this);				
		arrayAdapter = new ArrayAdapter<String>(activity, R.layout.sale_progress_item, R.id.sale_progress_item_tv, bodmStringList);
		listView.setAdapter(arrayAdapter);
		
		sellHelperPopu = new PopupWindow(sellListView);
		sellHelperPopu.setHeight(LayoutParams.WRAP_CONTENT);
		sellHelperPopu.setWidth(LayoutParams.WRAP_CONTENT);
		// The popup takes focus, and its transparent background lets it close on outside touches.
		sellHelperPopu.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		sellHelperPopu.setBackgroundDrawable(dw);
		// The interceptor always returns false, so touches go on to the popup's default handling.
		sellHelperPopu.setTouchInterceptor(this);
		sellHelperPopu.setAnimationStyle(android.R.style.Animation_Toast);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}

	/**
	 * 显示助手
	 * */
	public void showView(View v){
		// Anchored at the bottom-left of v with no offset.
		sellHelperPopu.showAsDropDown(v, 0, 0);
	}
	//关闭助手
	public void dismiss(){
		sellHelperPopu.dismiss();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//最后一项为价格排序,点击时切换升降序
		if (position+1==bodmStringList.size()) {
			if (bodmStringList.get(position).equals("拟购价格↓")) {//翻转
				// Remove then add at the same index swaps the label while the row keeps its
				// position.
				bodmStringList.remove(position);
				bodmStringList.add(position,"拟购价格↑");
				
			} else if (bodmStringList.get(position).equals("拟购价格↑")) {
				bodmStringList.remove(position);
				bodmStringList.add(position,"拟购价格↓");
			}
		}
		// The position is sent as a String, for example "2", not as an Integer.
		mHandler.sendMessage(mHandler.obtainMessage(4387, position+""));
		dismiss();
	}
	
}
