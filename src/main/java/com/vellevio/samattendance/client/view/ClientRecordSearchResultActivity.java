/*
 * Lists one customer's visit records limited to the start and end times received from the date
 * search screen, using the same "searchKiVisitInfo" request and paging scheme as the company
 * record screen. initData fills a single TransClientRecordModel from the intent and the signed-in
 * user, and searchKiVisitInfo stamps the current page on it. Every reply comes back through
 * onPostExecute, which replaces or appends rows depending on refresh. The search button reopens
 * the date screen for a result, and onActivityResult swaps in the new times and reloads from page
 * 1, keeping kiId, kiFlag and the type code already on the model.
 */
package com.vellevio.samattendance.client.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.adapter.ClientRecordCompanyAdapter;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordModel;
import com.vellevio.samattendance.client.entity.TransClientRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户拜访记录搜索结果界面
 */
public class ClientRecordSearchResultActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{
    private ListView listView;
    private Button backButton;
    private Button searchButton;
    private TextView title;
    private PopupWindow popupWindow;
    private ListView listViewPopup;
    private ArrayAdapter<String> arrayAdapter;
    private String[] items;
    /**
     * Reused for every request; the times, ids, type code and page set on it persist, so later
     * refreshes and load-more pages keep the same filters.
     */
    private TransClientRecordModel model;
    /**
     * Shared by reference with the adapter; after initData it is only cleared or appended in
     * place.
     */
    private List<ReceiveCustomerRecordListModel> listRecords = new ArrayList<>();
    /**
     * Set before a fetch whose reply should replace the rows; cleared by the next successful
     * reply.
     */
    private boolean refresh;
    /**
     * 1-based page sent with the next request; incremented by load-more and given back when a
     * load-more fails.
     */
    private int page = 1;
    private final int ROWS = 10;
    private SwipeRefreshLayout swipeLayout;
    private TextView kiName;
    private TextView kiVisitCount;
    private TextView nameTextView;
    private TextView kiPosition;
    private ImageView imageview;
    private ClientRecordCompanyAdapter adapter;
    private LinearLayout footerView;

    @Override
    protected int setContentViewResId() {
        return R.layout.more_customer_record_search_result_activity;
    }

    @Override
    protected void findWigetAndListener() {
        imageview = (ImageView)getViewById(R.id.imageview);
        searchButton = (Button) findViewById(R.id.search);
        searchButton.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);

        listView = (ListView) getViewById(R.id.listview);
        swipeLayout = (SwipeRefreshLayout)getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.white);
        kiName = (TextView)getViewById(R.id.name);
        kiPosition = (TextView)getViewById(R.id.t_position);
        kiVisitCount = (TextView)getViewById(R.id.num);

    }

    @Override
    protected void initData() {
        model = new TransClientRecordModel();
        Intent intent = getIntent();
        // The times arrive as the text the search screen displayed; they are passed on without
        // parsing or checking.
        model.setStartTime(intent.getStringExtra("startTime"));
        model.setEndTime(intent.getStringExtra("endTime"));
        model.setKiId(getIntent().getStringExtra("kiId"));
        model.setKiFlag(getIntent().getStringExtra("kiFlag"));
        model.setCrackedType("");
        model.setUserId(MineAppliction.user.getUserId());
        model.setRows(String.valueOf(ROWS));

        listRecords = new ArrayList<>();
        adapter = new ClientRecordCompanyAdapter(this,listRecords);

        // Initial fetch of page 1 with the received time range and no type filter.
        searchKiVisitInfo();
    }

    /**
     * Unlike the company screen, every fetch here, load-more included, sets progressDialogFlag to
     * true. Task id 0 is what onPostExecute switches on.
     */
    private void searchKiVisitInfo() {
        model.setPage(String.valueOf(page));
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        progressDialogFlag = true;
        task.execute("searchKiVisitInfo", model, new TypeToken<ReceiveCustomerRecordModel>() {
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(this,ClientRecordSearchActivity.class);
                // Started for a result, so the date screen returns the new dates here instead of
                // opening another results screen. kiId and kiFlag are not sent, because this
                // screen keeps them on model.
                startActivityForResult(intent, 0);
                break;
            // Relies on the footer carrying its progress bar and label as tags under these ids;
            // the label shows a loading message before the next page is requested.
            case R.id.footerview:
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more))
                        .setText("正在加载中...");
                onLoad();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        switch (parent.getId()) {
            case R.id.popup_listview:
                // Positions 1 to 4 map to the type codes "8" to "11", and position 0 clears the
                // filter. Any change restarts from page 1 with the rows replaced.
                if (position == 0) {
                    model.setCrackedType("");
                } else if (position == 1) {
                    model.setCrackedType("8");
                } else if (position == 2) {
                    model.setCrackedType("9");
                } else if (position == 3) {
                    model.setCrackedType("10");
                } else if (position == 4) {
                    model.setCrackedType("11");
                }
                popupWindow.dismiss();
                refresh = true;
                page = 1;
                searchKiVisitInfo();
                break;
        }
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // The swipe spinner is stopped whether the request succeeded or failed.
        swipeLayout.setRefreshing(false);
        if (checkTaskResult(result)) {
            switch (task.getId()) {
                case 0:
                    ReceiveCustomerRecordModel customerRecordModel = (ReceiveCustomerRecordModel) result[0];
                    // Besides the name, the header here also shows the avatar and position, and
                    // the visit count is shown as received, without extra text around it.
                    AppTools.setImageViewAvatar(imageview, customerRecordModel.getKiImages());
                    kiName.setText(customerRecordModel.getKiName());
                    kiPosition.setText(customerRecordModel.getKiPosition());
                    kiVisitCount.setText(customerRecordModel.getKiVisitCount());
                    List<ReceiveCustomerRecordListModel> list = customerRecordModel.getList();
                    // Rows and footer change only when the reply carries a list; a null list
                    // leaves them as they were.
                    if (list != null && list.size() >= 0) {
                        if (refresh) {
                            listRecords.clear();
                            refresh = false;
                        }
                        listRecords.addAll(list);
                        // Footer created once and added before setAdapter, the order ListView
                        // needs on older Android versions.
                        if (listView.getFooterViewsCount() == 0) {
                            footerView = (LinearLayout) LayoutInflater.from(this)
                                    .inflate(R.layout.listfooter_more1, null);
                            listView.addFooterView(footerView);
                            listView.setAdapter(adapter);
                        }
                        Utils.setFooter(list.size(), footerView, ROWS, this);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else if (task.getId() == 0 && !refresh && page > 1) {
            // A failed load-more gives its page back, so the next tap asks for the same page. A
            // failed refresh keeps page at 1 and leaves refresh set, so the next successful reply
            // still replaces the rows.
            page--;
        }
    }

    private void setFooter(int size, View v) {
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.pull_to_refresh_progress);
        progressBar.setVisibility(View.GONE);
        TextView moreTextView = (TextView) v.findViewById(R.id.load_more);
        v.setEnabled(false);
        if (size == 0) {
            moreTextView.setText("暂无数据！");
        } else if (size < ROWS) {
            moreTextView.setText("无更多数据！");
        } else if (size == ROWS) {
            moreTextView.setText("点击加载更多！");
            v.setTag(R.id.pull_to_refresh_progress, progressBar);
            v.setTag(R.id.load_more, moreTextView);
            v.setEnabled(true);
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page, and the next reply replaces the rows instead of being appended.
        page = 1;
        refresh = true;
        searchKiVisitInfo();
    }

    private void onLoad() {
        // Advances before fetching; onPostExecute gives the page back if the request fails.
        page++;
        searchKiVisitInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed date search changes the times. Leaving the date screen with its back
        // button or the system back key returns RESULT_CANCELED and changes nothing.
        if (resultCode == RESULT_OK) {
            if (intent!=null) {
                model.setStartTime(intent.getStringExtra("startTime"));
                model.setEndTime(intent.getStringExtra("endTime"));
                onRefresh();
            }
        }
    }
}
