/*
 * A GestureDetector sees each touch before normal dispatch, so a horizontal fling still turns the
 * page even when a child also handles the touch. A page turn asks the listener for a view and
 * swaps it in, so after any successful swap the flipper holds only that one page. Without a
 * listener, swipes and the fling methods do nothing.
 */
package com.vellevio.samattendance.worklog.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A flipper whose pages come from its listener: a swipe (or flingToNext/flingToPrevious) asks
 * for the next or previous page, shows it in place of the current one; a null page stays put.
 */
public class MyViewFlipper extends ViewFlipper {

	public interface OnViewFlipperListener {
		View getNextView();

		View getPreviousView();
	}

	private OnViewFlipperListener listener;
	private final GestureDetector detector;

	public MyViewFlipper(Context context) {
		this(context, null);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// e1 can be null when the detector missed the down event. Flings that travel
				// further vertically than horizontally are left alone so vertical scrolling is not
				// read as a page turn: dx=30 with dy=80 returns false here.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
				// The finger moving left (x decreasing) asks for the next page, and moving right
				// asks for the previous one.
				if (e2.getX() < e1.getX()) flingToNext();
				else flingToPrevious();
				return true;
			}
		});
	}

	public void setOnViewFlipperListener(OnViewFlipperListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored and the event always goes on to normal dispatch,
		// so children still receive every touch.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void flingToNext() {
		if (listener != null) replace(listener.getNextView());
	}

	public void flingToPrevious() {
		if (listener != null) replace(listener.getPreviousView());
	}

	private void replace(View page) {
		if (page == null) return;
		// addView throws for a child that already has a parent, so a page must not belong to any
		// other ViewGroup. A page already inside this flipper is detached here before the rest are
		// cleared.
		if (page.getParent() == this) removeView(page);
		removeAllViews();
		addView(page);
		// After the swap the page is the only child, so index 0 is the one to show.
		setDisplayedChild(0);
	}
}
