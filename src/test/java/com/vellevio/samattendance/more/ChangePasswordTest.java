/*
 * Checks the change-password screen against a service seeded with one active user, amy, whose
 * password is old1. A successful change, a wrong old password, an empty new password and a stopped
 * service each end in their own toast. submit fills the three fields, clears earlier toasts,
 * presses confirm and waits for a fresh toast, so each assertion reads the message from that one
 * submit.
 */
package com.vellevio.samattendance.more;

import android.widget.EditText;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.view.MoreChangePwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
	private MoreChangePwdActivity activity;

	@Before
	public void signIn() throws Exception {
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"old1\",\"state\":\"1\"}]}");
		Session.signIn("amy", "old1");
		activity = Robolectric.setupActivity(MoreChangePwdActivity.class);
	}

	@After
	public void stop() {
		Session.stop();
	}

	private void submit(String old, String fresh, String repeat) throws Exception {
		((EditText) activity.findViewById(R.id.chang_pwd_old)).setText(old);
		((EditText) activity.findViewById(R.id.chang_pwd_new)).setText(fresh);
		((EditText) activity.findViewById(R.id.chang_pwd_confirm)).setText(repeat);
		// Clearing the toasts first means the await below cannot be satisfied by the toast from an
		// earlier submit in the same test.
		ShadowToast.reset();
		activity.findViewById(R.id.confirm).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void changesThePasswordStoredByTheService() throws Exception {
		submit("old1", "new2", "new2");
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Signing in with the new password gives result "1", which shows the service stored the
		// change.
		assertEquals("1", Session.signIn("amy", "new2").getResult());
	}

	@Test
	public void wrongOldPasswordAndEmptyFieldEndInTheirMessages() throws Exception {
		submit("nope", "new2", "new2");
		assertEquals("原始密码错误！", ShadowToast.getTextOfLatestToast());
		// The second submit reuses the same activity with the right old password but blank new
		// fields.
		submit("old1", "", "");
		assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stoppedServiceShowsTheDataError() throws Exception {
		// Stopping the service before submitting makes the request fail, and the screen reports a
		// data error. The @After method calls stop again.
		Session.stop();
		submit("old1", "new2", "new2");
		assertEquals("数据异常！", ShadowToast.getTextOfLatestToast());
	}
}
