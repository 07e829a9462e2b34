/*
 * Empty subclass; every WeChat callback behaviour is inherited from WXCallbackActivity.
 */
package com.vellevio.samattendance.action.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
