/*
 * Seeds the service with the shared users and departments plus a version-history entry, a
 * customer, three visits and two contracts. It checks the history list, the statistics menu with
 * its line charts, and the product-share pie chart with its filter screen. Visit and customer
 * dates use the current year so they land on this year's charts. The contracts are dated in 2024.
 * Amy, who is not a manager, is signed in for every test, and one test later promotes her in the
 * store.
 */
package com.vellevio.samattendance.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.more.entity.RecievePieChartsModel;
import com.vellevio.samattendance.more.entity.VersionHistoryInfoModel;
import com.vellevio.samattendance.more.view.MoreHistoryActivity;
import com.vellevio.samattendance.more.view.MoreLineChartsActivity;
import com.vellevio.samattendance.more.view.MoreStatisticsActivity;
import com.vellevio.samattendance.more.view.PieChartActivity;
import com.vellevio.samattendance.more.view.PieChartSearchResultActivity;
import com.vellevio.samattendance.more.view.PieChartsSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;

import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Version history, the statistics menu with its line chart, and the product-share pie charts. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	/**
	 * This is a JSON fragment, not an object. Callers wrap it in braces and may append more arrays
	 * after a comma. It holds Amy (userId 7, department 1 Sales, isManager "0") and Bob (userId 8,
	 * department 2 Service), and other test classes reuse it.
	 */
	public static final String USERS = "\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"state\":\"1\",\"name\":\"Amy\",\"saasFlag\":\"1\",\"departmentId\":\"1\",\"departmentname\":\"Sales\",\"isManager\":\"0\",\"isAuth\":\"0\",\"phone\":\"139\"},"
			+ "{\"userId\":\"8\",\"num\":\"bob\",\"password\":\"p\",\"state\":\"1\",\"name\":\"Bob\",\"saasFlag\":\"1\",\"departmentId\":\"2\",\"departmentname\":\"Service\",\"phone\":\"138\"}],"
			+ "\"department\":[{\"deptId\":\"1\",\"deptName\":\"Sales\",\"departmentLever\":\"1\",\"saasFlag\":\"1\"},{\"deptId\":\"2\",\"deptName\":\"Service\",\"departmentLever\":\"2\",\"saasFlag\":\"1\"}]";

	@Before
	public void start() throws Exception {
		// Two of the March visits are Amy's and one is Bob's; the visit chart below expects 2 for
		// March. The contracts are Amy's Pump at 30 and Bob's Valve at 10, and 30 of the 40 total
		// is the 75 share the pie test expects.
		Session.start("{" + USERS + ",\"versionHistory\":[{\"versionName\":\"1.2\",\"versionDate\":\"2024-01-02\",\"versionContent\":\"charts\"}],"
				+ "\"customer\":[{\"kiId\":\"k1\",\"userId\":\"7\",\"kiName\":\"Acme\",\"createTime\":\"" + Year.now() + "-02-01 10:00:00\"}],"
				+ "\"cracked\":[{\"userId\":\"7\",\"kiId\":\"k1\",\"date\":\"" + Year.now() + "-03-04\"},{\"userId\":\"7\",\"kiId\":\"k1\",\"date\":\"" + Year.now() + "-03-20\"},"
				+ "{\"userId\":\"8\",\"kiId\":\"k1\",\"date\":\"" + Year.now() + "-03-21\"}],"
				+ "\"contract\":[{\"userId\":\"7\",\"productName\":\"Pump\",\"pactSumFee\":\"30\",\"signingDate\":\"2024-03-01\"},"
				+ "{\"userId\":\"8\",\"productName\":\"Valve\",\"pactSumFee\":\"10\",\"signingDate\":\"2024-05-02\"}]}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void versionHistoryListsTheReleases() throws Exception {
		ListView list = Robolectric.setupActivity(MoreHistoryActivity.class).findViewById(R.id.listview);
		// The list should hold exactly the one seeded release.
		Session.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("1.2", ((VersionHistoryInfoModel) list.getAdapter().getItem(0)).getVersionName());
	}

	@Test
	public void statisticsMenuOpensTheLineChartOrAsksForTheProEdition() throws Exception {
		MoreStatisticsActivity menu = Robolectric.setupActivity(MoreStatisticsActivity.class);
		// The latent-customer entry only answers with a toast asking for the professional edition.
		menu.findViewById(R.id.layout_latent).performClick();
		assertEquals("请购买专业版", ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.layout_visitor).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The visitor entry starts the line chart with the unit "人次" passed as yUnit.
		assertEquals("人次", next.getStringExtra("yUnit"));
		LineChartView chart = Robolectric.buildActivity(MoreLineChartsActivity.class, next).setup().get().findViewById(R.id.chart);
		// Chart values are indexed by month from January at 0, so index 2 is March and index 1 is
		// February.
		Session.await(() -> chart.getLineChartData().getLines().get(0).getValues().get(2).getY() == 2f); // March's visits
		// The same menu then opens the new-customer chart, where the customer created on 1
		// February counts as 1.
		menu.findViewById(R.id.layout_newcustomer).performClick();
		LineChartView customers = Robolectric.buildActivity(MoreLineChartsActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get().findViewById(R.id.chart);
		Session.await(() -> customers.getLineChartData().getLines().get(0).getValues().get(1).getY() == 1f); // February's customer
	}

	/**
	 * Waits until the pie legend grid has an adapter, which is set once the chart data has loaded.
	 */
	private static GridView legend(Activity a) throws Exception {
		GridView grid = a.findViewById(R.id.ico_grid);
		Session.await(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void pieChartSharesAndTheFilteredChart() throws Exception {
		PieChartActivity pie = Robolectric.setupActivity(PieChartActivity.class);
		GridView grid = legend(pie);
		// The first slice's share is "75", Pump's 30 out of the total of 40.
		assertEquals("75", ((RecievePieChartsModel) grid.getAdapter().getItem(0)).getZb());
		assertEquals(View.VISIBLE, pie.findViewById(R.id.chart).getVisibility());
		((TopbarView) pie.findViewById(R.id.topbar)).listener.rightClick();
		Intent filter = shadowOf(pie).getNextStartedActivity();
		PieChartsSearchActivity search = Robolectric.buildActivity(PieChartsSearchActivity.class, filter).setup().get();
		search.findViewById(R.id.name_layout).performClick();
		// The picker's answer is fed back under request code 1 as if Bob (id 8) had been chosen,
		// and the name field then shows "Bob".
		shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), 1, new Intent().putExtra("result", "Bob").putExtra("id", "8"));
		assertEquals("Bob", ((TextView) search.findViewById(R.id.customer_name)).getText().toString());
		search.findViewById(R.id.confirm).performClick();
		PieChartSearchResultActivity result = Robolectric.buildActivity(PieChartSearchResultActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		GridView filtered = legend(result);
		// Filtered to Bob, only his contract, Valve, remains.
		assertEquals(1, filtered.getAdapter().getCount());
		assertEquals("Valve", ((RecievePieChartsModel) filtered.getAdapter().getItem(0)).getProductName());
		// a member's chart for a chosen department is that department's
		Session.server.store().first("user", "userId", "7").addProperty("isManager", "1");
		PieChartsSearchActivity byDepartment = Robolectric.buildActivity(PieChartsSearchActivity.class, filter).setup().get();
		SalesData.choose(byDepartment.findViewById(R.id.dep_layout), 1);
		byDepartment.findViewById(R.id.confirm).performClick();
		GridView service = legend(Robolectric.buildActivity(PieChartSearchResultActivity.class, shadowOf(byDepartment).getNextStartedActivity()).setup().get());
		assertEquals("Valve", ((RecievePieChartsModel) service.getAdapter().getItem(0)).getProductName());
		// eleven products: more slices than the chart has colours
		for (int i = 1; i <= 9; i++) Session.server.store().put("contract", JsonParser.parseString("{\"userId\":\"7\",\"productName\":\"Hose " + i + "\",\"pactSumFee\":\"5\",\"signingDate\":\"2024-03-1" + i + "\"}").getAsJsonObject());
		assertEquals(11, legend(Robolectric.setupActivity(PieChartActivity.class)).getAdapter().getCount());
	}
}
