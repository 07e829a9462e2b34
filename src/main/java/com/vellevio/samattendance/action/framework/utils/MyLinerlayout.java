/*
 * Container that passes its touch events to a child DragGridView so a dragged grid item can be
 * dropped onto another cell. While a drag is active it asks its grandparent not to intercept
 * touches. On release it maps the finger position to a cell of the child GridView and reports the
 * move through OnChanageListener.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;

public class MyLinerlayout extends LinearLayout {

	private DragGridView dragGridView;

	public MyLinerlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The children are looked up lazily on the first touch, after inflation has added them.
		if (dragGridView == null) {
			dragGridView = (DragGridView) findViewById(R.id.dragGridView);
		}
		if (gridView == null) {
			gridView = (GridView) findViewById(R.id.gridView);
		}
		if (dragGridView.isDrag()) {
			getParent().getParent().requestDisallowInterceptTouchEvent(true);

		} else {
			getParent().getParent().requestDisallowInterceptTouchEvent(false);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			int X = (int) ev.getX();
			int Y = (int) ev.getY();
			dragGridView.onStopDrag();
			dragGridView.setDrag(false);
			// The Y value is moved up by 60dp, converted to pixels by Utils.dip2px, before the
			// cell lookup; -1 means no cell was hit, and then no change is reported.
			int to = gridView.pointToPosition(X, Y - Utils.dip2px(getContext(), 60));
			if (-1 != to) {
				onChanageListener.onChange(dragGridView.getmDragPosition(), to);

			}
			dragGridView.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			dragGridView.onDragItem(moveX, moveY);
			break;
		case MotionEvent.ACTION_CANCEL:
			dragGridView.onStopDrag();
			break;
		}
		// Returning true consumes every event, so the later MOVE and UP events of the same gesture
		// keep arriving here.
		return true;

	}

	private GridView gridView;

	public interface OnChanageListener {
		public void onChange(int fromPosition, int toPositon);

	}

	private OnChanageListener onChanageListener;

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

}
