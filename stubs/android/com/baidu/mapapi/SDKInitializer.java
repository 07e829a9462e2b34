/* Stand-in for the Baidu map SDK's initializer: it only records that the app initialised it. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context initialized;

	public static void initialize(Context context) {
		initialized = context;
	}

	public static boolean isInitialized() {
		return initialized != null;
	}
}
