/*
 * Robolectric tests for custom views: phone-number row editors, a sort popup, avatar download and
 * caching, a ring and a bar chart, and scroll views that decide whether to intercept drags. Each
 * view is built directly in a plain activity with an attribute set that holds no attributes. Work
 * scheduled on the main looper is advanced in 50 ms steps by runDue. Only the avatar test starts a
 * session, and the after-hook stops the session after every test.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiViewsTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * An attribute set with no attributes, shared by every view built here.
	 */
	private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Types a number into the input of the given row.
	 */
	private static void tel(LinearLayout rows, int i, String number) {
		((EditText) rows.getChildAt(i).findViewById(R.id.tel_input)).setText(number);
	}

	@Test
	public void phoneEditorsAddUpToTheirMaximum() {
		CustomerPhoneAddView mobiles = new CustomerPhoneAddView(activity, attrs);
		LinearLayout rows = (LinearLayout) mobiles.findViewById(R.id.customer_add_tel);
		// Five add clicks on the first row stop at four rows, which is the cap for the mobile
		// editor.
		for (int i = 0; i < 5; i++) rows.getChildAt(0).findViewById(R.id.tel_add).performClick();
		assertEquals(4, rows.getChildCount());
		// The same button on a row other than the first removes that row, leaving three.
		rows.getChildAt(1).findViewById(R.id.tel_add).performClick();
		assertEquals(3, rows.getChildCount());
		tel(rows, 0, "13800000001");
		tel(rows, 2, "13800000003");
		// The empty middle row is skipped: filling rows 0 and 2 gives two comma-joined numbers.
		assertEquals("13800000001,13800000003", mobiles.getTelsString());
		ContactDetail picked = new ContactDetail();
		picked.setOnlyPhone("13900000000");
		// A picked contact's number replaces the number in every existing row, giving three
		// copies.
		mobiles.setActivityResult(picked);
		assertEquals(Arrays.asList("13900000000", "13900000000", "13900000000"), mobiles.getTelsList());
		// Setting phones with true disables the inputs.
		mobiles.setPhones(Arrays.asList("1", "2"), true);
		assertFalse(rows.getChildAt(0).findViewById(R.id.tel_input).isEnabled());

		CustomerPhoneTelAddView phones = new CustomerPhoneTelAddView(activity, attrs);
		rows = (LinearLayout) phones.findViewById(R.id.customer_add_tel);
		// Three add clicks stop at two rows, which is the cap for the landline editor.
		for (int i = 0; i < 3; i++) rows.getChildAt(0).findViewById(R.id.tel_add).performClick();
		assertEquals(2, rows.getChildCount());
		tel(rows, 1, "0571-1234567");
		assertEquals("0571-1234567", phones.getTelsString());
	}

	@Test
	public void sortHelperPostsThePositionAndFlipsThePriceOrder() {
		final List<String> posted = new ArrayList<String>();
		// The list must be mutable because the helper rewrites the price item's arrow in place.
		List<String> items = new ArrayList<String>(Arrays.asList("全部", "拟购价格↓"));
		SellHelperView helper = new SellHelperView(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted.add(msg.what + ":" + msg.obj);
			}
		}, items);
		// Showing the helper opens a popup window, and its list is found through the latest popup.
		helper.showView(activity.getWindow().getDecorView());
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview);
		// Clicking position 1 flips the down arrow to up in the shared list and posts 4387 with
		// the position as obj.
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("拟购价格↑", items.get(1));
		assertEquals(Arrays.asList("4387:1"), posted);
	}

	@Test
	public void avatarIsDownloadedOnceThenLoadedRoundFromDisk() throws Exception {
		// An empty seed; the test needs only the session's server to serve a file.
		Session.start("{}");
		// A 16x16 PNG in the server's files directory is what the URL below fetches.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png",
				new File(Session.server.filesDir().toFile(), "u7.png"));
		ImageView avatar = new ImageView(activity);
		ImageDownLoad.loadImage("http://127.0.0.1:" + Session.server.port() + "/files/u7.png", avatar, 1);
		// The downloaded image is expected under the head-portrait path as u7.jpg.
		File cached = new File(AppTools.getHeadPortraitPath(AppConfig.getContext()), "u7.jpg");
		// Picasso hands its results to the main thread in batches 200 ms later
		Session.await(() -> runDue() && cached.exists() && avatar.getDrawable() != null);
	}

	@Test
	public void ringAnimatesToItsAngleAndHistogramDraws() {
		MyAnnularView ring = new MyAnnularView(activity, attrs);
		ring.setRgb(new int[] { 30, 120, 200 });
		ring.setRgb1(new int[] { 200, 80, 30 });
		ring.setMaxAngle(90);
		ring.setSpeed(30);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		int draws = 0;
		// Each round draws once, then runs tasks due within 50 ms; the loop stops when nothing is
		// scheduled or after 20 draws, and these settings take four draws.
		do {
			ring.draw(canvas);
			draws++;
		} while (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero() && draws < 20
				&& runDue());
		assertEquals(4, draws);

		MView1 bars = new MView1(activity, attrs);
		// Laying out gives the chart a 300x300 size before it draws; the test passes if drawing
		// does not throw.
		bars.layout(0, 0, 300, 300);
		bars.setHistogram(10, 5, 15, "1月", "2月", "3月", true);
		bars.draw(canvas);
	}

	private static boolean runDue() {
		// Moves the main looper clock 50 ms forward and runs the tasks that fall due; it returns
		// true so it can sit inside a boolean condition.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return true;
	}

	@Test
	public void scrollViewTakesOnlyVerticalDrags() {
		MyScrollViewOther scroll = new MyScrollViewOther(activity, attrs);
		long t = SystemClock.uptimeMillis();
		// The DOWN sets the starting point that later moves are measured from.
		scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		// From (50,50), a move of 40 across and 10 down is mostly sideways and is not intercepted,
		// while 2 across and 30 down is taken.
		assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 90, 60, 0)));
		assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 52, 80, 0)));

		// MyScrollView: a scrolling list takes a vertical drag, and leaves a mostly sideways one to its children
		MyScrollView list = new MyScrollView(activity, attrs);
		View tall = new View(activity);
		// A 1000-high child inside a 200-high frame leaves room to scroll.
		tall.setMinimumHeight(1000);
		list.addView(tall);
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 200);
		list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A drag straight down by 100 is intercepted.
		assertTrue(list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0)));
		// UP ends the gesture, so the next DOWN starts a new one.
		list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// 200 across and 30 down is left to the children.
		assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 130, 0)));
	}
}
