/*
 * Shows a paged list of business opportunities from the "searchBusinessOpportunityByAll" request,
 * 15 rows per page, titled by the intent's "flag" extra. One TransBusinessOpportunityModel carries
 * user id, rows and tenementType, and taskGetBusinessOpportunity copies the current page and
 * tenementType into it before each request. onPostExecute appends results to listOpportunity,
 * clearing it first when a pull-to-refresh set refreshFlag, while a footer tap loads the next
 * page. Tapping a row opens the opportunity's details with request code 3.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.vellevio.samattendance.businessopportunity.adapter.BusinessOpportunityListAdapter;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessRemindActivity extends ActivityBase implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Button backButton;
    private TextView titleTextView;
    /**
     * 分页
     */
    private int page = 1;

    /**
     * BusinessOpportunityListAdapter
     */
    private BusinessOpportunityListAdapter adapter;
    /**
     * Task商机Model
     */
    private TransBusinessOpportunityModel model;
    /**
     * 底部：LinearLayout
     */
    private LinearLayout footerView;
    /**
     * 刷新标记
     */
    private boolean refreshFlag;
    /**
     * SwipeRefreshLayout
     */
    private SwipeRefreshLayout swipeLayout;
    /**
     * ListView：商机
     */
    private ListView listView;
    /**
     * List<ReceiveOpportunityModel>
     */
    private List<ReceiveOpportunityModel> listOpportunity;

    /**
     * The user's tenement type, read in initData; it picks the product label and is resent with
     * every request.
     */
    private int tenementType;
    private TextView product_type;

    /**
     * Page size sent as the rows parameter and passed to Utils.setFooter.
     */
    private int ROWS = 15;

    /**
     * 商机动态数据集合
     */
    public List<BusinessOpportunityDynamicModel> bodmList;

    private LinearLayout business_opportunity_ll;
    private ListView business_opportunity_ls;

    //区分回访提醒还是跟单提醒
    int flag;
    @Override
    protected int setContentViewResId() {
        return R.layout.business_remind_activity;
    }

    @Override
    protected void findWigetAndListener() {
        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);

        titleTextView = (TextView) this.getViewById(R.id.title);
        product_type = (TextView) this.getViewById(R.id.product_type);

		/* ListView：商机 */
        listView = (ListView) this.getViewById(R.id.listview);
        listView.setOnItemClickListener(this);
		/* 下拉刷新 */
        swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);

        business_opportunity_ll = (LinearLayout) this.getViewById(R.id.business_opportunity_ll);

        business_opportunity_ls = (ListView) this.getViewById(R.id.business_opportunity_ls);
        business_opportunity_ls.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // Flags 1 and 2 choose the title; any other value, including the default 0 when the extra
        // is absent, keeps the layout's title.
        flag=getIntent().getIntExtra("flag",0);
        switch (flag){
            case 1:
                //判断是回访提醒还是跟单提醒
                titleTextView.setText("回访提醒");
                break;
            case 2:
                titleTextView.setText("跟单提醒");
                break;
        }
        // The footer is inflated here but added to the list only after the first successful load.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.listfooter_more, null);
        listOpportunity = new ArrayList<ReceiveOpportunityModel>();
        adapter = new BusinessOpportunityListAdapter(this, listOpportunity);

        listView.setAdapter(adapter);

        model = new TransBusinessOpportunityModel();
        // This page value is overwritten from the page field by taskGetBusinessOpportunity before
        // sending.
        model.setPage("1");
        model.setUserId(MineAppliction.user.getUserId());
        model.setRows(String.valueOf(ROWS));
        model.setTenementType(MineAppliction.user.getTenementType() + "");
        tenementType = MineAppliction.user.getTenementType();
        // The first request runs with refreshFlag false, so progressDialogFlag is set true.
        taskGetBusinessOpportunity(model);
        setProductType(tenementType);

    }

    /**
     * 获取ReceiveOpportunityModel集合的异步任务
     *
     * @param model
     */
    private void taskGetBusinessOpportunity(TransBusinessOpportunityModel model) {
        model.setPage(String.valueOf(page));
        model.setTenementType(tenementType + "");
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        // progressDialogFlag is false only for pull-to-refresh requests, where the swipe spinner
        // is already showing.
        if (refreshFlag) {
            progressDialogFlag = false;
        } else {
            progressDialogFlag = true;
        }
        task.execute("searchBusinessOpportunityByAll", model,
                new TypeToken<List<ReceiveOpportunityModel>>() {});

    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // The swipe spinner stops on every response, success or failure.
        swipeLayout.setRefreshing(false);
        if (checkTaskResult(result)) {
            switch (task.getId()) {
                case 0:
                    // 获取ReceiveOpportunityModel集合的异步任务
                    if (refreshFlag) {
                        // Only a pull-to-refresh replaces the list; footer loads append to it.
                        listOpportunity.clear();
                        refreshFlag = false;
                    }
                    List<ReceiveOpportunityModel> list = (List<ReceiveOpportunityModel>) result[0];
                    // On the first success the footer is added and the adapter set again, since
                    // older ListView versions take footers only before setAdapter.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                        listView.setAdapter(adapter);
                    }
                    listOpportunity.addAll(list);
                    int size = list.size();
                    // Utils.setFooter gets this page's count and ROWS to update the footer.
                    Utils.setFooter(size, footerView, ROWS, this);
                    adapter.setData(listOpportunity);
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else if (refreshFlag) {
            // A failed refresh only clears its mark, so another pull can start.
            refreshFlag = false;
        } else if (page > 1) {
            // A failed footer load steps page back, e.g. a failed page 3 returns page to 2 so the
            // next tap asks for 3 again.
            page--;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The footer holds its progress bar and label as tags; both switch to the loading
            // state before the next page is requested.
            case R.id.footerview:
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
                // 上拉加载
                onLoad();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Both list views route here and index listOpportunity by position; a tap on the footer
        // row gives a position past the end, and the exception is caught and printed.
        try {

            Intent intent = new Intent(this,
                    BusinessOpportunityDetailsActivity.class);
            intent.putExtra("boId", listOpportunity.get(position)
                    .getBusinessOpportunityId());
            intent.putExtra("kiId", listOpportunity.get(position)
                    .getKiId());
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置产品类型
     *
     * @param tenementType
     */
    private void setProductType(int tenementType) {
        // Types other than 0 and 1 leave the label with its layout text.
        switch (tenementType) {
            case 0:
                product_type.setText("产品");
                break;
            case 1:
                product_type.setText("拟购项目");
                break;
        }
    }

    /**
     * 上拉加载
     */
    private void onLoad() {
        // The page is raised before the request; onPostExecute lowers it again if the request
        // fails.
        page++;
        // 获取商机数据
        taskGetBusinessOpportunity(model);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // 当前没有刷新任务
        if (!refreshFlag) {
            // 刷新
            refreshFlag = true;
            // refreshFlag doubles as an in-progress mark: a second pull before the first response
            // is ignored, and the flag is cleared on success or failure so the next pull goes
            // through.
            page = 1;
            // 获取商机数据
            taskGetBusinessOpportunity(model);
        }

    }

}
