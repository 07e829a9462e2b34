/*
 * Builds the main screen for Amy and follows the rows of its reminder list: position 0 leads to
 * log likes, 1 to new customers, 2 to customers never visited and 3 to approvals. Each opened
 * screen's list is awaited until it holds the expected rows. The last test marks the new customer
 * read and checks that after a pause and resume the reminder list has lost that row.
 */
package com.vellevio.samattendance.attendence;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.HomeNewOnlineRemindActivity;
import com.vellevio.samattendance.attendence.view.HomeRemindInfoClientActivity;
import com.vellevio.samattendance.attendence.view.ReminderListActivity;
import com.vellevio.samattendance.attendence.view.WorklogPraiseReminderListActivity;
import com.vellevio.samattendance.login.view.MainTabActivity;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home reminders (theme 2), computed from the records, open approvals, log likes, new and never visited customers. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	/**
	 * Kept so that a test can pause and resume the main screen to reload its reminders.
	 */
	ActivityController<MainTabActivity> tabs;
	MainTabActivity main;

	@Before
	public void open() throws Exception {
		String m = LocalDate.now().toString().substring(0, 7);
		// Workflow 1 is Bob's leave request awaiting Amy, and workflow 2 is Amy's own request with
		// status 2. Customer k1 is new this month and unread, k2 has a visit from 2001 and k3 has
		// none.
		Session.start("{'user':[{'userId':'7','num':'amy','password':'p','name':'Amy'},{'userId':'8','name':'Bob'}],"
				+ "'workflow':[{'workflowId':'1','proposerName':'Bob','typeName':'请假','currentStatus':'1','detail':[{'approverId':'7'}]},"
				+ "{'workflowId':'2','proposerId':'7','typeName':'报销','currentStatus':'2','detail':[]}],"
				+ "'worklog':[{'workLogId':'5','userId':'7','date':'2024-05-02'}],"
				+ "'worklogComment':[{'workLogId':'5','workLogUserId':'7','createId':'8','username':'Bob','commentType':'0'}],"
				+ "'customer':[{'kiId':'k1','kiName':'新','userId':'7','createTime':'" + m + "-01','isRead':'0'},"
				+ "{'kiId':'k2','kiName':'访过','userId':'7','createTime':'2001-01-01'},{'kiId':'k3','kiName':'未访','userId':'7','createTime':'2001-01-01'}],"
				+ "'cracked':[{'crackedId':'1','userId':'7','kiId':'k2','date':'2001-02-01'}]}");
		Session.signIn("amy", "p");
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = tabs.get();
	}

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Clicks the given row of the home reminder list and returns the intent it started.
	 */
	private Intent remind(int position) {
		shadowOf((ListView) main.findViewById(R.id.listView)).performItemClick(position);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Returns -1 until an adapter is set, so an await on a row count simply stays false instead of
	 * throwing. Footers are not counted.
	 */
	private static int rows(ListView l) {
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	@Test
	public void approvalAndLogReminders() throws Exception {
		ReminderListActivity approvals = Robolectric.buildActivity(ReminderListActivity.class, remind(3)).setup().get();
		ListView list = approvals.findViewById(R.id.listview);
		// Both workflows: the one awaiting Amy's approval and her own request.
		Session.await(() -> rows(list) == 2);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(approvals).getNextStartedActivity();
		assertEquals(WorkflowApprovaList.class.getName(), next.getComponent().getClassName());
		// Row 0 opens the approval list with flag and remind set, and finishes the reminder
		// screen.
		assertTrue(next.getBooleanExtra("flag", false) && next.getBooleanExtra("remind", false) && approvals.isFinishing());
		shadowOf(list).performItemClick(1);
		// The default here is true, so the check passes only if row 1 sends flag as false.
		assertFalse(shadowOf(approvals).getNextStartedActivity().getBooleanExtra("flag", true));

		WorklogPraiseReminderListActivity likes = Robolectric.buildActivity(WorklogPraiseReminderListActivity.class, remind(0)).setup().get();
		ListView tips = likes.findViewById(R.id.listview);
		// The footer being added is taken as the sign that the list has loaded.
		Session.await(() -> tips.getFooterViewsCount() == 1);
		shadowOf(tips).populateItems();
		assertEquals("Bob", ((TextView) tips.getChildAt(0).findViewById(R.id.name)).getText().toString());
		shadowOf(tips).performItemClick(0);
		next = shadowOf(likes).getNextStartedActivity();
		// The log date 2024-05-02 is sent as month-day-year without zero padding.
		assertEquals("5-2-2024", next.getStringExtra("time"));
		assertEquals("7", next.getStringExtra("userId"));
	}

	@Test
	public void newCustomersAreMarkedReadAndUntouchedOnesListed() throws Exception {
		HomeNewOnlineRemindActivity fresh = Robolectric.buildActivity(HomeNewOnlineRemindActivity.class, remind(1)).setup().get();
		ListView list = fresh.findViewById(R.id.listview);
		// Only k1 qualifies, being created this month and unread.
		Session.await(() -> rows(list) == 1);
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.new_online_tag).getVisibility());
		fresh.findViewById(R.id.tag).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the alert marks the new customers read, and once that request ends the row's
		// new tag is gone.
		Session.await(() -> !fresh.getTaskStatus());
		shadowOf(list).populateItems();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.new_online_tag).getVisibility());

		HomeRemindInfoClientActivity untouched = Robolectric.buildActivity(HomeRemindInfoClientActivity.class, remind(2)).setup().get();
		assertEquals("尚未接触客户", ((TextView) untouched.findViewById(R.id.title)).getText().toString());
		ListView clients = untouched.findViewById(R.id.listview);
		// These are k1 and k3, the customers with no visit record; k2 is left out because of its
		// 2001 visit.
		Session.await(() -> rows(clients) == 2);
		shadowOf(clients).populateItems();
		assertEquals("未访", ((TextView) clients.getChildAt(1).findViewById(R.id.contactitem_nick)).getText().toString());

		// the reminders follow the records: once read, the new customers have no row
		ListView rows = main.findViewById(R.id.listView);
		// Before the reload, row 2 counts the two customers not yet visited.
		assertEquals("2", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.remind)).getText().toString());
		tabs.pause().resume();
		// After the reload the read customer no longer has a row, so the list drops to three and
		// the later rows shift up. Row 2 is now the approval request from Bob.
		Session.await(() -> rows.getAdapter().getCount() == 3);
		assertEquals("Bob提交了请假申请", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.content)).getText().toString());
	}
}
