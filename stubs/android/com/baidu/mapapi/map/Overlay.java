/* Stand-in for the Baidu map SDK's overlay: keeps the options it was added with. */
package com.baidu.mapapi.map;

public class Overlay {
	public final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
