/*
 * Stand-in for the Umeng social sharing SDK (com.umeng.socialize), which cannot be had here: only
 * the members the app calls. No platform app or account can be reached, so nothing is ever sent:
 * postShare answers every listener with the code 40002 (not sent).
 */
package com.umeng.socialize.media;

/** What a share carries: text, title, link and picture. */
public class BaseShareContent {
	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage image;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
