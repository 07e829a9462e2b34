/*
 * Reverse-geocodes the stored last location when opened, lists the nearby places returned, and
 * hands the tapped one back to the caller with its name, latitude and longitude. A progress dialog
 * covers the lookup until onGetReverseGeoCodeResult runs, and the geocoder is released in
 * onDestroy.
 */
package com.vellevio.samattendance.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists places near MineAppliction.lastLatLng and returns the picked one to AttendanceOverlayDemo.
 */
public class AttendanceOverlayDetailsActivity extends ActivityBase implements OnGetGeoCoderResultListener,AdapterView.OnItemClickListener {

	private ListView 	listView;
	private EditText 	editText;
	private Button	 	backButton;
	private CustomProgressDialog dialog;

	/**
	 * Created in initData and released in onDestroy.
	 */
	private GeoCoder 			mSearch = null;

	/**
	 * Replaced by the geocoder's place list on success, so a click indexes the same list the
	 * adapter shows.
	 */
	private List<PoiInfo> 		lists;
	private LocationAdapter adapter;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_attendance_overlay_details;
	}

	@Override
	protected void findWigetAndListener() {
		listView 		= (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		backButton 	= (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		editText	= (EditText) getViewById(R.id.addr_details);
	}

	@Override
	protected void initData() {
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// The caller opens this page only after MineAppliction.lastLatLng is set.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(MineAppliction.lastLatLng));

		lists 		= new ArrayList<PoiInfo>();
		adapter		= new LocationAdapter(this, lists);
		listView.setAdapter(adapter); 

		dialog = new CustomProgressDialog(this);
		dialog.setMessage("正在定位中……");
		dialog.show();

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
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}


	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// The dialog is dismissed whatever the outcome; only an error-free result replaces the
		// list, so on failure it stays empty.
		if(dialog.isShowing())
			dialog.dismiss();
		if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) { 

			lists 		= reverseGeoCodeResult.getPoiList();
			adapter.setData(reverseGeoCodeResult.getPoiList());
			adapter.notifyDataSetChanged();

		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Returns the place as extras "name", "lat" and "long" with result code 18; the caller
		// checks only its request code and that data is present.
		Intent intent = new Intent();
		intent.putExtra("name", lists.get(position).name);
		intent.putExtra("lat", lists.get(position).location.latitude);
		intent.putExtra("long", lists.get(position).location.longitude);
		this.setResult(18, intent);
		finish();
	}


	@Override
	protected void onDestroy() {  
		// Releases the geocoder and closes the dialog if it is still up, as when back is pressed
		// before the lookup returns.
		mSearch.destroy(); 
		if(dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();  
	}
}
