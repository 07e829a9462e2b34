/*
 * Drives the work-log history calendars, the keyword search that leads from them and the form for
 * planning a later day, each against a session seeded with fixed records. The fixture gives user 7
 * a daily log on the first of this month, another one month earlier, and a monthly report for this
 * month, and every test runs signed in as user 8. The cell helper waits until a calendar cell
 * shows a marked day, so each test acts only after the screen has loaded its answer. Tests check
 * the intents the screens return or start, and the last test reads the stored plan back.
 */
package com.vellevio.samattendance.worklog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.view.WorkLogHistoryActivity;
import com.vellevio.samattendance.worklog.view.WorkLogMouthHistoryActivity;
import com.vellevio.samattendance.worklog.view.WorkLogSearchDetailActivity;
import com.vellevio.samattendance.worklog.view.WorkLogSearchResultActivity;
import com.vellevio.samattendance.worklog.view.WorkWritePlanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The history calendars, keyword search and the plan for a later day. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogCalendarTest {
	/**
	 * First day of the current month, so the seeded log always falls inside the month the calendar
	 * opens on; for any day of a month this is that month's day 1.
	 */
	static final LocalDate FIRST = LocalDate.now().withDayOfMonth(1);

	@Before
	public void start() throws Exception {
		// The period is the first seven characters of the ISO date, year and month as YYYY-MM,
		// which ties the monthly report to the current month. Both daily logs contain the keyword
		// the search tests use.
		Session.start("{" + WorkLogDailyTest.USERS + ",\"worklog\":[{\"workLogId\":\"1\",\"userId\":\"7\",\"date\":\"" + FIRST
				+ "\",\"jobSummaryContent\":\"met Li\"},{\"workLogId\":\"3\",\"userId\":\"7\",\"date\":\"" + FIRST.minusMonths(1)
				+ "\",\"jobSummaryContent\":\"Li again\"}],\"monthly\":[{\"workLogId\":\"2\",\"userId\":\"7\",\"period\":\""
				+ FIRST.toString().substring(0, 7) + "\"}]}");
		Session.signIn("bob", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/** The calendar cell of a day, once the answer has marked it as a day with a log. */
	private static View cell(Activity a, String text) throws Exception {
		GridView grid = a.findViewById(R.id.gridView);
		// One-element array so the lambda passed to await can store what it finds.
		View[] found = new View[1];
		Session.await(() -> {
			// Builds each cell view afresh from the adapter on every poll rather than reading the
			// grid's children.
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				Button b = grid.getAdapter().getView(i, null, grid).findViewById(R.id.button);
				// The day number alone can appear in more than one cell, and the opaque white text
				// colour is what marks a day with a log. When several cells match, the last one
				// scanned is kept.
				if (text.equals(b.getText().toString()) && b.getCurrentTextColor() == 0xFFFFFFFF) found[0] = b;
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void loggedDayIsPickedAndKeywordOpensTheResults() throws Exception {
		// The user and query ids both point at user 7, whose logs were seeded, while the signed-in
		// user is 8.
		Intent in = new Intent().putExtra("flag", 0).putExtra("userId", "7").putExtra("queryId", "7");
		Activity a = Robolectric.buildActivity(WorkLogHistoryActivity.class, in).setup().get();
		// Picking a logged day closes the calendar with RESULT_OK and the ISO date of that day.
		cell(a, "1").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(FIRST.toString(), shadowOf(a).getResultIntent().getStringExtra("dateStr"));
		// A second instance is built because the first has already set its result, so the search
		// runs on a fresh screen.
		a = Robolectric.buildActivity(WorkLogHistoryActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.work_log_search_et)).setText("Li");
		a.findViewById(R.id.work_log_search_bt).performClick();
		assertEquals("Li", shadowOf(a).getNextStartedActivity().getStringExtra("keywords"));
	}

	@Test
	public void keywordHitsOpenTheLog() throws Exception {
		Activity a = Robolectric.buildActivity(WorkLogSearchResultActivity.class, new Intent().putExtra("keywords", "Li")
				.putExtra("userId", "7").putExtra("queryId", "7")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// Footer views count in the adapter, so they are subtracted. Two hits are expected because
		// both seeded logs contain the keyword.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the newest
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WorkLogSearchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(FIRST.toString(), detail.getStringExtra("date"));
	}

	@Test
	public void monthWithAReportIsPicked() throws Exception {
		Activity a = Robolectric.buildActivity(WorkLogMouthHistoryActivity.class, new Intent().putExtra("userId", "7")).setup().get();
		cell(a, FIRST.getMonthValue() + "月").performClick();
		// The picked month comes back as the month number, a dash and the year, with no zero
		// padding: for May, 5 followed by a dash and the year.
		assertEquals(FIRST.getMonthValue() + "-" + FIRST.getYear(), shadowOf(a).getResultIntent().getStringExtra("dateStr"));
	}

	@Test
	public void planForALaterDayIsSaved() throws Exception {
		LocalDate day = LocalDate.now().plusDays(3);
		// Three days ahead keeps the plan on a later day whatever today is, even across a month
		// end.
		Activity a = Robolectric.buildActivity(WorkWritePlanActivity.class, new Intent().putExtra("dateStr", day.toString())).setup().get();
		((EditText) a.findViewById(R.id.today_work_item_content)).setText("visit Acme");
		a.findViewById(R.id.submit).performClick();
		Session.await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
		// Only the day of month comes back, so a plan for the 20th returns "20", while the store
		// keeps the full ISO date.
		assertEquals(String.valueOf(day.getDayOfMonth()), shadowOf(a).getResultIntent().getStringExtra("dateStr"));
		assertEquals("visit Acme", Session.server.store().first("workplan", "date", day.toString()).get("planContent").getAsString());
	}
}
