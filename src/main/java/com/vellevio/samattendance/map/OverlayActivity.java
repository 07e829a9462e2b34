/*
 * Draws check-in history on a Baidu map. initData reads the serialized list from the intent, adds
 * a marker for each item that has both coordinates, and appends to two parallel lists that stay
 * the same length. onMarkerClick finds the tapped marker's index in the first list and reads the
 * matching item's time and position into an info window.
 */
package com.vellevio.samattendance.map;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹地图: a marker for each check-in in the "list" extra that has coordinates, joined in order
 * by a line; tapping a marker shows its time and place.
 */
public class OverlayActivity extends ActivityBase implements BaiduMap.OnMarkerClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Index i here and index i in markerItems always describe the same check-in, because initData
	 * is the only place that adds to them and it adds to both together.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private List<ReceiveActionDynamicModel> markerItems = new ArrayList<ReceiveActionDynamicModel>();

	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.qytxl_d2);

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_overlay_activity;
	}

	@Override
	protected void findWigetAndListener() {
		getViewById(R.id.back).setOnClickListener(this);
		mMapView = getViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initData() {
		List<ReceiveActionDynamicModel> list = (List<ReceiveActionDynamicModel>) getIntent()
				.getSerializableExtra("list");
		List<LatLng> points = new ArrayList<LatLng>();
		// The loop condition checks list for null, so a missing extra leaves an empty map instead
		// of failing.
		for (int i = 0; list != null && i < list.size(); i++) {
			ReceiveActionDynamicModel item = list.get(i);
			// An item missing either coordinate is skipped entirely and gets neither a marker nor
			// a line point; the line joins the remaining items in list order.
			if (TextUtils.isEmpty(item.getLatitude()) || TextUtils.isEmpty(item.getLontitude())) {
				continue;
			}
			LatLng ll = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLontitude()));
			markers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(bdA).zIndex(9)));
			markerItems.add(item);
			points.add(ll);
		}
		// The view centres on the first drawn check-in at zoom 16; a line needs at least two
		// points, so a single check-in appears as a marker alone.
		if (points.size() > 0) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(points.get(0), 16.0F));
		}
		if (points.size() > 1) {
			mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xAAFF0000).points(points));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int i = markers.indexOf(marker);
		// Returning false reports the click as unhandled when the marker is not one of those added
		// here.
		if (i < 0) {
			return false;
		}
		TextView text = new TextView(getApplicationContext());
		text.setBackgroundResource(R.drawable.map_poupop_c);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		text.setText(markerItems.get(i).getTime() + "\n" + markerItems.get(i).getPosition());
		// Offsetting the window by the marker icon's height places it above the icon instead of
		// over it; tapping the window hides it again.
		int h = getResources().getDrawable(R.drawable.qytxl_d2).getIntrinsicHeight();
		mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(text), marker.getPosition(), -h,
				new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				}));
		return true;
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
		mMapView.onDestroy();
		super.onDestroy();
		bdA.recycle();
	}
}
