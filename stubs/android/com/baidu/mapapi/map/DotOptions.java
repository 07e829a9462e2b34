/* Stand-in for the Baidu map SDK's dot options: keeps the centre, radius (px) and colour given. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {
	public LatLng center;
	public int radius;
	public int color;

	public DotOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public DotOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public DotOptions color(int color) {
		this.color = color;
		return this;
	}
}
