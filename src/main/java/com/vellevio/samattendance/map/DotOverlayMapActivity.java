/*
 * Lets the user pick one point on a Baidu map. A location fix from LbsLocationManager and a
 * geocode of the typed city and address both pass through show, which stores the latest point and
 * address and redraws a single marker. Submit returns those two stored values to the caller.
 * Location updates stop after the first fix, and onDestroy releases the listener, the geocoder,
 * the map and the marker icon.
 */
package com.vellevio.samattendance.map;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.LbsLocationManager;

/**
 * 地图标点：starts at the device's location, moves to a searched city and address, and returns
 * the point as "location" (String), "longitude" and "latitude" (double) with RESULT_OK.
 */
public class DotOverlayMapActivity extends ActivityBase implements BDLocationListener,
		OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private EditText cityEditText, addrEditText;
	private Button promptButton;
	private LbsLocationManager lbsLocationManager;
	private GeoCoder mSearch;
	/**
	 * Null until the first fix or the first successful search, and submit will not return a result
	 * while it is null.
	 */
	private LatLng point;
	private String location;

	/**
	 * This one icon serves every marker drawn and is recycled only in onDestroy, after the map
	 * view is destroyed.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.qytxl_d2);

	@Override
	protected int setContentViewResId() {
		return R.layout.dot_overlay;
	}

	@Override
	protected void findWigetAndListener() {
		getViewById(R.id.back).setOnClickListener(this);
		getViewById(R.id.search).setOnClickListener(this);
		getViewById(R.id.submit).setOnClickListener(this);
		mMapView = getViewById(R.id.bmapView);
		cityEditText = getViewById(R.id.city);
		addrEditText = getViewById(R.id.addr);
		promptButton = getViewById(R.id.prompt);
	}

	@Override
	protected void initData() {
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		lbsLocationManager = LbsLocationManager.instance();
		lbsLocationManager.setOnBDLocationListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// The city is checked before the address, so when both are empty only the city field
			// shows an error; the geocode runs only when both are filled, and its answer comes
			// later in onGetGeoCodeResult.
			if (TextUtils.isEmpty(cityEditText.getText().toString())) {
				cityEditText.setError("请输入城市");
			} else if (TextUtils.isEmpty(addrEditText.getText().toString())) {
				addrEditText.setError("请输入地址");
			} else {
				mSearch.geocode(new GeoCodeOption().city(cityEditText.getText().toString())
						.address(addrEditText.getText().toString()));
			}
			break;
		case R.id.submit:
			// Both a fix and a successful search set point, so this branch is reached only when
			// neither has happened yet.
			if (point == null) {
				Toast.makeText(this, "未获取位置信息", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("location", location);
			intent.putExtra("longitude", point.longitude);
			intent.putExtra("latitude", point.latitude);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			show(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), bdLocation.getAddrStr());
			// Stopping updates after the first non-null fix keeps later fixes from replacing a
			// point the user has since searched for.
			lbsLocationManager.colseLbsLocation();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The stored address is the city and address text joined with no separator, so
			// "Shanghai" and "Nanjing Road" give "ShanghaiNanjing Road"; a null result or any
			// error code only shows a toast and keeps the previous point.
			show(result.getLocation(), cityEditText.getText().toString() + addrEditText.getText().toString());
		} else {
			Toast.makeText(this, "未找到该地址", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/** Puts the one marker at the point and shows its address. */
	private void show(LatLng ll, String addr) {
		point = ll;
		location = addr;
		// Clearing first leaves a single marker for the latest point, and zoom level 16 centres
		// the view on it.
		mBaiduMap.clear();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 16.0F));
		mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(bdA).zIndex(9));
		promptButton.setText(addr);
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
		lbsLocationManager.colseLbsLocation();
		lbsLocationManager.removeOnBDLocationListener(this);
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
		bdA.recycle();
	}
}
