package com.vellevio.samattend.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push helpers: the push log kept in preferences, and meta-data values of the manifest.
 */
public class Utils {
	public static String logStringCache = "";

	public static String getLogText(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("log_text", "");
	}

	/**
	 * The manifest meta-data value of the key, or null if there is none.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
