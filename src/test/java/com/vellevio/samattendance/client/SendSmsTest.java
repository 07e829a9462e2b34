/*
 * Follows the SMS screen from start to finish. The intent extras fill the recipient, the first
 * template from the chooser fills the text, and the confirm and alert buttons send it through the
 * shadow SmsManager. An ordered sent broadcast then leads to the message being stored on the stub
 * server with the customer's name. Each step waits for the effect of the one before, so the order
 * cannot change.
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.view.SendSmsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendSmsTest {
	/**
	 * The session is started inside the test, but it is stopped here, so it still ends when an
	 * assertion fails.
	 */
	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Same search as RegisterFormsTest.inDialog, fixed to the chooser grid; returns null until a
	 * showing dialog holds one.
	 */
	private static GridView chooser() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.tonnage_gridview) != null) return d.findViewById(R.id.tonnage_gridview);
		}
		return null;
	}

	@Test
	public void templateFillsTheTextWhichIsSentAndReportedOnceTheRadioConfirms() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
		// The extras carry the customer name, phone, contact name and kiId; the phone must show in
		// customer_phone and the name must be saved with the message.
		Intent i = new Intent().putExtra("kiName", "Acme").putExtra("phone", "139").putExtra("name", "Ann").putExtra("kiId", "1");
		Activity sms = Robolectric.buildActivity(SendSmsActivity.class, i).setup().get();
		assertEquals("139", ((TextView) sms.findViewById(R.id.customer_phone)).getText().toString());
		sms.findViewById(R.id.visit_type_layout).performClick();
		Session.await(() -> chooser() != null);
		GridView templates = chooser();
		templates.performItemClick(templates.getAdapter().getView(0, null, templates), 0, 0);
		// The template click fills sms_content asynchronously, so the test waits for the exact
		// text instead of reading it at once.
		Session.await(() -> "Hello from Amy".equals(((EditText) sms.findViewById(R.id.sms_content)).getText().toString()));
		sms.findViewById(R.id.confirm).performClick();
		// The alert's positive button is pressed inside Session.checkingReceiverExports, and the
		// looper is drained there so the work it posts runs inside that wrapper.
		Session.checkingReceiverExports(() -> {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		});
		// Waits until the shadow SmsManager has recorded a sent text, then checks that it went to
		// the phone from the extras.
		Session.await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertEquals("139", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The test sends SENT_SMS_ACTION itself, as an ordered broadcast with result code
		// RESULT_OK. The store check below only passes after this broadcast.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		Session.await(() -> Session.server.store().first("sms", "tel", "139") != null);
		{
			assertEquals("Hello from Amy", Store.str(Session.server.store().first("sms", "tel", "139"), "smsContent"));
			assertEquals("Acme", Store.str(Session.server.store().first("sms", "tel", "139"), "kiName"));
		}
	}
}
