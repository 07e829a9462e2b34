/*
 * Covers the older native screens: the register form, which takes a scanned card and a map point
 * before saving; the group customer screen and its member list; and the visit list filtered by
 * type. Results of activities the screens would start are injected through onActivityResult,
 * dialogs are found through ShadowDialog, and saved data is read back from Session.server.store().
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.view.ClientCompanyActivity;
import com.vellevio.samattendance.client.view.ClientDetailsCompanyActivity;
import com.vellevio.samattendance.client.view.ClientRecordActivity;
import com.vellevio.samattendance.client.view.ClientRegisterActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeFormsTest {
	@Before
	public void signIn() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Reads a TextView's text; it throws ClassCastException if the id belongs to another kind of
	 * view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void legacyFormTakesAScannedCardAndMapPointAndAddsTheCustomer() throws Exception {
		ClientRegisterActivity form = Robolectric.setupActivity(ClientRegisterActivity.class);
		// The card arrives as a vCard under result_vcf. The form must take FN as the name and the
		// cell TEL as the phone, and join the two ORG parts, Eve and Co, into EveCo.
		Intent card = new Intent().putExtra("result_vcf", "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Eve Li\r\nTEL;CELL:13700000000\r\n"
				+ "ORG:Eve;Co\r\nTITLE:Boss\r\nEND:VCARD\r\n");
		// Both this call and the map call below use the request codes the form checks; they are
		// passed as is.
		form.onActivityResult(0x1001, Activity.RESULT_OK, card);
		assertEquals("Eve Li", text(form, R.id.customer_name));
		assertEquals("EveCo", text(form, R.id.customer_company));
		form.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("location", "Road 1")
				.putExtra("longitude", 116.5).putExtra("latitude", 39.9));
		form.findViewById(R.id.confirm).performClick();
		// dialogButton searches every shown dialog, so the wait ends once any showing dialog holds
		// R.id.recond_confirm.
		Session.await(() -> dialogButton(R.id.recond_confirm) != null);
		dialogButton(R.id.recond_confirm).performClick();
		Session.await(form::isFinishing);
		JsonObject saved = Session.server.store().first("customer", "kiName", "Eve Li");
		assertEquals("13700000000", Store.str(saved, "kiPhone1"));
		// The longitude from the map extra is stored and read back as the string 116.5.
		assertEquals("116.5", Store.str(saved, "longitude"));
	}

	/**
	 * Returns the view with this id from the first showing dialog that has one, or null, so
	 * callers can wait for it to appear.
	 */
	private static android.view.View dialogButton(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
		}
		return null;
	}

	@Test
	public void groupCustomerShowsItsMembersAndVisitsFilterByType() throws Exception {
		Activity group = Robolectric.buildActivity(ClientDetailsCompanyActivity.class, new Intent().putExtra("kiId", "1")).setup().get();
		// R.id.num must read 1 once loaded; the same view opens the member list below.
		Session.await(() -> "1".equals(text(group, R.id.num)));
		ListView memberRows = group.findViewById(R.id.listview);
		// Row 1 of the group's list is used, and its contact area must open the phone chooser.
		memberRows.getAdapter().getView(1, null, memberRows).findViewById(R.id.connect_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreCustomerPhoneDialogView);
		group.findViewById(R.id.num).performClick();
		Intent members = shadowOf(group).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(ClientCompanyActivity.class, members).setup().get();
		assertEquals("Beta", CustomerData.text((ListView) list.findViewById(R.id.listview), 0, R.id.text));
		Activity visits = Robolectric.buildActivity(ClientRecordActivity.class, new Intent().putExtra("kiId", "1")).setup().get();
		ListView rows = visits.findViewById(R.id.listview);
		Session.await(() -> CustomerData.rows(rows) == 2);
		visits.findViewById(R.id.title).performClick();
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listview);
		// Type position 1 must keep only Demo of the two records.
		types.performItemClick(null, 1, 1);
		Session.await(() -> CustomerData.rows(rows) == 1 && "Demo".equals(CustomerData.text(rows, 0, R.id.content)));
	}
}
