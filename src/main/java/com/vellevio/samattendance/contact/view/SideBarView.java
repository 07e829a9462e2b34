/*
 * Draws the 27 labels of LETTERS in equal vertical slots and maps a touch's y position to a slot.
 * Each time the finger reaches a new slot the listener gets that label; lifting or cancelling
 * clears the remembered slot so the same letter can be reported again on the next touch.
 */
package com.vellevio.samattendance.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the colleague list: touching or sliding over a letter reports it.
 */
public class SideBarView extends View {
	/**
	 * "#" comes first to match the "#" group that PinyinUtils.getAlpha and ContactsAdapter use for
	 * names without a leading letter.
	 */
	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no slot is being touched.
	 */
	private int chosen = -1;

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 scaled pixels, so the labels follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a height of 540 pixels each slot is 20 pixels tall.
		float h = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at three quarters of the slot; with 20-pixel slots "A" (slot 1) is
			// drawn at y = 35.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Resetting lets the next touch report a letter even if it is the last one shown.
			chosen = -1;
			return true;
		}
		// At y = 100 on a 540-pixel bar, 100 / 540 * 27 = 5.0, slot 5, which is "E".
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		// Moves within the same slot are not reported again, and a y below the bar gives an index
		// of 27 or more, which is skipped.
		if (i != chosen && i >= 0 && i < LETTERS.length) {
			chosen = i;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[i]);
			}
		}
		return true;
	}
}
