/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: only the members the
 * app calls. No WeChat app is installed, so openWXApp() answers false and nothing is ever sent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Opens the WeChat app; false when it is not installed (always, here). */
	boolean openWXApp();

	/** Sends a request to WeChat; false when nothing was sent (always, here). */
	boolean sendReq(SendMessageToWX.Req req);
}
