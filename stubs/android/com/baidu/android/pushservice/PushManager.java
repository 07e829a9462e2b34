/*
 * Stand-in for the Baidu push SDK's PushManager: there is no push service here, so it only keeps
 * what the app registers (the API key it starts work with and its notification builders).
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
	/** The API key of the last startWork call, or null. */
	public static String apiKey;
	public static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
