package com.vellevio.samattendance.product;

import android.app.Activity;

/**
 * The bottom dialog of the six share targets (WeChat, Moments, QQ, QZone, Sina, email), the same as
 * the login screens' one; taps go to the activity's OnItemClickListener at positions 0 to 5.
 */
public class ShareDialog extends com.vellevio.samattendance.login.view.ShareDialog {
	public ShareDialog(Activity activity) {
		super(activity);
	}
}
