/*
 * Seeds the service with users, a customer, two contracts, a monthly target, a visit record and a
 * sales stage, all dated in the current month. It also adds an opportunity through the app's web
 * page. The tests then check the performance board's figures, its three drill-down lists, a
 * member's own board and the rankings. drill taps a tile, builds whichever activity that tile
 * started and waits for its list, so every drill-down is read the same way. Building the dates
 * from M keeps the seeded records in the month the screens show.
 */
package com.vellevio.samattendance.more;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.PerformanceIndicatorResultModel;
import com.vellevio.samattendance.more.entity.PerformanceSortCompanyResultModel;
import com.vellevio.samattendance.more.view.PerformanceBoardActivity;
import com.vellevio.samattendance.more.view.PerformanceSortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The performance board with its three drill-downs, and the rankings. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
	/**
	 * YearMonth.toString joins year and month with a dash, so M + "-05" is the fifth day of the
	 * current month.
	 */
	private static final String M = YearMonth.now().toString();

	@Before
	public void start() throws Exception {
		// The replace moves Bob into department 1 alongside Amy and marks him a manager with
		// isManager "1". Amy's contract is 30 and Bob's is 10.
		Session.start("{" + StatisticsTest.USERS.replace("\"departmentId\":\"2\"", "\"departmentId\":\"1\",\"num\":\"bob\",\"password\":\"p\",\"isManager\":\"1\"")
				+ ",\"customer\":[{\"kiId\":\"k1\",\"userId\":\"7\",\"kiName\":\"Acme\",\"kiPhone1\":\"1\",\"createTime\":\"" + M + "-05 10:00:00\"}],"
				+ "\"contract\":[{\"userId\":\"7\",\"kiId\":\"k3\",\"kiName\":\"Crest\",\"productName\":\"Pump\",\"pactSumFee\":\"30\",\"signingDate\":\"" + M + "-06\"},"
				+ "{\"userId\":\"8\",\"kiId\":\"k2\",\"kiName\":\"Bolt\",\"productName\":\"Valve\",\"pactSumFee\":\"10\",\"signingDate\":\"" + M + "-07\"}],"
				+ "\"salesTarget\":[{\"userId\":\"7\",\"month\":\"" + M + "\",\"target\":\"60\"}],"
				+ "\"cracked\":[{\"userId\":\"7\",\"kiId\":\"k1\",\"kiName\":\"Acme\",\"crackedType\":\"9\",\"date\":\"" + M + "-08\",\"time\":\"10:00:00\"}],"
				+ "\"salesDevelopment\":[{\"type\":\"1\",\"saasFlag\":\"1\",\"salesDevelopmentName\":\"初步接触\"}]}");
		Session.signIn("amy", "p");
		// an opportunity for Acme, entered on the app's web page
		HttpURLConnection page = (HttpURLConnection) new URL(Session.server.store().root() + "/weix/toBizOppsCustomH5.shtml?userId=7&kiId=k1").openConnection();
		// Enabling output lets the connection send the form as the request body, which turns the
		// request into a POST. The 200 response confirms the server accepted it before any screen
		// opens.
		page.setDoOutput(true);
		page.getOutputStream().write("salesDevelopment=2&productX4Name=Pump&purchaseDate=2030-01-02".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, page.getResponseCode());
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static ListView drill(Activity board, int tile, int rows) throws Exception {
		board.findViewById(tile).performClick();
		Intent next = shadowOf(board).getNextStartedActivity();
		// The started class is loaded by name and narrowed with asSubclass, so tiles that open
		// different activities share one helper.
		ListView list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get().findViewById(R.id.listview);
		// The null check lets the wait begin before the screen has set any adapter.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1); // + footer
		return list;
	}

	@Test
	public void boardShowsTheMonthsFiguresAndDrillsDown() throws Exception {
		PerformanceBoardActivity board = Robolectric.setupActivity(PerformanceBoardActivity.class);
		TextView percent = board.findViewById(R.id.per_winpercent_num);
		// The test waits on the win percentage, then reads the other tiles on the assumption that
		// the same load filled them.
		Session.await(() -> "66.67".equals(percent.getText().toString()));
		// Two contracts are seeded this month, Amy's and Bob's, and Amy's board counts both.
		assertEquals("2", ((TextView) board.findViewById(R.id.per_win_num)).getText().toString());
		// The one opportunity is the one posted in start.
		assertEquals("1", ((TextView) board.findViewById(R.id.bo_second_num)).getText().toString());
		assertEquals("初步接触", ((TextView) board.findViewById(R.id.exe_newcustomer_type)).getText().toString());
		// The deals list has two rows. The first is Amy's contract, with the amount 30 in T4 and
		// her name in T5.
		PerformanceIndicatorResultModel deal = (PerformanceIndicatorResultModel) drill(board, R.id.per_wincount, 2).getAdapter().getItem(0);
		assertEquals("30 Amy", deal.getT4() + " " + deal.getT5());
		// The visit drill-down lists the single seeded cracked record.
		drill(board, R.id.action_win, 1);
		PerformanceIndicatorResultModel opp = (PerformanceIndicatorResultModel) drill(board, R.id.exe_win, 1).getAdapter().getItem(0);
		// Customer, product, purchase date and owner all come from the form posted in start.
		assertEquals("Acme Pump 2030-01-02 Amy", opp.getT2() + " " + opp.getT3() + " " + opp.getT4() + " " + opp.getT5());
	}

	@Test
	public void aMembersBoardShowsHisOwnFigures() throws Exception {
		// Signing in again makes Bob the current user before the board is built.
		Session.signIn("bob", "p");
		PerformanceBoardActivity board = Robolectric.setupActivity(PerformanceBoardActivity.class);
		TextView deals = board.findViewById(R.id.per_win_num);
		// The wait ends on any count other than "0", and then the exact value is checked: Bob's
		// board counts only his own contract.
		Session.await(() -> !"0".equals(deals.getText().toString()));
		assertEquals("1", deals.getText().toString());
	}

	@Test
	public void rankingsOrderPeopleAndDepartments() throws Exception {
		PerformanceSortActivity sort = Robolectric.setupActivity(PerformanceSortActivity.class);
		ListView list = sort.findViewById(R.id.listview);
		// The company ranking page has six rows. Row 0 is the deal amount entry and row 4 is the
		// visits entry.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		PerformanceSortCompanyResultModel amount = (PerformanceSortCompanyResultModel) list.getAdapter().getItem(0);
		// Amy's 30 is more than Bob's 10, so the amount entry shows 30 at rank 1.
		assertEquals("成交金额 30 1", amount.getName() + " " + amount.getCount() + " " + amount.getRownum());
		PerformanceSortCompanyResultModel visits = (PerformanceSortCompanyResultModel) list.getAdapter().getItem(4);
		assertEquals("拜访客户 1 1", visits.getName() + " " + visits.getCount() + " " + visits.getRownum());
		// Tapping the company block switches to a list of people. Bob's 10 puts him second, after
		// Amy's 30.
		sort.findViewById(R.id.performance_sort_company_ll).performClick();
		Session.await(() -> list.getAdapter().getCount() == 3); // two people + footer
		PerformanceSortCompanyResultModel second = (PerformanceSortCompanyResultModel) list.getAdapter().getItem(1);
		assertEquals("Bob 10 2", second.getUserName() + " " + second.getCount() + " " + second.getRownum());
	}
}
