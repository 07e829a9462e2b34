/*
 * Shows the about screen of the more section. The base class's hooks give it its layout, register
 * it as the back button's listener and fill the version text from AppTools.getVersionCode. Tapping
 * back finishes it.
 */
package com.vellevio.samattendance.more.view;

import android.view.View;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.AppTools;

/**
 * About: the app's name and its installed version.
 */
public class MoreAboutActivity extends ActivityBase {

	@Override
	protected int setContentViewResId() {
		return R.layout.more_about_activity;
	}

	@Override
	protected void findWigetAndListener() {
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.about_version)).setText("版本号：" + AppTools.getVersionCode());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
