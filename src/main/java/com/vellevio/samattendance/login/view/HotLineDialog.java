/*
 * Shows a dialog with one phone number and a cancel view; tapping the number dials it through
 * AppTools.callPhone, and tapping either view closes the dialog.
 */
package com.vellevio.samattendance.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;

/**
 * 客服热线：显示热线号码（已登录时为用户的服务热线），点号码拨打。
 */
public class HotLineDialog extends Dialog implements View.OnClickListener {
	private String number;

	public HotLineDialog(Context context) {
		super(context, R.style.AlertChooser);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_line_dialog);
		// The signed-in user's own hotline is used when a user exists and the value is non-empty;
		// otherwise the hot_line string resource is used, so a blank server value also falls back.
		number = MineAppliction.user != null && !TextUtils.isEmpty(MineAppliction.user.getServiceHotline())
				? MineAppliction.user.getServiceHotline() : getContext().getString(R.string.hot_line);
		TextView numberView = (TextView) findViewById(R.id.hotline_number);
		numberView.setText(number);
		numberView.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hotline_number) {
			AppTools.callPhone(getContext(), number);
		}
		dismiss();
	}
}
