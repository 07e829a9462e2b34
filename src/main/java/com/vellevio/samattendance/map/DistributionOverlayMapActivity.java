/*
 * Plots on a Baidu map the customers that have coordinates, and marks the device's position with a
 * circle. initData subscribes to LbsLocationManager and starts one request task. onPostExecute
 * turns the reply into LocationModel entries, and initDistributionOverlay places them as markers.
 * Separately, onReceiveLocation centers the map on the first fix and then closes location. markers
 * and locationDistributionList are parallel lists: onMarkerClick relies on their matching indexes
 * to find a tapped marker's label.
 */
package com.vellevio.samattendance.map;

import a_vcard.android.text.TextUtils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.LbsLocationManager;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.map.entity.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class DistributionOverlayMapActivity extends ActivityBase implements
		BaiduMap.OnMarkerClickListener, BDLocationListener {

	// 定位相关
	private LbsLocationManager lbsLocationManager;

	// 返回按钮
	private Button backButton;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	/**
	 * Filled in the same order as locationDistributionList, so markers.get(i) is the marker for
	 * entry i.
	 */
	private List<Marker> markers = new ArrayList<Marker>();

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);

	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);

	// 客户列表
	private List<LocationModel> locationDistributionList;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_overlay_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = getViewById(R.id.back);
		backButton.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initData() {
		lbsLocationManager = LbsLocationManager.instance();
		lbsLocationManager.setOnBDLocationListener(this);
		// The location fix and the customer request run independently, so the circle or the
		// markers may appear first.
		mBaiduMap.setOnMarkerClickListener(DistributionOverlayMapActivity.this);
		taskGetClient();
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

		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.map_poupop_c);
		button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		button.setTextColor(Color.WHITE);
		button.setTextSize(14);

		// Compares the tapped marker by identity with each stored marker. Markers exist only once
		// the list has been built, so the list is never null here. A tap that matches no entry
		// shows nothing, but it is still reported as handled.
		for (int i = 0; i < locationDistributionList.size(); i++) {
			if (marker == markers.get(i)) {
				
				button.setText(locationDistributionList.get(i).getName());
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();
				Drawable drawable = getResources().getDrawable(
						R.drawable.qytxl_d2);
				// The negated icon height moves the popup by one icon height, so it does not cover
				// the marker.
				int imgHeight = drawable.getIntrinsicHeight();
				mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(button), ll, -imgHeight, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		}
		return true;
	}

	/**
	 * 获取客户并显示
	 */
	private void taskGetClient() {
		TransClientModel transClientModel = new TransClientModel();
		// Request fields come from the logged-in user held in MineAppliction.user, plus assKi set
		// to the string "true".
		transClientModel.setIsManager(MineAppliction.user.getIsManager());
		transClientModel.setUserId(MineAppliction.user.getUserId());
		transClientModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		transClientModel.setAssKi("true");
		RequestTask requestTask = new RequestTask(this);
		// Id 0 is the value onPostExecute switches on to recognise this reply.
		requestTask.setId(0);
		addTask(requestTask);
		progressDialogFlag = true;
		// The TypeToken carries the generic type List<ReceiveCustomerModel>, which is what
		// onPostExecute casts result[0] to.
		requestTask.execute("searchKi", transClientModel,
				new TypeToken<List<ReceiveCustomerModel>>() {
				});

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Nothing is built or drawn unless checkTaskResult accepts the result.
		if (checkTaskResult(result)) {
			switch (task.getId()) {

			case 0:
				List<ReceiveCustomerModel> list = (List<ReceiveCustomerModel>) result[0];

				locationDistributionList = new ArrayList<LocationModel>();
				for (int i = 0; i < list.size(); i++) {
					ReceiveCustomerModel model = list.get(i);
					// Customers missing either coordinate are dropped, so the list can be shorter
					// than the reply. If it ends up empty, no markers are added.
					if (!TextUtils.isEmpty(model.getLatitude())
							&& !TextUtils.isEmpty(model.getLongitude())) {
						LocationModel locationModel = new LocationModel();
						locationModel.setLatitude(model.getLatitude());
						locationModel.setLontitude(model.getLongitude());
						// The popup label has two lines, a name line and an address line,
						// separated by a newline.
						locationModel.setName("名称：" + model.getKiName()+"\n"+"地址："+model.getLocation());
						locationDistributionList.add(locationModel);
					}
				}

				initDistributionOverlay();

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Draws a 500-meter circle with a 2-pixel border around ll, plus a dot of radius 14 at its
	 * center. Fill, border and dot use the same RGB with alpha 0x55, 0xEE and 0xFF, so the fill is
	 * mostly see-through and the dot is opaque.
	 */
	public void addLocationCircle(LatLng ll) {
		// 添加一个圆形区域
		OverlayOptions ooCircle = new CircleOptions().fillColor(0x557EC0EE)
				.center(ll).stroke(new Stroke(2, 0xEE7EC0EE)).radius(500);
		mBaiduMap.addOverlay(ooCircle);

		// 添加一个小的圆形
		OverlayOptions ooDot = new DotOptions().center(ll).radius(14)
				.color(0xFF7EC0EE);
		mBaiduMap.addOverlay(ooDot);

	}

	/**
	 * 展示多个标记点
	 */
	public void initDistributionOverlay() {

		for (int i = 0; i < locationDistributionList.size(); i++) {
			// Coordinates are parsed with Float.parseFloat, so they keep only about seven
			// significant digits. An unparsable string throws NumberFormatException, and the
			// remaining entries get no markers.
			LatLng llb = new LatLng(Float.parseFloat(locationDistributionList
					.get(i).getLatitude()), Float
					.parseFloat(locationDistributionList.get(i).getLontitude()));
			OverlayOptions ooB = new MarkerOptions().position(llb).icon(bd)
					.zIndex(5);
			// MarkerOptions produce a Marker overlay, which justifies the cast; keeping the marker
			// gives onMarkerClick its index lookup.
			Marker marker = (Marker) mBaiduMap.addOverlay(ooB);
			markers.add(marker);
		}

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
		// initData always sets lbsLocationManager, so location is closed and this listener removed
		// without a null check.
		lbsLocationManager.colseLbsLocation();
		lbsLocationManager.removeOnBDLocationListener(this);
		mMapView.onDestroy();
		super.onDestroy();

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {

			// Centers the map at zoom 16 on the fix and circles it; location is then closed after
			// this first non-null fix.
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(location.getLatitude(), location.getLongitude()), 16.0F);

			mBaiduMap.setMapStatus(msu);
			addLocationCircle(new LatLng(location.getLatitude(), location
					.getLongitude()));

			lbsLocationManager.colseLbsLocation();

		}
	}

}
