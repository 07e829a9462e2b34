/*
 * Tests for the check-in map screen, with a faked location fix and a fake service seeded with a
 * check-in type, a check-out type, a type limited to a time window and a type flagged "2". The
 * open helper builds the screen, waits for the fix address and for loading to end, then optionally
 * picks a type from the grid dialog. The confirm helper taps the screen's confirm, then the
 * dialog's, and returns the answer toast. The tests check the marker, the running clock, the
 * nearby-place result, the stored record and each answer the service gives.
 */
package com.vellevio.samattendance.map;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceOverlayDemoTest {
	/**
	 * Replaced by each call to open, so later asserts refer to the most recently opened screen.
	 */
	private AttendanceOverlayDemo activity;

	@Before
	public void signIn() throws Exception {
		// a window that never holds the current time, for the wrong-time answer
		String off = LocalTime.now().getHour() < 12 ? "13:00\",\"endTime\":\"23:00" : "01:00\",\"endTime\":\"11:00";
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"name\":\"Amy\","
				+ "\"attendanceType\":\"0\",\"saasFlag\":\"s1\"}],\"crackedType\":["
				+ "{\"crackedType\":\"21\",\"crackedTypeName\":\"上班签到\",\"flg\":\"1\",\"sign\":\"in\"},"
				+ "{\"crackedType\":\"22\",\"crackedTypeName\":\"下班签退\",\"flg\":\"1\",\"sign\":\"out\"},"
				+ "{\"crackedType\":\"5\",\"crackedTypeName\":\"普通签到\",\"flg\":\"1\",\"beginTime\":\"" + off + "\"},"
				+ "{\"crackedType\":\"9\",\"crackedTypeName\":\"走访客户\",\"flg\":\"2\"}]}");
		Session.signIn("amy", "p");
		// The stubbed LocationClient reports this fix to the screen.
		LocationClient.location = new BDLocation(31.2, 121.4, "上海市", "上海市", "浦东新区", "世纪大道1号");
	}

	@After
	public void stop() {
		Session.stop();
		LocationClient.location = null;
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	/** Opens the screen, waits for the fix, the clock and the types; picks the type at typeIndex (-1 keeps the preselected one). */
	private void open(int typeIndex) throws Exception {
		activity = Robolectric.buildActivity(AttendanceOverlayDemo.class).setup().get();
		// The address shows the fix has arrived, and a false task status shows loading has
		// finished.
		Session.await(() -> "世纪大道1号".equals(text(R.id.addr).getText().toString())
				&& !activity.getTaskStatus());
		if (typeIndex >= 0) {
			activity.findViewById(R.id.sign_in_type_ll).performClick();
			GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.tonnage_gridview);
			shadowOf(grid).populateItems();
			// Grid positions 0, 1 and 2 pick the check-in, check-out and time-window types, as the
			// messages in the tests show.
			grid.performItemClick(grid.getChildAt(typeIndex), typeIndex, typeIndex);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Confirms in the dialog and returns the message that comes back. */
	private String confirm() throws Exception {
		ShadowToast.reset();
		activity.findViewById(R.id.confirm).performClick();
		// The screen's confirm opens a dialog, and only the dialog's confirm sends the check-in.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checksInAtThePickedPlaceWithTheServerClock() throws Exception {
		open(-1);
		// The preselected type is the check-in type.
		assertEquals("上班签到", text(R.id.type).getText().toString());
		// The first overlay is the marker at the fix, longitude 121.4.
		Marker marker = (Marker) ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals(121.4, marker.getPosition().longitude, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String before = text(R.id.time).getText().toString();
		// Two seconds of looper time must change the shown time, showing the clock ticks on its
		// own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(before, text(R.id.time).getText().toString());

		activity.findViewById(R.id.addr_layout).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(AttendanceOverlayDetailsActivity.class.getName(), picker.getComponent().getClassName());
		// The place picker answers with result code 18 and the picked name and coordinates.
		shadowOf(activity).receiveResult(picker, 18, new Intent().putExtra("name", "东方明珠")
				.putExtra("lat", 31.24).putExtra("long", 121.5));
		// The address becomes the fix address, then "-", then the picked name.
		assertEquals("世纪大道1号-东方明珠", text(R.id.addr).getText().toString());

		assertEquals("上班签到成功！", confirm());
		assertTrue(activity.isFinishing());
		List<JsonObject> stored = Session.server.store().records("cracked");
		// The stored coordinate is "lat,long" of the picked place; the location stays the fix
		// address, and the suffix is stored on its own.
		assertEquals("31.24,121.5", stored.get(0).get("coordinate").getAsString());
		assertEquals("世纪大道1号", stored.get(0).get("crackedLocation").getAsString());
		assertEquals("-东方明珠", stored.get(0).get("childAddress").getAsString());
	}

	@Test
	public void eachAnswerOfTheServiceReachesItsMessage() throws Exception {
		// The answers depend on what the service already holds, so the order matters: check-out
		// before check-in is refused and the screen stays open.
		open(1);
		assertEquals("未上班签到！", confirm());
		assertFalse(activity.isFinishing());
		open(2);
		// The time-window type is outside its window.
		assertEquals("无效打卡时间！", confirm());
		open(0);
		assertEquals("上班签到成功！", confirm());
		open(0);
		// A second check-in is refused as already done.
		assertEquals("已上班签到！", confirm());
		assertTrue(activity.isFinishing());
		open(1);
		assertEquals("下班签退成功！", confirm());
		open(0);
		// Checking in after checking out gets the already-checked-out answer.
		assertEquals("已下班签退！", confirm());
		// With the user deleted, check-in fails.
		Session.server.store().delete("user", "userId", "7");
		open(0);
		assertEquals("上班签到失败！", confirm());
	}
}
