/*
 * Tests the main screen's two drawers and an older left menu fragment as a signed-in manager.
 * frames runs 120 rounds of measure, layout, DrawerLayout.computeScroll and 16 ms of looper time,
 * about two seconds, so drawer slides and grid layout settle before views are read by position.
 * opened consumes the next started activity and returns its class name. clickItem searches a
 * dialog's views for a label and clicks that view or its parent. The tests cover shortcut launch
 * and reordering, the user panel's links, share and exit, and the avatar flow.
 */
package com.vellevio.samattendance.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.attendence.view.PersonalSettingActivity;
import com.vellevio.samattendance.client.view.ClientRegisterNewActivty;
import com.vellevio.samattendance.login.view.AlarmSetActivity;
import com.vellevio.samattendance.login.view.AppraiseActivity;
import com.vellevio.samattendance.login.view.LeftSlideFragment;
import com.vellevio.samattendance.login.view.MainTabActivity;
import com.vellevio.samattendance.login.view.QRCodeShareActivity;
import com.vellevio.samattendance.more.view.EnterpriseDepartmentActivity;
import com.vellevio.samattendance.more.view.MoreChangePwdActivity;
import com.vellevio.samattendance.more.view.MoreStatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawersTest {
	private MainTabActivity tabs;

	@Before
	public void signIn() throws Exception {
		// MainTabTest.HOME adds the home fields and closes this user's object, and the trailing
		// "]}" closes the array and the document.
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"bo\",\"password\":\"pw\",\"isManager\":\"1\",\"name\":\"博\","
				+ "\"departmentname\":\"销售部\",\"dicName\":\"日报\"" + MainTabTest.HOME + "]}");
		Session.signIn("bo", "pw");
		tabs = Robolectric.setupActivity(MainTabActivity.class);
		Session.await(() -> true);
		// Resets the recorded alerts after start, so the exit loop only sees dialogs that its own
		// clicks open.
		ShadowAlertDialog.reset();
	}

	@After
	public void stop() {
		Session.stop();
	}

	private String opened() {
		// getNextStartedActivity removes the intent it returns, so each call reports the next
		// launch, or null when nothing new has started.
		Intent next = shadowOf(tabs).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** One frame as a device draws it: layout, then the drawers' scroll step; repeated for 2 s. */
	private void frames() {
		View root = tabs.getWindow().getDecorView();
		DrawerLayout drawers = tabs.findViewById(R.id.main_layout);
		// 120 rounds of 16 ms come to 1920 ms of main-looper time.
		for (int i = 0; i < 120; i++) {
			// Fixes the window at 480 by 800 pixels, so child positions and the drop point
			// computed from them are the same on every run.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			drawers.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private static void tapItem(GridView grid, int position) {
		// populateItems creates the grid's child views, so getChildAt(position) has a view to pass
		// with the click.
		shadowOf(grid).populateItems();
		grid.requestLayout();
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static void touch(View target, int action, float x, float y) {
		// Calls onTouchEvent directly, skipping dispatch and interception by parent views.
		target.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void leftDrawerShortcutsOpenTheirScreensAndCanBeReordered() {
		View left = tabs.findViewById(R.id.main_left_drawer_layout);
		GridView fixed = left.findViewById(R.id.gridView);
		GridView drag = left.findViewById(R.id.dragGridView);
		tapItem(fixed, 0);
		assertEquals(ClientRegisterNewActivty.class.getName(), opened());
		tapItem(drag, 0);
		assertEquals(MoreStatisticsActivity.class.getName(), opened());

		// After showLayout(3), frames lets the drawer settle, so the grids' children have
		// positions to drop on.
		tabs.showLayout(3);
		frames();
		View secondSlot = fixed.getChildAt(1);
		// The long click on the drag grid's first item must report that it was handled (true) for
		// the drag to start.
		assertTrue(drag.getOnItemLongClickListener().onItemLongClick(drag, drag.getChildAt(0), 0, 0));
		View layout = left.findViewById(R.id.layout);
		// The drop point is the centre of the fixed grid's second slot: the grid's offset plus the
		// slot's offset plus half the slot's size.
		float x = fixed.getLeft() + secondSlot.getLeft() + secondSlot.getWidth() / 2f;
		float y = fixed.getTop() + secondSlot.getTop() + secondSlot.getHeight() / 2f;
		// Only ACTION_UP is sent at the drop point. The asserts expect the dragged item and the
		// one in slot 1 of the fixed grid to have swapped places.
		touch(layout, MotionEvent.ACTION_UP, x, y);
		frames();
		assertEquals("统计分析", ((TextView) fixed.getChildAt(1).findViewById(R.id.text)).getText().toString());
		assertEquals("拜访客户", ((TextView) drag.getChildAt(0).findViewById(R.id.text)).getText().toString());
		// The new order is only checked in the "config" preferences after back is pressed, under
		// keys "_1" and "_4".
		tabs.findViewById(R.id.back).performClick();
		frames();
		assertEquals("统计分析", tabs.getSharedPreferences("config", 0).getString("_1", null));
		assertEquals("拜访客户", tabs.getSharedPreferences("config", 0).getString("_4", null));
	}

	@Test
	public void olderLeftMenuOpensScreensChecksTheVersionAndOffersModules() throws Exception {
		LeftSlideFragment menu = new LeftSlideFragment();
		// commitNow adds the fragment at once, so its view exists for the lookups that follow.
		tabs.getSupportFragmentManager().beginTransaction().add(R.id.container, menu).commitNow();
		GridView grid = menu.getView().findViewById(R.id.ico_grid);
		tapItem(grid, 0);
		assertEquals(EnterpriseDepartmentActivity.class.getName(), opened());
		ShadowToast.reset();
		// With no version records in this test's data, item 7's check is expected to end in the
		// toast asserted below.
		tapItem(grid, 7);
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		menu.getView().findViewById(R.id.layout_top).performClick();
		assertEquals("选择模块", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void rightDrawerShowsTheUserAndItsLinks() {
		View right = tabs.findViewById(R.id.main_right_drawer_layout);
		assertEquals("博", ((TextView) right.findViewById(R.id.name)).getText().toString());
		assertEquals("销售部", ((TextView) right.findViewById(R.id.departmentname)).getText().toString());
		// links and screens are paired by index: each click must open the screen at the same
		// position.
		int[] links = {R.id.alarm_layout, R.id.personal_set, R.id.share_qr_code, R.id.change_layout};
		Class<?>[] screens = {AlarmSetActivity.class, PersonalSettingActivity.class, QRCodeShareActivity.class,
				MoreChangePwdActivity.class};
		for (int i = 0; i < links.length; i++) {
			right.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), opened());
		}
		// showLayout(0) opens the right drawer, and frames lets it slide fully into view before
		// the check.
		tabs.showLayout(0);
		frames();
		DrawerLayout drawers = tabs.findViewById(R.id.main_layout);
		assertTrue(drawers.isDrawerVisible(right));
		right.findViewById(R.id.dismiss).performClick();
		frames();
		assertTrue(!drawers.isDrawerVisible(right));

		right.findViewById(R.id.share_layout).performClick();
		// The share item is expected to give the toast asserted below, which says the messaging
		// app is not installed.
		clickItem(ShadowDialog.getLatestDialog(), "发送给朋友");
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		boolean rated = false, asked = false;
		// Exit leads either to AppraiseActivity or to a confirm dialog, varying between clicks.
		// The loop clicks up to 60 times until both have happened at least once.
		for (int i = 0; i < 60 && !(rated && asked); i++) {
			right.findViewById(R.id.exit_layout).performClick();
			String next = opened();
			if (next != null) {
				rated |= next.equals(AppraiseActivity.class.getName());
			} else {
				AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
				asked |= "您确定退出吗？".equals(shadowOf(confirm).getMessage().toString());
				// The positive button is pressed inside Session.exitStatus, and the status it
				// returns must be 0.
				assertEquals(0, Session.exitStatus(() -> confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
				// Clears the alert, so the next pass cannot read this one again as its latest
				// dialog.
				ShadowAlertDialog.reset();
			}
		}
		assertTrue(rated && asked);
	}

	private static void clickItem(Dialog dialog, String label) {
		// Searches the whole dialog window, since the label may sit at any depth of its layout.
		clickIn(dialog.getWindow().getDecorView(), label);
	}

	private static boolean clickIn(View v, String label) {
		// When the matching TextView has no click handler, performClick returns false and the
		// click goes to its parent view.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v.performClick() || ((View) v.getParent()).performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			// Searches depth first and stops at the first view that matches.
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (clickIn(((android.view.ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newAvatarFromTheCameraOrTheGalleryIsCroppedUploadedAndShown() throws Exception {
		View right = tabs.findViewById(R.id.main_right_drawer_layout);
		right.findViewById(R.id.person_image).performClick();
		clickItem(ShadowDialog.getLatestDialog(), "拍照");
		// peek leaves the capture intent queued, so the result below is matched to it.
		Intent capture = shadowOf(tabs).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(tabs).receiveResult(capture, Activity.RESULT_OK, null);
		Intent shot = shadowOf(tabs).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", shot.getAction());
		// The crop must open the same uri that the camera was told to write into.
		assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shot.getData());
		right.findViewById(R.id.person_image).performClick();
		clickItem(ShadowDialog.getLatestDialog(), "相册");
		Intent pick = shadowOf(tabs).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A gallery pick returns a content uri as data, which must lead to a crop as well.
		shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
		Intent crop = shadowOf(tabs).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 200 by 200 bitmap in the "data" extra.
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		ShadowToast.reset();
		shadowOf(tabs).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("头像设置成功！", ShadowToast.getTextOfLatestToast());
		String url = MineAppliction.user.getUserImage();
		// The uploaded image's url must point under the store's files path and match both the
		// signed-in user in memory and the stored user 1.
		assertTrue(url.startsWith(Session.server.store().root() + "/files/"));
		assertEquals(url, Session.server.store().first("user", "userId", "1").get("userImage").getAsString());
	}
}
