/*
 * Shows the fixed system-information layout with only a back button. No data is loaded, and
 * onClick simply closes the screen.
 */
package com.vellevio.samattendance.attendence.view;

import android.view.View;
import android.widget.Button;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

/**
 * Description: 系统信息
 */
public class SystemNoticeActivity extends ActivityBase {

    private Button backButton;

    @Override
    protected int setContentViewResId() {
        return R.layout.system_notice_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findWigetAndListener() {
        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, so any click that
        // arrives here finishes the activity.
        finish();
    }
}
