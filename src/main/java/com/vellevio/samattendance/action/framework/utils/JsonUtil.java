/*
 * Holds one Gson created at class load and returns that instance on every call.
 */
package com.vellevio.samattendance.action.framework.utils;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static Gson getGsonInstance() {
		return GSON;
	}
}
