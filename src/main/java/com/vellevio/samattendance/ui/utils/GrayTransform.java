/*
 * Plugs the grayscale conversion from ImageTools into Picasso's transform step, with "gray" as the
 * key Picasso uses to cache these results apart from untransformed images.
 */
package com.vellevio.samattendance.ui.utils;

import android.graphics.Bitmap;

import com.vellevio.samattendance.action.framework.utils.ImageTools;
import com.squareup.picasso.Transformation;

public class GrayTransform implements Transformation{
	@Override
	public Bitmap transform(Bitmap source) {
		return  ImageTools.toGrayscale(source);
	}

	@Override
	public String key() {
		return  "gray";
	}

}
