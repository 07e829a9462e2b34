/*
 * Makes a grayscale copy or a circular crop of a bitmap, each drawn into a new ARGB_8888 bitmap,
 * and recycles the source, so callers must not touch the input afterwards.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片处理。返回新图并回收原图（Picasso的Transformation要求如此）
 */
public class ImageTools {

	public static Bitmap toGrayscale(Bitmap source) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 makes the colour filter turn every pixel into its gray level.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		source.recycle();
		return result;
	}

	/**
	 * 取中间的正方形裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap source) {
		// Centre square: a 300x200 source gives size 200 and crop origin (50, 0).
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
				(source.getHeight() - size) / 2, size, size);
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		new Canvas(result).drawCircle(r, r, r, paint);
		// The crop can be the same object as the source; this check stops it from being recycled
		// twice.
		if (squared != source) {
			squared.recycle();
		}
		source.recycle();
		return result;
	}
}
