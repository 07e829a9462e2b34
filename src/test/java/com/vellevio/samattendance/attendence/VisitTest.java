/*
 * Follows one new visit from the visit screen through the places that show it afterwards. A client
 * chosen in AttendanceVisitSerchActivity fills the client and contact fields, a type and content
 * are saved from the top bar, and the same visit is then checked in this month's visits, the
 * customer's record list, the team feed and today's cell of the attendance calendar. DATA and open
 * are package-level so that VisitClientTest can reuse them.
 */
package com.vellevio.samattendance.attendence;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityMainBase;
import com.vellevio.samattendance.attendence.view.AttendanceVisitActivity;
import com.vellevio.samattendance.attendence.view.AttendanceVisitSerchActivity;
import com.vellevio.samattendance.attendence.view.HomeThisMonthVisitActivity;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new visit with its client picker, and what the visit shows afterwards in this month's visits, the team feed and the attendance calendar. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
	/**
	 * One user, one visit type and one customer k1 with a contact, so the picker's only row is
	 * position 0 and the contact label can be asserted.
	 */
	static final String DATA = "{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"name\":\"Amy\",\"isManager\":\"0\",\"saasFlag\":\"s1\"}],"
			+ "\"crackedType\":[{\"crackedType\":\"9\",\"crackedTypeName\":\"走访客户\",\"flg\":\"2\"}],"
			+ "\"customer\":[{\"kiId\":\"k1\",\"kiName\":\"华强\",\"userId\":\"7\",\"kiContacts\":\"王\",\"kiContactsPhone\":\"139\"}]}";

	@Before
	public void signIn() throws Exception {
		Session.start(DATA);
		Session.signIn("amy", "p");
		LocationClient.location = new BDLocation(31.2, 121.4, "上海市", "上海市", "浦东新区", "世纪大道1号");
	}

	@After
	public void stop() {
		Session.stop();
		LocationClient.location = null;
	}

	/**
	 * setup() runs the full create, start and resume sequence, after which the test waits until
	 * getTaskStatus() turns false. T is bound to ActivityMainBase because that is where
	 * getTaskStatus is called. A null intent is accepted, and both test classes pass one.
	 */
	static <T extends ActivityMainBase> T open(Class<T> c, Intent i) throws Exception {
		T a = Robolectric.buildActivity(c, i).setup().get();
		Session.await(() -> !a.getTaskStatus());
		return a;
	}

	@Test
	public void visitCheckedInShowsInVisitListFeedAndHistory() throws Exception {
		AttendanceVisitActivity visit = open(AttendanceVisitActivity.class, null);
		// The location line shows the address part of the BDLocation set in signIn.
		assertEquals("世纪大道1号", ((TextView) visit.findViewById(R.id.visit_loc)).getText().toString());
		visit.findViewById(R.id.visit_client_layout).performClick();
		Intent pick = shadowOf(visit).getNextStartedActivity();
		assertEquals(AttendanceVisitSerchActivity.class.getName(), pick.getComponent().getClassName());
		AttendanceVisitSerchActivity picker = open(AttendanceVisitSerchActivity.class, pick);
		ListView rows = picker.findViewById(R.id.listview);
		shadowOf(rows).performItemClick(0);
		// A row click sets RESULT_OK on the picker, and the test then passes that result to the
		// visit screen by hand.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(visit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("华强", ((TextView) visit.findViewById(R.id.visit_client)).getText().toString());
		// The contact comes from the customer's kiContacts field.
		assertEquals("王", ((TextView) visit.findViewById(R.id.visit_connect)).getText().toString());

		visit.findViewById(R.id.visit_type_layout).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.tonnage_gridview);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) visit.findViewById(R.id.visit_content)).setText("谈续约");
		// Clearing earlier toasts lets the wait below react only to the toast raised by this save.
		ShadowToast.reset();
		((ViewGroup) visit.findViewById(R.id.topbar)).getChildAt(1).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("拜访客户成功！", ShadowToast.getTextOfLatestToast());

		HomeThisMonthVisitActivity list = open(HomeThisMonthVisitActivity.class,
				new Intent().putExtra("flag", true));
		ListView lv = list.findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		assertEquals("华强", ((TextView) lv.getChildAt(0).findViewById(R.id.kiname)).getText().toString());

		ClientRecordOfCompanyActivity records = open(ClientRecordOfCompanyActivity.class,
				new Intent().putExtra("kiId", "k1").putExtra("kiFlag", "1").putExtra("item", new AddClientModel()));
		ListView recordRows = records.findViewById(R.id.listview);
		// Row 0 is rendered directly through getView with no convertView once the adapter holds
		// more than one item.
		Session.await(() -> recordRows.getAdapter().getCount() > 1);
		assertEquals("联系人：王", ((TextView) recordRows.getAdapter().getView(0, null, recordRows).findViewById(R.id.contact_person)).getText().toString());

		ActionDynamicActivity feed = open(ActionDynamicActivity.class, null);
		ListView left = feed.findViewById(R.id.left_listview);
		shadowOf(left).populateItems();
		assertEquals("谈续约", ((TextView) left.getChildAt(0).findViewById(R.id.work_item_content)).getText().toString());

		AttendanceHistoryPersonActivity history = open(AttendanceHistoryPersonActivity.class,
				new Intent().putExtra("userId", "7").putExtra("queryId", "7"));
		GridView days = history.findViewById(R.id.gridView);
		shadowOf(days).populateItems();
		// Day of month without padding, e.g. "5" on the fifth, which is compared with each cell's
		// text.
		String today = String.valueOf(LocalDate.now().getDayOfMonth());
		boolean marked = false;
		for (int i = 0; i < days.getChildCount(); i++) {
			TextView b = days.getChildAt(i).findViewById(R.id.button);
			// A cell counts only if its text is today's number and its tag under the key
			// R.drawable.gzrz_1ic1 is "0". The OR makes one such cell enough.
			marked |= today.equals(b.getText().toString()) && "0".equals(b.getTag(R.drawable.gzrz_1ic1));
		}
		assertTrue(marked);
	}
}
