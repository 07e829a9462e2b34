/*
 * Checks the visit-record screens for a signed-in user: one customer's record list and its type
 * filter, the date search form, the result screen that can search again, and the dormant-customer
 * reminder list. Intents pass from one built activity to the next: each started intent is taken
 * from the shadow and used to build the target. For the repeat search, the form is given a calling
 * activity, and its result is handed back to the same result screen by hand.
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendance.client.view.ClientRecordSearchActivity;
import com.vellevio.samattendance.client.view.ClientRecordSearchResultActivity;
import com.vellevio.samattendance.client.view.ClientReminderActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientRecordsTest {
	@Before
	public void signIn() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/** Fills the date labels as the pickers do and confirms. */
	private Intent search(Activity s, String from, String to) {
		((TextView) s.findViewById(R.id.start)).setText(from);
		((TextView) s.findViewById(R.id.end)).setText(to);
		// Returns the started intent. The repeat search ignores it, because that form is checked
		// through its result instead.
		s.findViewById(R.id.confirm).performClick();
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void visitRecordsListThenDateSearchNarrowsThemAndSearchesAgainInPlace() throws Exception {
		// An empty AddClientModel is passed under item, yet the header is still expected to read
		// Acme.
		Intent i = new Intent().putExtra("kiId", "1").putExtra("kiFlag", "1").putExtra("item", new AddClientModel());
		Activity records = Robolectric.buildActivity(ClientRecordOfCompanyActivity.class, i).setup().get();
		ListView list = records.findViewById(R.id.listview);
		Session.await(() -> CustomerData.rows(list) == 2);
		assertEquals("Acme", ((TextView) records.findViewById(R.id.name)).getText().toString());
		// the title's visit-type list narrows the records to service visits
		records.findViewById(R.id.title).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listview))
				.performItemClick(null, 2, 2);
		// Popup position 2 must leave one of the two records, Repair.
		Session.await(() -> CustomerData.rows(list) == 1 && "Repair".equals(CustomerData.text(list, 0, R.id.content)));
		records.findViewById(R.id.search).performClick();
		Activity form = Robolectric.buildActivity(ClientRecordSearchActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
		// Only the Demo record falls inside the first date range.
		Intent found = search(form, "2024-03-01", "2024-03-31");
		Activity result = Robolectric.buildActivity(ClientRecordSearchResultActivity.class, found).setup().get();
		ListView hits = result.findViewById(R.id.listview);
		Session.await(() -> CustomerData.rows(hits) == 1 && "Demo".equals(CustomerData.text(hits, 0, R.id.content)));
		result.findViewById(R.id.search).performClick();
		Intent again = shadowOf(result).getNextStartedActivity();
		ActivityController<ClientRecordSearchActivity> c = Robolectric.buildActivity(ClientRecordSearchActivity.class, again);
		// The calling activity is set before setup, and with it the form's confirm must end in
		// RESULT_OK, which is checked below.
		shadowOf(c.get()).setCallingActivity(new ComponentName(result, ClientRecordSearchResultActivity.class));
		Activity form2 = c.setup().get();
		search(form2, "2024-04-01", "2024-04-30");
		assertEquals(Activity.RESULT_OK, shadowOf(form2).getResultCode());
		// The form's result goes back to the existing result screen, which must replace its hit
		// with Repair, the record in the second range.
		shadowOf(result).receiveResult(again, Activity.RESULT_OK, shadowOf(form2).getResultIntent());
		Session.await(() -> CustomerData.rows(hits) == 1 && "Repair".equals(CustomerData.text(hits, 0, R.id.content)));
	}

	@Test
	public void dormantReminderListsTheUsersDormantCustomers() throws Exception {
		// With the flag extra set to 1, the screen must carry the dormant-customer title and list
		// only Beta.
		Activity remind = Robolectric.buildActivity(ClientReminderActivity.class, new Intent().putExtra("flag", 1)).setup().get();
		ListView list = remind.findViewById(R.id.listview);
		Session.await(() -> CustomerData.rows(list) == 1);
		assertEquals("Beta", CustomerData.text(list, 0, R.id.contactitem_nick));
		assertEquals("休眠客户", ((TextView) remind.findViewById(R.id.title)).getText().toString());
		// The row's contact area must open the phone chooser dialog.
		list.getAdapter().getView(0, null, list).findViewById(R.id.connect_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreCustomerPhoneDialogView);
	}
}
