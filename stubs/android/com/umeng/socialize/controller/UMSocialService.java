/*
 * Stand-in for the Umeng social sharing SDK (com.umeng.socialize), which cannot be had here: only
 * the members the app calls. No platform app or account can be reached, so nothing is ever sent:
 * postShare answers every listener with the code 40002 (not sent).
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	/** The code that postShare answers: the share was not sent. */
	public static final int NOT_SENT = 40002;
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent media;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NOT_SENT, null);
	}
}
