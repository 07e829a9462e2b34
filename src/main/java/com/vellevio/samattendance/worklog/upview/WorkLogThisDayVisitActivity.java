/*
 * Shows a paged list of one person's visits for the date passed in the intent, with
 * pull-to-refresh, a tap-to-load-more footer and a button that opens a map of the loaded visits.
 * initData fills a request model from the logged-in user and the "userId" and "date" extras.
 * searchCrackedTask then sends the "searchCracked" request for the current page. onPostExecute
 * either replaces or extends listModels and hands it to the adapter. The page, isRefresh and
 * isonLoad fields carry state between a request and its result: they decide whether results
 * replace or append and whether the page number is rolled back on failure.
 */
package com.vellevio.samattendance.worklog.upview;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.adapter.HomeThisMonthVisitAdapter;
import com.vellevio.samattendance.map.ThisDayVisitOverlayActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;
import com.vellevio.samattendce.action.dynamic.RequestActionDynamicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日拜访
 *
 */
public class WorkLogThisDayVisitActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {
    
    private ListView listView;
    private LinearLayout footerView;
    private HomeThisMonthVisitAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number. onLoad increments it, onRefresh resets it to 1, and a failed
     * load-more decrements it again so the next tap retries the same page.
     */
    private int page = 1;
    /**
     * Page size, sent as the rows parameter and passed to Utils.setFooter together with each
     * page's returned count.
     */
    private final int ROWS = 10;
    /**
     * When set, the next successful result clears earlier pages before appending, so a failed
     * refresh leaves the old list on screen.
     */
    private boolean isRefresh;
    /**
     * Marks the pending request as a load-more, so a failure can undo the page increment and reset
     * the footer.
     */
    private boolean isonLoad;
    private RequestActionDynamicModel model = new RequestActionDynamicModel();
    /**
     * Accumulates every page loaded so far; the same list is given to the adapter and to the map
     * screen.
     */
    private List<ReceiveActionDynamicModel> listModels = new ArrayList<ReceiveActionDynamicModel>();
    private Button backButton;
    private TextView titleTv;
    private Button mapBt;

    @Override
    protected int setContentViewResId() {
        return R.layout.work_log_visit_activity;
    }

    @Override
    protected void findWigetAndListener() {
        mapBt = (Button) getViewById(R.id.map_bt);
        mapBt.setOnClickListener(this);
        
        titleTv = (TextView) getViewById(R.id.title);
        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);
        listView = (ListView) getViewById(R.id.listview);
        
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);

    }

    @Override
    protected void initData() {
        titleTv.setText("今日拜访");
        // Inflated once here but attached to the list only after the first successful result.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
        // Created with no data; the rows arrive through setDatas in onPostExecute.
        adapter = new HomeThisMonthVisitAdapter(this, null,
                R.layout.home_this_moneh_visit_item, true);

        model.setUserId(MineAppliction.user.getUserId());
        model.setCrackedUserId(getIntent().getStringExtra("userId"));//请求被访人id
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        model.setRows(String.valueOf(ROWS));
        model.setFlag("1");
        model.setpType("16");
        model.setIsTodayVisit("1");
        // The page number is not set here because searchCrackedTask writes it before every
        // request.
        model.setCrackedTime(getIntent().getStringExtra("date"));
        searchCrackedTask();

    }

    private void searchCrackedTask() {
        // Rewritten on each call because onLoad and onRefresh change page between requests.
        model.setPage(String.valueOf(page));
        RequestTask task = new RequestTask(this);
        progressDialogFlag = true;
        // Id 0 is the only case onPostExecute handles.
        task.setId(0);
        addTask(task);
        // The TypeToken tells the request to parse the response as a list of
        // ReceiveActionDynamicModel.
        task.execute("searchCracked", model,
                new TypeToken<List<ReceiveActionDynamicModel>>() {
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The footer carries its progress bar and label as view tags under these ids; showing the
        // loading state here comes before the page request is made.
        case R.id.footerview:
            ProgressBar bar = (ProgressBar) view.getTag(R.id.pull_to_refresh_progress);
            bar.setVisibility(View.VISIBLE);
            TextView msgTextView = (TextView) view.getTag(R.id.load_more);
            msgTextView.setText("正在加载中...");
            onLoad();
            break;
        case R.id.back:
            finish();
            break;
        case R.id.map_bt:
          Intent intent = new Intent(this, ThisDayVisitOverlayActivity.class);
          intent.putExtra("userId", getIntent().getStringExtra("userId"));
          // Passes all pages loaded so far, not just the last one.
          intent.putExtra("list",(Serializable)listModels);
          startActivity(intent);
            break;
        }
    }

    private void onLoad() {
        isRefresh = false;
        isonLoad = true;
        // For example, page 2 becomes 3, and goes back to 2 if the request fails.
        page = page + 1;
        searchCrackedTask();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isonLoad = false;
        page = 1;
        searchCrackedTask();
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // Stops the pull-to-refresh spinner on success and on failure alike.
        refreshLayout.setRefreshing(false);
        // On failure, only a load-more is undone. The footer's first child is a LinearLayout
        // holding the progress bar at index 0 and the label at index 1.
        if (!checkTaskResult(result)) {
            if (isonLoad) {
                page = page - 1;
                LinearLayout layout = (LinearLayout) footerView.getChildAt(0);
                ProgressBar bar = (ProgressBar) layout.getChildAt(0);
                bar.setVisibility(View.INVISIBLE);
                TextView msgTextView = (TextView) layout.getChildAt(1);
                msgTextView.setText("点击加载更多！");
            }
            return;
        }
        switch (task.getId()) {
        case 0:
            // Clearing happens only after a successful refresh, so the old rows survive a failed
            // one.
            if (isRefresh) {
                listModels.clear();
                isRefresh = false;
            }
            List<ReceiveActionDynamicModel> list = (List<ReceiveActionDynamicModel>) result[0];
            // A footer count of 0 means this is the first successful load. The footer is added
            // before setAdapter, which older Android versions require for ListView footers.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
                listView.setAdapter(adapter);
            }

            // Utils.setFooter receives this page's count, for example 7 of 10, not the running
            // total.
            int size = list.size();
            listModels.addAll(list);
            Utils.setFooter(size, footerView, ROWS, this);
            adapter.setDatas(listModels);
            break;
        }

    }
}
