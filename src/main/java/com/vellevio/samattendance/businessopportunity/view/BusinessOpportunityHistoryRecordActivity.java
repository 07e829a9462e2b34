/*
 * Shows the tracked follow-up records for one business opportunity. initData builds a request from
 * the "boId" extra, the current user id, page "1" and 15 rows, then sends it through a RequestTask
 * with id 1. When that task returns, onPostExecute fills the header text views and appends the
 * received records to listRecords, the list the adapter displays. If the intent has no "boId"
 * extra, no adapter is attached and no request is made.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.businessopportunity.adapter.BusinessOpportunityHistoryRecordListAdapter;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveBusinessOpportunityHistoryRecordListModel;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveBusinessOpportunityHistoryRecordModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机跟进记录页面
 */
public class BusinessOpportunityHistoryRecordActivity extends ActivityBase
        implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private int page = 1;
    private Button searchButton, backButton;
    private TextView touchCountTextView, nameTextView;
    private ListView listView;
    private BusinessOpportunityHistoryRecordListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so records appended here are what the
     * ListView shows.
     */
    private List<ReceiveBusinessOpportunityHistoryRecordListModel> listRecords;
    private TransBusinessOpportunityModel model;
    private ReceiveBusinessOpportunityHistoryRecordModel recordModel;
    /**
     * When true, taskRecordData turns off the progress dialog for the request. Otherwise the
     * dialog is shown.
     */
    private boolean refreshBoolean;
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected int setContentViewResId() {
        return R.layout.business_opptunity_record_activity;
    }

    @Override
    protected void findWigetAndListener() {
        searchButton = (Button) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        touchCountTextView = (TextView) getViewById(R.id.touch_num);
        nameTextView = (TextView) getViewById(R.id.name);
        listView = (ListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // All four colours are R.color.transparent.
        swipeLayout.setColorScheme(R.color.transparent, R.color.transparent,
                R.color.transparent, R.color.transparent);
    }

    @Override
    protected void initData() {
        model = new TransBusinessOpportunityModel();
        // Without a "boId" extra, listRecords and adapter stay null and nothing is requested.
        if (getIntent().getStringExtra("boId") != null) {
            model.setBusinessOpportunityId(getIntent().getStringExtra("boId"));
            model.setUserId(MineAppliction.user.getUserId());
            model.setPage("1");
            model.setRows("15");
            listRecords = new ArrayList<>();
            adapter = new BusinessOpportunityHistoryRecordListAdapter(this, listRecords);
            listView.setAdapter(adapter);
            taskRecordData(model);
        }
    }

    private void taskRecordData(TransBusinessOpportunityModel model) {
        RequestTask task = new RequestTask(this);
        // Id 1 is the case that onPostExecute handles.
        task.setId(1);
        addTask(task);
        if (refreshBoolean) {
            progressDialogFlag = false;
        } else {
            progressDialogFlag = true;
        }
        // The TypeToken tells RequestTask to parse the reply as a single
        // ReceiveBusinessOpportunityHistoryRecordModel.
        task.execute("businessOpportunityTrackedRecords", model,
                new TypeToken<ReceiveBusinessOpportunityHistoryRecordModel>() {
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // Results are only read when checkTaskResult accepts them.
        if (checkTaskResult(result))
            switch (task.getId()) {
                case 1:
                    recordModel = (ReceiveBusinessOpportunityHistoryRecordModel) result[0];
                    touchCountTextView.setText(recordModel.getKiRecordCount());
                    nameTextView.setText(recordModel.getKiName());
                    if (recordModel != null && recordModel.getRecords() != null
                            && recordModel.getRecords().size() > 0) {
                        // Records are appended rather than replaced. A second response for id 1
                        // therefore adds its rows after the ones already listed.
                        listRecords.addAll(recordModel.getRecords());
                        adapter.setData(listRecords);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
