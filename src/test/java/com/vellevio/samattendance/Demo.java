/*
 * Runs the app from server setting to main screen under Robolectric. The order matters: the
 * setting is typed and its screen closed before the login screen exists, and the login click is
 * followed by a wait for the next activity, whose intent builds the tab screen. After each click
 * or drawer change, settle lets posted work and drawer motion finish. print then lists the visible
 * text through collect and draws the whole window, numbering the files with the shared shot
 * counter.
 */
package com.vellevio.samattendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.login.view.LoginNewActivity;
import com.vellevio.samattendance.login.view.MainTabActivity;
import com.vellevio.samattendance.login.view.TestSetActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the stand-in service on 127.0.0.1 with stubs/server/data.json, points
 * the app at it through its server setting, signs in as demo/demo123 through the login screen's
 * fields and button, and prints each screen reached (the main tabs and both drawers), leaving a
 * picture of each as target/demo-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Demo {
	/**
	 * Raised before each file is named, so the first picture is demo-1.png.
	 */
	private int shot;

	/**
	 * Runs the test through JUnitCore, prints each failure's trace and exits with 0 only when the
	 * test passed.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Demo.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Port 0 lets the server pick a free port, and url() reports the one it bound, which the
		// settings screen then receives.
		AppServer server = AppServer.start("stubs/server/data.json", 0);
		System.out.println("stand-in service: " + server.url());
		try {
			ActivityController<TestSetActivity> set = Robolectric.buildActivity(TestSetActivity.class).setup();
			((EditText) set.get().findViewById(R.id.editText1)).setText(server.url());
			((ToggleButton) set.get().findViewById(R.id.toggleButton1)).setChecked(true);
			// The settings screen runs its closing lifecycle before the login screen is built.
			set.pause().stop().destroy();

			LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
			((EditText) login.findViewById(R.id.user_name)).setText("demo");
			((EditText) login.findViewById(R.id.user_pwd)).setText("demo123");
			print("登录 (LoginNewActivity)", login, login.getWindow().getDecorView());
			login.findViewById(R.id.login_button2).performClick();
			// Only peeks, leaving the intent for the read below; await fails after ten seconds if
			// login starts nothing.
			Session.await(() -> shadowOf(login).peekNextStartedActivity() != null);
			System.out.println("signed in as " + MineAppliction.user.getName() + " (" + MineAppliction.user.getNum() + ")");

			// Consumes that intent, so the tab screen is built with whatever extras the login put
			// there.
			Intent next = shadowOf(login).getNextStartedActivity();
			MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
			settle(tabs);
			// Closes any dialog left showing after startup so it does not cover the tab pictures.
			Dialog update = ShadowDialog.getLatestDialog();
			if (update != null && update.isShowing()) {
				update.dismiss();
			}
			// Parallel arrays: index i pairs a tab button with its printed label, so both need the
			// same length and order.
			int[] tabIds = {R.id.tab_bottom_toatten, R.id.tab_bottom_attendence, R.id.tab_bottom_worklog,
					R.id.tab_bottom_exception, R.id.tab_bottom_more};
			String[] names = {"首页", "商机", "客户", "日志", "产品"};
			for (int i = 0; i < tabIds.length; i++) {
				tabs.findViewById(tabIds[i]).performClick();
				settle(tabs);
				// If several visible fragments sit in the container, the last one in the manager's
				// list wins; if there is none, a dash is printed.
				Fragment shown = null;
				for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
					if (f.getId() == R.id.container && f.isVisible()) {
						shown = f;
					}
				}
				print("主界面 tab " + names[i] + " (" + (shown == null ? "-" : shown.getClass().getSimpleName()) + ")",
						tabs, tabs.findViewById(R.id.container));
			}
			// The showLayout values are used as they are: 3 before the left drawer's picture, then
			// 1 and 0 before the right drawer's, each followed by settle so the drawer has
			// finished moving.
			tabs.showLayout(3);
			settle(tabs);
			print("左侧抽屉 (LeftSlideNewFragment)", tabs, tabs.findViewById(R.id.main_left_drawer_layout));
			tabs.showLayout(1);
			settle(tabs);
			tabs.showLayout(0);
			settle(tabs);
			print("右侧抽屉 (RightSlideFragment)", tabs, tabs.findViewById(R.id.main_right_drawer_layout));
		} finally {
			server.stop();
		}
	}

	/** Runs the answers onto the screen and lays out and steps the drawers as frames do. */
	private static void settle(MainTabActivity tabs) throws Exception {
		DrawerLayout drawers = tabs.findViewById(R.id.main_layout);
		// For about three seconds of wall time, each round re-measures the window, advances the
		// drawer layout's scroll animation, moves the main looper 16 ms as one frame would, and
		// sleeps 10 ms so background answers can post.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			layout(tabs);
			drawers.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(10);
		}
	}

	/**
	 * Forces a measure and layout of the whole window at exactly the display size.
	 */
	private static void layout(Activity a) {
		int W = a.getResources().getDisplayMetrics().widthPixels, H = a.getResources().getDisplayMetrics().heightPixels;
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, W, H);
	}

	/**
	 * Text comes only from part, but the picture is of the whole window. Any failure while writing
	 * it, such as a missing target folder, is printed instead of failing the run.
	 */
	private void print(String title, Activity a, View part) {
		List<String> texts = new ArrayList<String>();
		collect(part, texts);
		System.out.println("== " + title + "\n   " + String.join(" | ", texts));
		try {
			layout(a);
			View root = a.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			a.getWindow().getDecorView().draw(new Canvas(bitmap));
			File png = new File("target/demo-" + (++shot) + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   picture: " + png.getPath());
		} catch (Exception e) {
			System.out.println("   (no picture: " + e + ")");
		}
	}

	/**
	 * Walks the views depth first, and a view that is not VISIBLE hides its whole subtree.
	 * EditText and Button are TextViews, so field contents and labels appear. Blank texts are
	 * dropped and inner line breaks become spaces.
	 */
	private static void collect(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			if (!t.isEmpty()) {
				out.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
