/*
 * Shows a customer's information as a server-hosted web page inside a WebView and lets that page
 * call back into the app. The customer id is built into the page address in the constructor, and
 * initData reads it back from the arguments. It then enables JavaScript, exposes a bridge object
 * under the name "myObj" and keeps a progress dialog up until the page finishes loading. Page
 * scripts use the bridge to open the SMS screen or the dial dialog.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.network.Constants;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

public class ClientBasicInformationNewFragment extends FragmentBase {

	private WebView webView;
	private String url;
	public boolean refreshFlag;

	/**
	 * The no-argument constructor lets the system re-create the fragment, which then takes the
	 * address from the saved arguments.
	 */
	public ClientBasicInformationNewFragment() {
	}

	public ClientBasicInformationNewFragment(String kid) {
		// The page address is fixed here, and kept in the arguments, so refreshes and a
		// re-created fragment reload this same customer page.
		Bundle arguments = new Bundle();
		arguments.putString("url", Constants.ip+"/weix/toKiInfoPageWithH5.shtml?kiId="+kid);
		setArguments(arguments);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.client_basic_information_new_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		webView = (WebView) getViewById(R.id.webview);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void initData() {
		// This read needs the arguments set by the id-taking constructor.
		url = getArguments().getString("url");
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setBackgroundColor(Color.argb(0, 0, 0, 0)); // 设置透明

		// Page scripts reach JavaScriptObject as myObj, and only its methods annotated with
		// JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(new JavaScriptObject(), "myObj");

		webView.setWebChromeClient(new WebChromeClient());

		if (m_progressDialog == null)
			m_progressDialog = Utils
					.getProgressDialog(ClientBasicInformationNewFragment.this
							.getActivity());
		if (m_progressDialog != null)
			m_progressDialog.show();

		webView.loadUrl(url);
		// The dialog shown above is dismissed only when the page finishes loading.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				m_progressDialog.dismiss();
			}
		});
	}

	class JavaScriptObject {

		public JavaScriptObject() {
		};

		@JavascriptInterface
		public void startActivity(String kiId, String name, String phone,
				String kiname) {
			// Passes the page's values on to SendSmsActivity; the extra key is "kiName" while the
			// parameter is named kiname.
			Intent intentSms = new Intent(getActivity(), SendSmsActivity.class);
			intentSms.putExtra("name", name);
			intentSms.putExtra("phone", phone);
			intentSms.putExtra("kiName", kiname);
			intentSms.putExtra("kiId", kiId);

			ClientBasicInformationNewFragment.this.startActivity(intentSms);

		}

		@JavascriptInterface
		public void call(String phone) {
			// A null or empty number gives a toast; any other value opens the dial dialog.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(getActivity(), "暂无电话号码！", Toast.LENGTH_SHORT)
						.show();
			} else {
				new MoreCustomerPhoneDialogView(getActivity(), phone).show();
			}

		}

	}

	public void onRefresh() {
		// Reloads the page already in the WebView rather than rebuilding the address.
		webView.reload();
	}

}
