/*
 * Each start calls MyBroadcast.reSet. START_STICKY asks the system to restart the service after it
 * is killed, which runs reSet again. Binding is refused by returning null.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 提醒服务：启动时按保存的设置（偏好"alarm"）重新设置打开的提醒。
 */
public class AlarmService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyBroadcast.reSet(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
