/*
 * Plays or stops an alarm sound and re-arms saved alarms. For the custom _XXB action it restarts
 * playback of the bundled 002.mp3 asset when the "start" extra is true, and otherwise stops it,
 * which is what PromptActivity's broadcast asks for. Boot, time-change and user-present broadcasts
 * re-read up to three saved alarms from the "alarm" preferences. Each enabled alarm is scheduled
 * through AlarmManager, and then the alarm service is started.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;

import com.vellevio.samattendance.login.view.AlarmSetActivity;

public class MyBroadcast extends BroadcastReceiver {

	/**
	 * Static so that a stop broadcast, handled by a new receiver instance, reaches the player an
	 * earlier instance started.
	 */
	private static MediaPlayer mediaPlayer = new MediaPlayer();

	private static Ringtone ringtone;

	@Override
	public void onReceive(final Context context, Intent intent) {

		if (intent.getAction().equals("com.vellevio.samattendance.framework.utils.MyBroadcast_XXB")) {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {

					// Rewinds when playback ends, so the next start plays from the beginning.
					player.seekTo(0);
				}
			});
			try {
				// intent 是否要求开始响铃
				if (intent.getBooleanExtra("start", false)) {
					// 回到空闲状态，才能重新设置数据源
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					AssetFileDescriptor afd = context.getAssets().openFd("002.mp3");
					try {
						mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} finally {
						afd.close();
					}

					mediaPlayer.prepare();
					start();
				} else {
					stop();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				|| intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
				|| intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			reSet(context);
			Intent intent2 = new Intent("com.vellevio.samattendance.action.framework.utils.AlarmService");
			intent2.setPackage(context.getPackageName());
			context.startService(intent2);
		}
	}


	/**
	 * 开机，时间改变，关闭程序脱离后重新设置闹铃
	 * 
	 * @param context
	 */
	public static void reSet(Context context) {
		SharedPreferences sp = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
		String time1= sp.getString("1", null) ;
		String time2=	sp.getString("2", null) ;
		String time3= sp.getString("3", null) ;
		boolean alarm1 = sp.getBoolean("11", false);
		boolean alarm2 = sp.getBoolean("22", false);
		boolean  alarm3= sp.getBoolean("33", false);
		
		// Slot n uses time key "n" and enable key "nn"; a slot is scheduled only when it is
		// enabled and has a saved time, and n is passed on as the request code.
		if (alarm1 && time1 != null) {
			startBroadcast(time1, context,1);
		}
		if (alarm2 && time2 != null) {
			startBroadcast(time2, context,2);
		}
		if (alarm3 && time3 != null) {
			startBroadcast(time3, context,3);
		}

	}

	/**
	 * 启动闹铃
	 * 
	 * @param time
	 * @param context
	 * @param requestCode
	 */
	public static void startBroadcast(String time, Context context,int requestCode) {
		long firstTime = System.currentTimeMillis();
		// The trigger time is the current time plus the offset that AppTools.deltaT derives from
		// the stored time string.
		firstTime += AppTools.deltaT(time);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// set schedules a single trigger; no repeat interval is requested here.
		am.set(AlarmManager.RTC_WAKEUP, firstTime, AlarmSetActivity.getPendingIntent(context,requestCode));
	}

	private void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.seekTo(0);
		}
		if (ringtone != null) {
			ringtone.stop();
		}

	}
}
