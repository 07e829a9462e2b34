package com.vellevio.samattendance.action.framework;

import android.os.Bundle;

/**
 * ActivityMainBase with the three hooks that every screen fills: its layout, its views and
 * listeners, then its data, called in that order from onCreate.
 */
public abstract class ActivityBase extends ActivityMainBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(setContentViewResId());
		findWigetAndListener();
		initData();
	}

	protected abstract int setContentViewResId();

	protected abstract void findWigetAndListener();

	protected abstract void initData();
}
