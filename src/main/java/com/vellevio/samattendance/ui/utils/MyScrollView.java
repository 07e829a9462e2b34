/*
 * ScrollView that intercepts touches only for mostly vertical drags, leaving horizontal drags to
 * its children. A GestureDetector settles the direction once per gesture, and ACTION_UP resets it
 * for the next one.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 只在纵向滑动时拦截触摸事件的自定义Scrollview，横向滑动交给子控件处理
 * 
 */
public class MyScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	
	View.OnTouchListener  mGestureListener;
	
	/**
	 * Cleared by the first scroll step that is more horizontal than vertical, and stays false for
	 * the rest of that gesture.
	 */
	private boolean canScroll = true;

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// The non-short-circuit & feeds every event to the detector even when the superclass
		// declines to intercept.
		return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
}
