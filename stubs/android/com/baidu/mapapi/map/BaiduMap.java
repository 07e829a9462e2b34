/*
 * Stand-in for the Baidu map SDK's map, a renderer: it draws nothing and keeps the overlays,
 * the info window and the map status it is given, so that they can be read back;
 * clickMarker(marker) plays a tap on a marker.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;
	private MapStatusUpdate mapStatus;

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options)
				: new Overlay(options);
		overlays.add(overlay);
		return overlay;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MapStatusUpdate getMapStatusUpdate() {
		return mapStatus;
	}

	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
