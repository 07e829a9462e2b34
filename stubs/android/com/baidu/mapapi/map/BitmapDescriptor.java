/* Stand-in for the Baidu map SDK's map image: the view it was made from, if any. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	public void recycle() {
	}
}
