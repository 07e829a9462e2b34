/*
 * Lets the user replace a customer's map position by geocoding a typed city and address. initData
 * draws the incoming point and puts its text on promptButton. A search checks both fields and
 * sends a request to the GeoCoder; its callback, onGetGeoCodeResult, redraws the single marker and
 * reveals submit. latitude, longitude and locationString are the shared state: they start from the
 * intent, each successful geocode overwrites them, and submit hands them back.
 */
package com.vellevio.samattendance.map;

import a_vcard.android.text.TextUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.CustomProgressDialog;
import com.vellevio.samattendance.action.framework.utils.LbsLocationManager;

/**
 * Shows a customer location passed in the intent. A found city and address moves the marker, and
 * submit returns its coordinates and text.
 */
public class ConsumerLocationyActivity extends ActivityBase implements BaiduMap.OnMarkerClickListener,
		OnGetGeoCoderResultListener {

	// 搜索相关
	private GeoCoder mSearch = null;

	/**
	 * Text shown on promptButton and in the marker popup, and returned as the location extra.
	 * After a geocode it holds the city followed directly by the address.
	 */
	private String locationString;
	// 返回按钮
	private Button backButton;

	// 添加按钮
	private Button submit;

	// 搜索按钮
	private Button searchButton;
	// 城市
	private EditText cityEditText;
	// 地址
	private EditText addrEditText;
	
	//按钮
	private Button promptButton;

	// 定位相关
	private LbsLocationManager lbsLocationManager;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);

	private LatLng llA;

	// 保存地址
	private String longitude, latitude;

	private String addrDetail;

	// 加载进度
	private CustomProgressDialog dialog;

	@Override
	protected int setContentViewResId() {
		return R.layout.dot_overlay;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = getViewById(R.id.back);
		backButton.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);

		cityEditText = getViewById(R.id.city);
		addrEditText = getViewById(R.id.addr);
		
		promptButton=getViewById(R.id.prompt);
		promptButton.setOnClickListener(this);
		
		searchButton = getViewById(R.id.search);
		searchButton.setOnClickListener(this);

		submit = getViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		// Submit becomes visible only in onGetGeoCodeResult after a successful geocode, so the
		// values it returns always come from a search, never the untouched incoming point.
		submit.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(ConsumerLocationyActivity.this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		locationString = getIntent().getStringExtra("location");
		// Both coordinate extras must be present and numeric. A missing extra reaches
		// Double.parseDouble as null and throws NullPointerException; non-numeric text throws
		// NumberFormatException.
		llA = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(llA, 16.0F);

		mBaiduMap.setMapStatus(msu);

		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA);
		mBaiduMap.addOverlay(ooA);

		promptButton.setText(locationString);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:

			// The keyboard is hidden before validation, so it closes whether or not the search
			// runs.
			dismissSoftKey();

			// City is checked first and the address only after the city passes, so at most one
			// field shows an error per tap. A geocode is sent only when both fields are filled.
			if (TextUtils.isEmpty(cityEditText.getText().toString())) {
				cityEditText.setError("请输入城市");
			} else if (TextUtils.isEmpty(addrEditText.getText().toString())) {
				addrEditText.setError("请输入地址");
			} else {
				// The answer does not come back here; it arrives later in onGetGeoCodeResult.
				mSearch.geocode(new GeoCodeOption().city(
						cityEditText.getText().toString()).address(
						addrEditText.getText().toString()));
			}
			break;
		case R.id.submit:
			// Returns the three values as string extras with RESULT_OK, so the caller receives
			// exactly the text stored by the last successful search.
			Intent intent = new Intent();
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("location", locationString);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void dismissSoftKey() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs a window token from any attached view; the search button
		// supplies it.
		imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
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
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code leaves the map and the stored values untouched and only
		// shows a short toast.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			llA = result.getLocation();
			latitude = String.valueOf(llA.latitude);
			longitude = String.valueOf(llA.longitude);
			// No separator is inserted: city "Hangzhou" and address "Lake Road 1" give
			// "HangzhouLake Road 1".
			locationString = cityEditText.getText().toString() + addrEditText.getText().toString();
			// Clearing first removes the old marker and any open popup, so only the found point
			// remains before the map is recentered at zoom 16.
			mBaiduMap.clear();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(llA, 16.0F));
			mBaiduMap.addOverlay(new MarkerOptions().position(llA).icon(bdA));
			promptButton.setText(locationString);
			submit.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "未找到该地址", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onDestroy() {
		// The geocoder is destroyed together with the map view, and bdA is recycled last, after
		// the map that drew it is gone.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The popup shows locationString, so after a search it names the found place. It uses a
		// fixed y offset of -47 pixels instead of the measured icon height.
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.map_poupop_c);
		button.setTextColor(Color.WHITE);
		button.setTextSize(14);
		button.setGravity(Gravity.CENTER);
		button.setText(locationString);
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
		LatLng ll = marker.getPosition();
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button),
				ll, -47, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
	
		return true;
	}

}
