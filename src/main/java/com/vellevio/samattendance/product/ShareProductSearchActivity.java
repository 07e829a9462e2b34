/*
 * Searches shared products by title in an activity and lists the matches with pull-to-refresh and
 * a load-more footer. The query is stored in a TransShareDataModel as shareTitle. Each request
 * goes through taskGetShareList, which stamps page and ROWS on the model and runs a RequestTask
 * with id 0. onPostExecute clears the list when refreshFlag is set, appends the reply, builds the
 * footer and adapter once, and after a failed load-more steps the page back. The action button
 * doubles as cancel: while the field is empty it closes the activity, otherwise it runs the
 * search.
 */
package com.vellevio.samattendance.product;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.product.adapter.ShareProductListAdapter;
import com.vellevio.samattendance.product.adapter.ShareProductListMode;
import com.vellevio.samattendance.product.adapter.ShareProductReceiveModel;
import com.vellevio.samattendance.product.adapter.TransShareDataModel;
import com.vellevio.samattendance.ui.utils.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShareProductSearchActivity extends ActivityBase implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
    /**
     * One-based page, reset to 1 by each new search and by refresh.
     */
    private int page = 1;
    private final  int ROWS=10;

    private EditText editText;
    private Button searchButton;
    private MyListView listView;
    private SwipeRefreshLayout swipeLayout;

    private ShareProductListAdapter adapter;
    private TransShareDataModel model;
    private ImageView clear_bt;
    private boolean refreshFlag;
    private List<ShareProductListMode> listShares;

    @Override
    protected int setContentViewResId() {
        return R.layout.attendance_clientsearch_activity;
    }

    @Override
    protected void initData() {
        model=new TransShareDataModel();
        model.setUserId(MineAppliction.user.getUserId());
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        // Nothing is requested until the user searches.
        model.setPage("1");
        listShares=new ArrayList<>();
    }

    @Override
    protected void findWigetAndListener() {
        clear_bt = (ImageView) getViewById(R.id.clear_bt);
        clear_bt.setOnClickListener(this);
        // Hidden until text is typed, after which afterTextChanged keeps it in step with the
        // field.
        clear_bt.setVisibility(View.GONE);

        searchButton= (Button) findViewById(R.id.customer);
        searchButton.setOnClickListener(this);

        editText= (EditText) findViewById(R.id.searchedit);

        listView= (MyListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.white);
        //键盘的回车键换成搜索
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    dismissSoftKey();
                    // An empty query clears shareTitle and shows a toast instead of sending a
                    // request.
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        page = 1;
                        model.setShareTitle(editText.getText().toString());
                        model.setPage("1");
                        // A new search sets refreshFlag, so the list is emptied when the reply
                        // arrives and the reply is appended to an empty list.
                        refreshFlag = true;
                        taskGetShareList(model, true);
                    } else {
                        model.setShareTitle("");
                        Toast.makeText(ShareProductSearchActivity.this, "请输入标题关键字搜索！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });

        //判断editText文字是否发生变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text.
                if(!TextUtils.isEmpty(s.toString())){
                    clear_bt.setVisibility(View.VISIBLE);
                }else {
                    clear_bt.setVisibility(View.GONE);
                }
                // The label tracks the text because onClick reads it: an empty field makes the
                // button close the activity.
                if(TextUtils.isEmpty(s.toString())){
                    searchButton.setText("取消");
                }else {
                    searchButton.setText("搜索");
                }
            }
        });
        searchButton.setTextColor(getResources().getColorStateList(R.color.search_dismiss_selector));
    }
    private void taskGetShareList(TransShareDataModel model,boolean flag) {
        // Page is written here from the field, so the value sent is always the current page
        // whatever setPage was called with before.
        model.setPage(String.valueOf(page));
        model.setRows(String.valueOf(ROWS));
        RequestTask task=new RequestTask(this);
        task.setId(0);
        addTask(task);
        progressDialogFlag=flag;
        task.execute("getProductsShareList",model,new TypeToken<ShareProductReceiveModel>(){});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_bt:
                editText.setText("");
                break;
            case R.id.customer:
                AppTools.dismissSoftKey(this,editText);
                // The decision rests on the label set by afterTextChanged, not on the field's
                // text.
                if (searchButton.getText().equals("取消")){
                    finish();
                }else {
                    page = 1;
                    model.setShareTitle(editText.getText().toString());
                    model.setPage("1");
                    // Setting refreshFlag makes the reply replace earlier results instead of being
                    // appended to them.
                    refreshFlag = true;
                    taskGetShareList(model, true);
                }
                break;
            case R.id.footerview:
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
                onLoad();
                break;
        }
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        // The spinner is stopped for every reply, successful or not.
        swipeLayout.setRefreshing(false);
        if (!checkTaskResult(result)) {
            if (isonLoad){
                // isonLoad is cleared here, so a later failed search leaves the footer and page
                // alone. A failed request for page 3 returns page to 2.
                isonLoad=false;
                if (page > 1) page--;
                LinearLayout layout = (LinearLayout) footerView.getChildAt(0);
                ((ProgressBar) layout.getChildAt(0)).setVisibility(View.INVISIBLE);
                ((TextView) layout.getChildAt(1)).setText("点击加载更多！");
            }
        } else {
            switch (task.getId()){
                case 0:
                    if (refreshFlag) {
                        listShares.clear();
                        refreshFlag = false;
                    }
                    rModel= (ShareProductReceiveModel) result[0];
                    rModel= (ShareProductReceiveModel) result[0];
                    if (rModel!=null){
                        // Appended after the optional clear, so load-more grows the list and a new
                        // search or refresh replaces it.
                        listShares.addAll(rModel.getProductsShares());
                        // The footer and adapter are created once. Later replies change
                        // listShares, which the adapter wraps.
                        if (listView.getFooterViewsCount()==0){
                            footerView= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more,null);
                            listView.addFooterView(footerView);
                            adapter=new ShareProductListAdapter(this,listShares);
                            listView.setAdapter(adapter);
                        }
                        // Receives the reply's row count, ROWS, the footer and this activity,
                        // whose onClick handles footer taps.
                        Utils.setFooter(rModel.getProductsShares().size(), footerView, ROWS, this);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
    private ShareProductReceiveModel rModel;
    private LinearLayout footerView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals listShares.size(), so it opens nothing.
        if (listShares.size()>position) {
            Intent intent=new Intent(this,ShareProductContentActivity.class);
            intent.putExtra("model",listShares.get(position));
            startActivityForResult(intent,17);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the shareTitle stored by the last search, not what is in the field now.
        // An empty field stops the spinner at once without a request.
        if (!TextUtils.isEmpty(editText.getText().toString())){
            refreshFlag=true;
            isonLoad=false;
            page=1;
            model.setPage(String.valueOf(page));
            taskGetShareList(model,false);
        }else {
            swipeLayout.setRefreshing(false);
        }
    }
    private boolean isonLoad;
    private void onLoad() {
        isonLoad=true;
        // The next page is requested without a progress dialog, and onPostExecute undoes the
        // increment if it fails.
        page++;
        model.setPage(String.valueOf(page));
        taskGetShareList(model,false);
    }
    /**
     *
     *自动弹出键盘
     * */
    private void focus(){
        // Shows the keyboard 300 ms later from the Timer's background thread.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }
    private void dismissSoftKey(){
        // The field takes focus, then its window token is used to hide the keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
