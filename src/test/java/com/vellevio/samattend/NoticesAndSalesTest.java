/*
 * Robolectric tests that drive the notice, sales funnel and sales forecast screens against the
 * session's server started from SalesData.DATA. Each test begins with Session.start and a sign-in
 * as amy and ends with Session.stop. Screens fill their lists and texts later, so every check on
 * them follows a Session.await on a condition. Search screens are driven by setting their controls
 * and pressing confirm; back then hands their result to the screen that opened them.
 */
package com.vellevio.samattend;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.vellevio.samattend.notice.view.NoticeDetailsActivity;
import com.vellevio.samattend.notice.view.NoticeListActivity;
import com.vellevio.samattend.notice.view.NoticeSearchActivity;
import com.vellevio.samattend.salesforecast.view.SalesForecastActivity;
import com.vellevio.samattend.salesforecast.view.SalesForecastSearchActivity;
import com.vellevio.samattend.salesprocess.view.IntoAccountAudit;
import com.vellevio.samattend.salesprocess.view.SalesProcessActivity;
import com.vellevio.samattend.salesprocess.view.SalesProcessSearchActivity;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunitySearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticesAndSalesTest {
	@Before
	public void signIn() throws Exception {
		Session.start(SalesData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(Activity a, int i) {
		ListView list = a.findViewById(R.id.listview);
		// A fresh row view is built through the adapter with no convertView, so it shows the
		// current data whatever the ListView has laid out so far.
		return list.getAdapter().getView(i, null, list);
	}

	private static int rows(Activity a) {
		ListView list = a.findViewById(R.id.listview);
		// Footer views are counted by the adapter, so they are subtracted here. Returning -1 while
		// there is no adapter keeps await conditions false until the list is set up.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The search screen's answer, handed back to the screen that opened it. */
	private static void back(Activity from, Activity to) {
		// The result is matched to the intent the opener last started for a result, so call this
		// right after the click that opened the search screen.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	/**
	 * Clicks the field to open its DatePickerDialog, sets the date and presses the positive
	 * button, as a user would.
	 */
	private static void pickDate(Activity a, int id, LocalDate d) {
		a.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based while LocalDate months run from 1 to 12, hence the
		// minus one: March becomes 2.
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted on the main looper so the screen's date handling, and any toast it
		// shows, has happened before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noticesListFilterAndDetailMarkRead() throws Exception {
		NoticeListActivity list = Robolectric.setupActivity(NoticeListActivity.class);
		// Waits for both rows to load before reading any of them; the first row is expected to
		// show its unread marker.
		Session.await(() -> rows(list) == 2);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.weidu).getVisibility());
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// The detail screen is built from the intent the tap started, so it gets the same extras a
		// real tap would pass.
		NoticeDetailsActivity detail = Robolectric.buildActivity(NoticeDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		Session.await(() -> "Targets".equals(text(detail, R.id.title)));
		assertEquals("Sales", text(detail, R.id.name));
		// Opening the detail is expected to record the reader in notice n2's readBy field, read
		// straight from the server store with commas removed.
		assertEquals("1", Session.server.store().first("notice", "id", "n2").get("readBy").getAsString().replace(",", ""));
		list.findViewById(R.id.search).performClick();
		NoticeSearchActivity search = Robolectric.setupActivity(NoticeSearchActivity.class);
		SalesData.choose(search.findViewById(R.id.type), 0);
		// a search ending last month is taken, whatever the day of this month
		LocalDate end = LocalDate.now().withDayOfMonth(1).minusDays(1);
		pickDate(search, R.id.start, LocalDate.of(2024, 1, 1));
		// A date after today is refused with a toast before a valid end date is picked.
		pickDate(search, R.id.end, LocalDate.now().plusDays(1));
		assertEquals("终止时间不能晚于当前时间！", ShadowToast.getTextOfLatestToast());
		pickDate(search, R.id.end, end);
		assertEquals(end.toString(), text(search, R.id.end));
		search.findViewById(R.id.confirm).performClick();
		back(search, list);
		// The filtered search leaves a single notice, Holiday.
		Session.await(() -> rows(list) == 1);
		assertEquals("Holiday", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void funnelCountsStagesAndOpensTheirOpportunitiesAndTheAudit() throws Exception {
		SalesProcessActivity funnel = Robolectric.setupActivity(SalesProcessActivity.class);
		// Waits for the stage names before reading the counts and rates beside them.
		Session.await(() -> "Talk".equals(text(funnel, R.id.progress1_name)));
		assertEquals("1", text(funnel, R.id.progress1_ratio));
		assertEquals("66%", text(funnel, R.id.progress2_rate));
		// Before a department is chosen, tapping the audit tile only shows a toast and opens no
		// screen.
		funnel.findViewById(R.id.audit_layout).performClick();
		assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
		funnel.findViewById(R.id.search).performClick();
		SalesProcessSearchActivity search = Robolectric.setupActivity(SalesProcessSearchActivity.class);
		SalesData.choose(search.findViewById(R.id.dep_layout), 0);
		search.findViewById(R.id.confirm).performClick();
		back(search, funnel);
		// After filtering on the first department the audit count reads 1; only then does the tile
		// open IntoAccountAudit.
		Session.await(() -> "1".equals(text(funnel, R.id.intoAccountAudit)));
		funnel.findViewById(R.id.audit_layout).performClick();
		Activity audit = Robolectric.buildActivity(IntoAccountAudit.class, shadowOf(funnel).getNextStartedActivity()).setup().get();
		Session.await(() -> rows(audit) == 1);
		assertEquals("Acme", ((TextView) row(audit, 0).findViewById(R.id.kiname)).getText().toString());
		// The audit row's submit date is expected to be blank.
		assertEquals("", ((TextView) row(audit, 0).findViewById(R.id.submit_date)).getText().toString());
		// Tapping the first stage opens its opportunities, built from the started intent.
		funnel.findViewById(R.id.progress1_layout).performClick();
		Activity opps = Robolectric.buildActivity(BusinessOpportunitySearchResultActivity.class, shadowOf(funnel).getNextStartedActivity()).setup().get();
		Session.await(() -> rows(opps) == 1);
	}

	@Test
	public void forecastShowsTargetDealsAndOpenOpportunitiesOfTheMonthOrDepartment() throws Exception {
		SalesForecastActivity forecast = Robolectric.setupActivity(SalesForecastActivity.class);
		// Waits on the target text before reading the completed and forecast amounts.
		Session.await(() -> text(forecast, R.id.target_textview).contains("100.0"));
		assertEquals("￥ 30.0万元", text(forecast, R.id.complete_textview));
		assertEquals("￥ 70.0万元", text(forecast, R.id.forecast_textview));
		// a quarter popup closed unpicked keeps the month's forecast (a next-month deal would count for a quarter)
		Session.server.store().put("businessOpportunity", JsonParser.parseString("{'departmentId':'10','salesDevelopment':'1','purchasePrice':'5','purchaseDate':'"
				+ LocalDate.now().plusMonths(1) + "'}").getAsJsonObject());
		forecast.findViewById(R.id.quarter).performClick();
		// Cancel closes the quarter picker without a choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
		forecast.findViewById(R.id.search).performClick();
		SalesForecastSearchActivity search = Robolectric.setupActivity(SalesForecastSearchActivity.class);
		search.findViewById(R.id.confirm).performClick();
		// Confirming with no condition chosen only shows a toast; a department is chosen before
		// confirming again.
		assertEquals("请选择至少一个条件", ShadowToast.getTextOfLatestToast());
		SalesData.choose(search.findViewById(R.id.dep_layout), 0);
		search.findViewById(R.id.confirm).performClick();
		back(search, forecast);
		// Filtering by the first department is expected to change the forecast to one containing
		// 79.0.
		Session.await(() -> text(forecast, R.id.forecast_textview).contains("79.0"));
	}
}
