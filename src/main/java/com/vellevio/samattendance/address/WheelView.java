/*
 * Draws an adapter's items as a vertical wheel of five rows, with the current item on the middle
 * row and an offset that follows the finger between whole-row steps. Touch moves add up in the
 * offset. Each full row height changes the current item through setCurrentItem, which checks
 * bounds, notifies listeners and redraws.
 */
package com.vellevio.samattendance.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the current item sits in the middle between two lines, dragging up or
 * down turns the wheel one item per row height and tells the changing listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private float lastY;
	private float offset;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Returns to the first item without calling listeners, so owners must refresh any
		// dependent state themselves.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		// Five rows share the view height: 500px gives 100px rows.
		return (float) getHeight() / VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float middle = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, paint);
		canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, paint);
		if (adapter == null) {
			return;
		}
		// Runs from -3 to 3, one row past each visible edge, so rows sliding in during a drag are
		// drawn; null items are skipped.
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Adding a third of the text size lowers the baseline so the text sits roughly
				// centred in its row.
				canvas.drawText(text, getWidth() / 2f, middle + i * h + offset + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// With 100px rows, a 250px drag down gives 2 steps, leaves 50px of offset and moves
			// two items toward the start.
			int steps = (int) (offset / itemHeight());
			if (steps != 0) {
				offset -= steps * itemHeight();
				// Clamping keeps the index in range; at either end the offset is still reduced, so
				// further dragging changes nothing.
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps)));
			}
			invalidate();
			break;
		default:
			// Up or cancel drops the partial offset, so the wheel snaps to the current row.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
