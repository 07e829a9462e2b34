/*
 * ScrollView that takes over a drag once it is mostly vertical, consumes every touch it receives,
 * and does not scroll itself to reveal a focused child.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollViewOther extends ScrollView{
	
	public MyScrollViewOther(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private float eX, eY, sX, sY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sX = ev.getX();
			sY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			eX = ev.getX();
			eY = ev.getY();
			// Vertical travel from ACTION_DOWN must beat horizontal travel and exceed 10 px: down
			// at (100,100) then a move to (104,115) intercepts.
			if (Math.abs(eX - sX) < Math.abs(eY - sY) && Math.abs(eY - sY) > 10) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		super.onTouchEvent(ev);
		return true;
	}
	
	 @Override
     protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
             // A zero delta stops ScrollView from auto-scrolling when a child gains focus or asks
             // for a rectangle on screen.
             return 0;
     } 
}
