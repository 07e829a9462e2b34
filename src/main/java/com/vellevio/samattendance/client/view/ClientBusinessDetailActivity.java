/*
 * Shows the detail page of one business opportunity in a WebView. findWigetAndListener reads the
 * opportunity id and the customer id from the launching intent. initData combines them with the
 * current user id into the page address, and a progress dialog stays up until the page finishes
 * loading. The back button closes the activity.
 */
package com.vellevio.samattendance.client.view;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.network.Constants;
import com.vellevio.samattendance.action.framework.utils.Utils;

public class ClientBusinessDetailActivity extends ActivityBase {

	private WebView webView;
	private String url;
	private Button button;
	private String boId;
	private String kiId;

	@Override
	protected int setContentViewResId() {
		return R.layout.client_business_detail_activity;
	}

	@Override
	protected void findWigetAndListener() {

		button = (Button) getViewById(R.id.back);
		button.setOnClickListener(this);
		webView = (WebView) getViewById(R.id.webview);
		boId = getIntent().getStringExtra("boId");
		kiId = getIntent().getStringExtra("kiId");
	}

	@Override
	protected void initData() {
		// The address uses both ids read in findWigetAndListener, so that method has to run before
		// this one.
		url = Constants.ip
				+ "/weix/toDetailBizOppsCustomH5.shtml?userId="
				+ MineAppliction.user.getUserId() + "&kiId=" + kiId
				+ "&businessOpportunityId=" + boId;
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));


		webView.setWebChromeClient(new WebChromeClient());

		if (m_progressDialog == null)
			m_progressDialog = Utils.getProgressDialog(this);
		if (m_progressDialog != null)
			m_progressDialog.show();

		webView.loadUrl(url);
		// Dismissal of the dialog is tied to the page finishing its load.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				m_progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) { // 返回
		// Only the back button registers this listener, so any click that reaches here closes the
		// screen.
		finish();
	}

}
