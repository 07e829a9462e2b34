/*
 * Signs Amy in with records spread over this month, last month and 2001, then builds the main
 * screen. It checks the visit count, the figures in the three ring dialogs, the notice row of the
 * reminder list and the month grid of the home tab. A visit record added to the server store after
 * start-up, followed by a pause and resume, checks that the counts are computed again. Dates come
 * from the current date so the month filters match on any run.
 */
package com.vellevio.samattendance.attendence;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.vellevio.samattend.notice.view.NoticeListActivity;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.HomeThisMonthVisitActivity;
import com.vellevio.samattendance.login.view.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two home tabs of the main screen (which the drawer callback serves), the ring dialogs and the reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@After
	public void stop() {
		Session.stop();
	}

	/** The texts of the counts of the ring's dialog. */
	private static String ring(MainTabActivity main, int ring) {
		main.findViewById(ring).performClick();
		ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.item_layout);
		StringBuilder b = new StringBuilder();
		// Joins the count text of each child of item_layout, in child order, with single spaces.
		for (int i = 0; i < items.getChildCount(); i++) b.append(((TextView) items.getChildAt(i).findViewById(R.id.count)).getText()).append(' ');
		// Dismissed so that the next ring click starts with no dialog from this one left showing.
		ShadowDialog.getLatestDialog().dismiss();
		return b.toString().trim();
	}

	@Test
	public void homeTabsShowTheMonthAndOpenTheirScreens() throws Exception {
		// These are the yyyy-MM prefixes of this month and last month, for example 2024-05 and
		// 2024-04.
		String m = LocalDate.now().toString().substring(0, 7), last = LocalDate.now().minusMonths(1).toString().substring(0, 7);
		StringBuilder visits = new StringBuilder();
		// Seven visits on the 1st: i = 0..2 fall in this month and i = 3..6 in last month, giving
		// three this month and four last month.
		for (int i = 0; i < 7; i++) visits.append("{'userId':'7','kiId':'k','date':'").append(i < 3 ? m : last).append("-01'},");
		// The seed is written with single quotes, which are turned into standard JSON double
		// quotes before Session.start.
		Session.start(("{'user':[{'userId':'7','num':'amy','password':'p','name':'Amy','companyShortName':'示例','goal':'50','msgList':['2','0','0','0']}],"
				+ "'cracked':[" + visits + "{'userId':'7','crackedType':'1','date':'" + m + "-01'}],"
				+ "'receivable':[{'userId':'7','pactSumFee':'20','receivablesDate':'" + m + "-10'},{'userId':'7','pactSumFee':'99','receivablesDate':'2001-01-10'}],"
				+ "'businessOpportunity':[{'userId':'7','purchasePrice':'30','updateTime':'" + m + "-02 10:00'},{'userId':'7','purchasePrice':'99','updateTime':'2001-01-02'}],"
				+ "'contract':[{'userId':'7','pactSumFee':'10','signingDate':'" + m + "-03'},{'userId':'8','pactSumFee':'99','signingDate':'" + m + "-03'}],"
				+ "'payment':[{'userId':'7','receivedFee':'5','receivedDate':'" + m + "-04'}],"
				+ "'notice':[{'id':'1','title':'维护','date':'2024-01-01'}]}").replace('\'', '"'));
		Session.signIn("amy", "p");
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = tabs.get();
		TextView visited = main.findViewById(R.id.pnumber);
		// The three visits dated this month.
		assertEquals("3", visited.getText().toString());
		assertEquals("4次 3次", ring(main, R.id.MyAnnularView1));
		// These are the goal of 50, Amy's contracts this month totalling 10 (Bob's 99 is excluded)
		// and this month's opportunity price of 30 (the 2001 price of 99 is excluded).
		assertEquals("50万 10万 30万", ring(main, R.id.MyAnnularView2));
		// This month's receivable of 20 (the 2001 one is excluded) and the payment received of 5.
		assertEquals("20万 5万", ring(main, R.id.MyAnnularView3));
		// a refresh answers the same figures, computed again from the records
		Session.server.store().put("cracked", JsonParser.parseString("{\"userId\":\"7\",\"kiId\":\"k\",\"date\":\"" + m + "-05\"}").getAsJsonObject());
		// Pausing and resuming the main screen is expected to reload it. The new visit dated the
		// 5th raises this month's count from 3 to 4.
		tabs.pause().resume();
		Session.await(() -> "4".equals(visited.getText().toString()));
		// The added record has no money fields, so the money rings stay as they were.
		assertEquals("50万 10万 30万", ring(main, R.id.MyAnnularView2));
		assertEquals("20万 5万", ring(main, R.id.MyAnnularView3));

		ListView reminders = main.findViewById(R.id.listView);
		assertEquals("维护", ((TextView) reminders.getAdapter().getView(0, null, reminders).findViewById(R.id.content)).getText().toString());
		shadowOf(reminders).performItemClick(0);
		assertEquals(NoticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ViewGroup bar = main.findViewById(R.id.topbar);
		// Child 2 of the top bar is expected to switch to the home fragment, which the test
		// reaches through main.homeFragment after the wait.
		bar.getChildAt(2).performClick();
		Session.await(() -> main.homeFragment != null && main.homeFragment.isVisible());
		GridView month = main.homeFragment.getView().findViewById(R.id.month_gridview);
		shadowOf(month).populateItems();
		// Tile 5 repeats this month's visit count of 3, and clicking it opens the month's visit
		// list with flag true.
		assertEquals("3", ((TextView) month.getChildAt(5).findViewById(R.id.text)).getText().toString());
		shadowOf(month).performItemClick(5);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeThisMonthVisitActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("flag", false));
	}
}
