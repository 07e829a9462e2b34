/*
 * Draws a white crop rectangle and lets the user drag it. setCropRect sets the allowed bounds and
 * the frame to the same rectangle, so a new crop starts as the whole picture. Each touch down
 * picks the grabbed corner, if any. Each move then shifts or resizes the frame by the finger's
 * step since the last event, clamped to the bounds. EditImageActivity reads getCropRect in view
 * coordinates and maps it onto the bitmap.
 */
package com.vellevio.samattendance.product.editimage.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the picture: dragging near a corner moves that corner, dragging inside moves
 * the frame; it stays within the picture's bounds.
 */
public class CropImageView extends View {
	/**
	 * TOUCH is how near, in pixels, a press must be to a corner to grab it. MIN is the smallest
	 * width and height a corner drag can leave.
	 */
	private static final float TOUCH = 60, MIN = 40;
	private final RectF crop = new RectF();
	private final RectF bounds = new RectF();
	private final Paint paint = new Paint();
	private float lastX, lastY;
	private int corner; // 0-3 left-top, right-top, left-bottom, right-bottom; -1 moves the frame

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
	}

	public void setCropRect(RectF rect) {
		bounds.set(rect);
		crop.set(rect);
		invalidate();
	}

	public RectF getCropRect() {
		return crop;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(crop, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			corner = -1;
			float[][] corners = { { crop.left, crop.top }, { crop.right, crop.top }, { crop.left, crop.bottom },
					{ crop.right, crop.bottom } };
			for (int i = 0; i < 4; i++) {
				// The loop does not stop at the first match, so on a small frame whose corners lie
				// within 60 px of each other the later corner wins, e.g. right-bottom over
				// left-bottom.
				if (Math.abs(x - corners[i][0]) < TOUCH && Math.abs(y - corners[i][1]) < TOUCH) corner = i;
			}
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = x - lastX, dy = y - lastY;
			if (corner < 0) {
				// The step is clamped so the whole frame stays inside the bounds: with crop.right
				// 10 px short of bounds.right, a 25 px drag to the right moves it only 10.
				dx = Math.max(bounds.left - crop.left, Math.min(bounds.right - crop.right, dx));
				dy = Math.max(bounds.top - crop.top, Math.min(bounds.bottom - crop.bottom, dy));
				crop.offset(dx, dy);
			} else {
				// Corners 0 and 2 own the left edge, 1 and 3 the right. The left edge cannot pass
				// the right edge minus MIN, nor leave the bounds.
				if (corner % 2 == 0) crop.left = Math.max(bounds.left, Math.min(crop.right - MIN, crop.left + dx));
				else crop.right = Math.min(bounds.right, Math.max(crop.left + MIN, crop.right + dx));
				if (corner < 2) crop.top = Math.max(bounds.top, Math.min(crop.bottom - MIN, crop.top + dy));
				else crop.bottom = Math.min(bounds.bottom, Math.max(crop.top + MIN, crop.bottom + dy));
			}
			invalidate();
		}
		// The last position is stored on every event, the press included, so the first move
		// measures its step from the press point.
		lastX = x;
		lastY = y;
		return true;
	}
}
