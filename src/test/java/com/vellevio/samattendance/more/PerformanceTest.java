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

import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The performance board with its three drill-downs, and the rankings. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
	private static final String M = YearMonth.now().toString();

	@Before
	public void start() throws Exception {
		Session.start("{" + StatisticsTest.USERS.replace("\"departmentId\":\"2\"", "\"departmentId\":\"1\"")
				+ ",\"customer\":[{\"userId\":\"7\",\"customerName\":\"Acme\",\"phone\":\"1\",\"type\":\"A\",\"createDate\":\"" + M + "-05\",\"userName\":\"Amy\"}],"
				+ "\"deal\":[{\"userId\":\"7\",\"customerName\":\"Acme\",\"product\":\"Pump\",\"amount\":\"30\",\"dealDate\":\"" + M + "-06\",\"userName\":\"Amy\"},"
				+ "{\"userId\":\"8\",\"customerName\":\"Bolt\",\"product\":\"Valve\",\"amount\":\"10\",\"dealDate\":\"" + M + "-07\",\"userName\":\"Bob\"}],"
				+ "\"target\":[{\"userId\":\"7\",\"ymDate\":\"" + M + "\",\"amount\":\"60\"}],"
				+ "\"visit\":[{\"userId\":\"7\",\"kiName\":\"Acme\",\"kiType\":\"0\",\"crackedTime\":\"" + M + "-08 10:00\"}],"
				+ "\"businessOpportunity\":[{\"userId\":\"7\",\"customerName\":\"Acme\",\"salesDevelopment\":\"2\",\"createDate\":\"" + M + "-09\"}],"
				+ "\"salesDevelopment\":[{\"type\":\"1\",\"saasFlag\":\"1\",\"salesDevelopmentName\":\"初步接触\"}]}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static ListView drill(Activity board, int tile, int rows) throws Exception {
		board.findViewById(tile).performClick();
		Intent next = shadowOf(board).getNextStartedActivity();
		ListView list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get().findViewById(R.id.listview);
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1); // + footer
		return list;
	}

	@Test
	public void boardShowsTheMonthsFiguresAndDrillsDown() throws Exception {
		PerformanceBoardActivity board = Robolectric.setupActivity(PerformanceBoardActivity.class);
		TextView percent = board.findViewById(R.id.per_winpercent_num);
		Session.await(() -> "66.67".equals(percent.getText().toString()));
		assertEquals("2", ((TextView) board.findViewById(R.id.per_win_num)).getText().toString());
		assertEquals("1", ((TextView) board.findViewById(R.id.bo_second_num)).getText().toString());
		assertEquals("初步接触", ((TextView) board.findViewById(R.id.exe_newcustomer_type)).getText().toString());
		ListView amounts = drill(board, R.id.per_wincount, 2);
		assertEquals("30", ((PerformanceIndicatorResultModel) amounts.getAdapter().getItem(0)).getT4());
		drill(board, R.id.action_win, 1);
		drill(board, R.id.exe_win, 1);
	}

	@Test
	public void rankingsOrderPeopleAndDepartments() throws Exception {
		PerformanceSortActivity sort = Robolectric.setupActivity(PerformanceSortActivity.class);
		ListView list = sort.findViewById(R.id.listview);
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		PerformanceSortCompanyResultModel amount = (PerformanceSortCompanyResultModel) list.getAdapter().getItem(0);
		assertEquals("成交金额 30 1", amount.getName() + " " + amount.getCount() + " " + amount.getRownum());
		sort.findViewById(R.id.performance_sort_company_ll).performClick();
		Session.await(() -> list.getAdapter().getCount() == 3); // two people + footer
		PerformanceSortCompanyResultModel second = (PerformanceSortCompanyResultModel) list.getAdapter().getItem(1);
		assertEquals("Bob 10 2", second.getUserName() + " " + second.getCount() + " " + second.getRownum());
	}
}
