/*
 * A Picasso transformation that returns ImageTools.toRoundBitmap of each loaded image, under the
 * fixed cache key "circle" so that Picasso caches the transformed result apart from the plain
 * image.
 */
package com.vellevio.samattendance.ui.utils;

import android.graphics.Bitmap;

import com.vellevio.samattendance.action.framework.utils.ImageTools;
import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return ImageTools.toRoundBitmap(source);
    }

    @Override
    public String key() {
        return "circle";
    }
}
