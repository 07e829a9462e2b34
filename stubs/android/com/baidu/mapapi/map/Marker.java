/* Stand-in for the Baidu map SDK's marker: an overlay added from MarkerOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	Marker(MarkerOptions options) {
		super(options);
	}

	public LatLng getPosition() {
		return ((MarkerOptions) options).position;
	}
}
