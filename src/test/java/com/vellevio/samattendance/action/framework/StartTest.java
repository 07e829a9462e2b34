/*
 * Checks the application's start and the server setting screen. The first test relies on
 * Robolectric creating the application before the test body runs. The second types an address with
 * its toggle on and checks two things: MineAppliction.serviceUrl follows each edit, and closing
 * the screen stores the toggle and the address in preferences "test".
 */
package com.vellevio.samattendance.action.framework;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.baidu.mapapi.SDKInitializer;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.login.view.TestSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void applicationStartsWithFoldersAndMapSdk() {
		// The cast holds only if the manifest names MineAppliction as the application class.
		MineAppliction app = (MineAppliction) RuntimeEnvironment.getApplication();
		assertSame(app, AppConfig.getContext());
		assertTrue(new File(AppTools.getSDPath() + "/SAM/profession/shipin/tupian").isDirectory());
		assertTrue(new File(AppTools.getSDPath() + "/SAM/profession/shigongmeitu").isDirectory());
		assertTrue(SDKInitializer.isInitialized());
	}

	@Test
	public void serverSettingTakesTypedAddressAndIsStored() {
		ActivityController<TestSetActivity> controller = Robolectric.buildActivity(TestSetActivity.class).setup();
		TestSetActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.editText2)).setText("http://127.0.0.1:1/restful/appService/");
		((ToggleButton) activity.findViewById(R.id.toggleButton2)).setChecked(true);
		// Read right after setText with no looper idling, so the address is applied synchronously
		// on each text change.
		assertEquals("http://127.0.0.1:1/restful/appService/", MineAppliction.serviceUrl);
		((EditText) activity.findViewById(R.id.editText2)).setText("http://127.0.0.1:2/restful/appService/");
		assertEquals("http://127.0.0.1:2/restful/appService/", MineAppliction.serviceUrl);
		// The preferences are read only after destroy, once the screen has gone through its
		// closing callbacks.
		controller.pause().stop().destroy();
		SharedPreferences sp = activity.getSharedPreferences("test", 0);
		assertTrue(sp.getBoolean("isChecked2", false));
		assertEquals("http://127.0.0.1:2/restful/appService/", sp.getString("turl", null));
	}
}
