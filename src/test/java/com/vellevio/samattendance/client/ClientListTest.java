/*
 * Exercises the customer list fragment hosted in SalesData.Host, signed in as a user who owns two
 * of the fixture customers. Setup attaches ClientFragment and waits for those two rows. The tests
 * drive the title and sort popups through menu(), run the search box, page with the load-more row,
 * and use the subordinate picker, whose result is handed back through onActivityResult.
 */
package com.vellevio.samattendance.client;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonParser;
import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.view.AffiliateClientsActivity;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendance.client.view.ClientFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientListTest {
	private SalesData.Host host;
	private ClientFragment tab;
	private ListView list;

	@Before
	public void open() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
		host = Robolectric.setupActivity(SalesData.Host.class);
		tab = new ClientFragment();
		// commitNow rather than commit, so tab.getView() on the next line is not null.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		list = tab.getView().findViewById(R.id.listview);
		// Every test begins only once the first page shows the user's two customers.
		Session.await(() -> CustomerData.rows(list) == 2);
	}

	@After
	public void stop() {
		Session.stop();
	}

	private String name(int row) {
		return CustomerData.text(list, row, R.id.contactitem_nick);
	}

	/**
	 * Clicks a header view, then picks an entry in the newest popup. The popup's content is either
	 * a ListView itself or a layout holding R.id.popup_listview, and both shapes are handled.
	 */
	private void menu(int view, int position) {
		tab.getView().findViewById(view).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) (p.getContentView() instanceof ListView ? p.getContentView()
				: p.getContentView().findViewById(R.id.popup_listview));
		// A row view built by the adapter is passed instead of null, so a listener that reads the
		// clicked view has one; the position also serves as the id.
		entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
	}

	@Test
	public void listsMyCustomersFiltersSortsSearchesAndOpensOne() throws Exception {
		assertEquals("Acme", name(0));
		menu(R.id.title, 0); // all: the company's customers
		Session.await(() -> CustomerData.rows(list) == 3);
		menu(R.id.sort, 1); // contact count, most first
		Session.await(() -> "Beta".equals(name(0)));
		// The search layout is opened before typing, and R.id.customer runs the search; the wait
		// ends only when Cord is the single match.
		tab.getView().findViewById(R.id.search_relativelayout).performClick();
		((EditText) tab.getView().findViewById(R.id.searchedit)).setText("Cor");
		tab.getView().findViewById(R.id.customer).performClick();
		Session.await(() -> CustomerData.rows(list) == 1 && "Cord".equals(name(0)));
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(ClientDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Cord is customer 3 in the fixture, so the details intent must carry kiId 3.
		assertEquals("3", details.getStringExtra("kiId"));
	}

	@Test
	public void tabPagesTenAtATimeAndLoadMoreAddsTheNext() throws Exception {
		// Adds ten customers owned by user 1 on top of that user's two fixture customers, twelve
		// in all, which is more than the first page of ten.
		for (int i = 0; i < 10; i++) {
			Session.server.store().put("customer", JsonParser.parseString("{\"kiId\":\"n" + i + "\",\"kiName\":\"N" + i + "\",\"userId\":\"1\"}").getAsJsonObject());
		}
		tab.onRefresh();
		Session.await(() -> CustomerData.rows(list) == 10);
		// Position 10 is just past the ten data rows, so it is the load-more row. Clicking it
		// brings the remaining two of the twelve customers, and row 11, the last, is N9.
		list.getAdapter().getView(10, null, list).performClick();
		Session.await(() -> CustomerData.rows(list) == 12);
		assertEquals("N9", name(11));
		// a row whose record has no isHideKiInfo still answers its 联系
		list.getAdapter().getView(11, null, list).findViewById(R.id.connect_layout).performClick();
		assertEquals("当前无电话号码", ShadowToast.getTextOfLatestToast());
		// a search after "load more" lists its matches from their first page
		tab.getView().findViewById(R.id.search_relativelayout).performClick();
		((EditText) tab.getView().findViewById(R.id.searchedit)).setText("N1");
		tab.getView().findViewById(R.id.customer).performClick();
		Session.await(() -> CustomerData.rows(list) == 1 && "N1".equals(name(0)));
	}

	@Test
	public void subordinatesEntryPicksAStaffMemberWhoseCustomersAreListed() throws Exception {
		// Entry 2 of the title menu starts AffiliateClientsActivity instead of filtering the list
		// in place.
		menu(R.id.title, 2);
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(AffiliateClientsActivity.class.getName(), pick.getComponent().getClassName());
		AffiliateClientsActivity picker = Robolectric.buildActivity(AffiliateClientsActivity.class, pick).setup().get();
		ListView deps = picker.findViewById(R.id.listView);
		Session.await(() -> CustomerData.rows(deps) == 1);
		// Each department row holds a grid of staff; the second cell is the staff member whose
		// single customer, Cord, is expected afterwards.
		android.widget.GridView staff = deps.getAdapter().getView(0, null, deps).findViewById(R.id.gridview);
		staff.getAdapter().getView(1, null, staff).findViewById(R.id.grid_item_layout).performClick();
		// The picker must finish with result code 1001, the code then passed to the fragment.
		assertEquals(1001, shadowOf(picker).getResultCode());
		// The picker's result intent is delivered to the fragment by hand; the request code 0 is
		// passed as is.
		tab.onActivityResult(0, 1001, shadowOf(picker).getResultIntent());
		Session.await(() -> CustomerData.rows(list) == 1 && "Cord".equals(name(0)));
	}
}
