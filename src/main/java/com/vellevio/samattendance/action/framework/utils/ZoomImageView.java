/*
 * Scales the whole view with a pinch, keeping a running zoom factor clamped between 1x and 4x.
 * onTouchEvent passes every event to the detector, then decides whether to claim the event.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that pinching zooms between 1x and 4x.
 */
public class ZoomImageView extends ImageView {
	private float scale = 1f;
	private ScaleGestureDetector detector;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Factors multiply: at 2x a pinch of 3 gives 6, clamped to 4; shrinking never goes
				// below 1.
				scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Claims DOWN so the rest of the gesture keeps arriving; after that it claims only
		// multi-finger events, or any event while zoomed in.
		return event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1 || scale > 1f;
	}
}
