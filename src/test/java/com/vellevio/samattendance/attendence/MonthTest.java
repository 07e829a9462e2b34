/*
 * Runs with Amy signed in over a seeded server. It covers this month's receivables screen and the
 * payments of its contract, and the completion search form whose product pickers depend on the
 * chosen category. It also covers the reminder inbox, whose five kinds of news each start their
 * own screen. The receivable and the contracts are dated in the current month so the month filters
 * match on any run.
 */
package com.vellevio.samattendance.attendence;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.entity.TransModel;
import com.vellevio.samattendance.attendence.view.MonthCompleteSearchActivity;
import com.vellevio.samattendance.attendence.view.MonthCompleteSeachResultActivity;
import com.vellevio.samattendance.attendence.view.MonthDueAccountActivity;
import com.vellevio.samattendance.attendence.view.ReminderActivity;
import com.vellevio.samattend.notice.view.NoticeListActivity;
import com.vellevio.samattendance.client.view.ClientReminderActivity;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;
import com.vellevio.samattendance.worklog.view.WorkLogSlideActivity;
import com.vellevio.samattendance.worklog.view.WorkMouthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** This month's receivables with a contract's repayment plan, the completion search, the reminder inbox and the screen of each kind of news. */
@RunWith(RobolectricTestRunner.class)
public class MonthTest {
	@Before
	public void signIn() throws Exception {
		String m = LocalDate.now().toString().substring(0, 7);
		// HT1 is due 9 this month and has three payments of 1, 1.1 and 2.2, while HT0 falls due in
		// 2001. Brand s1 sits under category k1 and product x1 under s1, while category k2 has
		// neither. The workflow, the two worklog comments, the notice and the customer with
		// promptType 9 are the five kinds of news the inbox is expected to list.
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"name\":\"Amy\"},{\"userId\":\"8\",\"name\":\"Bob\"}],"
				+ "\"customer\":[{\"kiId\":\"c1\",\"kiName\":\"旧客\",\"userId\":\"7\",\"promptType\":\"9\"}],"
				+ "\"workflow\":[{\"workflowId\":\"1\",\"proposerId\":\"7\",\"typeName\":\"请假\",\"currentStatus\":\"3\",\"detail\":[]}],"
				+ "\"worklog\":[{\"workLogId\":\"d1\",\"userId\":\"7\",\"date\":\"2024-05-02\"}],"
				+ "\"monthly\":[{\"workLogId\":\"m1\",\"userId\":\"7\",\"period\":\"2024-04\",\"content\":\"四月总结\",\"creatTime\":\"2024-04-30\"}],"
				+ "\"worklogComment\":[{\"workLogId\":\"d1\",\"dataType\":\"1\",\"workLogUserId\":\"7\",\"createId\":\"8\",\"commentType\":\"0\"},"
				+ "{\"workLogId\":\"m1\",\"dataType\":\"3\",\"workLogUserId\":\"7\",\"createId\":\"8\",\"commentType\":\"2\"}],"
				+ "\"receivable\":[{\"userId\":\"7\",\"kiName\":\"华强\",\"contractNumber\":\"HT1\",\"pactSumFee\":\"9\",\"receivablesDate\":\"" + m + "-20\"},"
				+ "{\"userId\":\"7\",\"kiName\":\"旧账\",\"contractNumber\":\"HT0\",\"receivablesDate\":\"2001-01-20\"}],"
				+ "\"payment\":[{\"userId\":\"7\",\"contractNumber\":\"HT1\",\"receivedFee\":\"1\"},{\"userId\":\"7\",\"contractNumber\":\"HT1\",\"receivedFee\":\"1.1\"},"
				+ "{\"userId\":\"7\",\"contractNumber\":\"HT1\",\"receivedFee\":\"2.2\"}],"
				+ "\"contract\":[{\"kiName\":\"华强\",\"principalUserName\":\"Amy\",\"signingDate\":\"" + m + "-02\"},"
				+ "{\"kiName\":\"远景\",\"principalUserName\":\"Bob\",\"signingDate\":\"" + m + "-03\"}],"
				+ "\"productDic\":[{\"flag\":\"1\",\"dicId\":\"k1\",\"dicName\":\"挖掘机\"},{\"flag\":\"1\",\"dicId\":\"k2\",\"dicName\":\"装载机\"},"
				+ "{\"flag\":\"2\",\"brandTypeId\":\"k1\",\"dicId\":\"s1\",\"dicName\":\"三一\"},{\"flag\":\"3\",\"brandId\":\"s1\",\"dicId\":\"x1\",\"dicName\":\"SY75\"}],"
				+ "\"notice\":[{\"id\":\"1\",\"title\":\"公告\",\"date\":\"" + m + "-01\"}]}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void receivablesOfTheMonthOpenTheirRepaymentPlan() throws Exception {
		MonthDueAccountActivity a = VisitTest.open(MonthDueAccountActivity.class, null);
		ListView rows = a.findViewById(R.id.listview);
		// With the footer excluded, HT1 is the only receivable due this month.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		shadowOf(rows).populateItems();
		// The received amount is the sum 1 + 1.1 + 2.2 = 4.3, shown with two decimals as 4.30,
		// while the due amount 9 is shown without decimals.
		assertEquals("应收 9  已收 4.30", ((TextView) rows.getChildAt(0).findViewById(R.id.row_money)).getText().toString());
		shadowOf(rows).performItemClick(0);
		// The click fetches the repayment plan, so the dialog must exist and the task must have
		// ended before its list is read.
		Session.await(() -> ShadowDialog.getLatestDialog() != null && !a.getTaskStatus());
		// There is one row per payment of HT1.
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void completionSearchShowsTheMatchingContracts() throws Exception {
		MonthCompleteSearchActivity form = VisitTest.open(MonthCompleteSearchActivity.class, null);
		((EditText) form.findViewById(R.id.principal_name)).setText("Bob");
		// another category drops the brand and product picked under the first
		SalesData.choose(form.findViewById(R.id.category), 0);
		// Brand 0 is s1 under k1 and product 0 is x1 under s1, so the form holds k1, s1 and x1
		// before the category changes.
		SalesData.choose(form.findViewById(R.id.brand), 0);
		SalesData.choose(form.findViewById(R.id.product), 0);
		SalesData.choose(form.findViewById(R.id.category), 1);
		form.findViewById(R.id.confirm).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		TransModel sent = (TransModel) next.getSerializableExtra("model");
		// After the switch to category k2, the model carries k2 with the brand and product reset
		// to null.
		assertEquals("k2 null null", sent.getBrandTypeId() + " " + sent.getBrandId() + " " + sent.getProductId());
		MonthCompleteSeachResultActivity result = VisitTest.open(MonthCompleteSeachResultActivity.class, next);
		ListView rows = result.findViewById(R.id.listview);
		shadowOf(rows).populateItems();
		// Of the two contracts signed this month, only 远景, whose principal is Bob, matches.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("远景", ((TextView) rows.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
	}

	@Test
	public void reminderInboxOpensEachKindOfNews() throws Exception {
		ReminderActivity inbox = VisitTest.open(ReminderActivity.class, null);
		ListView rows = inbox.findViewById(R.id.listview);
		// The inbox is expected to reach five rows once its news has loaded.
		Session.await(() -> rows.getAdapter().getCount() == 5);
		// These are the expected screens for rows 0 to 4 in order. The intent from each click is
		// kept for the checks below.
		Class<?>[] screens = { WorkflowApprovaList.class, NoticeListActivity.class, WorkLogSlideActivity.class, WorkMouthActivity.class, ClientReminderActivity.class };
		Intent[] opened = new Intent[screens.length];
		for (int i = 0; i < screens.length; i++) {
			shadowOf(rows).performItemClick(i);
			opened[i] = shadowOf(inbox).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// The daily-log row passes the date of worklog d1.
		assertEquals("2024-05-02", opened[2].getStringExtra("time"));
		// The customer row passes flag 1.
		assertEquals(1, opened[4].getIntExtra("flag", 0));
		Activity month = Robolectric.buildActivity(WorkMouthActivity.class, opened[3]).setup().get();
		// The monthly screen built from the intent of row 3 should load log m1 and show its
		// content.
		Session.await(() -> "四月总结".equals(((TextView) month.findViewById(R.id.monthly_content)).getText().toString()));
	}
}
