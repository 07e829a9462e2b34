/* Stand-in for the Baidu map SDK's outline: a width and a colour. */
package com.baidu.mapapi.map;

public class Stroke {
	public final int strokeWidth;
	public final int color;

	public Stroke(int strokeWidth, int color) {
		this.strokeWidth = strokeWidth;
		this.color = color;
	}
}
