/*
 * Lets a grid item be picked up by a long press and moved with the finger. The long-press listener
 * records the item's position and view and dims it. While mDrag is set, onTouchEvent hands each
 * event, in parent coordinates, to the parent, which moves the view through onDragItem and
 * restores it with onStopDrag.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动的GridView：长按一项开始拖动，拖动中的触摸事件交给父布局(MyLinerlayout)，由它判断放下的位置。
 */
public class DragGridView extends GridView {
	private boolean mDrag;
	private int mDragPosition = -1;
	private View mDragView;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mDrag = true;
				mDragPosition = position;
				mDragView = view;
				view.setAlpha(0.5f);
				return true;
			}
		});
	}

	public boolean isDrag() {
		return mDrag;
	}

	public void setDrag(boolean drag) {
		mDrag = drag;
	}

	public int getmDragPosition() {
		return mDragPosition;
	}

	/** 拖动中：被拖的项跟随手指（x、y为父布局中的坐标） */
	public void onDragItem(int x, int y) {
		if (mDrag && mDragView != null) {
			// Centres the item under the finger: grid left 20, x 120 and width 80 give setX 60.
			mDragView.setX(x - getLeft() - mDragView.getWidth() / 2);
			mDragView.setY(y - getTop() - mDragView.getHeight() / 2);
		}
	}

	public void onStopDrag() {
		if (mDragView != null) {
			mDragView.setAlpha(1f);
			// setX and setY move the view through its translation, so zeroing the translation
			// returns the item to its cell; mDrag is left for setDrag.
			mDragView.setTranslationX(0);
			mDragView.setTranslationY(0);
			mDragView = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDrag && getParent() instanceof View) {
			MotionEvent e = MotionEvent.obtain(ev);
			// Offsetting by the grid's left and top turns grid coordinates into parent ones; only
			// the copy is shifted and then recycled.
			e.offsetLocation(getLeft(), getTop());
			((View) getParent()).onTouchEvent(e);
			e.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
