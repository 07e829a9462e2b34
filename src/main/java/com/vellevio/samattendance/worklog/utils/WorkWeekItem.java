/*
 * Builds and fills one pull-to-refresh page that shows a weekly or monthly work log entry, its
 * plan, three figures and a list of comments. createView inflates the layout, attaches the
 * caller's refresh listener and looks up every widget. It must run before initData, which writes
 * into those widgets. initData copies the model's texts into the views and then binds the comment
 * list through addWorkFootView. User actions go out through the shared Handler: the comment button
 * opens WorkCommentDialog with it, the perfect button posts message 0, and a confirmed long-press
 * delete posts message 4 carrying the pressed view's tag.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.adapter.WorkPerfectReadCommentAdapter;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.entity.WorkLogWeekMouthModel;

import java.util.List;

public class WorkWeekItem implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private WorkLogWeekMouthModel weekMouthModel;
    private Button perfect;
    private Button read;
    private Button comment;
    private MyListView myListView;
    private WorkPerfectReadCommentAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private Handler handler;
    private TextView weekCreatTime;
    private TextView weekContent;
    private TextView weekPlanTime;
    private TextView weekPlanContent;
    private TextView nextWeekCreatTime;
    private SwipeRefreshLayout refresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView visitingClientCount;
    private TextView performance;
    private TextView yieldRate;
    private LinearLayout commentLayout;
    /**
     * Id of the user whose log this page shows; it is compared with MineAppliction.user to decide
     * whether the comment area appears.
     */
    private String userId;
    private int index;
    private TextView commentTitle;

    public WorkWeekItem(Context context, SwipeRefreshLayout.OnRefreshListener onRefreshListener, Handler handler, String userId) {
        this.context = context;
        this.onRefreshListener = onRefreshListener;
        this.handler = handler;
        this.userId=userId;
    }

    /**
     * Returns the inflated root and also keeps it in refresh, which getSwipeRefreshLayout later
     * returns.
     */
    public SwipeRefreshLayout createView() {
        refresh = (SwipeRefreshLayout) LayoutInflater.from(context).inflate(R.layout.worklog_week_item, null);
        refresh.setOnRefreshListener(onRefreshListener);//实现下拉刷新
        refresh.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.white);
        // Widget lookup and click wiring happen only here, so every widget field stays null until
        // createView has run.
        findWigetAndListener(refresh);
        return refresh;
    }

    public void initData(WorkLogWeekMouthModel model) {
        this.weekMouthModel = model;
        // The comment area is made visible only when the page shows another user's log that has a
        // non-empty workLogId. For another user's log with an empty id, it keeps its inflated
        // visibility.
        if(!MineAppliction.user.getUserId().equals(this.userId)){
            if(!TextUtils.isEmpty(model.getWorkLogId())){
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
        weekCreatTime.setText(model.getCreatTime());
        weekContent.setText(model.getContent());
        weekPlanTime.setText(model.getPlanTime());
        weekPlanContent.setText(model.getPlanContent());
        nextWeekCreatTime.setText(model.getCreatTime());
        visitingClientCount.setText(model.getPersonTime());
        performance.setText(model.getPerformance());
        yieldRate.setText(model.getRate());
        // Must come after weekMouthModel is assigned above, because addWorkFootView reads the
        // comment list from it.
        addWorkFootView();
    }

    private void findWigetAndListener(View v) {
        commentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
        myListView = (MyListView) v.findViewById(R.id.foot_listview);
        perfect = (Button) v.findViewById(R.id.perfect);
        read = (Button) v.findViewById(R.id.read);
        comment = (Button) v.findViewById(R.id.comment);
        commentTitle=(TextView)v.findViewById(R.id.comment_title);
        weekCreatTime = (TextView) v.findViewById(R.id.create_time);
        weekContent = (TextView) v.findViewById(R.id.week_content);
        weekPlanTime = (TextView) v.findViewById(R.id.plan_time);
        weekPlanContent = (TextView) v.findViewById(R.id.next_week_content);
        nextWeekCreatTime = (TextView) v.findViewById(R.id.next_week_time);
        perfect.setOnClickListener(this);
        read.setOnClickListener(this);
        comment.setOnClickListener(this);
        visitingClientCount = (TextView) v.findViewById(R.id.visiting_client_count);
        performance = (TextView) v.findViewById(R.id.performance);
        yieldRate = (TextView) v.findViewById(R.id.yield_rate);
    }

    /**
     * Only the comment and perfect ids are handled; any other clicked id matches no case and does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                new WorkCommentDialog(context,handler).show();
                break;
            case R.id.perfect:
                // Posts an empty message with what = 0 to the owner's Handler; no data is
                // attached.
                handler.sendEmptyMessage(0);
                break;

        }
    }
    private void addWorkFootView() {
        List<WorkLogFootViewModel> list = weekMouthModel.getCommentList();
        // On the user's own log the comment area is always hidden, overriding anything initData
        // set before this call.
        if(userId.equals(MineAppliction.user.getUserId())){
            commentLayout.setVisibility(View.GONE);
        }
        // A new adapter is built on each call, so a later initData replaces the shown comment list
        // instead of appending to it.
        adapter = new WorkPerfectReadCommentAdapter(list, context,handler,perfect);
        myListView.setAdapter(adapter);
    }

    /**
     * Asks for confirmation before deleting. Only the positive button sends message 4 with
     * v.getTag() as obj, so the pressed view must carry its item's tag. Returns false, so the long
     * click is reported as not consumed.
     */
    @Override
    public boolean onLongClick(final View v) {

        AlertDialog.Builder dialog=new AlertDialog.Builder(context);
        dialog.setTitle("是否删除？");
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                handler.sendMessage(handler.obtainMessage(4,v.getTag()));
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
        return false;
    }
    /**
     * Returns null until createView has been called.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return this.refresh;
    }

    public WorkPerfectReadCommentAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces only the stored field; the list view keeps whatever adapter addWorkFootView last
     * gave it.
     */
    public void setAdapter(WorkPerfectReadCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
