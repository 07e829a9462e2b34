/*
 * Drives the customer detail screen in Robolectric against the CustomerData.DATA fixtures, signed
 * in as a user who does not own the customer being opened. Setup builds ClientDetailsActivity for
 * customer 1 and keeps its controller, so one test can rebuild the same activity later. tab()
 * clicks a tab title and takes the list from the matching fragment. The tests check the loaded
 * page URL and the SMS bridge, and that the opportunity, contract and visit tabs fill their lists
 * and open their detail screens.
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.view.ClientBusinessDetailActivity;
import com.vellevio.samattendance.client.view.ClientBusinessInformationFragment;
import com.vellevio.samattendance.client.view.ClientContractDetailActivity;
import com.vellevio.samattendance.client.view.ClientContractInformationFragment;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendance.client.view.ClientRecordFragment;
import com.vellevio.samattendance.client.view.SendSmsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientDetailsTest {
	/**
	 * Kept so the rotation check can call recreate() on this activity instead of building a new
	 * one.
	 */
	private ActivityController<ClientDetailsActivity> controller;
	/**
	 * Reassigned after recreate(), so tab() always searches the fragments of the current instance.
	 */
	private FragmentActivity details;

	@Before
	public void open() throws Exception {
		// Each test starts its own session from CustomerData.DATA, and the @After method stops it.
		Session.start(CustomerData.DATA);
		Session.signIn("bob", "p"); // Amy's customer, opened by another user
		// The extras under kiId, kiFlag and kiname select customer 1 and carry the title Acme,
		// which the first test reads back from R.id.name.
		Intent i = new Intent().putExtra("kiId", "1").putExtra("kiFlag", "1").putExtra("kiname", "Acme");
		controller = Robolectric.buildActivity(ClientDetailsActivity.class, i).setup();
		details = controller.get();
	}

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Clicks the tab title first so its fragment gets attached, then returns the list of the first
	 * attached fragment of the given class. If none is found, it fails with the class name, which
	 * shows which tab did not appear.
	 */
	private ListView tab(int title, Class<? extends Fragment> type) throws Exception {
		details.findViewById(title).performClick();
		for (Fragment f : details.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f.getView().findViewById(R.id.listview);
		}
		throw new AssertionError(type.getName());
	}

	@Test
	public void basicPageLoadsAndItsSmsLinkOpensTheSmsScreen() throws Exception {
		assertEquals("Acme", ((TextView) details.findViewById(R.id.name)).getText().toString());
		WebView web = details.findViewById(R.id.webview);
		// Only the path and query are checked, so the assertion does not depend on the stub
		// server's host and port.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/weix/toKiInfoPageWithH5.shtml?kiId=1"));
		// Invokes the page's startActivity bridge method directly, as the loaded page would; the
		// third argument, 139, must come back as the phone extra of the SMS intent.
		ClientWebPagesTest.bridge(web, "startActivity", "1", "Ann", "139", "Acme");
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals(SendSmsActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("139", sms.getStringExtra("phone"));
	}

	@Test
	public void opportunityContractAndVisitTabsListTheirRecords() throws Exception {
		ListView bo = tab(R.id.business, ClientBusinessInformationFragment.class);
		// The business tab must show exactly one opportunity for customer 1 before its row is
		// clicked.
		Session.await(() -> CustomerData.rows(bo) == 1);
		bo.performItemClick(null, 0, 0);
		assertEquals(ClientBusinessDetailActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		ListView contracts = tab(R.id.contract, ClientContractInformationFragment.class);
		Session.await(() -> CustomerData.rows(contracts) == 1);
		assertEquals("900", CustomerData.text(contracts, 0, R.id.pactSumFee));
		contracts.performItemClick(null, 0, 0);
		Intent c = shadowOf(details).getNextStartedActivity();
		// The intent from the contract row is fed into a real ClientContractDetailActivity, to
		// prove it carries enough for that screen to show the first party and two list rows.
		Activity contract = Robolectric.buildActivity(ClientContractDetailActivity.class, c).setup().get();
		Session.await(() -> "Acme".equals(((TextView) contract.findViewById(R.id.first_party_tv)).getText().toString()));
		assertEquals(2, ((ListView) contract.findViewById(R.id.listview)).getAdapter().getCount());
		// a second customer page opened over this one loads its own visits first
		Intent second = new Intent().putExtra("kiId", "2").putExtra("kiFlag", "1").putExtra("kiname", "Beta");
		// The second page and its visit tab are opened before this page's visit tab. The
		// assertions below therefore check that this page still lists customer 1's two visits and
		// not customer 2's.
		Robolectric.buildActivity(ClientDetailsActivity.class, second).setup().get().findViewById(R.id.record).performClick();
		ListView visits = tab(R.id.record, ClientRecordFragment.class);
		Session.await(() -> CustomerData.rows(visits) == 2);
		assertEquals("Repair", CustomerData.text(visits, 0, R.id.content));

		// turned, the page is built again and its tabs still load this customer
		details = controller.recreate().get();
		// Selecting the base tab first makes the record click below a real switch away from
		// another tab on the rebuilt page.
		details.findViewById(R.id.base).performClick();
		ListView again = tab(R.id.record, ClientRecordFragment.class);
		Session.await(() -> CustomerData.rows(again) == 2);
	}
}
