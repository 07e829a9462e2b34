/*
 * Checks Amy's home screen in theme 1: the target, payment and opportunity tiles of the month
 * grid, and the detail launch and price sort of the opportunity screen. It also covers the badges
 * and follow-up list of the reminder grid, and the saving of a module choice posted to the main
 * screen's handler. Seed dates are built from the current month so the month filters match
 * whenever the test runs, while the 2001 records should fall outside every month count.
 */
package com.vellevio.samattendance.attendence;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.attendence.view.BusinessRemindActivity;
import com.vellevio.samattendance.attendence.view.HomeThisMonthBusinessOpportunityActivity;
import com.vellevio.samattendance.attendence.view.MonthBackSectionActivity;
import com.vellevio.samattendance.attendence.view.MonthTargetActivity;
import com.vellevio.samattendance.login.view.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month and reminder tiles of home theme 1 open their screens; the module choice kept. */
@RunWith(RobolectricTestRunner.class)
public class HomeOneTest {
	MainTabActivity main;

	@Before
	public void open() throws Exception {
		// Takes the ISO date prefix, so 2024-05-17 becomes 2024-05, to date records inside the
		// current month.
		String m = LocalDate.now().toString().substring(0, 7);
		// This month holds opportunity 1 (华强, price 50, follow-up due tomorrow), opportunity 3
		// (海岸, price 20) and the payment from 远景. Opportunity 2 and the second payment are dated
		// 2001.
		Session.start("{'user':[{'userId':'7','num':'amy','password':'p','name':'Amy','depTarget':'80','compTarget':'500'}],"
				+ "'salesDevelopment':[{'salesDevelopment':'1','salesDevelopmentName':'初谈'},{'salesDevelopment':'2','salesDevelopmentName':'意向'},"
				+ "{'salesDevelopment':'3','salesDevelopmentName':'需求'},{'salesDevelopment':'4','salesDevelopmentName':'谈判'}],"
				+ "'businessOpportunity':["
				+ "{'businessOpportunityId':'1','userId':'7','kiId':'k1','kiName':'华强','salesDevelopment':'1','purchasePrice':'50','updateTime':'" + m + "-01 09:00',"
				+ "'returnTime':'" + LocalDate.now().plusDays(1) + "'},"
				+ "{'businessOpportunityId':'3','userId':'7','kiId':'k3','kiName':'海岸','salesDevelopment':'2','purchasePrice':'20','updateTime':'" + m + "-02 09:00'},"
				+ "{'businessOpportunityId':'2','userId':'7','kiId':'k2','kiName':'旧','salesDevelopment':'1','updateTime':'2001-01-01 09:00'}],"
				+ "'payment':[{'userId':'7','kiName':'远景','receivedDate':'" + m + "-03'},{'userId':'7','kiName':'旧','receivedDate':'2001-01-01'}]}");
		Session.signIn("amy", "p");
		// Written with commit before the activity is built, so the home fragment created during
		// setup can read theme 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("theme", 0).edit().putInt("theme", 1).commit();
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Clicks a home grid tile and returns the intent it started. populateItems first gives the
	 * grid its child views so that performItemClick has a view to click.
	 */
	private Intent tile(int grid, int position) {
		GridView g = main.homeFragment.getView().findViewById(grid);
		shadowOf(g).populateItems();
		shadowOf(g).performItemClick(position);
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(ListView rows, int id) {
		shadowOf(rows).populateItems();
		return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void monthTilesShowTargetPaymentsAndOpportunities() throws Exception {
		MonthTargetActivity target = VisitTest.open(MonthTargetActivity.class, tile(R.id.month_gridview, 0));
		// The depTarget of 80 from the seed is shown in units of 万.
		assertEquals("部门目标　80万", ((TextView) target.findViewById(R.id.depT)).getText().toString());

		MonthBackSectionActivity paid = VisitTest.open(MonthBackSectionActivity.class, tile(R.id.month_gridview, 4));
		ListView rows = paid.findViewById(R.id.listview);
		// Only this month's payment is listed; the one received on 2001-01-01 is filtered out.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("远景", text(rows, R.id.row_title));

		HomeThisMonthBusinessOpportunityActivity chances = VisitTest.open(HomeThisMonthBusinessOpportunityActivity.class,
				tile(R.id.month_gridview, 2));
		rows = chances.findViewById(R.id.listview);
		// With the footer subtracted, the two opportunities updated this month remain and the one
		// from 2001 is dropped.
		assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		assertEquals("华强", text(rows, R.id.customer));
		shadowOf(rows).performItemClick(0);
		ShadowActivity.IntentForResult detail = shadowOf(chances).getNextStartedActivityForResult();
		// The detail is started for a result with request code 3 and carries the opportunity's id
		// 1 as boId.
		assertEquals(3, detail.requestCode);
		assertEquals("1", detail.intent.getStringExtra("boId"));
		// the title opens the stage and price filter
		chances.findViewById(R.id.title).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// its last row, 拟购价格↑ after four stages, sorts the month's opportunities by price
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listview))
				.performItemClick(null, 5, 5);
		Session.await(() -> !chances.getTaskStatus());
		assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		// An ascending price puts 海岸 (20) before 华强 (50), the reverse of the order before sorting.
		assertEquals("海岸", text(rows, R.id.customer));
	}

	@Test
	public void reminderTileListsFollowUpsAndModuleChoiceIsKept() throws Exception {
		// the tiles count the messages (the follow-up due), the follow-ups due and overdue, and last month's visits
		GridView tiles = main.homeFragment.getView().findViewById(R.id.remind_gridview);
		String[] counts = new String[4];
		for (int i = 0; i < 4; i++) {
			// Views are taken straight from the adapter rather than from the laid-out grid, so all
			// four badges can be read without populating it.
			TextView badge = tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.remind);
			counts[i] = badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "-";
		}
		// A badge that is not VISIBLE is recorded as "-", which keeps a hidden badge apart from
		// one that shows a number.
		assertEquals("[1, 1, -, -]", Arrays.toString(counts));
		BusinessRemindActivity remind = VisitTest.open(BusinessRemindActivity.class, tile(R.id.remind_gridview, 1));
		assertEquals("回访提醒", ((TextView) remind.findViewById(R.id.title)).getText().toString());
		ListView rows = remind.findViewById(R.id.listview);
		assertEquals("华强", text(rows, R.id.customer));
		shadowOf(rows).performItemClick(0);
		assertEquals("1", shadowOf(remind).getNextStartedActivity().getStringExtra("boId"));

		// the drawer's module dialog posts 10002 to the main screen, which hands it to its AttendanceFragment
		main.handler.obtainMessage(10002, "本月目标,本月商机_0,2").sendToTarget();
		shadowOf(main.getMainLooper()).idle();
		// The part after the underscore, 0,2, is expected to be saved as a string set under the
		// key tag in the preferences file named after Amy's userId 7.
		assertEquals(new HashSet<>(Arrays.asList("0", "2")),
				main.getSharedPreferences("7", Context.MODE_PRIVATE).getStringSet("tag", null));
	}
}
