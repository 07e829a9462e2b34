/* Stand-in for the Baidu map SDK's map image: the resource or view it was made from. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final int resourceId;
	public final View view;
	public boolean recycled;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public void recycle() {
		recycled = true;
	}
}
