/*
 * Checks the main tab screen: which fragment each bottom tab shows for a manager and for a member.
 * It also checks the work done at start: a version check that offers an update, upload of SMS
 * cached in preferences, and push setup. Last, it checks the double back press that ends the
 * process. The setup adds two users and two versions, writes a three-byte sam.apk into the
 * server's files, and points the newer version's url at it, so the download can be checked by
 * size. HOME is shared with DrawersTest to complete a user record.
 */
package com.vellevio.samattendance.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushManager;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.HomeFragmentOne;
import com.vellevio.samattendance.attendence.view.HomeFragmentTwo;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityFragment;
import com.vellevio.samattendance.client.view.ClientFragment;
import com.vellevio.samattendance.login.view.MainTabActivity;
import com.vellevio.samattendance.product.ShareProductFragment;
import com.vellevio.samattendance.worklog.view.WorkLogManagerFragment;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	/**
	 * Starts with a comma and ends with the closing brace, so it is pasted after a user's last
	 * field to add state and a four-entry msgList.
	 */
	static final String HOME = ",\"state\":\"1\",\"msgList\":[\"0\",\"0\",\"0\",\"0\"]}";

	@Before
	public void signIn() throws Exception {
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"bo\",\"password\":\"pw\",\"isManager\":\"1\",\"name\":\"博\"" + HOME + ","
				+ "{\"userId\":\"2\",\"num\":\"mo\",\"password\":\"pw\",\"isManager\":\"0\"" + HOME + "],"
				+ "\"version\":[{\"versionCode\":\"1\",\"versionName\":\"1.0\"},{\"versionCode\":\"99\",\"versionName\":\"9.9\",\"description\":\"新功能\",\"url\":\"FILE\"}]}");
		// Three bytes, so the install intent's file can be checked by size later.
		Files.write(Session.server.filesDir().resolve("sam.apk"), new byte[] {1, 2, 3});
		// Record 1 is the version "99" entry; its url field is replaced with a real address under
		// the server's files.
		Session.server.store().records("version").get(1).addProperty("url", Session.server.store().root() + "/files/sam.apk");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static Fragment shown(MainTabActivity tabs) {
		// Drains the looper first, so tab clicks' fragment transactions have committed before the
		// visible fragment in container is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment found = null;
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.container && f.isVisible()) {
				found = f;
			}
		}
		return found;
	}

	@Test
	public void eachBottomTabShowsItsFragment() throws Exception {
		Session.signIn("bo", "pw");
		// Setup runs inside Session.checkingReceiverExports, and the controller is kept so the
		// activity can be destroyed later in the test.
		ActivityController<MainTabActivity> controller = Session.checkingReceiverExports(() -> Robolectric.buildActivity(MainTabActivity.class).setup());
		MainTabActivity tabs = controller.get();
		// The tab ids do not follow the fragments they show; the pairs asserted below are the ones
		// expected.
		assertTrue(shown(tabs) instanceof HomeFragmentTwo);
		tabs.findViewById(R.id.tab_bottom_attendence).performClick();
		assertTrue(shown(tabs) instanceof BusinessOpportunityFragment);
		tabs.findViewById(R.id.tab_bottom_worklog).performClick();
		assertTrue(shown(tabs) instanceof ClientFragment);
		tabs.findViewById(R.id.tab_bottom_exception).performClick();
		assertTrue(shown(tabs) instanceof WorkLogSlideNewFragment);
		tabs.findViewById(R.id.tab_bottom_more).performClick();
		assertTrue(shown(tabs) instanceof ShareProductFragment);
		// the log tab is built afresh on each return, and the one left behind goes
		tabs.findViewById(R.id.tab_bottom_exception).performClick();
		tabs.findViewById(R.id.tab_bottom_more).performClick();
		tabs.findViewById(R.id.tab_bottom_exception).performClick();
		shown(tabs);
		// After leaving the log tab and coming back twice, the fragment manager must hold exactly
		// one WorkLogSlideNewFragment.
		assertEquals(1, tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WorkLogSlideNewFragment).count());
		tabs.changeHomeTheme(1);
		assertTrue(shown(tabs) instanceof HomeFragmentOne);
		controller.destroy();
		// After destroy, no registered receiver may still listen for
		// DISAPPEAR_SIGN_BROADCASTRECEIVER.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(r -> r.intentFilter.hasAction("DISAPPEAR_SIGN_BROADCASTRECEIVER")));

		// User "mo" has isManager "0"; for this user the same tab is expected to show
		// WorkLogManagerFragment.
		Session.signIn("mo", "pw");
		MainTabActivity member = Robolectric.setupActivity(MainTabActivity.class);
		member.findViewById(R.id.tab_bottom_exception).performClick();
		assertTrue(shown(member) instanceof WorkLogManagerFragment);
		member.findViewById(R.id.tab_bottom_toatten).performClick();
		assertTrue(shown(member) instanceof HomeFragmentOne);
	}

	@Test
	public void startChecksTheVersionUploadsCachedSmsRegistersPushAndBackAsksTwice() throws Exception {
		// Caches one SMS under key "s0" before start; the upload is expected to send it and empty
		// the "sms" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("sms", Context.MODE_PRIVATE).edit()
				.putString("s0", "{\"kiName\":\"客户\",\"tel\":\"13800000000\",\"smsContent\":\"您好\"}").commit();
		Session.signIn("bo", "pw");
		MainTabActivity tabs = Robolectric.setupActivity(MainTabActivity.class);
		// Waits for both the update dialog and the empty SMS cache, since start runs these two
		// tasks apart from each other.
		Session.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& tabs.getSharedPreferences("sms", 0).getAll().isEmpty());
		assertEquals("您好", Session.server.store().records("sms").get(0).get("smsContent").getAsString());
		// Push setup is checked through the values PushManager recorded: the api key and a
		// notification builder with the custom layout under id 1.
		assertEquals("YOUR_BAIDU_API_KEY", PushManager.apiKey);
		assertEquals(R.layout.notification_custom_builder, PushManager.builders.get(1).layoutId);

		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新功能", shadowOf(update).getMessage().toString());
		// The positive button starts the download, and an install intent for the APK type is
		// expected once it finishes; its file must be the three bytes written in signIn.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Intent install = shadowOf(tabs).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(3, Files.size(new java.io.File(install.getData().getPath()).toPath()));

		// The first back press only shows the toast and keeps the app running.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// a second back within two seconds ends the process
		assertEquals(0, Session.exitStatus(() -> tabs.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		// Besides the zero exit status, the process must have been killed.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
