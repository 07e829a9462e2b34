/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: only the members the
 * app calls. No WeChat app is installed, so isWXAppInstalled() answers false and nothing is ever sent.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
