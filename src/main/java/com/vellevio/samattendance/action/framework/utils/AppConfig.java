/*
 * Stores and reads string settings through static methods, all in the private SharedPreferences
 * file "vellevio_soft_document". setContext must run first, because every read and write goes
 * through that stored Context. Named helpers wrap fixed keys such as "PUNCHIN", "USERNAME" and
 * "logo", while setData and getData accept any key.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	/**
	 * Held statically and shared by all callers. It is null until setContext runs.
	 */
	private static Context context;

	public static void setContext(Context myContext) {
		context = myContext;
	}

	public static Context getContext() {
		return context;
	}

	public static void setStringConfig(String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"vellevio_soft_document", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a get that follows sees the new value.
		editor.commit();
	}

	public static String getStringConfig(String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"vellevio_soft_document", Context.MODE_PRIVATE);
		// Returns defValue when the key has never been written.
		return preferences.getString(key, defValue);
	}
	
	public static void setPunchInData(String status) {
		setStringConfig("PUNCHIN", status);
	}

	/**
	 * Like the other named getters, it returns "" when the key is unset.
	 */
	public static String getPunchInData() {
		return getStringConfig("PUNCHIN", "");
	}

	public static void setShareInfo(String status) {
		setStringConfig("SHARE_INFO", status);
	}

	public static String getShareInfo() {
		return getStringConfig("SHARE_INFO", "");
	}

	public static void setUserNameAndPsw(String name, String psw) {
		// Makes two separate commits, one for each key.
		setStringConfig("USERNAME", name);
		setStringConfig("PASSWORD", psw);
	}
	
	public static void setUserLoginData(String name) {
		setStringConfig("USERNAME", name);
	}
	
	public static void setUserLoginPsw(String psw) {
		setStringConfig("PASSWORD", psw);
	}

	public static String getUserName() {
		return getStringConfig("USERNAME", "");
	}

	public static String getUserPsw() {
		return getStringConfig("PASSWORD", "");
	}
	
	public static void setAdressInfo(String addInfo) {
		setStringConfig("Address", addInfo);
	}

	public static String getAdressInfo() {
		return getStringConfig("Address", "");
	}
	
	public static void setStuffInfo(String stuffsInfo) {
		setStringConfig("stuffs", stuffsInfo);
	}

	public static String getStuffInfo() {
		return getStringConfig("stuffs", "");
	}
	
	/**
	 * Uses the same file as the named helpers. For example, setData("USERNAME", v) overwrites the
	 * value that setUserLoginData stored.
	 */
	public static void setData(String k,String v) {
		setStringConfig(k, v);
	}

	public static String getData(String k) {
		return getStringConfig(k, "");
	}

	public static void setLogoAddr(String url) {
		setStringConfig("logo", url);
	}

	public static String getLogoAddr() {
		return getStringConfig("logo", "");
	}

}
