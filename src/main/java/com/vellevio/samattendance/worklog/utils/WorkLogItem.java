/*
 * Builds and fills one pull-to-refresh page for a single work log. The page shows today's plan, a
 * summary with tomorrow's plan, a column of day activity cards, and a list of reactions and
 * comments. createView inflates the page and caches every widget in fields. initData then stores
 * the log and writes into those widgets, so it must come after createView. Page buttons turn into
 * Handler messages or the comment dialog. Taps on activity cards open other screens, using the
 * model each card carries as its tag. userId is the log owner's id; comparing it with the
 * signed-in user hides the comment bar and marks the comment screen as the owner's own.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.adapter.WorkPerfectReadCommentAdapter;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.view.CustomBusinessAcitivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志条目控件
 */
public class WorkLogItem implements View.OnClickListener, View.OnLongClickListener {


    private Context context;
    private ImageView todayPlanButton;
    private TextView todayPlanContent;
    private LinearLayout todayWorkLayout;
    private LinearLayout commentLayout;
    /**
     * Attached to the inflated SwipeRefreshLayout in createView, so a pull gesture is handled by
     * whoever created this item.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Shared with the comment dialog and the reaction adapter; the meaning of message codes 3 and
     * 4 is decided by the Handler's owner.
     */
    private Handler handler;
    private LinearLayout tomorrowWorkLayout;
    private TextView tomorrowWorkContent;
    private MyListView myListView;
    private Button perfect;
    private Button read;
    private Button comment;
    private ScrollView sv;
    private TextView summarizaContent;
    private TextView summarizaTime;
    /**
     * Owner of the shown log, which may differ from the signed-in user held in
     * MineAppliction.user.
     */
    private String userId;
    private WorkPerfectReadCommentAdapter adapter;
    private int index;
    private RelativeLayout workCommentLayout;
    /**
     * Set by initData and read later by card clicks, which copy the owner's avatar and name from
     * it.
     */
    private WorkLog workLog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed through unchanged to the comment screen as the temDay extra.
     */
    private String temDay;
    private TextView commentTitle;

    private TextView todayTitle;

    /**
     * Only stores collaborators; no view exists until createView is called.
     */
    public WorkLogItem(
            Context context, SwipeRefreshLayout.OnRefreshListener listener, Handler handler, String userId) {
        super();
        this.context = context;
        this.onRefreshListener = listener;
        this.handler = handler;
        this.userId = userId;
    }

    public SwipeRefreshLayout createView() {
        // Inflating with a null parent means the root's layout_ attributes are not applied, and
        // the caller must add the returned view to a container itself.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) LayoutInflater.from(context).inflate(R.layout.worklog_item, null);
        refresh.setOnRefreshListener(onRefreshListener);
        // The refresh spinner cycles through these four colours while a refresh is running.
        refresh.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);
        // Widget lookup has to finish before the page is returned, because initData writes
        // straight into the fields it fills.
        findWigetAndListener(refresh);
        this.swipeRefreshLayout = refresh;
        return refresh;
    }


    /**
     * Caches every child widget of the inflated page in fields and makes this object the click
     * listener for the three bottom buttons.
     */
    private void findWigetAndListener(View v) {
        todayPlanButton = (ImageView) v.findViewById(R.id.today_plan_button);
        todayPlanContent = (TextView) v.findViewById(R.id.today_plan_content);
        todayWorkLayout = (LinearLayout) v.findViewById(R.id.today_work_layout);
        tomorrowWorkLayout = (LinearLayout) v.findViewById(R.id.tomorrow_work_plan_layout);
        commentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
        workCommentLayout = (RelativeLayout) v.findViewById(R.id.work_comment_layout);
        todayTitle = (TextView) v.findViewById(R.id.today_title);
        commentTitle = (TextView) v.findViewById(R.id.comment_title);
        tomorrowWorkContent = (TextView) v.findViewById(R.id.tomorrow_work_content);
        myListView = (MyListView) v.findViewById(R.id.foot_listview);
        perfect = (Button) v.findViewById(R.id.perfect);
        read = (Button) v.findViewById(R.id.read);
        comment = (Button) v.findViewById(R.id.comment);
        sv = (ScrollView) v.findViewById(R.id.scrollview);
        // Over-scroll effects are turned off for both the outer scroll view and the embedded
        // reaction list below.
        sv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        summarizaTime = (TextView) v.findViewById(R.id.today_summariza_time);
        summarizaContent = (TextView) v.findViewById(R.id.today_summariza_content);
        myListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only the bottom buttons are wired here; card listeners are attached per card in
        // initVisitingClients.
        perfect.setOnClickListener(this);
        read.setOnClickListener(this);
        comment.setOnClickListener(this);
    }


    /**
     * 初始化数据
     *
     * @param workLog
     * @param temDay
     */
    public void initData(WorkLog workLog, String temDay) {
        // Both values are kept for clicks handled later by onClick.
        this.workLog = workLog;
        this.temDay = temDay;

        // An empty plan leaves the text view as it was inflated rather than clearing it.
        if (!TextUtils.isEmpty(workLog.getTodayWorkPlan())) {
            todayPlanContent.setText(workLog.getTodayWorkPlan());
        }
        // The job summary controls the whole summary block. With text, the comment bar and
        // tomorrow's plan are shown and the summary time and body are filled. Without it, the time
        // view is made INVISIBLE, which keeps its space, and a short "no work summary" toast
        // appears.
        if (!TextUtils.isEmpty(workLog.getJobSummaryContent())) {
            commentLayout.setVisibility(View.VISIBLE);
            tomorrowWorkContent.setText(workLog.getTomorrowWorkPaln());
            tomorrowWorkLayout.setVisibility(View.VISIBLE);
            summarizaTime.setText(workLog.getCrackedTime());
            summarizaContent.setText(workLog.getJobSummaryContent());
        } else {
            summarizaTime.setVisibility(View.INVISIBLE);
            Toast.makeText(context, "无工作小结！", Toast.LENGTH_SHORT).show();
        }
        // Cards are added first and comments last, so the owner check in addWorkFootView can hide
        // the comment bar that was made visible just above.
        addTodayWorkView();
        addWorkFootView();
    }

    /**
     * Appends one card per entry of the log's activity list to todayWorkLayout, choosing the card
     * layout by the entry's numeric type.
     */
    private void addTodayWorkView() {
        List<ReceiveActionDynamicModel> list = workLog.getCrackedList();
        // A null or empty list leaves the title and the card container visibility untouched.
        if (list != null && list.size() > 0) {
            todayTitle.setVisibility(View.VISIBLE);
            todayWorkLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                ReceiveActionDynamicModel workLogModel = list.get(i);
                // The type string is parsed outside the try below, so a non-numeric value throws
                // NumberFormatException out of this method.
                int type = Integer.valueOf(workLogModel.getCrackedType());
                View v = null;
                switch (type) {
                    // Types 1 to 5 share the simple time, type and position card; for example,
                    // type 3 inflates worklog_item_on_off.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        v = LayoutInflater.from(context).inflate(R.layout.worklog_item_on_off, null);
                        initOnOff(v, workLogModel);
                        break;
                    // Types 8 to 11 get the client-visit card, which has four tap targets.
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        v = LayoutInflater.from(context).inflate(R.layout.worklog_item_visiting_clients, null);
                        initVisitingClients(v, workLogModel);
                        break;
                    // Any other type, such as 6 or 7, leaves v null.
                    default:
                        break;
                }

                // When v is null, setLayoutParams throws, the catch prints the trace and the loop
                // continues, so unmatched types add no card.
                try {
                    // Each card fills the container width and wraps its own height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    v.setLayoutParams(lp);
                    todayWorkLayout.addView(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 初始化外出\回公司
     *
     * @param v
     */
    private void initOnOff(View v, ReceiveActionDynamicModel workLogModel) {
        // Copies time, type label and position straight into the card's text views, with no checks
        // or formatting.
        TextView itemTime = (TextView) v.findViewById(R.id.work_item_time);
        TextView itemType = (TextView) v.findViewById(R.id.work_item_type);
        TextView itemPosition = (TextView) v.findViewById(R.id.work_item_position);
        itemTime.setText(workLogModel.getTime());
        itemType.setText(workLogModel.getType());
        itemPosition.setText(workLogModel.getPosition());
    }

    /**
     * 初始化拜访客户
     *
     * @param v
     */
    private void initVisitingClients(View v, ReceiveActionDynamicModel workLogModel) {
        TextView itemTime = (TextView) v.findViewById(R.id.work_item_time);
        TextView itemType = (TextView) v.findViewById(R.id.work_item_type);
        TextView itemPosition = (TextView) v.findViewById(R.id.work_item_position);
        TextView itemName = (TextView) v.findViewById(R.id.work_item_name);
        TextView itemContent = (TextView) v.findViewById(R.id.work_item_content);
        TextView business = (TextView) v.findViewById(R.id.business);
        TextView picture = (TextView) v.findViewById(R.id.picture);
        // This local shadows the comment button field; it is the card's comment counter.
        TextView comment = (TextView) v.findViewById(R.id.comment);
        //布局
        RelativeLayout businesslayout=(RelativeLayout) v.findViewById(R.id.businesslayout);
        RelativeLayout picturelayout=(RelativeLayout) v.findViewById(R.id.picturelayout);
        RelativeLayout commentlayout=(RelativeLayout) v.findViewById(R.id.commentlayout);
        //赋值
        itemTime.setText(workLogModel.getTime());
        itemType.setText(workLogModel.getType());
        itemPosition.setText(workLogModel.getPosition());
        itemName.setText(workLogModel.getKiname());
        itemContent.setText(workLogModel.getContent());
        // Each counter shows a label followed by the count in full-width brackets; for example, a
        // business number of 2 shows 商机（2）.
        business.setText("商机（" + workLogModel.getBusinessNumber() + "）");
        picture.setText("图片（" + workLogModel.getPictureNumber() + "）");
        comment.setText("评论（" + workLogModel.getCommentNumber() + "）");
        //添加事件
        itemName.setTag(workLogModel);
        itemName.setOnClickListener(this);
        businesslayout.setTag(workLogModel);
        businesslayout.setOnClickListener(this);
        picturelayout.setTag(workLogModel);
        picturelayout.setOnClickListener(this);
        commentlayout.setTag(workLogModel);
        commentlayout.setOnClickListener(this);
    }

    /**
     * When a job summary exists, inflates a separate summary card and appends it to the today
     * container, making the today and comment sections visible.
     */
    private void addDaySummariza() {
        if (!TextUtils.isEmpty(workLog.getJobSummaryContent())) {
            todayTitle.setVisibility(View.VISIBLE);
            todayWorkLayout.setVisibility(View.VISIBLE);
            workCommentLayout.setVisibility(View.VISIBLE);
            View v = LayoutInflater.from(context).inflate(R.layout.worklog_item_today_summarize, null);
            TextView summarizaTime = (TextView) v.findViewById(R.id.today_summariza_time);
            TextView summarizaContent = (TextView) v.findViewById(R.id.today_summariza_content);
            summarizaTime.setText(workLog.getCrackedTime());
            summarizaContent.setText(workLog.getJobSummaryContent());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            todayWorkLayout.addView(v);
        }
    }

    /**
     * Binds a new reaction and comment adapter to the embedded list, replacing any earlier one.
     */
    private void addWorkFootView() {
        List<WorkLogFootViewModel> list = workLog.getCommentList();
        // size is called without a null check, so getCommentList must return a list, even if it is
        // empty.
        if (list.size() != 0) {
            commentTitle.setVisibility(View.VISIBLE);
        }
        // The signed-in user owns this log, so the comment bar is hidden.
        if (userId.equals(MineAppliction.user.getUserId()))
            commentLayout.setVisibility(View.GONE);
        // The adapter receives the shared handler and the perfect button along with the list.
        adapter = new WorkPerfectReadCommentAdapter(list, context, handler, perfect);
        myListView.setAdapter(adapter);
        // Resets the outer scroll position to the top once the list is bound.
        sv.scrollTo(0, 0);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: the button ids come from findWigetAndListener and the four card
        // ids from initVisitingClients.
        switch (v.getId()) {
            case R.id.perfect:
                // Posts message 3 with no payload.
                handler.sendEmptyMessage(3);
                break;
            case R.id.comment:
                // The comment dialog shares this page's handler.
                new WorkCommentDialog(context, handler).show();
                break;
            case R.id.work_item_name:
                // Tapping a client name opens the client record screen, keyed by kiId and kiFlag
                // from the tagged model.
                ReceiveActionDynamicModel workLogForVisiteHistory = (ReceiveActionDynamicModel) v.getTag();
                Intent intent = new Intent(context, ClientRecordOfCompanyActivity.class);
                intent.putExtra("kiId", workLogForVisiteHistory.getKiId());
                intent.putExtra("kiFlag", workLogForVisiteHistory.getKiFlag());
                context.startActivity(intent);
                break;
            case R.id.businesslayout:
                ReceiveActionDynamicModel workLogDynamicModel = (ReceiveActionDynamicModel) v.getTag();
                // Opens the client's business screen with the client id and name.
                Intent intent2 = new Intent(context, CustomBusinessAcitivity.class);
                intent2.putExtra("kiId", workLogDynamicModel.getKiId());
                intent2.putExtra("kiName", workLogDynamicModel.getKiname());
                context.startActivity(intent2);
                break;
            case R.id.picturelayout:
                ReceiveActionDynamicModel item = (ReceiveActionDynamicModel) v.getTag();
                // Collects up to four non-empty image paths in slot order; for example, with only
                // paths 1 and 3 set, the list has two items.
                ArrayList<String> listPath = new ArrayList<String>();
                if (!TextUtils.isEmpty(item.getImagePath1())) {
                    listPath.add(item.getImagePath1());
                }
                if (!TextUtils.isEmpty(item.getImagePath2())) {
                    listPath.add(item.getImagePath2());
                }
                if (!TextUtils.isEmpty(item.getImagePath3())) {
                    listPath.add(item.getImagePath3());
                }
                if (!TextUtils.isEmpty(item.getImagePath4())) {
                    listPath.add(item.getImagePath4());
                }
                // With no paths, a toast is shown instead of opening the picture viewer.
                if (listPath.size() > 0) {
                    Intent pictureIntent = new Intent(context, ShowPictureActivity.class);
                    pictureIntent.putExtra("listPath", listPath);
                    context.startActivity(pictureIntent);
                } else {
                    Toast.makeText(context, "无附件图片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.commentlayout:
                ReceiveActionDynamicModel workLogModel = (ReceiveActionDynamicModel) v.getTag();
                Intent commentIntent = new Intent(context, ActionDynamicCommentActivity.class);
                // The tagged model is changed in place to carry the log owner's avatar, name and
                // id before it is sent. As an Intent extra it must be Serializable or Parcelable.
                workLogModel.setAvatarUrl(workLog.getUserImage());
                workLogModel.setUserName(workLog.getUsername());
                workLogModel.setWorkLogUserId(userId);
                commentIntent.putExtra("item", workLogModel);
                commentIntent.putExtra("temDay", temDay);
                // isOwn is added only when the viewer owns the log; otherwise the extra is absent
                // rather than false.
                if (MineAppliction.user.getUserId().equals(userId))
                    commentIntent.putExtra("isOwn", true);
                context.startActivity(commentIntent);
                break;
            default:
                break;
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Packs the owner's avatar and name into a bundle; dicName reuses the username.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("avctarUrl", workLog.getUserImage());
        bundle.putString("userName", workLog.getUsername());
        bundle.putString("dicName", workLog.getUsername());
        return bundle;
    }

    /**
     * Asks for confirmation before deleting. On confirm, it posts message 4 with the long-pressed
     * view's tag as its obj, and it returns false so the long press is not marked as handled.
     */
    @Override
    public boolean onLongClick(final View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("是否删除？");
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendMessage(handler.obtainMessage(4, v.getTag()));
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return false;
    }

    public WorkPerfectReadCommentAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the stored adapter only; the list keeps whatever adapter it was bound to.
     */
    public void setAdapter(WorkPerfectReadCommentAdapter adapter) {
        this.adapter = adapter;
    }

}
