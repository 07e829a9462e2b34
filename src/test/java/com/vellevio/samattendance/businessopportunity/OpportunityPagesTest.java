/*
 * Tests opportunity screens whose forms are web pages. The helpers fetch the URL the WebView
 * loaded over HTTP and post a form body to it. Because Robolectric's WebView runs no script, they
 * then invoke the page's myObj bridge by reflection, as the returned page's script call would.
 * Results are read from the store behind Session.server. The tests cover adding and editing with
 * the history count that follows, the two report choices on the details screen, and the native
 * cancel form, which keeps stored values its empty fields don't replace.
 */
package com.vellevio.samattendance.businessopportunity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveBusinessOpportunityDetailsModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityAddActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityCommitActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityDetailsActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityHistoryRecordActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityTraceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpportunityPagesTest {
	@Before
	public void signIn() throws Exception {
		Session.start(SalesData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static String stage(String id) {
		// Returns the salesDevelopment stage, as a string, of the first businessOpportunity record
		// whose businessOpportunityId matches.
		return Session.server.store().first("businessOpportunity", "businessOpportunityId", id).get("salesDevelopment").getAsString();
	}

	/** Fetches the page the screen's WebView loaded; with a form body, submits it. */
	private static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			// Writing a body makes HttpURLConnection send a POST; without a form the request stays
			// a GET.
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			// The "\\A" delimiter makes the whole response one token; an empty body would make
			// next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Submits the screen's opportunity page, then calls the bridge as the page's answer does. */
	private static void submitPage(Activity a, String form) throws Exception {
		WebView web = a.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The GET shows that the served page is the opportunity form. The POST must answer with
		// the script call to myObj.success, which the next lines perform in its place.
		assertTrue(http(url, null).contains("purchasePrice"));
		assertTrue(http(url, form).contains("myObj.success()"));
		Object bridge = shadowOf(web).getJavascriptInterface("myObj");
		java.lang.reflect.Method m = bridge.getClass().getMethod("success");
		// getMethod finds the public success method, and setAccessible lets invoke succeed even
		// when the bridge's own class is not public.
		m.setAccessible(true);
		m.invoke(bridge);
		// The bridge's success sets RESULT_OK and finishes the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void newAndEditPagesSaveTheOpportunity() throws Exception {
		Activity add = Robolectric.buildActivity(BusinessOpportunityAddActivity.class, new Intent().putExtra("kiId", "k2")).setup().get();
		submitPage(add, "salesDevelopment=2&purchasePrice=77");
		// The form carries no customer name, so the stored name comes from kiId k2 given in the
		// intent.
		assertEquals("Beta", Session.server.store().first("businessOpportunity", "purchasePrice", "77").get("kiName").getAsString());
		Intent edit = new Intent().putExtra("kiId", "k1").putExtra("boId", "1");
		Activity trace = Robolectric.buildActivity(BusinessOpportunityTraceActivity.class, edit).setup().get();
		submitPage(trace, "salesDevelopment=3&remark=called");
		assertEquals("3", stage("1"));
		// The edit also raises the static isOppUpdate flag; OpportunityTabTest resets it before
		// each run.
		assertTrue(MineAppliction.isOppUpdate);
		BusinessOpportunityHistoryRecordActivity history = Robolectric.buildActivity(BusinessOpportunityHistoryRecordActivity.class,
				new Intent().putExtra("boId", "1")).setup().get();
		// The history page loads in the background, so the test waits until the touch count reads
		// 2.
		Session.await(() -> "2".equals(((TextView) history.findViewById(R.id.touch_num)).getText().toString()));
		assertEquals("Acme", ((TextView) history.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void detailsReportADealOrALossWithItsReason() throws Exception {
		// boId and id both carry opportunity 1, and kiId carries its customer.
		Intent i = new Intent().putExtra("boId", "1").putExtra("kiId", "k1").putExtra("id", "1");
		BusinessOpportunityDetailsActivity a = Robolectric.buildActivity(BusinessOpportunityDetailsActivity.class, i).setup().get();
		assertTrue(http(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl(), null).contains("Acme"));
		a.findViewById(R.id.report).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.items)).getChildAt(1).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.reason)).setText("price");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Session.await(a::isFinishing);
		assertEquals("7", stage("1"));
		BusinessOpportunityDetailsActivity b = Robolectric.buildActivity(BusinessOpportunityDetailsActivity.class,
				new Intent().putExtra("boId", "2").putExtra("kiId", "k2").putExtra("id", "2")).setup().get();
		b.findViewById(R.id.report).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.items)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Session.await(b::isFinishing);
		assertEquals("5", stage("2"));
	}

	@Test
	public void nativeReportFormCancelsTheOpportunity() throws Exception {
		// Gson builds a model with only the id and customer name set, which is all the title and
		// the save need here.
		ReceiveBusinessOpportunityDetailsModel m = new Gson().fromJson(
				"{\"businessOpportunityId\":\"2\",\"customerName\":\"Beta\"}", ReceiveBusinessOpportunityDetailsModel.class);
		Activity a = Robolectric.buildActivity(BusinessOpportunityCommitActivity.class,
				new Intent().putExtra("model", m).putExtra("type", "8")).setup().get();
		// The title joins the model's customerName with the suffix chosen by type "8".
		assertEquals("Beta取消商机", ((TextView) a.findViewById(R.id.title)).getText().toString());
		a.findViewById(R.id.commit).performClick();
		Session.await(a::isFinishing);
		assertEquals("Beta取消商机 成功！", ShadowToast.getTextOfLatestToast());
		// The saved stage equals the type passed in the intent.
		assertEquals("8", stage("2"));
		// the form's empty date and price leave the stored ones
		assertEquals("20", Session.server.store().first("businessOpportunity", "businessOpportunityId", "2").get("purchasePrice").getAsString());
	}
}
