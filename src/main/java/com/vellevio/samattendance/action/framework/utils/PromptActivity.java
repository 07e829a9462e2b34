/*
 * Full-screen reminder shown when an alarm fires. The int "flag" extra picks the message (1 clock
 * in, 2 clock out, 3 work log) and reschedules the same alarm slot for 24 hours later. Any other
 * value shows no text and schedules nothing. Confirming or destroying the activity sends the _XXB
 * broadcast without a "start" extra, which MyBroadcast treats as a request to stop the sound.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.login.view.AlarmSetActivity;

public class PromptActivity extends Activity implements View.OnClickListener {

	private TextView content;

	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prompt_activity);
		findWigetAndListener();
		init();

	}

	private void findWigetAndListener() {
		content = (TextView) findViewById(R.id.content);
		button = (Button) findViewById(R.id.confirm);
		button.setOnClickListener(this);
	}

	private void init() {
		int flag=	getIntent().getIntExtra("flag", -1);
		     switch (flag) {
			case 1:
				content.setText("记得上班打卡喔！");
				startBroadcast(1);
				break;
			case 2:
				content.setText("下班打卡的时间到了！");
				startBroadcast(2);
				break;
			case 3:
				content.setText("记得要写工作日志喔！");
				startBroadcast(3);
				break;
			}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("com.vellevio.samattendance.framework.utils.MyBroadcast_XXB");
		// Limiting the intent to this app's package means only this app's own receiver gets the
		// stop request.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();

	}

	/**
	 * 24小时后响
	 * 
	 * @param flag
	 */
	private void startBroadcast(int flag) {
		// INTERVAL_DAY is 86,400,000 ms, so an alarm handled at 08:30 is set again for 08:30 the
		// next day, with the slot number as the request code.
		long firstTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, firstTime, AlarmSetActivity.getPendingIntent(this, flag));
	}

	@Override
	protected void onDestroy() {
		Intent intent = new Intent("com.vellevio.samattendance.framework.utils.MyBroadcast_XXB");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		super.onDestroy();
	}

}
