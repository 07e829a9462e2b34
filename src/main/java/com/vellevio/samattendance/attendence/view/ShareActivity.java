/*
 * Opens the page whose address the caller passes under the "url" extra in a WebView with
 * JavaScript turned on. findWigetAndListener looks up the view before initData loads the page.
 */
package com.vellevio.samattendance.attendence.view;

import android.view.View;
import android.webkit.WebView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

public class ShareActivity extends ActivityBase  {


	WebView webView;

	@Override
	protected int setContentViewResId() {
		return R.layout.share_activity;
	}

	@Override
	protected void initData() {
		// JavaScript is enabled before loadUrl so that scripts already run on the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void findWigetAndListener() {
		webView=(WebView) getViewById(R.id.webview);
	}

	@Override
	public void onClick(View view) {

	}

}
