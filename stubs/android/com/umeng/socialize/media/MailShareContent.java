/*
 * Stand-in for the Umeng social sharing SDK (com.umeng.socialize), which cannot be had here: only
 * the members the app calls. No platform app or account can be reached, so nothing is ever sent:
 * postShare answers every listener with the code 40002 (not sent).
 */
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
	public MailShareContent(UMImage image) {
		setShareImage(image);
	}
}
