/*
 * Shows the new-customer form as a web page in a WebView and links it to native screens through a
 * JavaScript object named "myObj". The page calls success to close with RESULT_OK, addressGps to
 * open the map picker, or contacts to open the contact picker. onActivityResult sends the map
 * result straight back into the page through gainAddressGps. A contact pick instead goes through
 * GetCustomerContactNum to mHandler, which trims the number and calls the page's saveContacts.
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

import org.json.JSONObject;

/** 
* @ClassName: ClientRegisterNewActivty 
* @Description: 录入新客户 
*  
*/

public class ClientRegisterNewActivty extends ActivityBase{

	private WebView webView;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.client_register_new_activity;
	}

	@Override
	protected void findWigetAndListener() {
		webView=(WebView) getViewById(R.id.webview);
		TopbarView topbarView=(TopbarView) getViewById(R.id.topbar);
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				ClientRegisterNewActivty.this.finish();
			}
			
			@Override
			public void titleTextViewClick() {
				
			}
		});
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @Override
	protected void initData() {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.addJavascriptInterface(new JavaScriptObject(),"myObj");
		webView.setWebChromeClient(new WebChromeClient());
		// The progress dialog is created on first use and shown before loading. It is dismissed in
		// onPageFinished.
		if (m_progressDialog == null) {
			m_progressDialog = Utils.getProgressDialog(ClientRegisterNewActivty.this);
		}
		if (m_progressDialog != null) {
			m_progressDialog.show();
		}
		// The page is tied to the current user through the userId query parameter.
		webView.loadUrl(Constants.ip+"/weix/toKiAddPageWithH5.shtml?userId="+MineAppliction.user.getUserId());
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				m_progressDialog.dismiss();
			}
			
		});
		
	}
	
	class JavaScriptObject {
		
		@JavascriptInterface
		public void success(){ 
		  Intent intent = new Intent(); 
		  setResult(RESULT_OK,intent); 
		  finish();
		}
		
		@JavascriptInterface
		public void addressGps(){
			Intent intent = new Intent(ClientRegisterNewActivty.this, DotOverlayMapActivity.class);
			// Request code 0 matches the map case in onActivityResult.
			startActivityForResult(intent, 0);
		}
		
		@JavascriptInterface
		public void contacts(){
			Intent intent = new Intent(Intent.ACTION_PICK,
	                  ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0x1002);
		}
		
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null&&resultCode==RESULT_OK) {
			switch (requestCode) {
			case 0:
				String location = data.getStringExtra("location");
				// Missing coordinates default to 0 and reach the page as "0.0".
				String longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
				String latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
				// 以 JS 字符串字面量传入，避免特殊字符破坏脚本
				String call="javascript:gainAddressGps("+JSONObject.quote(String.valueOf(location))+","+JSONObject.quote(longitude)+","+JSONObject.quote(latitude)+")";
				webView.loadUrl(call);
				break;
			case 0x1002:
				new GetCustomerContactNum(this, mHandler, 0x1002).getPhone(data);
				break;
			default:
				break;
			}
		}
	}
	
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1002:
				ContactDetail detail=(ContactDetail)msg.obj;
				if (!TextUtils.isEmpty(detail.getOnlyPhone())) {
					String name=detail.getName();
					// Spaces are removed, and anything longer than 11 characters keeps only its
					// last 11. For example, a 14-character number loses its first 3 characters.
					// Contacts without a phone send nothing to the page.
					String result = detail.getOnlyPhone().replace(" ", "");
					String phone;
					if (result.length() > 11) {
						phone = result
								.substring(result.length() - 11);
					} else {
						phone = result.replace(" ", "");
					}					
					// 以 JS 字符串字面量传入，避免特殊字符破坏脚本
					String call="javascript:saveContacts("+JSONObject.quote(String.valueOf(name))+","+JSONObject.quote(phone)+")";
					webView.loadUrl(call);
				}
				break;

			default:
				break;
			}
		}
		
	};
	
}
