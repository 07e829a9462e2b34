package com.vellevio.samattendance.product.editimage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editor's bottom bars, one shown at a time: its children are tagged with their item number
 * (0 main menu, 3 crop, 4 rotate).
 */
public class BottomGallery extends FrameLayout {

	public BottomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentItem(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(String.valueOf(item).equals(getChildAt(i).getTag()) ? VISIBLE : GONE);
		}
	}
}
