/*
 * Runs a map check-in screen. initData starts a location fix, a server-time request and a
 * check-in-type lookup, and onPostExecute tells the three requests apart by their task ids. The
 * first usable fix centres the map, adds a marker, fills the address text and builds the shared
 * Cracked record, and then location updates stop. The server time drives a clock that ticks once a
 * second through mHandler, and the type picker writes its choice into flag through handler.
 * Confirming asks for approval in a WorkDialog before toAttendance sends the record, and a place
 * picked in AttendanceOverlayDetailsActivity rewrites the record's coordinate and sub-address.
 */
package com.vellevio.samattendance.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.Cracked;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.CustomProgressDialog;
import com.vellevio.samattendance.action.framework.utils.LbsLocationManager;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.entity.ReceiveCrackedMode;
import com.vellevio.samattendance.login.entity.CrackedResultModel;
import com.vellevio.samattendance.login.entity.CrackedType;
import com.vellevio.samattendance.login.entity.ServerTimer;
import com.vellevio.samattendance.workflow.entity.VacateModel;
import com.vellevio.samattendance.worklog.utils.WorkDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位签到页面，点击位置标记时显示当前地址
 */
public class AttendanceOverlayDemo extends ActivityBase implements BaiduMap.OnMarkerClickListener,
View.OnClickListener,BDLocationListener {

	private Button backButton,confirmButton;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LatLng llA;

	/**
	 * Icon for the location marker added in onReceiveLocation; it is recycled in onDestroy after
	 * the map view is destroyed.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.qytxl_d2);


	private LbsLocationManager lbsLocationManager;
	private CustomProgressDialog dialog;
	private InfoWindow mInfoWindow;
	private TextView addr,time,type;

	private ListView listView;
	private List<PoiInfo> lists;
	private LocationAdapter adapter;
	/**
	 * Address of the latest fix, shown as the text of the marker's info window.
	 */
	private String addrDetail;

	private RelativeLayout addr_layout;
	private Time timer;
	private LinearLayout sign_in_layout;
	private List<CrackedType> crackedList;
	private List<VacateModel> list;
	/**
	 * Id of the selected check-in type, set by the picker (message 10004) or by defaulting to the
	 * first type; toAttendance copies it into the record.
	 */
	private String flag;
	/**
	 * Fix address without a suffix, kept so that a picked place name is appended to it rather than
	 * to text that already carries an earlier name.
	 */
	private String sourceAddr;
	/**
	 * Receives the picker's choice: message 10004 carries a VacateModel whose label goes to the
	 * type view and whose id becomes flag. Exceptions are printed and swallowed here.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			try {
				switch (msg.what) {
				case 10004:
					VacateModel vacateModel=(VacateModel) msg.obj;
					type.setText(vacateModel.getTypeVal());
					flag = vacateModel.getTypeId();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_attendance_overlay;
	}

	@Override
	protected void findWigetAndListener() {

		listView 		= (ListView) findViewById(R.id.listview);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// 设置marker覆盖物点击事件监听者
		mBaiduMap.setOnMarkerClickListener(this);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		addr_layout = (RelativeLayout) getViewById(R.id.addr_layout);
		addr_layout.setOnClickListener(this);
		
		sign_in_layout = (LinearLayout) getViewById(R.id.sign_in_type_ll);
		sign_in_layout.setOnClickListener(this);
		
		att_layout = (LinearLayout) getViewById(R.id.att_layout);
		att_layout.setOnClickListener(this);
		confirmButton = (Button) getViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		
		addr	= (TextView) getViewById(R.id.addr);
		time	= (TextView) getViewById(R.id.time);
		type	= (TextView) getViewById(R.id.type);

	}

	@Override
	protected void initData() {
		// Registers as listener on the shared location manager; onReceiveLocation closes updates
		// after the first fix and onDestroy unregisters.
		lbsLocationManager = LbsLocationManager.instance();
		lbsLocationManager.setOnBDLocationListener(this);

		lists			= new ArrayList<PoiInfo>();
		adapter			= new LocationAdapter(this, lists);
		listView.setAdapter(adapter);

		// Stays up until onReceiveLocation receives a non-null fix.
		dialog = new CustomProgressDialog(this);
		dialog.setMessage("正在定位中……");
		dialog.show();

		timer = new Time();

		// serverTimer must exist before getServerTime sets its type on it.
		serverTimer = new ServerTimer();
		getServerTime();
		
		// The types are fetched up front so the picker has a list; if none has arrived when the
		// type row is tapped, onClick requests them again.
		searchCrackedType(false);
	}
	
	/**
	 * Completes the shared record with the chosen type id and the current user's ids and posts it
	 * as task 0; the reply reaches showSignInResult through onPostExecute. Unlike the other two
	 * requests, this one sets progressDialogFlag to true.
	 */
	public void toAttendance(Cracked cracked){
		cracked.setFlag(flag);
		cracked.setUserId(MineAppliction.user.getUserId());
		cracked.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("insertCracked", cracked,  new TypeToken<ReceiveCrackedMode>(){});
	}
	
	/**
	 * Requests the server clock as task 1 with type "2"; the reply seeds serverTime and starts the
	 * per-second tick.
	 */
	public void getServerTime()  {
		serverTimer.setType("2");
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = false;
		task.execute("getNewTimes", this.serverTimer, new TypeToken<ServerTimer>(){});
	}
	

	/**
	 * Shows the fix address in a white, centred label anchored to the marker; returning true marks
	 * the click as handled.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		TextView label = new TextView(getApplicationContext());
		label.setBackgroundResource(R.drawable.map_poupop_c);
		label.setTextColor(Color.WHITE);
		label.setTextSize(14);
		label.setGravity(Gravity.CENTER);
		label.setHeight(80);
		label.setText(addrDetail);

		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

			// Tapping the window hides it again.
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();

			}
		};
		LatLng ll = marker.getPosition();
		// The negative icon height lifts the window above the marker image instead of over it.
		int h=getResources().getDrawable(R.drawable.qytxl_d2).getIntrinsicHeight();
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(label), ll, -h, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return true;
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Reset only clears all overlays, passing null because clearOverlay does not use its view.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	@Override
	protected void onResume() {
		// The map view follows the activity lifecycle through resume and pause.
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
		// Stops location updates and the clock tick, then destroys the map before super. The bitmaps are recycled
		// last, after nothing can draw them.
		lbsLocationManager.colseLbsLocation();
		lbsLocationManager.removeOnBDLocationListener(this);
		// Removing pending tick messages ends the clock loop, which otherwise re-posts itself
		// every second.
		mHandler.removeMessages(1);
		// 退出时销毁地图
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bd.recycle();
	}

	/**
	 * Null fixes are ignored. A fix is stored globally for the place picker and zoomed to at level
	 * 16. It also gets a marker, and its address fills addrDetail, the address view and sourceAddr
	 * before a new Cracked is built from it.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {

			llA = new LatLng(location.getLatitude(), location.getLongitude());
			MineAppliction.lastLatLng=llA;
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()), 16);
			mBaiduMap.setMapStatus(msu);

			


			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9);
			mBaiduMap.addOverlay(ooA);

			addrDetail=location.getAddrStr();

			addr.setText(location.getAddrStr());
			sourceAddr = location.getAddrStr();
			
			cracked= new Cracked();
			// For latitude 31.2 and longitude 121.5, the coordinate string is "31.2,121.5".
			cracked.setCoordinate(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()));
			cracked.setProvincename(location.getProvince());
			cracked.setCityname(location.getCity());
			cracked.setAreaname(location.getDistrict());
			cracked.setCrackedLocation(location.getAddrStr());

			if(dialog.isShowing())
				dialog.dismiss();

			// Stopping after the first usable fix keeps later moves from replacing the record or
			// adding more markers.
			lbsLocationManager.colseLbsLocation();
		}
	}

	/**
	 * Request code of the place picker; onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE		= 0x11;
	private LinearLayout att_layout;
	private Cracked cracked;
	private ServerTimer serverTimer;
	/**
	 * Server time in milliseconds, as Time.set expects, advanced by 1000 on each tick.
	 */
	private Long serverTime;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			finish();

			break;
		case R.id.addr_layout:

			// The picker reverse-geocodes MineAppliction.lastLatLng, so it opens only after a fix has
			// been stored.
			if(MineAppliction.lastLatLng!=null){
				Intent intent	= new Intent(this,AttendanceOverlayDetailsActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}

			break;
		case R.id.sign_in_type_ll:
			// The list exists only after a successful type lookup; until then, a tap requests the
			// types instead of opening the picker.
			if(list!=null){
				Utils.setPopupSelectorForVacate(this, list, handler, "签到类型");
			}else{
				searchCrackedType(true);
			}
			break;

		case R.id.confirm:
			judgeSignIn();
			

			break;
		default:
			break;
		}

	}
	/**
	 * Asks for the check-in types as task 2 with flg "1"; case 2 of onPostExecute turns the reply
	 * into the picker list.
	 */
	private void searchCrackedType(boolean flag) {
		JsonObject object = new JsonObject();
		object.addProperty("flg","1");
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = false;
		task.execute("searchCrackedType", object,  new TypeToken<CrackedResultModel>(){});
	}

	/**
	 * A type must be shown before confirming. The dialog receives mHandler and code 4104, and
	 * mHandler answers 4104 by sending the record, along with the displayed time.
	 */
	private void judgeSignIn() {
		if(TextUtils.isEmpty(type.getText().toString())){
			Toast.makeText(this, "请先选择签到类型", Toast.LENGTH_SHORT).show();
		}else{
			new WorkDialog(this, type.getText().toString(), mHandler, "是否"+type.getText().toString()+"？", "1", 4104, time.getText().toString()).show();
		}

	}
	/**
	 * Message 4104 sends the check-in. Message 1 is the clock tick: it adds one second, formats
	 * the time and posts itself again one second later, so a single start keeps it running until
	 * onDestroy removes it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 4104:
				toAttendance(cracked);
				break;
			case 1:
				serverTime += 1000;
				timer.set(serverTime);
				// Month is zero-based, so 1 is added, and only minutes and seconds are padded:
				// month index 4, day 2 at 9:05:07 reads as "<year>-5-2  9:05:07".
				time.setText(String.valueOf(timer.year) + "-" + String.valueOf(timer.month + 1) + "-" + String.valueOf(timer.monthDay) + "  " 
						+ timer.hour + ":" + (timer.minute < 10 ? ("0"+timer.minute) : timer.minute) + ":" +
						(timer.second < 10 ? ("0"+timer.second) : timer.second));
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Results that checkTaskResult rejects are dropped before the id switch.
		if(!checkTaskResult(result)) {
			return;
		}
		switch (task.getId()) {
		case 0:
			ReceiveCrackedMode receiveCrackedMode = (ReceiveCrackedMode) result[0];
			showSignInResult(receiveCrackedMode);
			break;
		case 1:
			serverTimer = (ServerTimer)result[0];
			// getNewDate is parsed as a millisecond count, and the first tick follows one second
			// later.
			serverTime = Long.parseLong(serverTimer.getNewDate());
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
			break;
		case 2:
			CrackedResultModel crackedResultModel = (CrackedResultModel) result[0];
			// Result "0" shows the server's error text. Result "1" turns each type into a
			// VacateModel, with its name as the label and its code as the id, for the picker.
			if ("0".equals(crackedResultModel.getResult())) {
				Toast.makeText(this,
						crackedResultModel.getErrMsg(),
						Toast.LENGTH_SHORT).show();
			}
			else if ("1".equals(crackedResultModel.getResult())) {
				crackedList = crackedResultModel.getCrackedList();
				if (crackedList != null && crackedList.size() != 0) {
					
					list = new ArrayList<VacateModel>();
					
					for (int i = 0; i < crackedList.size(); i++) {
						VacateModel vacateModel = new VacateModel();
						vacateModel.setTypeVal(crackedList.get(i).getCrackedTypeName());
						vacateModel.setTypeId(crackedList.get(i).getCrackedType());
						list.add(vacateModel);
					}
					
					if (MineAppliction.user.getAttendanceType().equals(
							"0"))// 考勤状态为"0"时默认选中第一个类型
					{
						if(list.size()>0){
							type.setText((list.get(0).getTypeVal()));
							flag = list.get(0).getTypeId();
						}
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the reply code to a toast. "1" means success: it sets the user's attendance type to "1"
	 * and closes. "0" failure, "2" invalid time and "5" not signed in leave the page open, while
	 * "3" already done and "4" already signed out close it. Any other code shows nothing.
	 */
	private void showSignInResult(ReceiveCrackedMode receiveCrackedMode) {
		if(TextUtils.equals(receiveCrackedMode.getResult(), "1")) {
			Toast.makeText(this, type.getText().toString()+"成功！", Toast.LENGTH_SHORT).show();
			MineAppliction.user.setAttendanceType("1");
			finish();
		} else if(receiveCrackedMode.getResult().equals("0")){
			Toast.makeText(this, type.getText().toString()+"失败！", Toast.LENGTH_SHORT).show();
		} else if(receiveCrackedMode.getResult().equals("2")){
			Toast.makeText(this, "无效打卡时间！", Toast.LENGTH_SHORT).show();
		} else if(receiveCrackedMode.getResult().equals("3")){
			Toast.makeText(this, "已"+type.getText().toString()+"！", Toast.LENGTH_SHORT).show();
			finish();
		} else if(receiveCrackedMode.getResult().equals("4")){
			Toast.makeText(this, "已下班签退！", Toast.LENGTH_SHORT).show();
			finish();
		} else if(receiveCrackedMode.getResult().equals("5")){
			Toast.makeText(this, "未上班签到！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Acts only on the picker's request code with data. Fix address A and place P show as
		// "A-P", and the record's coordinate becomes the place's, with 0 for a missing extra.
		if (requestCode == REQUEST_CODE && data != null) {
			addr.setText(sourceAddr+"-"+data.getStringExtra("name"));
			cracked.setCoordinate(String.valueOf(data.getDoubleExtra("lat", 0)) + "," + String.valueOf(data.getDoubleExtra("long", 0)));
			cracked.setChildAddress("-"+data.getStringExtra("name"));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
