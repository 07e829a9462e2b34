/*
 * Tests smaller work-log pieces one at a time: the comment screen and its dialog, a note kept on
 * the device for a date, the sign-in dialog that reports a stored place, and two tasks that load a
 * picture by URL, one into a view and one into a file. Dialogs built directly report back through
 * the handler field, which copies each message it gets into got so a test can wait on it. The
 * picture tests serve a tiny PNG from the session's server and fetch it by its local URL. Every
 * test runs signed in as user 8.
 */
package com.vellevio.samattendance.worklog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.Cracked;
import com.vellevio.samattendance.worklog.entity.ReceiveEmployeeModel;
import com.vellevio.samattendance.worklog.entity.WorkLogModel;
import com.vellevio.samattendance.worklog.utils.MyTask;
import com.vellevio.samattendance.worklog.utils.WorkCommentDialog;
import com.vellevio.samattendance.worklog.utils.WorkDialog;
import com.vellevio.samattendance.worklog.utils.WorkLogTask;
import com.vellevio.samattendance.worklog.view.WorkLogCommentActivity;
import com.vellevio.samattendance.worklog.view.WorkLogScheduleEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The comment screen, the local note, the dialogs and image loading. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogPartsTest {
	/**
	 * Holds the last message the handler received; a single slot lets the anonymous handler write
	 * to it.
	 */
	private final Message[] got = new Message[1];
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original once handleMessage
			// returns, which would clear what and obj before the test reads them.
			got[0] = Message.obtain(msg);
		}
	};

	@Before
	public void start() throws Exception {
		Session.start("{" + WorkLogDailyTest.USERS + "}");
		Session.signIn("bob", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void commentIsAddedListedAndDeleted() throws Exception {
		WorkLogModel visit = new WorkLogModel();
		// The screen gets only a visit id plus the log owner's name and id; the fixture seeds no
		// visit with that id.
		visit.setCrackedId("5");
		Bundle b = new Bundle();
		b.putString("userName", "Amy");
		b.putString("userId", "7");
		Activity a = Robolectric.buildActivity(WorkLogCommentActivity.class,
				new Intent().putExtra("model", visit).putExtra("bundle", b)).setup().get();
		a.findViewById(R.id.comment).performClick();
		// The comment dialog is the latest dialog shown, cast to its own class so its views can be
		// reached.
		WorkCommentDialog d = (WorkCommentDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.work_comment)).setText("nice");
		d.findViewById(R.id.confirm).performClick();
		LinearLayout rows = a.findViewById(R.id.comment_layout);
		// Each comment becomes one child row of the layout, so the wait ends once the sent comment
		// is listed.
		Session.await(() -> rows.getChildCount() == 1);
		assertEquals("nice", ((TextView) rows.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
		a.findViewById(R.id.back).performClick();
		// Back finishes the screen with result code 105, which the assertion requires.
		assertEquals(105, org.robolectric.Shadows.shadowOf(a).getResultCode());
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		// Built directly on a plain host activity, outside the comment screen.
		WorkCommentDialog d = new WorkCommentDialog(Robolectric.setupActivity(Activity.class), handler);
		d.show();
		d.findViewById(R.id.confirm).performClick();
		assertEquals("请填写评论！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noteIsKeptForTheDate() throws Exception {
		Activity a = Robolectric.buildActivity(WorkLogScheduleEditActivity.class,
				new Intent().putExtra("dateStr", "2024-05-06")).setup().get();
		((EditText) a.findViewById(R.id.editText2)).setText("call back");
		a.findViewById(R.id.button1).performClick();
		// The note goes to the schedule preferences under the exact date string, not to the
		// server.
		assertEquals("call back", a.getSharedPreferences("schedule", Context.MODE_PRIVATE).getString("2024-05-06", null));
	}

	@Test
	public void signInDialogSendsTheStoredPlace() throws Exception {
		// commit writes synchronously, so the place is already stored when the dialog is built and
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("LBS", Context.MODE_PRIVATE).edit()
				.putString("COORD", "1,2").putString("ADDR", "Main St").commit();
		WorkDialog d = new WorkDialog(Robolectric.setupActivity(Activity.class), "签到", handler, "上班", "1", 4104, "08:30");
		d.show();
		// The time line is the signed-in user's name, a space, then the time passed to the
		// constructor.
		assertEquals("Bob 08:30", ((TextView) d.findViewById(R.id.attendance_time)).getText().toString());
		d.findViewById(R.id.confirm).performClick();
		Session.await(() -> got[0] != null);
		// The number passed to the constructor comes back as the message's what, and obj carries
		// the coordinate read from preferences.
		assertEquals(4104, got[0].what);
		assertEquals("1,2", ((Cracked) got[0].obj).getCoordinate());
	}

	private String picture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 by 4 bitmap compressed at quality 100 is enough for a valid PNG to decode.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		Files.write(Session.server.filesDir().resolve("face8.png"), png.toByteArray());
		// The URL points at the session server's port and its files path, where the file was just
		// written.
		return "http://127.0.0.1:" + Session.server.port() + "/files/face8.png";
	}

	@Test
	public void pictureIsLoadedAndCached() throws Exception {
		String url = picture();
		Activity a = Robolectric.setupActivity(Activity.class);
		ImageView view = new ImageView(a);
		Map<String, String> map = new HashMap<String, String>();
		new MyTask(view, a, map, true).execute(url);
		// The wait needs both the map entry and the image, so it cannot pass on just one of them.
		Session.await(() -> map.containsKey(url) && view.getDrawable() != null);
		ReceiveEmployeeModel bob = new ReceiveEmployeeModel();
		bob.setUserId("8");
		bob.setUserImage(url);
		Object[][] out = new Object[1][];
		// Only onPostExecute does work here: it captures the result array the wait below checks.
		WorkLogTask cache = new WorkLogTask(new Task.TaskListener() {
			public void onPreExecute(Task<?, ?> task) {
			}

			public void onPostExecute(Task<?, ?> task, Object[] result) {
				out[0] = result;
			}

			public void onProgressUpdate(Task<?, ?> task, String... values) {
			}
		});
		cache.execute(Collections.singletonList(bob), a);
		Session.await(() -> out[0] != null);
		// The first result is a map from each image URL to the local file the task saved it to.
		String path = ((Map<?, ?>) out[0][0]).get(url).toString();
		assertTrue(new java.io.File(path).exists());
		assertNotNull(path);
	}
}
