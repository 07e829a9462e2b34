/*
 * Shows one customer's visit records as a paged list, fetched with the "searchKiVisitInfo" request
 * built from a TransClientRecordModel that initData fills from the intent extras and the signed-in
 * user. Every fetch goes through searchKiVisitInfo, which stamps the current page on the shared
 * model. Every reply lands in onPostExecute, which either replaces listRecords (when refresh is
 * set) or appends to it. Pull-to-refresh, the type filter from the title popup and a returning
 * visit screen all reset page to 1 and set refresh, while the footer tap advances page to ask for
 * the next ROWS rows. The search button hands kiId and kiFlag on to the date search screen.
 */
package com.vellevio.samattendance.client.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.view.AttendanceVisitActivity;
import com.vellevio.samattendance.client.adapter.ClientRecordCompanyAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordModel;
import com.vellevio.samattendance.client.entity.TransClientRecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客户拜访记录界面(公司)
 */
public class ClientRecordOfCompanyActivity extends ActivityBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private Button visitButton;
    private Button backButton;
    private Button searchButton;
    private TextView title;
    private PopupWindow popupWindow;
    private ListView listViewPopup;
    private ArrayAdapter<String> arrayAdapter;
    private String[] items;
    /**
     * Customer object passed in as the "item" extra; here it is only forwarded to the visit screen
     * and never used to build a query.
     */
    private AddClientModel reModel;
    /**
     * Single request model reused for every fetch; the type code, ids and page set on it persist
     * between calls, so a filter chosen in the popup also applies to later refreshes and load-more
     * pages.
     */
    private TransClientRecordModel model;
    /**
     * Backing list shared with the adapter by reference; after initData it is only cleared or
     * appended in place, never replaced, so the adapter keeps seeing the same list.
     */
    private List<ReceiveCustomerRecordListModel> listRecords = new ArrayList<>();
    /**
     * Set before a fetch whose reply should replace the rows instead of being appended;
     * onPostExecute clears the list on the next successful reply and resets this to false.
     */
    private boolean refresh;
    /**
     * 1-based page number sent with the next request; load-more increments it before asking, and a
     * failed load-more decrements it back.
     */
    private int page = 1;
    /**
     * Page size sent as the rows parameter and also handed to the footer logic together with each
     * page's size.
     */
    private final int ROWS = 10;
    private SwipeRefreshLayout swipeLayout;
    private TextView kiName;
    private TextView kiVisitCount;
    private TextView nameTextView;
    private String kiId;
    private String kiFlag;
    private ClientRecordCompanyAdapter adapter;
    private LinearLayout footerView;

    @Override
    protected int setContentViewResId() {
        return R.layout.more_customer_record_activity;
    }

    @Override
    protected void findWigetAndListener() {
        visitButton = (Button) findViewById(R.id.visit);
        visitButton.setOnClickListener(this);

        searchButton = (Button) findViewById(R.id.search);
        searchButton.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(this);

        listView = (ListView) getViewById(R.id.listview);
        swipeLayout = (SwipeRefreshLayout)getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // All four indicator colours are transparent, so the spinner is drawn without visible
        // colour while the swipe gesture still calls onRefresh.
        swipeLayout.setColorScheme(android.R.color.transparent,
                android.R.color.transparent,
                android.R.color.transparent,
                android.R.color.transparent);
        kiName = (TextView)getViewById(R.id.name);
        kiVisitCount = (TextView)getViewById(R.id.num);

    }

    @Override
    protected void initData() {
        // getExtras() is dereferenced directly, so this screen must be started with extras, and
        // the "item" extra must hold an AddClientModel or the cast fails.
        reModel = (AddClientModel) getIntent().getExtras().getSerializable("item");

        // Labels of the type filter popup; their order must match the position-to-code mapping in
        // onItemClick.
        items = new String[]{"全部", "销售拜访", "服务拜访", "货款催收", "客户回访"};

        model = new TransClientRecordModel();
        // An empty type code is the unfiltered state, the same value that popup position 0 sets.
        model.setCrackedType("");

        kiId = getIntent().getStringExtra("kiId");
        kiFlag = getIntent().getStringExtra("kiFlag");

        model.setKiId(kiId);
        model.setKiFlag(kiFlag);
        model.setUserId(MineAppliction.user.getUserId());
        model.setRows(String.valueOf(ROWS));

        listRecords = new ArrayList<>();
        adapter = new ClientRecordCompanyAdapter(this,listRecords);

        // The first load passes true, so this request sets the progress dialog flag; load-more
        // passes false.
        searchKiVisitInfo(true);
    }

    /**
     * Stamps the current page on the shared model and sends the request as task id 0, the id
     * onPostExecute switches on. flag is stored in the inherited progressDialogFlag just before
     * execute, so it applies to this request.
     */
    private void searchKiVisitInfo(boolean flag) {
        model.setPage(String.valueOf(page));
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        progressDialogFlag = flag;
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the reply can be
        // parsed as ReceiveCustomerRecordModel.
        task.execute("searchKiVisitInfo", model, new TypeToken<ReceiveCustomerRecordModel>() {
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                showPopupWindow(v);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(this,ClientRecordSearchActivity.class);
                intent.putExtra("kiId",kiId);
                intent.putExtra("kiFlag",kiFlag);
                startActivity(intent);
                break;
            // The footer carries its progress bar and label as view tags under these ids; without
            // those tags the casts below would act on null. The label switches to a loading
            // message before the next page is requested.
            case R.id.footerview:
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more))
                        .setText("正在加载中...");
                onLoad();
                break;
            case R.id.visit:
                Intent intentVisit = new Intent(this,AttendanceVisitActivity.class);
                intentVisit.putExtra("item",reModel);
                intentVisit.putExtra("fromRecord","1");
                // Any non-null intent coming back from the visit screen triggers a full refresh in
                // onActivityResult.
                startActivityForResult(intentVisit, 18);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        switch (parent.getId()) {
            case R.id.popup_listview:
                // Positions 1 to 4 map to the type codes "8" to "11" in the order of items, and
                // position 0 clears the filter. A new filter must start again at page 1 and
                // replace the rows, hence the refresh flag and the page reset below.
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
                searchKiVisitInfo(true);
                break;
        }
    }

    private void showPopupWindow(View destination) {
        // A new view, popup and adapter are built on every title tap, so nothing carries over
        // between openings.
        View v = getLayoutInflater().inflate(R.layout.sell_helper_layout, null);
        listViewPopup = (ListView) v.findViewById(R.id.popup_listview);
        listViewPopup.setOnItemClickListener(this);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.sale_progress_item, R.id.sale_progress_item_tv, Arrays.asList(items));
        listViewPopup.setAdapter(arrayAdapter);
        popupWindow = new PopupWindow(v);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.showAsDropDown(destination, 0, 0);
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
                    kiName.setText(customerRecordModel.getKiName());
                    adapter.setKiName(customerRecordModel.getKiName());
                    kiVisitCount.setText("接触"+customerRecordModel.getKiVisitCount()+"次");
                    List<ReceiveCustomerRecordListModel> list = customerRecordModel.getList();
                    // Rows and footer change only when the reply carries a list; a null list
                    // leaves the current rows and footer as they were.
                    if (list != null && list.size() >= 0) {
                        if (refresh) {
                            listRecords.clear();
                            refresh = false;
                        }
                        listRecords.addAll(list);
                        // The footer is created once, on the first reply that has a list, and is
                        // added before setAdapter, the order ListView needs on older Android
                        // versions.
                        if (listView.getFooterViewsCount() == 0) {
                            footerView = (LinearLayout) LayoutInflater.from(this)
                                    .inflate(R.layout.listfooter_more1, null);
                            listView.addFooterView(footerView);
                            listView.setAdapter(adapter);
                        }
                        // Passes the size of this page only, not of the whole list, so the footer
                        // state reflects whether the last page came back full.
                        Utils.setFooter(list.size(), footerView, ROWS, this);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else if (task.getId() == 0 && !refresh && page > 1) {
            // A failed load-more gives its page back, so the next tap asks for the same page.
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
        searchKiVisitInfo(true);
    }

    private void onLoad() {
        // Advances before fetching; on failure onPostExecute gives the page back. No progress
        // dialog is requested, because the footer shows its own loading text.
        page++;
        searchKiVisitInfo(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Refreshes on any returning non-null intent, whatever the request code or result code.
        if (intent != null) {
            onRefresh();
        }
    }
}
