/*
 * Exercises a manager's views of the team over a seeded server. These are the attendance overview
 * by department, the attendance search whose result counts leave, lateness and absence per person
 * for a month, and the person calendar under another time zone. They also cover a refresh that
 * fails, and the visit feed narrowed to the user's own records, to a department or to a visit
 * type. The @Before method signs in as Boss for each test, and choose and first wrap the
 * dialog-grid and list reads that the tests repeat.
 */
package com.vellevio.samattendance.attendence;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendce.action.dynamic.ActionDynamicActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicOtherActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicOwnActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicSearchActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistorySearchActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistorySearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A manager's attendance overview, search and results; my own feed, the feed filter and the feed by type. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFeedTest {
	@Before
	public void signIn() throws Exception {
		// Boss and Amy are in department d1 and Bob is in d2. Amy's approved leave (status 2)
		// spans May 2 and 3, while her May 8 request has status 1. Her only clock records are in
		// at 09:30 and out at 18:00 on May 7, against work times of 09:00 and 18:00. The three
		// visits each have a different owner, content and type.
		Session.start("{'user':[{'userId':'1','num':'boss','password':'p','name':'Boss','isManager':'0','departmentId':'d1'},"
				+ "{'userId':'7','name':'Amy','departmentId':'d1'},{'userId':'8','name':'Bob','departmentId':'d2'}],"
				+ "'department':[{'deptId':'d1','deptName':'销售部'},{'deptId':'d2','deptName':'市场部'}],"
				+ "'workflowType':[{'typeNum':'1','workflowTypeName':'请假'}],'workflow':[{'proposerId':'7','typeNum':'1','currentStatus':'2','startTime':'2024-05-02 09:00','endTime':'2024-05-03 18:00','detail':[{'approverId':'1','approveTime':'2024-05-01 10:00'}]},"
				+ "{'proposerId':'7','typeNum':'1','currentStatus':'1','startTime':'2024-05-08','endTime':'2024-05-08','detail':[{'approverId':'1'}]}],"
				+ "'crackedType':[{'crackedType':'9','crackedTypeName':'走访客户','flg':'2'},{'crackedType':'11','crackedTypeName':'拜访客户','flg':'2'},"
				+ "{'crackedType':'21','flg':'1','sign':'in','workTime':'09:00'},{'crackedType':'22','flg':'1','sign':'out','workTime':'18:00'}],"
				+ "'cracked':[{'userId':'7','crackedType':'21','date':'2024-05-07','time':'09:30:00'},{'userId':'7','crackedType':'22','date':'2024-05-07','time':'18:00:00'},"
				+ "{'crackedId':'1','userId':'1','kiId':'k1','kiName':'华强','crackedType':'9','workContent':'自己','date':'2024-05-02'},"
				+ "{'crackedId':'2','userId':'7','kiId':'k2','kiName':'远景','crackedType':'11','workContent':'Amy','date':'2024-05-03'},"
				+ "{'crackedId':'3','userId':'8','kiId':'k2','kiName':'远景','crackedType':'9','workContent':'Bob','date':'2024-05-04'}]}");
		Session.signIn("boss", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/** Picks a choice in the latest grid chooser dialog. */
	private static void choose(int position) throws Exception {
		// Waits until the latest dialog is showing and holds the grid, so the lookup on the next
		// line does not come back null.
		Session.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tonnage_gridview) != null);
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.tonnage_gridview);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, 0);
		// Runs any work the item click posted to the main looper before the caller reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the text of the given view id in row 0. The rows are populated first because a
	 * ListView that has not been laid out under Robolectric has no child views.
	 */
	private static String first(ListView rows, int id) {
		shadowOf(rows).populateItems();
		return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void overviewOpensAPersonAndTheSearchCountsTheMonth() throws Exception {
		AttendanceHistoryActivity history = VisitTest.open(AttendanceHistoryActivity.class, null);
		ListView deps = history.findViewById(R.id.listView);
		shadowOf(deps).populateItems();
		GridView staff = deps.getChildAt(0).findViewById(R.id.gridview);
		shadowOf(staff).populateItems();
		// Row 0 is expected to be department d1, and child 1 of its staff grid should be Amy,
		// whose userId 7 goes out as the queryId extra.
		staff.getChildAt(1).findViewById(R.id.grid_item_layout).performClick();
		assertEquals("7", shadowOf(history).getNextStartedActivity().getStringExtra("queryId"));

		history.findViewById(R.id.search_worklog).performClick();
		AttendanceHistorySearchActivity form = VisitTest.open(AttendanceHistorySearchActivity.class, shadowOf(history).getNextStartedActivity());
		form.findViewById(R.id.dep_layout).performClick();
		// Picks the first department in the chooser, expected to be d1, whose members Boss and Amy
		// become the result rows.
		choose(0);
		form.findViewById(R.id.attendance_history_time_layout).performClick();
		DatePickerDialog month = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 is May. The result screen is expected to pass
		// this on as the month 2024-05.
		month.updateDate(2024, 4, 1);
		month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.confirm).performClick();
		AttendanceHistorySearchResultActivity result = VisitTest.open(AttendanceHistorySearchResultActivity.class,
				shadowOf(form).getNextStartedActivity());
		ListView rows = result.findViewById(R.id.listview_attendance);
		// The adapter holds one row more than the two people of d1. Since row 1, not row 0, is
		// Amy, the extra row comes first.
		assertEquals(2, rows.getAdapter().getCount() - 1);
		shadowOf(rows).populateItems();
		// Amy: the two days of her approved leave, not absences; one day in late; 20 of May's 23 weekdays without a record or leave
		assertEquals("2 1 20", ((TextView) rows.getChildAt(1).findViewById(R.id.attendance_history_item_leave_tv)).getText() + " "
				+ ((TextView) rows.getChildAt(1).findViewById(R.id.attendance_history_item_late_tv)).getText() + " "
				+ ((TextView) rows.getChildAt(1).findViewById(R.id.attendance_history_item_absence_tv)).getText());
		shadowOf(rows).performItemClick(1);
		Intent person = shadowOf(result).getNextStartedActivity();
		assertEquals("7", person.getStringExtra("queryId"));
		assertEquals("2024-05", person.getStringExtra("month"));
		// a device zone ahead of GMT+8 opens the month asked for
		TimeZone zone = TimeZone.getDefault();
		// Tokyo is GMT+9, an hour ahead of GMT+8. The calendar title must still read 2024年5月 for
		// the month extra 2024-05.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			AttendanceHistoryPersonActivity calendar = VisitTest.open(AttendanceHistoryPersonActivity.class, person);
			assertEquals("2024年5月", ((TextView) calendar.findViewById(R.id.toptext)).getText().toString());
		} finally {
			// Restored in finally so that a failed assertion does not leave the changed default
			// zone for later tests in the same JVM.
			TimeZone.setDefault(zone);
		}
		// a pull that fails stops the spinner
		Session.stop();
		SwipeRefreshLayout swipe = history.findViewById(R.id.swiperefresh);
		swipe.setRefreshing(true);
		history.onRefresh();
		// The session was stopped just above, so the refresh request cannot succeed. getTaskStatus
		// turning false marks the end of that request, after which the spinner that was switched
		// on by hand must be off.
		Session.await(() -> !history.getTaskStatus());
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void ownFeedAndFiltersByDepartmentAndType() throws Exception {
		ActionDynamicActivity feed = VisitTest.open(ActionDynamicActivity.class, null);
		feed.findViewById(R.id.own).performClick();
		// The own-feed screen, started from the feed's own button, should list only Boss's visit 1
		// with content 自己.
		ActionDynamicOwnActivity own = VisitTest.open(ActionDynamicOwnActivity.class, shadowOf(feed).getNextStartedActivity());
		ListView mine = own.findViewById(R.id.left_listview);
		// One is subtracted because the adapter carries one row besides the visits.
		assertEquals(1, mine.getAdapter().getCount() - 1);
		assertEquals("自己", first(mine, R.id.work_item_content));

		feed.findViewById(R.id.search).performClick();
		Intent search = shadowOf(feed).getNextStartedActivity();
		ActionDynamicSearchActivity form = VisitTest.open(ActionDynamicSearchActivity.class, search);
		form.findViewById(R.id.dep_layout).performClick();
		// Picks the second department, expected to be d2, so the filtered feed keeps only Bob's
		// visit.
		choose(1);
		form.findViewById(R.id.confirm).performClick();
		// Hands the form's result intent back to the feed as if the form had finished with
		// RESULT_OK. The feed is then expected to reload with the chosen filter.
		shadowOf(feed).receiveResult(search, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		Session.await(() -> !feed.getTaskStatus());
		ListView team = feed.findViewById(R.id.left_listview);
		assertEquals(1, team.getAdapter().getCount() - 1);
		assertEquals("Bob", first(team, R.id.work_item_content));

		// A fresh form is built from the same search intent, and this time only the type is
		// picked.
		form = VisitTest.open(ActionDynamicSearchActivity.class, search);
		form.findViewById(R.id.type_layout).performClick();
		choose(1);
		form.findViewById(R.id.confirm).performClick();
		// Choosing a type starts a separate by-type screen instead of returning a result. Type
		// 拜访客户 (11) has only Amy's visit 2.
		ActionDynamicOtherActivity byType = VisitTest.open(ActionDynamicOtherActivity.class, shadowOf(form).getNextStartedActivity());
		assertEquals("拜访客户", ((TextView) byType.findViewById(R.id.title)).getText().toString());
		ListView typed = byType.findViewById(R.id.left_listview);
		assertEquals(1, typed.getAdapter().getCount() - 1);
		assertEquals("Amy", first(typed, R.id.work_item_content));
	}
}
