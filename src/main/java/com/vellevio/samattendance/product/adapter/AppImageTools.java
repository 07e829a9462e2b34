package com.vellevio.samattendance.product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vellevio.samattendance.action.framework.utils.AppTools;

/**
 * Picture helpers of the share editor.
 */
public class AppImageTools {

	/** The file path of a picture the gallery returned ("" when there is none). */
	public static String getAbsolutePath(Context context, Uri uri) {
		return AppTools.getAbsolutePath(context, uri);
	}

	/** Decodes the picture scaled down by powers of two until it fits in width x height. */
	public static Bitmap decodeScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
