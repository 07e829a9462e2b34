/*
 * Hosts a web page for editing one customer, identified by the "kiId" intent extra, and connects
 * that page to native pickers. The page's JavaScript calls the "myObj" bridge to finish with
 * success, open the map picker, or open the system contact picker. Results from those pickers come
 * back through onActivityResult. They are handed to the page by loading javascript: URLs that call
 * gainAddressGps or saveContacts. A contact pick takes an extra hop through mHandler, which
 * receives a ContactDetail under message code 4098.
 */
package com.vellevio.samattendance.client.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.network.Constants;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.map.DotOverlayMapActivity;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;

@SuppressLint("HandlerLeak")
public class ClientRegisterNewEditActivity extends ActivityBase
{
	private WebView webView;

	@Override
	protected int setContentViewResId()
	{
		return R.layout.client_register_new_activity;
	}

	@Override
	protected void findWigetAndListener()
	{
		webView = (WebView) getViewById(R.id.webview);
		final TopbarView topbarView = (TopbarView) getViewById(R.id.topbar);
		topbarView.setTitleText("修改客户");
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener()
		{
			
			@Override
			public void titleTextViewClick()
			{
			}
			
			@Override
			public void rightClick()
			{
			}
			
			@Override
			public void leftClick()
			{
				ClientRegisterNewEditActivity.this.finish();
			}
		});
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData()
	{
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.addJavascriptInterface(new JavaScriptObject(), "myObj");
		webView.setWebChromeClient(new WebChromeClient());
		// The progress dialog is created only once, shown before the load starts, and dismissed
		// when onPageFinished fires.
		if (m_progressDialog == null)
		{
			m_progressDialog = Utils
					.getProgressDialog(this);
		}
		if (m_progressDialog != null)
		{
			m_progressDialog.show();
		}
		// If the "kiId" extra is missing, string concatenation appends the literal text "null" to
		// the query.
		webView.loadUrl(Constants.ip
				+ "/weix/toKiEditPageWithH5.shtml?userId="
				+ MineAppliction.user.getUserId() + "&kiId="
				+ getIntent().getStringExtra("kiId"));
		webView.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url)
			{
				m_progressDialog.dismiss();

			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and replies without data are ignored, so the page is left unchanged.
		if (data != null && resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// 4098 is the request code used by contacts(). The helper is given mHandler and that
			// same code, which matches the case in handleMessage that casts msg.obj to
			// ContactDetail.
			case 4098:
				GetCustomerContactNum getCustomerContactNum = new GetCustomerContactNum(
						ClientRegisterNewEditActivity.this, mHandler,
						4098);
				getCustomerContactNum.getPhone(data);
				break;
			// 地理位置返回的
			case 0:
				// Request code 0 comes from addressGps(). Missing coordinates default to 0 and
				// reach the page as "0.0". Only the location text is escaped, because a formatted
				// double contains no quotes.
				String location = data.getStringExtra("location");
				String longitude = String.valueOf(data.getDoubleExtra(
						"longitude", 0));
				String latitude = String.valueOf(data.getDoubleExtra(
						"latitude", 0));
				String url = "javascript:gainAddressGps(\""+escapeJs(location)+"\",\""+longitude+"\",\""+latitude+"\")";
				webView.loadUrl(url);
				break;
			}
		}
	}

	// Escapes a value for use inside a double-quoted JavaScript string literal
	private static String escapeJs(String value)
	{
		// Backslashes are replaced first so the ones added for quotes are not doubled again. For
		// example, a"b becomes a\"b. A null value becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	Handler mHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 4098:
				ContactDetail contactDetail = (ContactDetail) msg.obj;
				// Contacts without a phone number are skipped, and nothing is sent to the page.
				if (!TextUtils.isEmpty(contactDetail.getOnlyPhone()))
				{
					String name = contactDetail.getName();
					String phone = contactDetail.getOnlyPhone().replace(" ",
							"");
					// keep only the last 11 digits
					if ((contactDetail.getOnlyPhone().replace(" ", "")).length() > 11)
					{
						phone = (contactDetail.getOnlyPhone().replace(" ", ""))
								.substring(phone.length() - 11);
					}
					
					String url = "javascript:saveContacts(\"" + escapeJs(name) + "\",\""
							+ escapeJs(phone.replace(" ", "")) + "\")";
					webView.loadUrl(url);
				}
				break;
			}
		}
	};

	// Bridge exposed to the page's JavaScript as "myObj"
	class JavaScriptObject
	{
		@JavascriptInterface
		public void success()
		{
				Intent intent=new Intent();
				// Reports RESULT_OK with an empty intent to the caller and then closes the screen.
				setResult(RESULT_OK,intent);
				finish();
		}
		
		@JavascriptInterface
		public void addressGps()
		{
				Intent intent=new Intent(ClientRegisterNewEditActivity.this,DotOverlayMapActivity.class);
				// Request code 0 sends the map reply to case 0 in onActivityResult.
				startActivityForResult(intent,0);
		}
		
		@JavascriptInterface
		public void contacts()
		{
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 4098 sends the picked contact to case 4098 in onActivityResult.
			startActivityForResult(intent, 4098);
		}
	}
	
}
