/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: only the members the
 * app calls. No WeChat app is installed, so isWXAppInstalled() answers false and nothing is ever sent.
 */
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	/** A message to send; scene 0 is a chat, 1 the moments timeline. */
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
