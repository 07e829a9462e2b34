/*
 * Tests for voice input on the login screen and for two start screens. Voice input is driven
 * through the static RecognizerDialog.heard, which holds the recognition result, and each test
 * clears it afterwards. The second test checks that the WeChat entry screen opens, and that the
 * welcome screen of a signed-in user hosts its side fragment.
 */
package com.vellevio.samattendance.login;

import android.os.Looper;
import android.widget.EditText;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.launcher.WelcomeActivity;
import com.vellevio.samattendance.action.wxapi.WXEntryActivity;
import com.vellevio.samattendance.login.view.LoginNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	@After
	public void stop() {
		RecognizerDialog.heard = null;
	}

	@Test
	public void voiceInputIsAppendedToTheField() {
		LoginNewActivity screen = Robolectric.setupActivity(LoginNewActivity.class);
		EditText name = screen.findViewById(R.id.user_name);
		name.setText("");
		// Ties the mnty view to voice input, so a click delivers the recognised words into the
		// name field.
		screen.registerMscListener(screen.findViewById(R.id.mnty), name);
		// The words sit in ws[].cw[].w; the two words must be joined into one string and appended
		// to the empty field.
		RecognizerDialog.heard = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"张\"}]},{\"cw\":[{\"w\":\"三\"}]}]}";
		screen.findViewById(R.id.mnty).performClick();
		// The result reaches the field only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", name.getText().toString());
	}

	@Test
	public void weChatCallbackAndWelcomeScreensOpenAsDeclared() throws Exception {
		assertNotNull(Robolectric.setupActivity(WXEntryActivity.class));
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"state\":\"1\",\"isManager\":\"0\"}]}");
		Session.signIn("amy", "p");
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// The signed-in welcome screen holds a fragment in the left_slide_fragment container.
		assertNotNull(welcome.getSupportFragmentManager().findFragmentById(R.id.left_slide_fragment));
		Session.stop();
	}
}
