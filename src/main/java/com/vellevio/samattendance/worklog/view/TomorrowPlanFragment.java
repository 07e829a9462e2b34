/*
 * Displays one text, either in the normal content view or, when it is the no-tomorrow-plan
 * message, in the placeholder view. update is the only path that puts text on screen. It needs the
 * views found by findWigetAndListener and a non-null content.
 */
package com.vellevio.samattendance.worklog.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;

public class TomorrowPlanFragment extends FragmentBase {

    private TextView contentTv, contentExTv;

    static TomorrowPlanFragment newInstance(String content) {
        TomorrowPlanFragment newFragment = new TomorrowPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public void update(String content) {
        // An exact match with the work_no_tom_plan string selects the placeholder view; any other
        // text, empty text included, goes to contentTv.
        if (content.equals(getString(R.string.work_no_tom_plan))) {
            contentExTv.setText(content);
            contentExTv.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
            contentExTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.worklog_daly_plan;
    }

    @Override
    protected void findWigetAndListener() {
        contentTv = (TextView) getViewById(R.id.content_tv);
        contentExTv = (TextView) getViewById(R.id.content_ex);
    }

    @Override
    protected void initData() {

    }

}
