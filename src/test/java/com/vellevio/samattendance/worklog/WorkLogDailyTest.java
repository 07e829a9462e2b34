/*
 * Covers writing the signed-in user's daily log and reading it back, plus the read marks, likes
 * and comments another user adds on the log screen. The shared write helper fills the form,
 * submits it and waits for the toast the submit ends in, so callers can assert on that toast. The
 * last test switches users midway: it first acts as user 8 on user 7's log, then reopens the log
 * as user 7 to check which entries each user may delete.
 */
package com.vellevio.samattendance.worklog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewActivity;
import com.vellevio.samattendance.worklog.view.WorkWriteLogDalyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing today's log and reading it, liking and commenting it on the log screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogDailyTest {
	/**
	 * JSON fragment without braces, so callers must wrap it, as the other test classes do when
	 * they append their own tables. Both users are in department 1, and only user 7 carries
	 * isVerifyWorkPlan.
	 */
	static final String USERS = "\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"state\":\"1\",\"isVerifyWorkPlan\":\"1\",\"name\":\"Amy\",\"saasFlag\":\"1\",\"departmentId\":\"1\",\"departmentname\":\"Sales\"},"
			+ "{\"userId\":\"8\",\"num\":\"bob\",\"password\":\"p\",\"state\":\"1\",\"name\":\"Bob\",\"saasFlag\":\"1\",\"departmentId\":\"1\",\"departmentname\":\"Sales\"}]";

	@Before
	public void start() throws Exception {
		Session.start("{" + USERS + "}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	static void write(String summary, String plan) throws Exception {
		WorkWriteLogDalyActivity w = Robolectric.buildActivity(WorkWriteLogDalyActivity.class).setup().get();
		((EditText) w.findViewById(R.id.today_work_item_content)).setText(summary);
		((EditText) w.findViewById(R.id.tomorrow_work_item_content)).setText(plan);
		// Clears earlier toasts so the wait below ends on the toast of this submit, not on one
		// left by a previous call.
		ShadowToast.reset();
		w.findViewById(R.id.submit).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void writtenLogReadsBackOnTheLogScreen() throws Exception {
		write("visited three clients", "call Zhang");
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The own flag opens the signed-in user's log instead of a log passed in as item.
		WorkLogSlideNewActivity a = Robolectric.buildActivity(WorkLogSlideNewActivity.class,
				new Intent().putExtra("own", true)).setup().get();
		TextView summary = a.findViewById(R.id.jobSummaryContent);
		Session.await(() -> "visited three clients".equals(summary.getText().toString()));
	}

	@Test
	public void emptyLogEndsInTheFormsMessage() throws Exception {
		// A summary made only of spaces counts as empty and ends in the form's message.
		write("  ", "");
		assertEquals("请填写工作日报！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeAndCommentShowOnTheLog() throws Exception {
		write("done", "");
		Session.signIn("bob", "p");
		// Passing user 7 as item opens that user's log while user 8 is signed in.
		WorkLogStaffAll amy = new WorkLogStaffAll();
		amy.setUserId("7");
		amy.setUsername("Amy");
		WorkLogSlideNewActivity a = Robolectric.buildActivity(WorkLogSlideNewActivity.class,
				new Intent().putExtra("item", amy)).setup().get();
		TextView summary = a.findViewById(R.id.jobSummaryContent);
		Session.await(() -> "done".equals(summary.getText().toString()));
		ListView list = a.findViewById(R.id.listview);
		a.findViewById(R.id.perfect).performClick();
		// Bob's read mark and his like
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		a.findViewById(R.id.comment).performClick();
		// The comment box opens as a popup window rather than a dialog, so it is found through the
		// application shadow.
		View commentBox = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) commentBox.findViewById(R.id.editText)).setText("well done");
		commentBox.findViewById(R.id.send).performClick();
		// The new comment becomes the third entry, after the read mark and the like.
		Session.await(() -> list.getAdapter().getCount() == 3);
		// 删除 shows only on the user's own comments, never on a read mark or a like
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.delete).getVisibility());
		a.finish();
		Session.signIn("amy", "p");
		WorkLogSlideNewActivity own = Robolectric.buildActivity(WorkLogSlideNewActivity.class,
				new Intent().putExtra("own", true)).setup().get();
		ListView mine = own.findViewById(R.id.listview);
		// Reopened by its owner, the log lists the same three entries.
		Session.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 3);
		assertTrue(((TextView) mine.getAdapter().getView(2, null, mine).findViewById(R.id.comment_content))
				.getText().toString().contains("well done"));
		// The owner sees no delete on user 8's comment at position 2, nor on the like at position
		// 1.
		assertEquals(View.GONE, mine.getAdapter().getView(2, null, mine).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, mine.getAdapter().getView(1, null, mine).findViewById(R.id.delete).getVisibility());
	}
}
