package com.vellevio.samattendance.product.editimage.utils;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture being edited, fitted to the view. Tells where on the view the bitmap is drawn, which
 * the crop and rotate panels start from.
 */
public class ImageViewTouchBase extends ImageView {
	public enum DisplayType {
		FIT_TO_SCREEN
	}

	private boolean scaleEnabled = true;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayType(DisplayType type) {
		setScaleType(ScaleType.FIT_CENTER);
	}

	/** Whether the user may zoom the picture; while cropping it stays as fitted. */
	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	/** The bitmap's bounds on this view (empty when there is no picture). */
	public RectF getBitmapRect() {
		RectF rect = new RectF();
		if (getDrawable() != null) {
			rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
			getImageMatrix().mapRect(rect);
		}
		return rect;
	}
}
