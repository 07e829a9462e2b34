/*
 * Exercises the weekly and monthly report forms end to end: user 7 writes a report and reads it
 * back, then user 8 opens the screen the form started and likes it. The write helper submits one
 * form and returns the intent of the screen the form opens next, which readAndLike replays as the
 * other user. Each screen waits on its own content view or footer list before asserting.
 */
package com.vellevio.samattendance.worklog;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.view.WorkMouthActivity;
import com.vellevio.samattendance.worklog.view.WorkWeekActivity;
import com.vellevio.samattendance.worklog.view.WorkWriteMonthActivity;
import com.vellevio.samattendance.worklog.view.WorkWriteWeekActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Writing, reading and liking the weekly and monthly reports. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogReportTest {
	@Before
	public void start() throws Exception {
		Session.start("{" + WorkLogDailyTest.USERS + "}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static Intent write(Class<? extends Activity> form, String text, String next) throws Exception {
		WorkLog amy = new WorkLog();
		amy.setUserId("7");
		// The form is opened for user 7, the same user who is signed in.
		Activity w = Robolectric.buildActivity(form, new Intent().putExtra("item", amy)).setup().get();
		Session.await(() -> true);
		((EditText) w.findViewById(R.id.today_work_item_content)).setText(text);
		((EditText) w.findViewById(R.id.tomorrow_work_item_content)).setText(next);
		// Cleared so the wait below ends on this submit's toast.
		ShadowToast.reset();
		w.findViewById(R.id.submit).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
		// The returned intent is used only after a successful submit; the refused weekly call
		// ignores it.
		return shadowOf(w).getNextStartedActivity();
	}

	private static void readAndLike(Intent opened) throws Exception {
		Session.signIn("bob", "p");
		// Chooses the weekly or monthly reader from the class name in the intent, so one helper
		// serves both forms.
		Class<? extends Activity> screen = opened.getComponent().getClassName().endsWith("WorkWeekActivity")
				? WorkWeekActivity.class : WorkMouthActivity.class;
		Activity a = Robolectric.buildActivity(screen, opened).setup().get();
		ListView foot = a.findViewById(R.id.foot_listview);
		// The footer list holds one entry before the like and a second one after it.
		Session.await(() -> foot.getAdapter() != null && foot.getAdapter().getCount() == 1);
		a.findViewById(R.id.perfect).performClick();
		Session.await(() -> foot.getAdapter().getCount() == 2);
	}

	@Test
	public void weeklyReportNeedsNextWeeksPlanThenReadsBackAndTakesALike() throws Exception {
		write(WorkWriteWeekActivity.class, "five visits", "");
		// The weekly form refuses a report that has no plan for next week and shows this message.
		assertEquals("请填写下周工作计划！", ShadowToast.getTextOfLatestToast());
		Intent opened = write(WorkWriteWeekActivity.class, "five visits", "two demos");
		// The reminder flag with today's ISO date opens the signed-in user's own report.
		Activity own = Robolectric.buildActivity(WorkWeekActivity.class, new Intent().putExtra("reminder", true)
				.putExtra("time", LocalDate.now().toString())).setup().get();
		Session.await(() -> "five visits".equals(((TextView) own.findViewById(R.id.week_content)).getText().toString()));
		readAndLike(opened);
	}

	@Test
	public void monthlyReportReadsBackAndTakesALike() throws Exception {
		Intent opened = write(WorkWriteMonthActivity.class, "target met", "new region");
		Activity own = Robolectric.buildActivity(WorkMouthActivity.class, new Intent().putExtra("reminder", true)
				.putExtra("time", LocalDate.now().toString().substring(0, 7))).setup().get();
		Session.await(() -> "target met".equals(((TextView) own.findViewById(R.id.monthly_content)).getText().toString()));
		readAndLike(opened);
	}
}
