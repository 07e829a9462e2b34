/*
 * Drives the day's-visit map screen under Robolectric with a list of visits passed as the "list"
 * extra. It checks the markers and track drawn on the map, the popup each marker opens, and the
 * screen or toast that each part of the popup leads to. The visit models and the marker lookup
 * come from static helpers in MapScreensTest.
 */
package com.vellevio.samattendance.map;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.vellevio.samattendance.map.MapScreensTest.markers;
import static com.vellevio.samattendance.map.MapScreensTest.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThisDayVisitOverlayActivityTest {
	@Test
	public void todaysVisitTrackLinksEachMarkerToItsVisit() {
		// Both visits have coordinates, but only the first carries a picture URL, so tapping each
		// popup's picture area takes a different branch.
		ArrayList<ReceiveActionDynamicModel> list = new ArrayList<ReceiveActionDynamicModel>(Arrays.asList(
				visit("1", "31.2", "121.4", "http://x/1.jpg"), visit("2", "31.3", "121.5", null)));
		ThisDayVisitOverlayActivity a = Robolectric.buildActivity(ThisDayVisitOverlayActivity.class,
				new Intent().putExtra("list", list)).setup().get();
		// The map is read back from the activity's MapView so the test inspects the overlays the
		// activity placed.
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		assertEquals(2, markers(map).size());
		// The third overlay is cast to the track's polyline, which holds one point per visit: two
		// here.
		assertEquals(2, ((PolylineOptions) map.getOverlays().get(2).options).points.size());

		map.clickMarker(markers(map).get(0));
		// The application shadow's latest popup is the one this marker click opened. Its kiname
		// field reading "客户1" ties marker 0 to visit "1".
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("客户1", ((TextView) pw.getContentView().findViewById(R.id.kiname)).getText().toString());
		pw.getContentView().findViewById(R.id.picturelayout).performClick();
		// A visit with a picture URL starts ShowPictureActivity, passing that URL as a one-element
		// listPath.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowPictureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("http://x/1.jpg"), next.getStringArrayListExtra("listPath"));
		pw.getContentView().findViewById(R.id.top).performClick();
		// The popup's top row opens the client's details, keyed by the visit's kiId.
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClientDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("kiId"));

		// The second visit has no picture URL, so its picture area shows a toast instead of
		// starting a screen.
		map.clickMarker(markers(map).get(1));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picturelayout).performClick();
		assertEquals("无附件图片！", ShadowToast.getTextOfLatestToast());

		// a first visit without coordinates still opens the map, and the next visit's marker is handled
		list = new ArrayList<ReceiveActionDynamicModel>(Arrays.asList(visit("3", null, null, null), visit("4", "30.6", "114.3", null)));
		map = ((MapView) Robolectric.buildActivity(ThisDayVisitOverlayActivity.class, new Intent().putExtra("list", list)).setup().get().findViewById(R.id.bmapView)).getMap();
		// clickMarker returns true once the click is handled. The popup must name 客户4, so marker 0
		// belongs to visit "4" and markers are not matched to visits by list position alone.
		assertTrue(map.clickMarker(markers(map).get(0)));
		assertEquals("客户4", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.kiname)).getText().toString());
	}

}
