package com.vellevio.samattendance.attendence;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.HomeThisMonthVisitActivity;
import com.vellevio.samattendance.attendence.view.SystemNoticeActivity;
import com.vellevio.samattendance.login.view.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J3: the two home tabs of the main screen (which the drawer callback serves) and the ring dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void homeTabsShowTheMonthAndOpenTheirScreens() throws Exception {
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"name\":\"Amy\",\"companyShortName\":\"示例\","
				+ "\"totles\":[\"50\",\"20\",\"30\",\"10\",\"5\",\"3\"],\"lastMonthVisit\":\"4\",\"msgList\":[\"2\",\"0\",\"0\",\"0\"],"
				+ "\"msgListAlert\":[{\"type\":\"8\",\"title\":\"系统信息\",\"content\":\"维护\",\"count\":\"1\"}]}]}");
		Session.signIn("amy", "p");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TextView visits = main.findViewById(R.id.pnumber);
		assertEquals("3", visits.getText().toString());
		main.findViewById(R.id.MyAnnularView1).performClick();
		TextView last = ShadowDialog.getLatestDialog().findViewById(R.id.item_layout).findViewById(R.id.count);
		assertEquals("4次", last.getText().toString());

		ListView reminders = main.findViewById(R.id.listView);
		shadowOf(reminders).performItemClick(0);
		assertEquals(SystemNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ViewGroup bar = main.findViewById(R.id.topbar);
		bar.getChildAt(2).performClick();
		Session.await(() -> main.homeFragment != null && main.homeFragment.isVisible());
		GridView month = main.homeFragment.getView().findViewById(R.id.month_gridview);
		shadowOf(month).populateItems();
		assertEquals("3", ((TextView) month.getChildAt(5).findViewById(R.id.text)).getText().toString());
		shadowOf(month).performItemClick(5);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeThisMonthVisitActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("flag", false));
	}
}
