/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: only the members the
 * app calls. No WeChat app is installed, so isWXAppInstalled() answers false and nothing is ever sent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Whether the WeChat app is installed; false (always, here). */
	boolean isWXAppInstalled();

	/** Sends a request to WeChat; false when nothing was sent (always, here). */
	boolean sendReq(SendMessageToWX.Req req);
}
