/*
 * Tests for the map screens, with the Baidu stubs seeded through statics: LocationClient.location
 * gives the fix, and GeoCoder.places supplies two places for the nearby and address searches.
 * Helpers pull the map from the MapView, list its markers in overlay order and read the info
 * window's text. The tests cover the nearby-place picker, the visit and customer location screens,
 * the customer distribution map, the point picker and the footprint map. Each test resets the
 * statics and stops Session afterwards, even if Session was never started.
 */
package com.vellevio.samattendance.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
	@Before
	public void places() {
		LocationClient.location = new BDLocation(31.2, 121.4, "上海市", "上海市", "浦东新区", "世纪大道1号");
		// The second place is the one the pickers return; the first is what the customer address
		// search finds.
		GeoCoder.places = Arrays.asList(poi("金茂大厦", 31.23, 121.49), poi("东方明珠", 31.24, 121.5));
	}

	@After
	public void stop() {
		Session.stop();
		LocationClient.location = null;
		GeoCoder.places = null;
	}

	private static PoiInfo poi(String name, double lat, double lng) {
		PoiInfo p = new PoiInfo();
		p.name = name;
		p.location = new LatLng(lat, lng);
		return p;
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * Keeps the overlays' order, so index 0 is the first marker added.
	 */
	static List<Marker> markers(BaiduMap map) {
		List<Marker> out = new ArrayList<Marker>();
		for (Overlay o : map.getOverlays()) if (o instanceof Marker) out.add((Marker) o);
		return out;
	}

	private static String popup(BaiduMap map) {
		// The info window text is read from the view inside its bitmap descriptor.
		return ((TextView) map.getInfoWindow().bitmap.view).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearbyPlacePickerReturns18WithThePickedPlace() throws Exception {
		// The centre the nearby search starts from is set in the static MineAppliction.lastLatLng.
		MineAppliction.lastLatLng = new LatLng(31.2, 121.4);
		AttendanceOverlayDetailsActivity a = Robolectric.setupActivity(AttendanceOverlayDetailsActivity.class);
		idle();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Both stub places are listed; clicking position 1 returns result code 18 with the second
		// one's name and longitude.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(18, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("东方明珠", data.getStringExtra("name"));
		assertEquals(121.5, data.getDoubleExtra("long", 0), 0);
	}

	@Test
	public void visitAndCustomerLocationsShowMarkerAndAddress() {
		// The visit screen reads its coordinates as strings under "lat" and "log".
		Intent visit = new Intent().putExtra("lat", "30.5").putExtra("log", "114.3").putExtra("allStr", "光谷广场");
		BaiduMap map = map(Robolectric.buildActivity(AttendanceOverlayVisitClientActivity.class, visit).setup().get());
		assertEquals(114.3, markers(map).get(0).getPosition().longitude, 0);
		assertEquals("光谷广场", popup(map));

		// Without extras, the visit screen falls back to the fix and shows its address.
		map = map(Robolectric.setupActivity(AttendanceOverlayVisitClientActivity.class));
		idle();
		assertEquals("世纪大道1号", popup(map));

		Intent customer = new Intent().putExtra("latitude", "30.5").putExtra("longitude", "114.3").putExtra("location", "光谷广场");
		ConsumerLocationyActivity c = Robolectric.buildActivity(ConsumerLocationyActivity.class, customer).setup().get();
		map = map(c);
		// Clicking the customer marker is handled and shows the passed address.
		assertTrue(map.clickMarker(markers(map).get(0)));
		assertEquals("光谷广场", popup(map));
		// a typed address that is found moves the marker, and submit returns it
		((EditText) c.findViewById(R.id.city)).setText("上海");
		((EditText) c.findViewById(R.id.addr)).setText("金茂大厦");
		c.findViewById(R.id.search).performClick();
		idle();
		// Searching the typed address moves the marker to that place, longitude 121.49.
		assertEquals(121.49, markers(map).get(0).getPosition().longitude, 0);
		c.findViewById(R.id.submit).performClick();
		Intent data = shadowOf(c).getResultIntent();
		// The result joins the city and the address, and gives the coordinates as strings.
		assertEquals("上海金茂大厦 31.23 121.49", data.getStringExtra("location") + " " + data.getStringExtra("latitude") + " " + data.getStringExtra("longitude"));
	}

	@Test
	public void distributionShowsCustomersWithCoordinatesAndTheOwnCircle() throws Exception {
		// Of the three customers, only the first belongs to user 7 and has coordinates, so one
		// marker is expected.
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"isManager\":\"1\"}],\"customer\":["
				+ "{\"kiId\":\"1\",\"userId\":\"7\",\"kiName\":\"甲公司\",\"location\":\"东路1号\",\"latitude\":\"31.3\",\"longitude\":\"121.3\"},"
				+ "{\"kiId\":\"2\",\"userId\":\"7\",\"kiName\":\"乙公司\",\"location\":\"西路2号\"},"
				+ "{\"kiId\":\"3\",\"userId\":\"8\",\"kiName\":\"丙公司\",\"latitude\":\"30.1\",\"longitude\":\"120.1\"}]}");
		Session.signIn("amy", "p");
		ActivityController<DistributionOverlayMapActivity> screen = Robolectric.buildActivity(DistributionOverlayMapActivity.class).setup();
		BaiduMap map = map(screen.get());
		// Customers load asynchronously, so the test waits for the first marker.
		Session.await(() -> markers(map).size() > 0);
		assertEquals(1, markers(map).size());
		map.clickMarker(markers(map).get(0));
		assertEquals("名称：甲公司\n地址：东路1号", popup(map));
		CircleOptions circle = null;
		// Scans the overlays for the circle drawn around the own fix; it has a 500 radius and is
		// centred at longitude 121.4.
		for (Overlay o : map.getOverlays()) if (o.options instanceof CircleOptions) circle = (CircleOptions) o.options;
		assertEquals(500, circle.radius);
		assertEquals(121.4, circle.center.longitude, 0);
		// once destroyed, it leaves the next location screen's fix alone
		int overlays = map.getOverlays().size();
		screen.pause().stop().destroy();
		DotOverlayMapActivity dot = Robolectric.setupActivity(DotOverlayMapActivity.class);
		idle();
		assertEquals("世纪大道1号", ((TextView) dot.findViewById(R.id.prompt)).getText().toString());
		// The destroyed screen's map gains no overlays when the next screen gets its fix.
		assertEquals(overlays, map.getOverlays().size());
	}

	/**
	 * Builds a visit whose time and position derive from the id; for example, id "3" gives "09:03"
	 * and "路3".
	 */
	static ReceiveActionDynamicModel visit(String ki, String lat, String lng, String image) {
		ReceiveActionDynamicModel m = new ReceiveActionDynamicModel();
		m.setKiId(ki);
		m.setKiname("客户" + ki);
		m.setKiFlag("1");
		m.setTime("09:0" + ki);
		m.setPosition("路" + ki);
		m.setLatitude(lat);
		m.setLontitude(lng);
		m.setImagePath1(image);
		return m;
	}

	@Test
	public void pointPickerReturnsTheLocatedOrSearchedPointAsDoubles() {
		DotOverlayMapActivity a = Robolectric.setupActivity(DotOverlayMapActivity.class);
		idle();
		assertEquals("世纪大道1号", ((TextView) a.findViewById(R.id.prompt)).getText().toString());
		((EditText) a.findViewById(R.id.city)).setText("上海");
		((EditText) a.findViewById(R.id.addr)).setText("外滩");
		a.findViewById(R.id.search).performClick();
		idle();
		// The test expects the "not found" toast for an address that is not among the stub places.
		assertEquals("未找到该地址", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.addr)).setText("东方明珠");
		a.findViewById(R.id.search).performClick();
		idle();
		// A found address leaves exactly one marker.
		assertEquals(1, markers(map(a)).size());
		a.findViewById(R.id.submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("上海东方明珠", data.getStringExtra("location"));
		// This screen returns the coordinates as doubles under RESULT_OK.
		assertEquals(31.24, data.getDoubleExtra("latitude", 0), 0);
		assertEquals(121.5, data.getDoubleExtra("longitude", 0), 0);
	}

	@Test
	public void footprintMapShowsTheWorkLogCheckIns() {
		ArrayList<ReceiveActionDynamicModel> list = new ArrayList<ReceiveActionDynamicModel>(Arrays.asList(
				visit("1", "31.2", "121.4", null), visit("2", "", "", null), visit("3", "31.3", "121.5", null)));
		OverlayActivity a = Robolectric.buildActivity(OverlayActivity.class,
				new Intent().putExtra("userId", "7").putExtra("list", list)).setup().get();
		BaiduMap map = map(a);
		assertEquals(2, markers(map).size());
		// Marker 1 is the third visit's, so its popup shows "09:03" and "路3" on two lines.
		map.clickMarker(markers(map).get(1));
		assertEquals("09:03\n路3", popup(map));
	}
}
