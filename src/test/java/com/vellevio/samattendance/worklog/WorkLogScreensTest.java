/*
 * Checks the screens that show a user's work log and what hangs off it: the team overview, the
 * person filter, search detail, the newer and older log viewers, the day's check-in footprints,
 * new clients, visits and opportunities, and one client's opportunity list. The fixture seeds one
 * daily log, one client, and opportunities and check-ins for users 7 and 8, mixing days and owners
 * so each list must filter correctly. Tests run as user 8 unless they first sign in as user 7.
 * Fragments are hosted in a bare FragmentActivity, and writeDaily walks the edit menu to reach the
 * daily-log form.
 */
package com.vellevio.samattendance.worklog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendance.worklog.upview.WorkLogFlowActivity;
import com.vellevio.samattendance.worklog.upview.WorkLogNewBusinessOpportunityActivity;
import com.vellevio.samattendance.worklog.upview.WorkLogNewClientActivity;
import com.vellevio.samattendance.worklog.upview.WorkLogThisDayVisitActivity;
import com.vellevio.samattendance.worklog.view.CustomBusinessAcitivity;
import com.vellevio.samattendance.worklog.view.WorkLogManagerFragment;
import com.vellevio.samattendance.worklog.view.WorkLogSearchActivity;
import com.vellevio.samattendance.worklog.view.WorkLogSearchDetailActivity;
import com.vellevio.samattendance.worklog.view.WorkLogSlideActivity;
import com.vellevio.samattendance.worklog.view.WorkLogSlideFragment;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewActivity;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The log viewers, the day's lists and the team overview. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogScreensTest {
	/**
	 * Today as an ISO date, the day the seeded log, client and check-ins fall on.
	 */
	static final String TODAY = LocalDate.now().toString();
	/** Another day of this month. */
	static final String OTHER = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1).toString();

	@Before
	public void start() throws Exception {
		// The tables after the client are written with single quotes and turned into JSON by the
		// replace at the end, which applies only to the parenthesised part. Opportunity 4 is user
		// 7's and dated today, 5 is user 8's on an old date, and 6 is user 7's on another day;
		// check-in 6 is user 7's, while 7 and 8 are user 8's.
		Session.start("{" + WorkLogDailyTest.USERS + ",\"worklog\":[{\"workLogId\":\"1\",\"userId\":\"7\",\"date\":\"" + TODAY
				+ "\",\"jobSummaryContent\":\"met Li\",\"tomorrowWorkPaln\":\"quote\"}],"
				+ "\"customer\":[{\"kiId\":\"3\",\"kiName\":\"Acme\",\"userId\":\"7\",\"createTime\":\"" + TODAY + " 09:00:00\"}],"
				+ ("'businessOpportunity':[{'businessOpportunityId':'4','kiId':'3','userId':'7','kiName':'Acme','updateTime':'" + TODAY + " 10:00'},"
				+ "{'businessOpportunityId':'5','kiId':'3','userId':'8','kiName':'Acme','updateTime':'2001-01-01 10:00'},"
				+ "{'businessOpportunityId':'6','kiId':'9','userId':'7','kiName':'Zed','updateTime':'" + OTHER + " 10:00'}],"
				+ "'crackedType':[{'crackedType':'8','crackedTypeName':'Visit'}],"
				+ "'cracked':[{'crackedId':'6','userId':'7','kiId':'3','kiName':'Acme','crackedType':'8','crackedLocation':'Pier 1','date':'" + TODAY + "'},"
				+ "{'crackedId':'7','userId':'8','kiId':'3','crackedType':'8','date':'" + TODAY + "'},{'crackedId':'8','userId':'8','kiId':'9','crackedType':'8','date':'" + TODAY + "'}]}")
				.replace('\'', '"'));
		Session.signIn("bob", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static void awaitText(Activity a, int id, String text) throws Exception {
		// Waits until the view shows exactly this text; any other content keeps the wait going.
		Session.await(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
	}

	private static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment before the method returns, so its views can be looked up
		// at once.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	@Test
	public void teamOverviewListsTheStaffByDepartment() throws Exception {
		FragmentActivity a = host(new WorkLogManagerFragment());
		ListView list = a.findViewById(R.id.listView);
		// All seeded users share department 1, so the list has a single department row.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.gridview);
		// Both seeded users appear in that department's grid.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void personFilterOpensThatPersonsLog() throws Exception {
		WorkLogStaffAll amy = new WorkLogStaffAll();
		amy.setUserId("7");
		WorkLogDepartmentModel dep = new WorkLogDepartmentModel();
		dep.setUserList(Collections.singletonList(amy));
		ArrayList<WorkLogDepartmentModel> deps = new ArrayList<WorkLogDepartmentModel>(Collections.singletonList(dep));
		WorkLogSearchActivity a = Robolectric.buildActivity(WorkLogSearchActivity.class,
				new Intent().putExtra("list", deps)).setup().get();
		// The name row starts the contact picker, whose answer is fed back below through
		// receiveResult with request code 1.
		a.findViewById(R.id.name_layout).performClick();
		Intent contacts = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(contacts, 1, new Intent().putExtra("result", "Amy").putExtra("id", "7"));
		a.findViewById(R.id.confirm).performClick();
		Intent log = shadowOf(a).getNextStartedActivity();
		assertEquals(WorkLogSlideNewActivity.class.getName(), log.getComponent().getClassName());
		// The chosen id reaches the log screen inside the item extra.
		assertEquals("7", ((WorkLogStaffAll) log.getSerializableExtra("item")).getUserId());
	}

	@Test
	public void searchHitOpensTheLogOfThatDay() throws Exception {
		Activity a = Robolectric.buildActivity(WorkLogSearchDetailActivity.class, new Intent().putExtra("userId", "7")
				.putExtra("userName", "Amy").putExtra("date", TODAY)).setup().get();
		awaitText(a, R.id.jobSummaryContent, "met Li");
	}

	@Test
	public void ownLogTabShowsTheSignedInUsersLog() throws Exception {
		Session.signIn("amy", "p");
		FragmentActivity a = host(new WorkLogSlideNewFragment());
		// Signed in as user 7, the own-log tab loads that user's log for today.
		awaitText(a, R.id.jobSummaryContent, "met Li");
	}

	@Test
	public void olderPagerShowsTheRemindedDay() throws Exception {
		Session.signIn("amy", "p");
		Activity a = Robolectric.buildActivity(WorkLogSlideActivity.class, new Intent().putExtra("reminder", true)
				.putExtra("time", TODAY)).setup().get();
		awaitText(a, R.id.today_summariza_content, "met Li");
		// The seeded log's plan for tomorrow is shown too, and is handed on to the daily form as
		// tomplan.
		assertEquals("quote", ((TextView) a.findViewById(R.id.tomorrow_work_content)).getText().toString());
		assertEquals("quote", writeDaily(a).getStringExtra("tomplan"));
	}

	@Test
	public void olderOwnLogFragmentShowsToday() throws Exception {
		Session.signIn("amy", "p");
		FragmentActivity a = host(new WorkLogSlideFragment());
		awaitText(a, R.id.today_summariza_content, "met Li");
		assertEquals("quote", writeDaily(a).getStringExtra("tomplan"));
	}

	/** Picks "填写日报" from the edit menu and answers the daily-log form it opens. */
	private static Intent writeDaily(Activity a) {
		a.findViewById(R.id.edit).performClick();
		// The edit button opens a popup whose content view is the menu list.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(menu).performItemClick(0);
		// Runs the main-looper tasks the item click posted, so the form has been started before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void footprintsListTheDaysCheckInsWithClientTypeAndPlace() throws Exception {
		Session.signIn("amy", "p");
		FragmentActivity log = host(new WorkLogSlideNewFragment());
		awaitText(log, R.id.jobSummaryContent, "met Li");
		// This row starts the footprint screen, and the intent it starts is then used to build
		// that screen.
		log.findViewById(R.id.zjlayout).performClick();
		Activity a = Robolectric.buildActivity(WorkLogFlowActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
		ListView list = a.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		// The row joins the check-in's client, the type name looked up in the crackedType table
		// and the location; only check-in 6 has a location, and it belongs to user 7.
		assertEquals("Acme Visit Pier 1", ((TextView) row.findViewById(R.id.work_item_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.work_item_type)).getText() + " " + ((TextView) row.findViewById(R.id.work_item_position)).getText());
	}

	@Test
	public void newClientsOfTheDayAreListed() throws Exception {
		Activity a = Robolectric.buildActivity(WorkLogNewClientActivity.class, new Intent().putExtra("userId", "7")
				.putExtra("date", TODAY)).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// The one client user 7 created today is listed, with footers left out of the count.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
	}

	@Test
	public void visitsAndOpportunitiesOfTheDayAreListed() throws Exception {
		// Bob opens Amy's log: her visits of the day and her opportunities updated that day
		for (Class<? extends Activity> c : java.util.Arrays.asList(WorkLogThisDayVisitActivity.class,
				WorkLogNewBusinessOpportunityActivity.class)) {
			Activity a = Robolectric.buildActivity(c, new Intent().putExtra("userId", "7").putExtra("date", TODAY)).setup().get();
			ListView list = a.findViewById(R.id.listview);
			// Each list has one row: check-ins 7 and 8 belong to user 8, opportunity 5 belongs to
			// user 8 and opportunity 6 falls on another day, so only check-in 6 and opportunity 4
			// match.
			Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		}
	}

	@Test
	public void clientOpportunitiesAreListed() throws Exception {
		Activity a = Robolectric.buildActivity(CustomBusinessAcitivity.class, new Intent().putExtra("kiId", "3")
				.putExtra("kiName", "Acme")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// Both opportunities of client 3 count, whichever user owns them.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
		// The title is the client name from the intent followed by 的商机.
		assertEquals("Acme的商机", ((TextView) a.findViewById(R.id.title)).getText().toString());
	}
}
