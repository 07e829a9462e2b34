/*
 * Stand-in for the Umeng social sharing SDK (com.umeng.socialize), which cannot be had here: only
 * the members the app calls. No platform app or account can be reached, so nothing is ever sent:
 * postShare answers every listener with the code 40002 (not sent).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** One platform's sign-in and sharing handler. */
public class UMSsoHandler {
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
