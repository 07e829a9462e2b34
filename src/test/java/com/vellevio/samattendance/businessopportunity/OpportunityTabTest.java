/*
 * Hosts BusinessOpportunityFragment in SalesData.Host and checks its list of the signed-in user's
 * opportunities, the stage filter in the title's popup menu, and the actions on a row. Before each
 * test the static bodmList and isOppUpdate are reset, because other test classes set them. The
 * setup then waits until three rows are shown and the fragment has filled bodmList, so every test
 * starts from the full, loaded list.
 */
package com.vellevio.samattendance.businessopportunity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityDetailsActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityFragment;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityHistoryRecordActivity;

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
public class OpportunityTabTest {
	private SalesData.Host host;
	private ListView list;

	@Before
	public void open() throws Exception {
		Session.start(SalesData.DATA);
		Session.signIn("amy", "p");
		MineAppliction.bodmList = null;
		MineAppliction.isOppUpdate = false;
		host = Robolectric.setupActivity(SalesData.Host.class);
		BusinessOpportunityFragment tab = new BusinessOpportunityFragment();
		// commitNow attaches the fragment at once, so getView() on the next line is not null.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		list = tab.getView().findViewById(R.id.listview);
		Session.await(() -> rows() == 3 && MineAppliction.bodmList != null);
	}

	@After
	public void stop() {
		Session.stop();
	}

	private int rows() {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private String kiName(int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.customer)).getText().toString();
	}

	/** Chooses an entry of the stage menu that the title opens. */
	private void filter(int position) throws Exception {
		host.findViewById(R.id.title).performClick();
		// Robolectric's application shadow holds the last popup window shown, which is the stage
		// menu just opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = menu.getContentView().findViewById(R.id.popup_listview);
		// Both the position and the id passed are the entry index.
		entries.performItemClick(null, position, position);
	}

	@Test
	public void listsTheUsersOpportunitiesFiltersByStageAndSortsByPrice() throws Exception {
		filter(1);
		// Entry 1 leaves only the first opportunity.
		Session.await(() -> rows() == 1);
		assertEquals("Acme", kiName(0));
		filter(5);
		// Entry 5 brings all three back and puts them in a different order from the initial list.
		Session.await(() -> rows() == 3);
		assertEquals("Beta", kiName(0));
		assertEquals("Acme", kiName(2));
	}

	@Test
	public void aRowOpensDetailsAndItsActionsOpenHistoryOrRefuse() throws Exception {
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(BusinessOpportunityDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("boId"));
		// boId and id both carry the opportunity id of row 0.
		assertEquals("1", details.getStringExtra("id"));
		android.view.View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.record_layout).performClick();
		assertEquals(BusinessOpportunityHistoryRecordActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		list.getAdapter().getView(1, null, list).findViewById(R.id.visit_layout).performClick();
		// Row 1's visit action opens nothing and only shows the no_procy_business toast.
		assertEquals(host.getString(R.string.no_procy_business), ShadowToast.getTextOfLatestToast());
	}
}
