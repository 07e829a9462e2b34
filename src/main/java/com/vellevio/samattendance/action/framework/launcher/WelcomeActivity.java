package com.vellevio.samattendance.action.framework.launcher;

import android.view.View;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;

/**
 * 欢迎页
 */
public class WelcomeActivity extends ActivityBase implements AttendanceFragment.MineDrawerListener {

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

	/**
	 * The drawer fragments of main_activity call back their host; this screen opens no drawer.
	 */
	@Override
	public void showLayout(int i) {
	}
}
