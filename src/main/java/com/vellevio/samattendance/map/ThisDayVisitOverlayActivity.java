/*
 * Shows one day's visits on a Baidu map. A list of ReceiveActionDynamicModel entries arrives in
 * the "list" extra, and the map centres on the first entry. Each entry with both coordinates gets
 * a marker, and a red polyline joins the markers in list order. markers and locationMarkerList
 * grow in step, so the index of a tapped marker finds its entry, which setView shows in a bottom
 * popup with links to business, picture, comment and client screens. onCreate must run findView,
 * init and initOverlay in that order, because init needs mBaiduMap and initOverlay needs
 * locationList.
 */
package com.vellevio.samattendance.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendance.worklog.view.CustomBusinessAcitivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 当日拜访轨迹【百度】
 */
public class ThisDayVisitOverlayActivity extends Activity implements
		OnMarkerClickListener, OnClickListener {
	private MapView mMapView;//地图
	private BaiduMap mBaiduMap;//百度地图控件容器
	private Button visitListButton;//拜访列表
	private Button backButton;//返回

	/**
	 * Markers in the order they were added; index i here matches index i of locationMarkerList.
	 */
	private List<Marker> markers=new ArrayList<Marker>();

	private LinearLayout root_layout;
	
	// 设置覆盖物图像
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.qytxl_d2);

	/**
	 * Both descriptors use the same drawable; initOverlay draws only with bdA, and onDestroy
	 * recycles both.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.qytxl_d2);
	
	private InfoWindow mInfoWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worklog_this_activity_overlay);
		findView();
		init();
		initOverlay();
	}

	private void findView() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// With this listener registered, marker taps on the map reach onMarkerClick below.
		mBaiduMap.setOnMarkerClickListener(this);

		visitListButton = (Button) findViewById(R.id.visit_list_bt);
		visitListButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	/**
	 * init replaces this with the "list" extra, which is null when that key is absent, so every
	 * reader checks for null first.
	 */
	private List<ReceiveActionDynamicModel> locationList=new ArrayList<ReceiveActionDynamicModel>();
	
	/**
	 * Holds only the entries that received a marker, in the same order as markers; entries with
	 * blank coordinates are left out.
	 */
	private List<ReceiveActionDynamicModel> locationMarkerList=new ArrayList<ReceiveActionDynamicModel>();
	
	private void init() {

		// getExtras() is null when the intent carries no extras; the NullPointerException that
		// follows is caught below, and locationList keeps its empty initial list.
		try {
			// 初始化数据，如果只有一个显示位置的时候
			locationList=(List<ReceiveActionDynamicModel>) getIntent().getExtras().get("list");
			
			// The same object is added twice, so initOverlay also places two markers on that spot,
			// and both open the one entry in the popup.
			if (locationList!=null && locationList.size()==1) {//如果只有一个,再加一个,显示画线,然后折叠
				locationList.add(locationList.get(0));
			}

			// Centres on the first entry at zoom 16. An empty or missing coordinate throws
			// NumberFormatException or NullPointerException, which is caught below, and the map
			// keeps its default position.
			if (locationList != null && locationList.size() > 0) {
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(Float.parseFloat(locationList.get(0).getLatitude()),Float.parseFloat(locationList.get(0).getLontitude())),
						16);
				mBaiduMap.setMapStatus(msu);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		// Both buttons just finish the activity, returning to the screen below it in the back
		// stack.
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.visit_list_bt:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Returns true to consume the tap even when no marker matches; it returns false only if an
		// exception escapes, for example while setView builds the popup.
		try {

			// Entries with blank coordinates get no marker, so markers can be shorter than
			// locationList. The loop walks markers, whose indexes match locationMarkerList.
			for (int i = 0; i < markers.size(); i++) {
				// Identity comparison works because markers holds the exact Marker objects that
				// addOverlay returned.
				if (marker==markers.get(i)) {
					setView(locationMarkerList.get(i));
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}

	}
	
	/***
	 * 设置动态内容显示弹框
	 * @param item
	 */
	private void setView(final ReceiveActionDynamicModel item){
		getLayoutInflater();
		// Inflated with no parent because the PopupWindow supplies its own container; the popup
		// fills the screen width and wraps its content height, and the final true makes it
		// focusable.
		View view=LayoutInflater.from(ThisDayVisitOverlayActivity.this).inflate(
				R.layout.home_this_moneh_visit_item, null);
		final PopupWindow ppw= new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		ppw.setTouchable(true);
		ppw.setOutsideTouchable(true);
		TextView name=(TextView) view.findViewById(R.id.name);
		TextView kiName=(TextView) view.findViewById(R.id.kiname);
		TextView content=(TextView) view.findViewById(R.id.work_item_content);
		TextView business=(TextView) view.findViewById(R.id.business);
		TextView picture=(TextView) view.findViewById(R.id.picture);
		TextView comment=(TextView) view.findViewById(R.id.comment);		
		TextView att_time=(TextView) view.findViewById(R.id.att_time);
		TextView type=(TextView) view.findViewById(R.id.type);
		TextView work_item_position=(TextView) view.findViewById(R.id.work_item_position);
		
		RelativeLayout businesslayout=(RelativeLayout) view.findViewById(R.id.businesslayout);
		RelativeLayout picturelayout=(RelativeLayout) view.findViewById(R.id.picturelayout);
		RelativeLayout commentlayout=(RelativeLayout) view.findViewById(R.id.commentlayout);
		RelativeLayout toplayout=(RelativeLayout) view.findViewById(R.id.top);
		
		
		name.setText(item.getUserName());
		kiName.setText(item.getKiname());
		content.setText(item.getContent());
		att_time.setText(item.getTime());
		type.setText(item.getType());
		work_item_position.setText(item.getPosition());
		// Counts are shown inside the labels; for example, a business number of 3 gives 商机(3).
		business.setText("商机("+item.getBusinessNumber()+")");
		picture.setText("图片("+item.getPictureNumber()+")");
		comment.setText("点评("+item.getCommentNumber()+")");
		
		businesslayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ThisDayVisitOverlayActivity.this, CustomBusinessAcitivity.class);
				intent.putExtra("kiId", item.getKiId());
				intent.putExtra("kiName", item.getKiname());
				startActivity(intent);
			}
		});
		
		picturelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Gathers image paths 1 to 4 in that order and skips empty ones, so if only paths
				// 1 and 3 are set the viewer gets a two-item list; if none is set, a toast appears
				// instead.
				ArrayList<String> listPath=new ArrayList<String>();
				
				if (!TextUtils.isEmpty(item.getImagePath1())) {
					listPath.add(item.getImagePath1());			
				}
				if (!TextUtils.isEmpty(item.getImagePath2())) {
					listPath.add(item.getImagePath2());			
				}
				if (!TextUtils.isEmpty(item.getImagePath3())) {
					listPath.add(item.getImagePath3());			
				}
				if (!TextUtils.isEmpty(item.getImagePath4())) {
					listPath.add(item.getImagePath4());			
				}
				
				if (listPath.size()>0) {
					Intent intent=new Intent(ThisDayVisitOverlayActivity.this, ShowPictureActivity.class);
					intent.putExtra("listPath", listPath);
					startActivity(intent);
				}else {
					Toast.makeText(ThisDayVisitOverlayActivity.this, "无附件图片！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		commentlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent=new Intent(ThisDayVisitOverlayActivity.this, ActionDynamicCommentActivity.class);
				intent.putExtra("item", item);
				intent.putExtra("canNotComment", true);
				// isOwn is true only when MineAppliction.user's id equals the entry's user id;
				// canNotComment is passed as true in every case.
				if (MineAppliction.user.getUserId().equals(item.getUserId())) {
					intent.putExtra("isOwn", true);
				}else {
					intent.putExtra("isOwn", false);
				}
				startActivity(intent);
			}
		});

		toplayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the header opens client details for the entry's kiId and kiFlag.
				Intent intent=new Intent(ThisDayVisitOverlayActivity.this, ClientDetailsActivity.class);
				intent.putExtra("kiId", item.getKiId());
				intent.putExtra("kiFlag", item.getKiFlag());
				startActivity(intent);
			}
		});
		
		// On older Android versions, PopupWindow needs a background drawable before outside
		// touches and the back key will dismiss it.
		ppw.setBackgroundDrawable(new BitmapDrawable());
		ppw.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Entries with a non-numeric coordinate throw NumberFormatException, which is caught at the
	 * end: markers added before that entry stay, later entries get none, and no polyline is drawn.
	 */
	public void initOverlay() {
		try {
			// add marker overlay
			List<LatLng> points = new ArrayList<LatLng>();

			if (locationList != null && locationList.size() > 0) {

				for (int i = 0; i < locationList.size(); i++) {

					String lat=locationList.get(i).getLatitude();
					String Lont=locationList.get(i).getLontitude();
					
					// A blank latitude or longitude skips the entry completely, so it gets no
					// marker and no polyline point.
					if (TextUtils.isEmpty(lat)||TextUtils.isEmpty(Lont)) {
						continue;
					}
					
					// 位置
					LatLng llA = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(Lont));

					OverlayOptions ooA = new MarkerOptions().position(llA)
							.icon(bdA).zIndex(9);

					markers.add((Marker) mBaiduMap.addOverlay(ooA));
					// Added right after its marker so that both lists keep matching indexes for
					// onMarkerClick.
					locationMarkerList.add(locationList.get(i));

					points.add(llA);
				}
			}
			// add polyline overlay
			OverlayOptions ooPolyline = new PolylineOptions().width(10).color(
					0xAAFF0000).points(points);
			// The polyline is 10 wide in the ARGB colour 0xAAFF0000, a partly transparent red, and
			// it joins the marker points in list order; for a single visit, the duplicate made in
			// init gives it two equal points.
			mBaiduMap.addOverlay(ooPolyline);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// clear removes every overlay from the map, but markers and locationMarkerList keep their
		// entries.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// initOverlay appends to markers and locationMarkerList again; both grow by the same
		// count, so their indexes still pair up.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// The MapView must receive the activity's pause, resume and destroy calls to manage its
		// own rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bd.recycle();
	}

}
