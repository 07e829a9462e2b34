/*
 * Robolectric tests for the attendance reminders: picking a reminder time, switching it on and
 * off, choosing repeat days, what happens when an alarm fires on a chosen or an unchosen day, and
 * re-arming after boot or a clock change. Each test reads back the private "alarm" preferences
 * that the screens and receivers write. It also inspects the shadow AlarmManager and the shadow
 * application for scheduled alarms, started services, started activities and sent broadcasts. In
 * these tests, times sit under "1" and "3" as HH:mm, and switches under "11", "22" and "33". Key
 * "44" holds a comma-separated list of Calendar day numbers.
 */
package com.vellevio.samattendance.login;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AlarmService;
import com.vellevio.samattendance.action.framework.utils.MyBroadcast;
import com.vellevio.samattendance.action.framework.utils.PromptActivity;
import com.vellevio.samattendance.login.view.AlarmSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	/**
	 * Robolectric gives each test a fresh application, so these preferences and the shadow alarm
	 * list start empty in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file that the reminder screen and the receivers use, so a test can both
	 * seed it and check what the code wrote.
	 */
	private final SharedPreferences alarm = app.getSharedPreferences("alarm", Context.MODE_PRIVATE);

	/**
	 * Looked up on each call so a test always sees the alarms scheduled so far on the shared
	 * system AlarmManager.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void setsReminderTimeSwitchAndRepeatDays() {
		// setupActivity runs create, start and resume, so the screen's views and click listeners
		// exist before the clicks below.
		AlarmSetActivity activity = Robolectric.setupActivity(AlarmSetActivity.class);
		// Tapping the row opens a TimePickerDialog, which is fetched as the latest dialog shown.
		activity.findViewById(R.id.at_work).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 8 and 5 must be stored zero-padded as "08:05" under "1".
		picker.updateTime(8, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("08:05", alarm.getString("1", null));
		// A time alone arms nothing while its switch is still off.
		assertNull(alarms().getNextScheduledAlarm());

		((ToggleButton) activity.findViewById(R.id.at_work_toggleButton)).setChecked(true);
		// Switching on stores true under "11", starts AlarmService (its intent action is the class
		// name) and arms one alarm.
		assertTrue(alarm.getBoolean("11", false));
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getAction());
		ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
		// The next 08:05 is never more than a day away, so the trigger must fall within 24 hours
		// of now.
		assertTrue(next.getTriggerAtMs() - System.currentTimeMillis() <= 24 * 3600 * 1000L);
		// The alarm's intent carries "f" = 1, the same reminder number passed to getPendingIntent
		// in the other tests.
		assertEquals(1, shadowOf(next.operation).getSavedIntent().getIntExtra("f", 0));
		// with targetSdk 26+ a receiver declared in the manifest gets only broadcasts that name the app
		assertEquals(app.getPackageName(), shadowOf(next.operation).getSavedIntent().getPackage());

		// The day picker is a dialog with a GridView; populateItems makes the shadow create the
		// child views, because no layout pass runs in these tests.
		activity.findViewById(R.id.setlayout).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.tonnage_gridview);
		shadowOf(grid).populateItems();
		// Position 6 is the seventh cell; the stored result below shows that only that day was
		// dropped.
		grid.performItemClick(grid.getChildAt(6), 6, 6); // 周日 off
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The confirm handler's follow-up work runs only once the main looper is idled, so the
		// reads below would see stale values without it.
		shadowOf(Looper.getMainLooper()).idle();
		// Calendar numbers 2 to 7 are Monday to Saturday; Sunday is Calendar 1 and is the one
		// missing.
		assertEquals("2,3,4,5,6,7", alarm.getString("44", null));
		assertEquals("周一,周二,周三,周四,周五,周六", ((TextView) activity.findViewById(R.id.set_tv)).getText().toString());

		((ToggleButton) activity.findViewById(R.id.at_work_toggleButton)).setChecked(false);
		// Switching off cancels the alarm, so none is left scheduled.
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void alarmOnAChosenDayOpensThePopupThatRearmsAndStopsTheSound() throws Exception {
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); storing today alone makes the
		// fire count as a chosen day.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// commit writes synchronously, so the receiver sees the switch and the day as soon as the
		// intent is delivered.
		alarm.edit().putBoolean("22", true).putString("44", String.valueOf(today)).commit();
		// ShadowMediaPlayer plays only data sources that have registered media info; this
		// transform turns an asset file descriptor into the key "asset@" plus its offset, so the
		// player opened on the asset can be matched.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// The offset read here is the one the player will be given, so the key registered below
		// equals the one the code produces.
		long offset = app.getAssets().openFd("002.mp3").getStartOffset();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset@" + offset), new ShadowMediaPlayer.MediaInfo());
		// Sending reminder 2's pending intent directly stands in for the AlarmManager firing it.
		AlarmSetActivity.getPendingIntent(app, 2).send(app, 0, null, null, null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		// MyBroadcast keeps its player in the static field "mediaPlayer", which is read through
		// reflection.
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getStaticField(MyBroadcast.class, "mediaPlayer"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PromptActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(2, popup.getIntExtra("flag", 0));
		// The last broadcast sent is the sound request, flagged "start" and addressed to this
		// app's package.
		Intent sound = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertTrue(sound.getBooleanExtra("start", false));
		assertEquals(app.getPackageName(), sound.getPackage());

		// Building the popup from the very intent that was started passes its "flag" extra
		// through.
		PromptActivity prompt = Robolectric.buildActivity(PromptActivity.class, popup).setup().get();
		assertEquals("下班打卡的时间到了！", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
		// After the popup opens, the alarm is more than 23 hours ahead, that is tomorrow's
		// occurrence rather than today's.
		assertTrue(alarms().getNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
		prompt.findViewById(R.id.confirm).performClick();
		assertTrue(prompt.isFinishing());
		// Confirming sends a stop broadcast: the same action without the "start" extra.
		Intent stop = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.vellevio.samattendance.framework.utils.MyBroadcast_XXB", stop.getAction());
		assertFalse(stop.hasExtra("start"));
		assertEquals(app.getPackageName(), stop.getPackage());
		// The receiver stops the player only when the stop broadcast is delivered on the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
	}

	@Test
	public void alarmOnAnotherDayOpensNothing() {
		// Gives the next day in the 1 to 7 range and never today; for example, Saturday 7 becomes
		// 7 % 7 + 1 = 1, Sunday.
		int other = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
		alarm.edit().putBoolean("33", true).putString("44", String.valueOf(other)).commit();
		// A broadcast with the reminder action and "f" = 3 mimics reminder 3's alarm firing.
		app.sendBroadcast(new Intent("WORKLOG_XXB").putExtra("f", 3));
		shadowOf(Looper.getMainLooper()).idle();
		// On an unchosen day no popup activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootRearmsTheSwitchedOnRemindersAndStartsTheService() {
		// Reminder 1 has a time and its switch on, while reminder 3 has a time but no "33" switch,
		// so only one alarm is expected.
		alarm.edit().putString("1", "07:30").putBoolean("11", true).putString("3", "18:00").commit();
		app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertNotNull(shadowOf(app).getNextStartedService());
		// Starting AlarmService again must leave the count at one, with no second alarm added.
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		assertEquals(1, alarms().getScheduledAlarms().size());
		// a clock change re-arms them too
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(AlarmSetActivity.getPendingIntent(app, 1));
		// After the alarm is cancelled, the time-changed broadcast must restore exactly one alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms().getScheduledAlarms().size());
	}
}
