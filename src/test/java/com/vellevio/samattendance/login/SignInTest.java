/*
 * Tests for the login screens against a fake service seeded with three users: an active one, one
 * whose state is "0", and one whose expiry date has passed. The shared signIn helper types
 * credentials, taps the button and returns the toast, or null when the screen finishes without
 * one. The tests cover remembering the password, each refusal message, the hotline dialog and the
 * older login screen. They also cover a saved server setting reaching both login screens, and the
 * whole trial-account flow from check code to the main tabs.
 */
package com.vellevio.samattendance.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.network.Constants;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.login.view.ExperienceAccountActivity;
import com.vellevio.samattendance.login.view.LoginActivity;
import com.vellevio.samattendance.login.view.LoginNewActivity;
import com.vellevio.samattendance.login.view.MainTabActivity;
import com.vellevio.samattendance.login.view.SimulationExperienceActivity;
import com.vellevio.samattendance.login.view.TestSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Before
	public void start() throws Exception {
		// "bo" signs in, "gone" has state "0" and "old" expired on 2020-01-01; all share the
		// password "pw".
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"bo\",\"password\":\"pw\",\"state\":\"1\"},"
				+ "{\"userId\":\"2\",\"num\":\"gone\",\"password\":\"pw\",\"state\":\"0\"},"
				+ "{\"userId\":\"3\",\"num\":\"old\",\"password\":\"pw\",\"state\":\"1\",\"expiry\":\"2020-01-01\"}]}");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/** Types into the screen's fields, taps its button and answers the toast shown, or null. */
	static String signIn(Activity screen, String num, String pwd) throws Exception {
		((EditText) screen.findViewById(R.id.user_name)).setText(num);
		((EditText) screen.findViewById(R.id.user_pwd)).setText(pwd);
		// Without the reset, a toast from an earlier attempt on the same screen would be returned.
		ShadowToast.reset();
		screen.findViewById(R.id.login_button2).performClick();
		// Success finishes the screen without a toast, so either condition ends the wait.
		Session.await(() -> ShadowToast.getLatestToast() != null || screen.isFinishing());
		return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
	}

	private static Intent assertOpensMainTabs(Activity screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each start can be
		// asserted once.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void goodCredentialsOpenTheMainTabsAndAreRemembered() throws Exception {
		LoginNewActivity screen = Robolectric.setupActivity(LoginNewActivity.class);
		((CheckBox) screen.findViewById(R.id.login_check)).setChecked(true);
		assertEquals(null, signIn(screen, "bo", "pw"));
		assertOpensMainTabs(screen);
		// The signed-in user is kept in the static MineAppliction.user.
		assertEquals("1", MineAppliction.user.getUserId());
		assertEquals("pw", AppConfig.getUserPsw());
		// A new login screen is prefilled with the remembered name and the checked box.
		LoginNewActivity again = Robolectric.setupActivity(LoginNewActivity.class);
		assertEquals("bo", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.login_check)).isChecked());

		((CheckBox) again.findViewById(R.id.login_check)).setChecked(false);
		signIn(again, "bo", "pw");
		// Signing in with the box unchecked clears the stored password, so the next screen's
		// password field is empty.
		assertEquals("", AppConfig.getUserPsw());
		assertEquals("", ((TextView) Robolectric.setupActivity(LoginNewActivity.class).findViewById(R.id.user_pwd)).getText().toString());
	}

	@Test
	public void everyRefusalEndsInTheScreensOwnMessage() throws Exception {
		LoginNewActivity screen = Robolectric.setupActivity(LoginNewActivity.class);
		// Empty name and empty password are refused on the screen; the service then refuses an
		// unknown user, a wrong password, state "0" and a past expiry, each with its own message.
		assertEquals("请输入用户名", signIn(screen, "", "pw"));
		assertEquals("请输入密码", signIn(screen, "bo", ""));
		assertEquals("用户不存在!", signIn(screen, "who", "pw"));
		assertEquals("密码错误!", signIn(screen, "bo", "bad"));
		assertEquals("该用户已离职!", signIn(screen, "gone", "pw"));
		assertEquals("您的账户已到期!", signIn(screen, "old", "pw"));
		// None of the refusals opened another screen.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void hotLineDialogShowsTheNumber() {
		LoginNewActivity screen = Robolectric.setupActivity(LoginNewActivity.class);
		screen.findViewById(R.id.hotline).performClick();
		assertEquals("400-000-0000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hotline_number)).getText());
	}

	@Test
	public void olderLoginScreenSignsInAndRefusesTheSameWay() throws Exception {
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		// The older screen gives the same wrong-password message and, on success, also opens the
		// main tabs.
		assertEquals("密码错误!", signIn(screen, "bo", "x"));
		signIn(screen, "bo", "pw");
		assertOpensMainTabs(screen);
	}

	@Test
	public void serverSettingTakesEffectAtTheNextSignIn() throws Exception {
		// The fake service's URL is what gets saved as the server setting.
		String url = Session.server.url();
		// Starts with no saved setting in the "test" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).edit().clear().commit();
		ActivityController<TestSetActivity> set = Robolectric.buildActivity(TestSetActivity.class).setup();
		((EditText) set.get().findViewById(R.id.editText1)).setText(url);
		((ToggleButton) set.get().findViewById(R.id.toggleButton1)).setChecked(true);
		// a version that is not a number does not stop the setting being saved
		((EditText) set.get().findViewById(R.id.editText3)).setText("2.1");
		// Taking the settings screen down to destroy is what lets the tests below find the setting
		// saved.
		set.pause().stop().destroy();
		// The statics are pointed at an unrelated address so the asserts show that the login
		// screen replaces them from the saved setting.
		MineAppliction.serviceUrl = "http://www.service.example/restful/appService/";
		Constants.ip = "http://www.service.example";
		LoginNewActivity screen = Robolectric.setupActivity(LoginNewActivity.class);
		assertEquals(url, MineAppliction.serviceUrl);
		// Besides serviceUrl, the login screen sets Constants.ip to the fake service's root.
		assertEquals(Session.server.store().root(), Constants.ip);
		signIn(screen, "bo", "pw");
		assertOpensMainTabs(screen);
		// The older login screen must restore the saved URL in the same way.
		MineAppliction.serviceUrl = "http://www.service.example/restful/appService/";
		Robolectric.setupActivity(LoginActivity.class);
		assertEquals(url, MineAppliction.serviceUrl);
	}

	@Test
	public void trialAccountIsRegisteredWithACheckCodeAndSignsIn() throws Exception {
		LoginNewActivity login = Robolectric.setupActivity(LoginNewActivity.class);
		// The trial link opens the trial screen, which is built from that started intent.
		login.findViewById(R.id.mnty).performClick();
		SimulationExperienceActivity trial = Robolectric.buildActivity(SimulationExperienceActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		EditText phone = trial.findViewById(R.id.phone);
		phone.requestFocus();
		// A five-digit number is refused before any code is requested.
		phone.setText("12345");
		trial.findViewById(R.id.get_code).performClick();
		assertEquals("手机号码不合法！", ShadowToast.getTextOfLatestToast());
		phone.requestFocus();
		// a trailing space typed after the number does not spoil the check code
		phone.setText("13812345678 ");
		((EditText) trial.findViewById(R.id.name)).setText("试用");
		trial.findViewById(R.id.get_code).performClick();
		// The service records a check code for the number without its trailing space; the test
		// waits for it.
		Session.await(() -> Session.server.store().first("checkCode", "phone", "13812345678") != null);
		String code = Session.server.store().first("checkCode", "phone", "13812345678").get("checkCode").getAsString();
		((EditText) trial.findViewById(R.id.identifying_code)).setText("000000".equals(code) ? "111111" : "000000");
		// once the service's answer is in, a wrong code is refused
		Session.await(() -> {
			// The click repeats on each poll until the refusal toast appears, which happens only
			// after the code request has returned.
			trial.findViewById(R.id.button).performClick();
			return "验证码输入不正确！".equals(ShadowToast.getTextOfLatestToast());
		});
		((EditText) trial.findViewById(R.id.identifying_code)).setText(code);
		trial.findViewById(R.id.button).performClick();
		// The correct code opens the account screen once registration returns.
		Session.await(() -> shadowOf(trial).peekNextStartedActivity() != null);

		Intent shown = shadowOf(trial).getNextStartedActivity();
		assertEquals("13812345678", shown.getStringExtra("account"));
		// The trial account is stored with an expiry seven days after today.
		assertEquals(LocalDate.now().plusDays(7).toString(),
				Session.server.store().first("user", "num", "13812345678").get("expiry").getAsString());
		ExperienceAccountActivity account = Robolectric.buildActivity(ExperienceAccountActivity.class, shown).setup().get();
		// The account screen shows the password passed in its intent.
		assertEquals(shown.getStringExtra("password"), ((TextView) account.findViewById(R.id.pwd)).getText().toString());
		account.findViewById(R.id.button).performClick();
		Session.await(() -> account.isFinishing());
		Intent main = assertOpensMainTabs(account);
		// The trial sign-in leaves getResult() of the signed-in user at "1".
		assertEquals("1", MineAppliction.user.getResult());
		// the new account's home tab opens on its (empty) month
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
		// The home tab's count shows "0".
		assertEquals("0", ((TextView) tabs.findViewById(R.id.pnumber)).getText().toString());
	}
}
