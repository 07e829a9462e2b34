/*
 * Shows one place on a Baidu map as a marker, with its address in a popup. When the intent carries
 * non-empty lat, log and allStr extras, initData draws that point at once. Otherwise the screen
 * subscribes to the shared LbsLocationManager, draws the first non-null fix it receives, and then
 * closes location. addOver and onMarkerClick share llA and addrDetail, so the popup opened by a
 * tap shows whichever address was drawn last.
 */
package com.vellevio.samattendance.map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.LbsLocationManager;

public class AttendanceOverlayVisitClientActivity extends ActivityBase implements
		BaiduMap.OnMarkerClickListener, View.OnClickListener, BDLocationListener {

	// 定位相关
	private LbsLocationManager lbsLocationManager;

	// 返回按钮
	private Button backButton;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	/**
	 * Marker icon used by addOver; it is recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);

	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);

	/**
	 * Point and text for the marker. They are set either from the intent extras or from a location
	 * fix, and onMarkerClick reads addrDetail for the popup text.
	 */
	private LatLng llA;
	private String addrDetail;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_visit_overlay;
	}

	@Override
	protected void findWigetAndListener() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(AttendanceOverlayVisitClientActivity.this);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// All three extras must be non-empty to skip locating; if any is missing or empty, the
		// screen waits for a location fix instead. A non-numeric lat or log makes
		// Double.parseDouble throw NumberFormatException, which is not caught here.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("lat"))
				&& !TextUtils.isEmpty(getIntent().getStringExtra("log"))
				&& !TextUtils.isEmpty(getIntent().getStringExtra("allStr"))) {
			llA = new LatLng(Double.parseDouble(getIntent()
					.getStringExtra("lat")), Double.parseDouble(getIntent()
					.getStringExtra("log")));
			addrDetail = getIntent().getStringExtra("allStr");

			addOver(llA);

		} else {
			// lbsLocationManager stays null on the intent path, which is why onDestroy checks it
			// before removing this listener.
			lbsLocationManager = LbsLocationManager.instance();
			lbsLocationManager.setOnBDLocationListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The popup is rebuilt on every tap from addrDetail, so its text is the address of the
		// last drawn point, not something looked up from the tapped marker.
		TextView label = new TextView(getApplicationContext());
		label.setBackgroundResource(R.drawable.map_poupop_c);
		label.setTextColor(Color.WHITE);
		label.setTextSize(14);
		label.setGravity(Gravity.CENTER);
		label.setHeight(80);
		label.setText(addrDetail);
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
		LatLng ll = marker.getPosition();
		// The icon's intrinsic height is negated and passed as the popup's y offset, so the popup
		// is moved by one icon height and does not cover the marker.
		Drawable drawable = getResources().getDrawable(R.drawable.qytxl_d2);
		int imgHeight = drawable.getIntrinsicHeight();
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(label),
				ll, -imgHeight, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		// Returning true tells the map this tap was handled here.
		return true;
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Passing null is harmless because clearOverlay never reads its View argument; BaiduMap.clear
	 * removes the marker together with any open InfoWindow.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only this listener goes: the shared client may still serve the check-in screen below.
		if (lbsLocationManager != null) {
			lbsLocationManager.removeOnBDLocationListener(this);
		}
		// The map view is destroyed before bdA and bd are recycled, so the bitmaps are freed only
		// after the map that draws the marker is gone.
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bd.recycle();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {

			// Each fix replaces llA and addrDetail, so the marker and the popup always describe
			// the same reading.
			llA = new LatLng(location.getLatitude(), location.getLongitude());
			addrDetail = location.getAddrStr();

			addOver(llA);

			// addOver never clears the map, so every further call would add another marker.
			// Closing location after the first drawn fix is what keeps this to one.
			lbsLocationManager.colseLbsLocation();

		}
	}

	private void addOver(LatLng llA) {
		// Centers the map on the point at zoom level 16, adds the marker at zIndex 9, and opens
		// the address popup straight away without waiting for a tap.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(llA, 16.0F);

		mBaiduMap.setMapStatus(msu);

		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9);
		mBaiduMap.addOverlay(ooA);

		TextView label = new TextView(getApplicationContext());
		label.setBackgroundResource(R.drawable.map_poupop_c);
		label.setTextColor(Color.WHITE);
		label.setTextSize(14);
		label.setGravity(Gravity.CENTER);
		label.setHeight(80);
		label.setText(addrDetail);
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
		Drawable drawable = getResources().getDrawable(R.drawable.qytxl_d2);
		int imgHeight = drawable.getIntrinsicHeight();
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(label),
				llA, -imgHeight, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
}
