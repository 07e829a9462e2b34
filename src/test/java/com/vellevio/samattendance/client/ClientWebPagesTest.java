/*
 * Checks the screens that host customer web pages: which URL each WebView loads, what the stub
 * server serves and saves for those pages, and the JavaScript bridge each screen registers. http()
 * sends the page's GET or form POST straight to the stub server. bridge() calls a bridge method by
 * name through reflection, as the page script would. Results are read from the activity's shadow
 * and from Session.server.store().
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.view.ClientBusinessDetailActivity;
import com.vellevio.samattendance.client.view.ClientRegisterNewActivty;
import com.vellevio.samattendance.client.view.ClientRegisterNewEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer web pages: what the screens load, the page's own save, and the bridge it calls. */
@RunWith(RobolectricTestRunner.class)
public class ClientWebPagesTest {
	@Before
	public void signIn() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/** GETs a page, or POSTs a form to it, as the WebView would. */
	static String http(String url, String form) throws Exception {
		// A non-null form turns the request into a POST by enabling output; with null, it stays a
		// GET.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Reads one byte at a time until end of stream and decodes the whole body as UTF-8 at
			// the end, so multi-byte characters are never split.
			for (int n; (n = in.read()) >= 0; ) b.write(n);
		}
		return b.toString("UTF-8");
	}

	/** Calls a method of the object that the screen registered as the page's "myObj". */
	static void bridge(WebView web, String method, Object... args) throws Exception {
		// myObj is the name the page scripts call. If the screen registered no object under it,
		// getClass() below throws a NullPointerException.
		Object obj = shadowOf(web).getJavascriptInterface("myObj");
		// Every public method with that name is invoked with the same arguments, so an overload
		// with a different parameter list would make invoke throw.
		for (java.lang.reflect.Method m : obj.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(obj, args);
			}
		}
	}

	@Test
	public void addPageSavesTheCustomerAndSuccessReturnsOk() throws Exception {
		Activity add = Robolectric.setupActivity(ClientRegisterNewActivty.class);
		WebView web = add.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The base is the stub server's REST URL with /restful/appService/ removed; the add page
		// path and userId=1 are appended.
		assertEquals(Session.server.url().replace("/restful/appService/", "") + "/weix/toKiAddPageWithH5.shtml?userId=1", url);
		assertTrue(http(url, null).contains("name=\"kiName\""));
		// Posting the form saves the customer, and the reply contains the myObj.success() call the
		// page would run.
		String saved = http(url, "kiName=" + URLEncoder.encode("Delta", "UTF-8") + "&kiPhone1=139");
		assertTrue(saved.contains("myObj.success()"));
		// Calling success on the bridge plays that script call; after it, the add screen must
		// finish with RESULT_OK.
		bridge(web, "success");
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());
		assertEquals("1", Store.str(Session.server.store().first("customer", "kiName", "Delta"), "userId"));
	}

	@Test
	public void editPageShowsAndUpdatesTheCustomerKeepingItsOwner() throws Exception {
		Intent i = new Intent().putExtra("kiId", "3");
		Activity edit = Robolectric.buildActivity(ClientRegisterNewEditActivity.class, i).setup().get();
		String url = shadowOf((WebView) edit.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url.endsWith("/weix/toKiEditPageWithH5.shtml?userId=1&kiId=3"));
		assertTrue(http(url, null).contains("value=\"Cord\""));
		http(url, "kiName=Cordia");
		// The edited customer keeps owner 2, not 1, even though the edit URL carries userId=1.
		assertEquals("2", Store.str(Session.server.store().first("customer", "kiName", "Cordia"), "userId"));
	}

	@Test
	public void infoPageCallsTheSmsBridgeAndOpportunityPageLoads() throws Exception {
		String info = http(Session.server.url().replace("/restful/appService/", "") + "/weix/toKiInfoPageWithH5.shtml?kiId=1", null);
		// The quotes are matched HTML-escaped, as served. As the bridge call in ClientDetailsTest
		// shows, the third argument is the phone that becomes the SMS intent's phone extra.
		assertTrue(info.contains("myObj.startActivity(&#39;1&#39;,&#39;Acme&#39;,&#39;13800000001&#39;,&#39;Acme&#39;)"));
		Intent i = new Intent().putExtra("boId", "1").putExtra("kiId", "1");
		Activity bo = Robolectric.buildActivity(ClientBusinessDetailActivity.class, i).setup().get();
		assertTrue(shadowOf((WebView) bo.findViewById(R.id.webview)).getLastLoadedUrl()
				.endsWith("/weix/toDetailBizOppsCustomH5.shtml?userId=1&kiId=1&businessOpportunityId=1"));
	}
}
