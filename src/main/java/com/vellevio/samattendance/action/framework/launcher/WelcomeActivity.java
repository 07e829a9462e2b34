package com.vellevio.samattendance.action.framework.launcher;

import android.view.View;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

/**
 * 欢迎页
 */
public class WelcomeActivity extends ActivityBase {

	/**
	 * Supplies main_activity as this screen's layout; the other hooks do nothing, so clicks are
	 * ignored.
	 */
	@Override
	protected int setContentViewResId() {
		return R.layout.main_activity;
	}

	@Override
	protected void findWigetAndListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}
}
