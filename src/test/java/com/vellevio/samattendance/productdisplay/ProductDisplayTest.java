/*
 * Robolectric tests for the product screens, run against a session seeded with two products and
 * signed in as amy. Each test opens a screen and uses Session.await until the asynchronous load
 * reaches the views. It then clicks through and checks the started intent, a toast or the result
 * intent. Setup and teardown wrap every test, so each one starts from the same seed.
 */
package com.vellevio.samattendance.productdisplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.StatisticsTest;
import com.vellevio.samattendance.more.view.MoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommended products (pager and carousel), the product search and a product's details with its WeChat share. */
@RunWith(RobolectricTestRunner.class)
public class ProductDisplayTest {

	@Before
	public void start() throws Exception {
		// The seed gives p1 a full record (type t1, price 100, phone, description, empty image
		// list) and gives p2 only a name, type t2 and price 50; the search test's price bounds are
		// chosen around these two prices.
		Session.start("{" + StatisticsTest.USERS + ",\"brandType\":[{\"keyId\":\"t1\",\"name\":\"Pumps\"}],"
				+ "\"product\":[{\"id\":\"p1\",\"name\":\"Pump\",\"brandType\":\"t1\",\"price\":\"100\",\"phone\":\"400\",\"description\":\"strong\",\"imageList\":[]},"
				+ "{\"id\":\"p2\",\"name\":\"Valve\",\"brandType\":\"t2\",\"price\":\"50\"}]}");
		// Signing in after seeding means every screen below loads as amy.
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		// Stopping after each test keeps one test's seed and sign-in from carrying into the next.
		Session.stop();
	}

	@Test
	public void pagerOpensTheDetailsWhoseShareSaysWeChatIsMissing() throws Exception {
		ProductDisplayActivity display = Robolectric.setupActivity(ProductDisplayActivity.class);
		ViewPager pager = display.findViewById(R.id.viewpager);
		// The pager fills asynchronously, so the test needs both an adapter and at least one page
		// view before it counts or clicks.
		Session.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertEquals(2, pager.getAdapter().getCount());
		// Clicking the first page starts the details screen with the first product's id as the id
		// extra.
		pager.getChildAt(0).performClick();
		Intent details = shadowOf(display).getNextStartedActivity();
		assertEquals("p1", details.getStringExtra("id"));
		// The details activity is built from the same intent the pager started, so it loads p1.
		ProductDetailsAcivity product = Robolectric.buildActivity(ProductDetailsAcivity.class, details).setup().get();
		TextView price = product.findViewById(R.id.price);
		// The seeded price 100 is shown with a currency sign and unit; waiting on this text shows
		// the details have loaded.
		Session.await(() -> "￥100元".equals(price.getText().toString()));
		product.findViewById(R.id.weixin).performClick();
		// sendReq is called directly with a blank 200x200 bitmap; no WeChat app exists in the test
		// environment, so the latest toast is the not-installed message.
		product.sendReq(product, "Pump", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), 0);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchReturnsTheProductsInThePriceRange() throws Exception {
		ProductSearchAcitivity search = Robolectric.setupActivity(ProductSearchAcitivity.class);
		// Opening the type chooser pops a dialog; the test only waits for it to appear and leaves
		// it open.
		search.findViewById(R.id.product_type_layout).performClick();
		Session.await(() -> ShadowDialog.getLatestDialog() != null);
		((EditText) search.findViewById(R.id.price_tv_e)).setText("10");
		// With only an upper price of 10, neither product (100 and 50) qualifies, so the search
		// shows the no-match toast instead of finishing.
		search.findViewById(R.id.query).performClick();
		Session.await(() -> "没有符合条件的产品".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) search.findViewById(R.id.price_tv_s)).setText("60");
		((EditText) search.findViewById(R.id.price_tv_e)).setText("");
		// A lower bound of 60 and an empty upper bound keep the Pump at 100 and drop the Valve at
		// 50.
		search.findViewById(R.id.query).performClick();
		// A search with matches finishes the activity and returns them in the result intent under
		// lists.
		Session.await(search::isFinishing);
		List<?> found = (List<?>) shadowOf(search).getResultIntent().getSerializableExtra("lists");
		assertEquals("Pump", ((ReceiveProductModel) found.get(0)).getName());
		assertEquals(1, found.size());
	}

	@Test
	public void carouselShowsTheRecommendedProductAndOpensItsDetails() throws Exception {
		// A bare FragmentActivity hosts MoreFragment, so the carousel is checked without its usual
		// parent screen.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// commitNow attaches the fragment synchronously, so its views can be looked up straight
		// away.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
		ViewGroup flipper = host.findViewById(R.id.view_flipper);
		// The carousel fills asynchronously; exactly one child is expected for the seed.
		Session.await(() -> flipper.getChildCount() == 1);
		assertEquals("Pump", ((TextView) flipper.findViewById(R.id.product_name)).getText().toString());
		// Tapping the carousel image starts the details for p1.
		flipper.findViewById(R.id.product_image).performClick();
		assertEquals("p1", shadowOf(host).getNextStartedActivity().getStringExtra("id"));
		host.findViewById(R.id.search).performClick();
		// Only the class name suffix of the started component is compared.
		assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("ProductSearchAcitivity"));
	}
}
