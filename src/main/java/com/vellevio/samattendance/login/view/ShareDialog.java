/*
 * Shows a themed dialog with a grid of six share targets, each an icon and a label, plus a close
 * control. init fills the grid through a SimpleAdapter when the dialog is created. It hands item
 * taps to the context given to the constructor, so that context must act on the chosen target.
 */
package com.vellevio.samattendance.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public ShareDialog(Context context) {
		super(context, R.style.sharedialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_popupwindows_layout);

		init();
	}

	private void init() {
		GridView gridView = (GridView) findViewById(R.id.gridView);
		TextView closeTextView = (TextView) findViewById(R.id.close);
		closeTextView.setOnClickListener(this);
		// Entry order fixes grid positions, from 0 for WeChat friends to 5 for mail; the context's
		// click handler receives these as position.
		ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", R.drawable.share_wechat);
		map.put("title", "微信好友");
		dataList.add(map);
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.share_friends);
		map.put("title", "微信朋友圈");
		dataList.add(map);
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.share_qq);
		map.put("title", "QQ好友");
		dataList.add(map);
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.share_qzone);
		map.put("title", "QQ空间");
		dataList.add(map);
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.share_weibo);
		map.put("title", "新浪微博");
		dataList.add(map);
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.share_mail);
		map.put("title", "邮件");
		dataList.add(map);

		// SimpleAdapter binds the "image" key to R.id.image and "title" to R.id.title in each item
		// layout.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this.context, dataList,
				R.layout.share_gridview_item,
				new String[] { "image", "title" }, new int[] {
						R.id.image, R.id.title });
		gridView.setAdapter(simpleAdapter);
		// The cast throws ClassCastException unless the context passed in implements
		// AdapterView.OnItemClickListener.
		gridView.setOnItemClickListener((AdapterView.OnItemClickListener) context);
	}

	@Override
	public void onClick(View v) {
		// Only the close view registers this listener, so any click that reaches here dismisses
		// the dialog.
		this.dismiss();
	}
}
