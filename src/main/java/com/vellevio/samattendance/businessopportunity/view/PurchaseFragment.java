/*
 * Hosts a JavaScript-enabled WebView for a business opportunity page built from Constants.ip, the
 * current user id and the kiId. The two-argument constructor picks a read-only details page or an
 * editable update page; the one-argument constructor opens a page without an opportunity id. The
 * page reports completion by calling success() on the "myObj" bridge, which finishes the host
 * activity with RESULT_OK. A progress dialog covers the load until the page finishes.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.network.Constants;
import com.vellevio.samattendance.action.framework.utils.Utils;

@SuppressLint("ValidFragment")
public class PurchaseFragment extends FragmentBase {

	private WebView webView;
	private String boId, kiId, url;
	/**
	 * Only true for the update page; success() then also raises the global isOppUpdate flag.
	 */
	private boolean isUpdate = false;

	public PurchaseFragment(String boId, String kiId, boolean isDetails) {
		this.boId = boId;
		this.kiId = kiId;
		// With isDetails true, the details URL is used and isUpdate stays false; otherwise the
		// update URL is used and the fragment is marked as an update.
		if (isDetails) {
			this.url = Constants.ip
					+ "/weix/toDetailBizOppsCustomH5.shtml?userId="
					+ MineAppliction.user.getUserId() + "&kiId=" + kiId
					+ "&businessOpportunityId=" + boId;
		} else {
			this.url = Constants.ip
					+ "/weix/toUpdateBizOppsCustomH5.shtml?userId="
					+ MineAppliction.user.getUserId() + "&kiId=" + kiId
					+ "&businessOpportunityId=" + boId;
			isUpdate = true;
		}
	}

	public PurchaseFragment(String kiId) {
		this.kiId = kiId;
		this.url = Constants.ip + "/weix/toBizOppsCustomH5.shtml?userId="
				+ MineAppliction.user.getUserId() + "&kiId=" + kiId;
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.client_basic_information_new_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		webView = (WebView) getViewById(R.id.webview);
	}

	class JavaScriptObject {
		@JavascriptInterface
		public void success() {
			if (isUpdate) {
				MineAppliction.isOppUpdate = true;
			}
			Intent intent = new Intent();
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initData() {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// A fully transparent background lets the fragment's own layout show behind the page.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.addJavascriptInterface(new JavaScriptObject(), "myObj");
		webView.setWebChromeClient(new WebChromeClient());
		// The dialog is created only once and reused if initData runs again.
		if (m_progressDialog == null) {
			m_progressDialog = Utils.getProgressDialog(getActivity());
		}
		if (m_progressDialog != null) {
			m_progressDialog.show();
		}

		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the dialog opened before loadUrl once the page has loaded.
				m_progressDialog.dismiss();
			}
		});

	}

}
