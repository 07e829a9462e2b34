/*
 * Shows a paged list of praise, comment and reply notices on the user's work logs, fetched through
 * a RequestTask calling "getWorkLogCommentTips". initData attaches the adapter and requests page
 * 1. Swipe-to-refresh resets page to 1 and sets isRefresh, so the next successful response clears
 * data before appending. A footer tap increments page and requests again. onPostExecute appends
 * each page to the shared data list that the QuickAdapter renders, and tapping a row opens the
 * work log viewer for that log's creator and time, then closes this screen.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.entity.ReceiveWorkLogCommentTipsModel;
import com.vellevio.samattendance.attendence.entity.ReceiveWorklogCommentModel;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewActivity;

import java.util.ArrayList;
import java.util.List;

public class WorklogPraiseReminderListActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView titleTextView, tishiTextView;
    private Button button;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int setContentViewResId() {
        return R.layout.worklog_reminder_activity_new;
    }

    @Override
    protected void findWigetAndListener() {
        titleTextView = (TextView) getViewById(R.id.title);
        tishiTextView = (TextView) getViewById(R.id.tishi);
        button = (Button) getViewById(R.id.back);
        // The activity's own onClick handles this button through its R.id.back case.
        button.setOnClickListener(this);

        listView = (ListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.white);
    }

    @Override
    protected void initData() {
        titleTextView.setText("互动点评");
        // The adapter is attached before any data arrives, and it is set again in onPostExecute
        // once the footer is added.
        listView.setAdapter(adapter);
        getWorkLogCommentTips();
    }

    private void getWorkLogCommentTips() {
        RequestTask task = new RequestTask(this);
        task.setId(0);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MineAppliction.user.getUserId());
        // page is 1-based, and rows is the page size; the same 10 is passed to Utils.setFooter
        // when a response arrives.
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("rows", 10);
        progressDialogFlag = true;
        task.execute("getWorkLogCommentTips", jsonObject,
                new TypeToken<ReceiveWorklogCommentModel>() {
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            // Reads the footer's progress bar and label from tags on the clicked view, shows a
            // loading state, then asks for the next page.
            case R.id.footerview:
                ProgressBar bar = (ProgressBar) v.getTag(R.id.pull_to_refresh_progress);
                bar.setVisibility(View.VISIBLE);
                TextView tv = (TextView) v.getTag(R.id.load_more);
                tv.setText("正在加载中...");
                onLoad();
                break;
        }
    }

    /**
     * page is raised before the request; if the request fails, onPostExecute lowers it again so
     * the next tap asks for the same page.
     */
    private void onLoad() {
        page++;
        getWorkLogCommentTips();
    }

    /**
     * True from onRefresh until the next successful response, which then clears data before
     * appending page 1.
     */
    private boolean isRefresh;
    /**
     * Number of the most recently requested page, starting at 1.
     */
    private int page = 1;

    /**
     * Old rows stay on screen until the response arrives, because data is cleared only in
     * onPostExecute.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getWorkLogCommentTips();
    }

    /**
     * The single list that every loaded page is appended to; the adapter renders it, and
     * onItemClick indexes it by list position.
     */
    private List<ReceiveWorkLogCommentTipsModel> data = new ArrayList<>();
    private QuickAdapter<ReceiveWorkLogCommentTipsModel> adapter = new QuickAdapter<ReceiveWorkLogCommentTipsModel>(this, R.layout.worklog_remind_item, data) {

        @Override
        protected void convert(BaseAdapterHelper helper, ReceiveWorkLogCommentTipsModel item) {
            // Type "0" shows the praise mark, "1" shows the comment, and "2" shows a reply; any
            // other value leaves both views as the recycled row had them.
            String type = item.getType();
            if ("0".equals(type)) {//点赞
                helper.getView(R.id.praise).setVisibility(View.VISIBLE);
                helper.getView(R.id.commentContent).setVisibility(View.GONE);
            } else if ("1".equals(type)) {//是对日志的评论
                helper.getView(R.id.praise).setVisibility(View.GONE);
                helper.getView(R.id.commentContent).setVisibility(View.VISIBLE);
                helper.setText(R.id.commentContent, item.getCommentContent());
            } else if ("2".equals(type)) {//回复
                helper.getView(R.id.praise).setVisibility(View.GONE);
                helper.getView(R.id.commentContent).setVisibility(View.VISIBLE);
                String str = "回复" + item.getReplyedUserName() + "：" + item.getCommentContent();
                // Example: replied name "Li" and content "ok" give "回复Li：ok", so fstart is 2,
                // after the two-character prefix, and fend is 2 + 3 = 5, which colours "Li：".
                int fstart = str.indexOf(item.getReplyedUserName() + "：");
                int fend = fstart + (item.getReplyedUserName() + "：").length();
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                //设置文字前景色样式
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.worklog_name)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((TextView) helper.getView(R.id.commentContent)).setText(style);
            }
            // These fields are set for every row, whatever its type.
            helper.setText(R.id.name, item.getCommentUserName());
            helper.setText(R.id.createTime, item.getCreateTime());
            helper.setText(R.id.worklogContent, item.getWorklogContent());
            helper.setImageUrl(R.id.avatar, item.getCommentUserImageUrl());
        }
    };

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // The refresh spinner is stopped on both success and failure.
        refreshLayout.setRefreshing(false);
        if (checkTaskResult(result)) {
            if (isRefresh == true) {
                data.clear();
                isRefresh = false;
            }

            // The footer is added only once, on the first successful response, and the adapter is
            // set again so the ListView wraps it together with the footer.
            if (listView.getFooterViewsCount() == 0) {
                footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
                listView.addFooterView(footerView);
                listView.setAdapter(adapter);
            }

            // result[0] has the type given by the TypeToken in getWorkLogCommentTips.
            ReceiveWorklogCommentModel receiveWorklogCommentModel = (ReceiveWorklogCommentModel) result[0];
            List<ReceiveWorkLogCommentTipsModel> list = receiveWorklogCommentModel.getDataList();

            // A null page adds nothing and is reported to setFooter as 0 rows.
            if (list != null) {
                data.addAll(list);
            }
            adapter.setData(data);

            // The 10 here must match the rows value sent in the request for the footer to judge
            // whether more pages exist.
            Utils.setFooter(list == null ? 0 : list.size(), footerView, 10, this);

        } else if (!isRefresh && page > 1) {
            // A failed load-more keeps the same page so that the next tap requests it again.
            page--;
        }
    }

    /**
     * Null until the first successful response inflates it.
     */
    private View footerView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // With no header rows, the footer's position equals data.size(), so tapping it makes
            // data.get throw, and the catch below absorbs that.
            ReceiveWorkLogCommentTipsModel model = data.get(position);
            Intent intent = new Intent(this, WorkLogSlideNewActivity.class);
            intent.putExtra("time", model.getWorklogCreateTime());
            intent.putExtra("reminder", true);
            intent.putExtra("userId", model.getWorklogCreateUserId());
            startActivity(intent);
            // This screen finishes after the viewer starts, so back does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
