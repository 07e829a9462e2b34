/*
 * Displays a titled list of ReceiveMouthModel entries in a dialog, backed by a BackAccountAdapter
 * over the list passed to the constructor. onCreate inflates the layout, and initModule then wires
 * up the title, the list, the cancel button and the pull-to-refresh container. The cancel button
 * dismisses the dialog. A pull gesture only stops the refresh spinner and does not reload
 * anything.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;

import java.util.List;

/**
 * 回款账户选择对话框
 */
public class BackAccountDialog extends Dialog implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private ListView                 listView;
    private BackAccountAdapter       adapter;
    private Context                  context;
    private Button                   cancleBtn;
    private List<ReceiveMouthModel>  machineList;
    private TextView                 titleTextView;
    private String                   title;
    private SwipeRefreshLayout       swipeLayout;

    /**
     * With this constructor machineList and title stay unset, so the adapter is created over a
     * null list and the header gets null text.
     */
    public BackAccountDialog(Context context) {
        super(context, R.style.category_dialog);
        this.context = context;
    }

    /**
     * The title is shown in the header. The list is handed to the adapter later, in onCreate, not
     * here.
     */
    public BackAccountDialog(Context context, List<ReceiveMouthModel> list,String title) {
        super(context, R.style.category_dialog);
        this.context = context;
        machineList = list;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_section_dialog);
        init();
    }

    private void init() {
        initModule();
        initData();
    }

    private void initModule() {
        titleTextView = (TextView) findViewById(R.id.title);
        // title must be set before show(), because onCreate reads it only once, here.
        titleTextView.setText(title);

        cancleBtn = (Button) findViewById(R.id.cancle);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        //设置下拉进度的主题颜色
        swipeLayout.setOnRefreshListener(this);
        // All four progress colours are transparent, so the refresh spinner is effectively
        // invisible.
        swipeLayout.setColorScheme(R.color.transparent,
                R.color.transparent, R.color.transparent,
                R.color.transparent);
        adapter = new BackAccountAdapter(context, machineList);
        listView.setAdapter(adapter);
        cancleBtn.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        if (view == cancleBtn) {
            this.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Ends the refresh as soon as it starts; the list keeps whatever the adapter was given.
        swipeLayout.setRefreshing(false);
    }
}
