/*
 * Covers the opportunity search form, the overdue and due-soon result lists, and the client picker
 * that starts a new opportunity. The stage choices on the search form come from the static
 * MineAppliction.bodmList, which the first test fills from the store's salesDevelopment records
 * before opening the form. The form's chosen values travel as a serializable
 * TransBusinessOpportunityModel to the result screen. The rows helper returns -1 until a list has
 * an adapter, so the conditions given to Session.await stay false until a list is bound.
 */
package com.vellevio.samattendance.businessopportunity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityAddActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunitySearchActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunitySearchResultActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunitySelectClientActivity;
import com.vellevio.samattendance.businessopportunity.view.OverTimeBusinessOpportunitySearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpportunitySearchTest {
	@Before
	public void signIn() throws Exception {
		Session.start(SalesData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	static int rows(Activity a) throws Exception {
		ListView list = a.findViewById(R.id.listview);
		// Footer rows are subtracted, e.g. an adapter count of 2 with one footer gives 1; with no
		// adapter the result is -1.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void choose(Activity a, int layout, int position) throws Exception {
		// SalesData.choose opens the picker behind the layout and selects the given position.
		SalesData.choose(a.findViewById(layout), position);
	}

	@Test
	public void searchByStageAndProductCascadeShowsTheMatches() throws Exception {
		// the stages that the opportunity tab keeps (from searchSalesDevelopment)
		MineAppliction.bodmList = new Gson().fromJson(Session.server.store().records("salesDevelopment").toString(),
				new TypeToken<List<BusinessOpportunityDynamicModel>>() {
				}.getType());
		BusinessOpportunitySearchActivity form = Robolectric.setupActivity(BusinessOpportunitySearchActivity.class);
		form.findViewById(R.id.brand_layout).performClick();
		// Opening brand before any category only raises the please_select_category toast.
		assertEquals(form.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
		choose(form, R.id.dep_layout, 0);
		assertEquals("Talk", ((TextView) form.findViewById(R.id.sales_name)).getText().toString());
		choose(form, R.id.category_layout, 0);
		choose(form, R.id.brand_layout, 0);
		choose(form, R.id.product_layout, 0);
		assertEquals("Model X", ((TextView) form.findViewById(R.id.product_name)).getText().toString());
		((TextView) form.findViewById(R.id.start)).setText("2024-01-01");
		form.findViewById(R.id.confirm).performClick();
		// A start date with no end date is rejected with the validate_prosearch_end toast.
		assertEquals(form.getString(R.string.validate_prosearch_end), ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.start)).setText("");
		// With both dates empty the form passes and starts the result screen.
		form.findViewById(R.id.confirm).performClick();
		Intent sent = shadowOf(form).getNextStartedActivity();
		TransBusinessOpportunityModel model = (TransBusinessOpportunityModel) sent.getSerializableExtra("model");
		assertEquals("b1", model.getBrandId());
		BusinessOpportunitySearchResultActivity result = Robolectric.buildActivity(BusinessOpportunitySearchResultActivity.class, sent).setup().get();
		// The chosen stage, category, brand and product match one opportunity.
		Session.await(() -> rows(result) == 1);
		assertEquals("查询结果", ((TextView) result.findViewById(R.id.search_title)).getText().toString());

		// a company with two stages is offered those two
		MineAppliction.bodmList = MineAppliction.bodmList.subList(0, 2);
		BusinessOpportunitySearchActivity few = Robolectric.setupActivity(BusinessOpportunitySearchActivity.class);
		choose(few, R.id.dep_layout, 1);
		assertEquals("Intent", ((TextView) few.findViewById(R.id.sales_name)).getText().toString());
	}

	@Test
	public void overdueAndDueSoonListsComeFromTheFollowUpDates() throws Exception {
		for (String tag : new String[] {"11", "13"}) {
			// Each list type is given as both tag and promptType; 11 and 13 must each list one
			// opportunity, each for a different customer.
			Intent i = new Intent().putExtra("tag", tag).putExtra("promptType", tag);
			Activity a = Robolectric.buildActivity(OverTimeBusinessOpportunitySearchResultActivity.class, i).setup().get();
			Session.await(() -> rows(a) == 1);
			ListView list = a.findViewById(R.id.listview);
			TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.customer);
			assertEquals("11".equals(tag) ? "Acme" : "Beta", name.getText().toString());
		}
	}

	@Test
	public void choosingAClientByNameOpensTheNewOpportunityPage() throws Exception {
		BusinessOpportunitySelectClientActivity a = Robolectric.setupActivity(BusinessOpportunitySelectClientActivity.class);
		// Both seeded customers are listed before any search.
		Session.await(() -> rows(a) == 2);
		((EditText) a.findViewById(R.id.searchedit)).setText("Beta");
		// Tapping the customer view runs the name search on the typed text.
		a.findViewById(R.id.customer).performClick();
		Session.await(() -> rows(a) == 1);
		ListView list = a.findViewById(R.id.listview);
		// the footer row under a short search result opens nothing
		list.performItemClick(null, 1, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessOpportunityAddActivity.class.getName(), next.getComponent().getClassName());
		// The new-opportunity screen receives the picked row's kiId.
		assertEquals("k2", next.getStringExtra("kiId"));
	}
}
