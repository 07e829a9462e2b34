/*
 * Displays one log entry with its time, or a placeholder message when there is none. newInstance
 * stores the content under the "content" argument, but what appears on screen is set only by
 * update. update must be called after findWigetAndListener has found the three text views, and
 * content must not be null.
 */
package com.vellevio.samattendance.worklog.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;

public class TodayLogFragment extends FragmentBase {

    private TextView contentTv, contentExTv, contentTime;

    static TodayLogFragment newInstance(String content) {
        TodayLogFragment newFragment = new TodayLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.worklog_daly_plan;
    }

    @Override
    protected void findWigetAndListener() {
        contentTv = (TextView) getViewById(R.id.content_tv);
        contentExTv = (TextView) getViewById(R.id.content_ex);
        contentTime = (TextView) getViewById(R.id.content_time);
    }

    @Override
    protected void initData() {

    }

    public void update(String content,String time) {
        // The entry counts as missing only when content equals the work_no_log_plan string
        // exactly. In that case the placeholder view shows the text and both the content view and
        // the time view are hidden.
        if (content.equals(getString(R.string.work_no_log_plan))) {
            contentExTv.setText(content);
            contentExTv.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
            contentTime.setVisibility(View.GONE);
        } else {
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
            contentExTv.setVisibility(View.GONE);
            contentTime.setText(time);
            contentTime.setVisibility(View.VISIBLE);
        }
    }

}
