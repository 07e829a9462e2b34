/*
 * Builds its whole content once in the constructor: a ListView over the given strings, sized to
 * wrap its content, with this object as the click listener. The handler is the only channel
 * through which a choice reaches the caller. The two show methods only differ in whether an offset
 * from the anchor is given.
 */
package com.vellevio.samattendance.worklog.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down menu of text items under a view; a tap sends the handler a message whose what is
 * the item's index, and closes the menu.
 */
public class MyPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private final Handler handler;

	public MyPopupWindow(Context context, String[] items, Handler handler, int bgDrawableRes) {
		super(context);
		this.handler = handler;
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// bgDrawableRes must be a drawable resource id. With a background set, the
		// outside-touchable flag below lets a tap outside the popup close it.
		setBackgroundDrawable(context.getResources().getDrawable(bgDrawableRes));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void show(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes first. sendEmptyMessage only queues the message, so the handler runs
		// after this click has returned; what is the zero-based row, so a tap on the third item
		// sends 2.
		dismiss();
		handler.sendEmptyMessage(position);
	}
}
