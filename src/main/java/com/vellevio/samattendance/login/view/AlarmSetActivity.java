/*
 * Lets the user pick a daily time for three reminders and switch each one on or off, keeping all
 * settings in the "alarm" SharedPreferences. Tapping a time label stores which reminder it is in
 * flag and opens a 24-hour TimePickerDialog, whose listener saves the time, updates the label and
 * may schedule the alarm. Each toggle saves its state and either starts the alarm service and
 * schedules a one-shot RTC_WAKEUP broadcast or cancels it. Both paths go through getPendingIntent,
 * so they build the same action and request code. The repeat row opens a ResponsibilityDialog that
 * is given handler, which stores the chosen days on message 10002.
 */
package com.vellevio.samattendance.login.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.ui.utils.ResponsibilityDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmSetActivity extends ActivityBase implements
		CompoundButton.OnCheckedChangeListener {
	private TextView atWorkTextView;
	private TextView afterWorkTextView;
	private TextView workLogTextView;
	private ToggleButton atWorkButton;
	private ToggleButton afterWorkButton;
	private ToggleButton workLogButton;
	private Button backButton;
	private RelativeLayout setLayout;
	private TextView setTextView;
	/**
	 * Keys: "1", "2" and "3" hold each reminder's "HH:mm" time; "11", "22" and "33" hold its
	 * toggle state; "4" holds the repeat label; "44" holds the comma list of chosen day keys,
	 * where "0" means every day.
	 */
	private SharedPreferences sp;
	/**
	 * Which reminder the time picker is for, as 1, 2 or 3. It matches the flag values in
	 * startBroadcast, and onClick sets it before setCurrentTime reads it.
	 */
	private int flag;
	private AlarmManager alarmManager;
	/**
	 * setCurrentTime sets this true each time the picker opens, and onTimeSet clears it after
	 * scheduling, so one picker session arms the alarm at most once.
	 */
	private boolean isFrist;

	@Override
	protected int setContentViewResId() {
		// sp is opened here because initData reads from it.
		sp = getSharedPreferences("alarm", Context.MODE_PRIVATE);
		return R.layout.alarm_set_layout;
	}

	@Override
	protected void findWigetAndListener() {
		atWorkTextView = (TextView) findViewById(R.id.at_work);
		afterWorkTextView = (TextView) findViewById(R.id.after_work);
		workLogTextView = (TextView) findViewById(R.id.work_log);
		atWorkButton = (ToggleButton) findViewById(R.id.at_work_toggleButton);
		afterWorkButton = (ToggleButton) findViewById(R.id.after_work_toggleButton);
		workLogButton = (ToggleButton) findViewById(R.id.work_log_toggleButton);
		backButton = (Button) findViewById(R.id.back);
		setLayout = (RelativeLayout) findViewById(R.id.setlayout);
		setTextView =(TextView) findViewById(R.id.set_tv);
		setLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		atWorkTextView.setOnClickListener(this);
		afterWorkTextView.setOnClickListener(this);
		workLogTextView.setOnClickListener(this);
		atWorkButton.setOnCheckedChangeListener(this);
		afterWorkButton.setOnCheckedChangeListener(this);
		workLogButton.setOnCheckedChangeListener(this);

	}

	@Override
	protected void initData() {
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		atWorkTextView.setText(sp.getString("1", "请设置上班签到提醒"));
		afterWorkTextView.setText(sp.getString("2", "请设置下班签退提醒"));
		workLogTextView.setText(sp.getString("3", "请设置工作日志提醒"));
		setTextView.setText(sp.getString("4", "每天"));
		// The checked-change listener is attached in findWigetAndListener. If that has already
		// run, restoring a true state fires onCheckedChanged, which starts the service again and
		// re-arms that alarm.
		atWorkButton.setChecked(sp.getBoolean("11", false));
		afterWorkButton.setChecked(sp.getBoolean("22", false));
		workLogButton.setChecked(sp.getBoolean("33", false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.at_work:
			flag = 1;
			setCurrentTime();
			break;
		case R.id.after_work:
			flag = 2;
			setCurrentTime();
			break;
		case R.id.work_log:
			flag = 3;
			setCurrentTime();
			break;
		case R.id.setlayout:
			List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
			String[] names = getResources().getStringArray(R.array.alarm);
			// "44" defaults to "0", the every-day marker, so with nothing stored every day starts
			// checked.
			String[] selected = sp.getString("44", "0").split(",");
			List<String> listS = new ArrayList<String>();
			for(int i = 0;i<selected.length;i++){
				listS.add(selected[i]);
			}
			for (int i = 0; i < names.length; i++) {
				ResponsibilityModel model = new ResponsibilityModel();
				model.setName(names[i]);
				// Keys run from 2 to 7 for the first six names and wrap to 1 for the seventh: i =
				// 0 gives "2", i = 5 gives "7" and i = 6 gives "1".
				model.setKeyId((i + 2) > 7 ? "1" : (i + 2) + "");
				// An item starts checked if its key is in the stored list or the list is "0". For
				// "44" = "2,4", items 0 and 2 start checked.
				if(listS.contains(String.valueOf((i + 2) > 7 ? 1 : (i + 2)))||selected[0].equals("0")){
					model.setCheck(true);
				}
				list.add(model);
			}
			new ResponsibilityDialog(this, list, handler, "设置重复提醒", false, 7).show();
			break;
		default:
			break;
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 10002:
					try {
						SharedPreferences.Editor et = sp.edit();
						// msg.obj is split on "_" into labels and keys. For "A,B_2,4", "A,B" is
						// shown and "2,4" is stored under "44".
						String[] temp = ((String) msg.obj).split("_");
						String[] s = temp[0].split(",");
						// Seven labels means every day was picked, so the every-day label is shown
						// and "44" becomes "0", which onClick reads back as all checked.
						if (s.length == 7) {
							setTextView.setText("每天");
							et.putString("44", "0");
						} else {
							setTextView.setText(temp[0]);
							et.putString("44", temp[1]);
						}
						// "4" takes whatever label is now shown, so initData can restore it.
						et.putString("4", setTextView.getText().toString());
						et.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor et = sp.edit();
		if (isChecked) {
			// Any toggle switched on starts the alarm service. setPackage limits the action intent
			// to this app, which Android requires for startService from API 21.
			Intent intent = new Intent(
					"com.vellevio.samattendance.action.framework.utils.AlarmService");
			intent.setPackage(getPackageName());
			startService(intent);
		}
		switch (buttonView.getId()) {
		// 上班签到提醒开关
		case R.id.at_work_toggleButton:
			et.putBoolean("11", isChecked);
			if (isChecked) {
				// The alarm is scheduled only once a time has replaced the placeholder text; until
				// then only the on state is saved, and onTimeSet schedules it later.
				if (!atWorkTextView.getText().toString().equals("请设置上班签到提醒")) {
					startBroadcast(atWorkTextView.getText().toString(), 1);
				}
			} else {
				// Cancelling matches the scheduled alarm because getPendingIntent rebuilds the
				// same action and request code.
				alarmManager.cancel(getPendingIntent(this, 1));
			}
			break;
		// 下班签退提醒开关
		case R.id.after_work_toggleButton:
			et.putBoolean("22", isChecked);
			if (isChecked) {
				if (!afterWorkTextView.getText().toString().equals("请设置下班签退提醒")) {
					startBroadcast(afterWorkTextView.getText().toString(), 2);
				}
			} else {
				alarmManager.cancel(getPendingIntent(this, 2));
			}
			break;
		// 工作日志提醒开关
		case R.id.work_log_toggleButton:
			et.putBoolean("33", isChecked);
			if (isChecked) {
				if (!workLogTextView.getText().toString().equals("请设置工作日志提醒")) {
					startBroadcast(workLogTextView.getText().toString(), 3);
				}
			} else {
				alarmManager.cancel(getPendingIntent(this, 3));
			}
			break;
		default:
			break;
		}
		// One commit after the switch, so each branch only stages its own key.
		et.commit();
	}

	TimePickerDialog.OnTimeSetListener setting = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Both parts are zero-padded, so hour 8 and minute 5 give "08:05", the form that
			// setCurrentTime later splits on ":".
			String str = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
			str += ":";
			str += minute < 10 ? "0" + minute : minute + "";
			SharedPreferences.Editor et = sp.edit();
			switch (flag) {
			case 1:
				et.putString("1", str);
				atWorkTextView.setText(str);
				// Schedules only if this reminder's toggle is already on; otherwise the new time
				// is kept for when the toggle is switched on.
				if (atWorkButton.isChecked() && isFrist) {
					startBroadcast(str, 1);
					isFrist = false;
				}
				break;
			case 2:
				et.putString("2", str);
				afterWorkTextView.setText(str);
				if (afterWorkButton.isChecked() && isFrist) {
					startBroadcast(str, 2);
					isFrist = false;
				}
				break;
			case 3:
				et.putString("3", str);
				workLogTextView.setText(str);
				if (workLogButton.isChecked() && isFrist) {
					startBroadcast(str, 3);
					isFrist = false;
				}
				break;
			default:
				break;
			}
			et.commit();
		}
	};

	/**
	 * 设置闹铃提示
	 */
	private void setCurrentTime() {
		isFrist = true;
		Calendar calendar = Calendar.getInstance();
		// The stored time uses flag as its key, "1" to "3".
		String time = sp.getString(String.valueOf(flag), "");
		int hour;
		int minute;
		if (time.equals("")) {/* 若没有设定闹钟时间，则设定时间为当前时间 */
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		} else {/* 若已设定闹钟时间，则设定时间为为上次设定时间 */
			String[] temp = time.split(":");
			// "08:05" parses to hour 8 and minute 5.
			hour = Integer.valueOf(temp[0]);
			minute = Integer.valueOf(temp[1]);
		}
		// true selects 24-hour mode, which matches the stored HH:mm text.
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, setting,
				hour, minute, true);
		timePickerDialog.show();
		timePickerDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 启动广播
	 * 
	 * @param time
	 *            闹钟时间
	 * @param flag
	 *            1.上班签到 2.下班签退 3.工作日志
	 */
	private void startBroadcast(String time, int flag) {
		long firstTime = System.currentTimeMillis();
		// Adds the millisecond offset that AppTools.deltaT derives from the HH:mm text to the
		// current time. set() arms a single alarm, and RTC_WAKEUP lets it fire while the device
		// sleeps.
		firstTime += AppTools.deltaT(time);
		alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime,
				getPendingIntent(this, flag));
	}

	/**
	 * Static, so any Context can rebuild the same PendingIntent. Each flag has its own action and
	 * uses flag as its request code, so the three reminders never replace one another.
	 */
	public static PendingIntent getPendingIntent(Context context, int flag) {
		Intent intent = null;
		switch (flag) {
		case 1:
			intent = new Intent("ATWORK_XXB");
			intent.putExtra("f", flag);
			break;
		case 2:
			intent = new Intent("AFTERWORK_XXB");
			intent.putExtra("f", flag);
			break;
		case 3:
			intent = new Intent("WORKLOG_XXB");
			intent.putExtra("f", flag);
			break;
		default:
			break;
		}
		intent.setPackage(context.getPackageName());

		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this request code before
		// making a new one, and FLAG_IMMUTABLE keeps its extras fixed.
		return PendingIntent.getBroadcast(context, flag,
				intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	}

}
