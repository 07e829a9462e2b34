/*
 * Stand-in for the Umeng social sharing SDK (com.umeng.socialize), which cannot be had here: only
 * the members the app calls. No platform app or account can be reached, so nothing is ever sent:
 * postShare answers every listener with the code 40002 (not sent).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private SHARE_MEDIA[] platforms;
	private UMSsoHandler ssoHandler;

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void closeToast() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	/** No sign-in screen is ever started, so no request code belongs to a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
