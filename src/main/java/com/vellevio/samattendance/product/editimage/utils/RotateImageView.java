/*
 * Previews a rotation. addBit gives it the bitmap and the rectangle where that bitmap was shown.
 * rotateImage stores the angle in degrees and redraws, and onDraw turns the canvas about the
 * rectangle's centre. getRotatedBitmap applies the same angle to the full-size bitmap, so addBit
 * must have run first.
 */
package com.vellevio.samattendance.product.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture turned by the rotate bar's angle, drawn where the picture was shown.
 */
public class RotateImageView extends View {
	private Bitmap bitmap;
	private final RectF rect = new RectF();
	private int angle;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBit(Bitmap bitmap, RectF rect) {
		this.bitmap = bitmap;
		this.rect.set(rect);
		invalidate();
	}

	public void reset() {
		rotateImage(0);
	}

	public void rotateImage(int angle) {
		this.angle = angle;
		invalidate();
	}

	/** The picture turned by the angle. */
	public Bitmap getRotatedBitmap() {
		Matrix m = new Matrix();
		m.setRotate(angle);
		// The result grows to hold the turned picture, e.g. a 100 x 100 bitmap at 45 degrees
		// becomes about 142 x 142.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		canvas.save();
		canvas.rotate(angle, rect.centerX(), rect.centerY());
		canvas.drawBitmap(bitmap, null, rect, null);
		canvas.restore();
	}
}
