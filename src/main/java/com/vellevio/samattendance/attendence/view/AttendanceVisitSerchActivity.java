/*
 * Lets the user search, filter, sort and page through clients fetched by the "searchKi" request,
 * and hands the tapped client back to the calling screen as the "model" extra with RESULT_OK
 * before finishing. One TransClientModel holds every query parameter (name, manager scope,
 * queryId, the three sort fields, page); each user action edits it and then calls taskGetClient.
 * Responses arrive in onPostExecute, which appends to listClients, or clears it first when
 * refreshFlag is set, so callers must set page and refreshFlag before requesting. A tap on the
 * list footer loads the next page, and a pull-down reloads page one with the name filter emptied.
 */
package com.vellevio.samattendance.attendence.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.address.ProvinceModel;
import com.vellevio.samattendance.attendence.adapter.AttendanceClientSearchAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.client.view.AffiliateClientsActivity;
import com.vellevio.samattendance.map.DistributionOverlayMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拜访Activity>搜索
 *
 */
public class AttendanceVisitSerchActivity extends ActivityBase implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 底部：LinearLayout
     */
    private LinearLayout footerView;

    private TextView title;

    private EditText editText;
    /**
     * ListView
     */
    private ListView listViewPopup, listViewPopupR;
    private ListView listView;
    /**
     * Task Model
     */
    private TransClientModel model;
    /**
     * List<AddClientModel>
     */
    private List<AddClientModel> listClients;
    /**
     * 刷新标记
     */
    private boolean refreshFlag;
    /**
     * AttendanceClientSearchAdapter
     */
    private AttendanceClientSearchAdapter adapter;
    /**
     * 分页索引
     */
    private int page = 1;
    /**
     * Expected page size, passed with each page's count to Utils.setFooter; it is not written into
     * the request model here.
     */
    private final int ROWS = 10;

    /**
     * True when the last request came from a footer tap; on failure it tells onPostExecute to step
     * page back and reset the footer. Pull-to-refresh sets it false, while search, filter and sort
     * reloads leave it unchanged.
     */
    private boolean isonLoad;
    /**
     * PopupWindow
     */
    private PopupWindow popupWindow, popupWindowRegister;

    /**
     * Button
     */
    private Button searchButton, addButton, distributionButton;
    private RelativeLayout searchLayout, search_relativelayout, sort;
    /**
     * ArrayAdapter
     */
    private ArrayAdapter<String> arrayAdapter, arrayAdapterR;
    /**
     * SwipeRefreshLayout
     */
    private SwipeRefreshLayout swipeLayout;

    private LinearLayout rootlayout, topLayout;
    /**
     * Vertical offset used by the slide-back animation run when request code 100 returns.
     */
    private float y;

    private long requestStartTime;

    /**
     * Labels for the scope popup, chosen in initData by the user's manager flag, and for the sort
     * popup; the sort labels are rewritten in place so their arrow shows the direction the next
     * tap will apply.
     */
    private String[] items, itemsR;

    @Override
    protected int setContentViewResId() {
        return R.layout.attendance_visit_search_activity;
    }

    /**
     * Binds the views and sends their clicks to onClick: the title opens the scope popup,
     * search_relativelayout swaps the top bar for the search bar, and sort opens the sort popup.
     */
    @Override
    protected void findWigetAndListener() {
        /*
         * add
		 */
        addButton = (Button) this.getViewById(R.id.add);
        addButton.setOnClickListener(this);
        /*
         *标题
		 */
        title = (TextView) this.getViewById(R.id.title);
        title.setOnClickListener(this);
        /*
         * 客户
		 */
        searchButton = (Button) this.getViewById(R.id.customer);
        searchButton.setOnClickListener(this);

        /*
         * distribution
		 */
        distributionButton = (Button) this.getViewById(R.id.distribution);
        distributionButton.setOnClickListener(this);

        /*
         * 搜索框
		 */
        editText = (EditText) this.getViewById(R.id.searchedit);
        editText.setOnClickListener(this);

		/*
         * ListView
		 */
        listView = (ListView) this.getViewById(R.id.listview);
        listView.setOnItemClickListener(this);
		/*
         * 下拉刷新
		 */
        swipeLayout = (SwipeRefreshLayout) this
                .getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);

        searchLayout = (RelativeLayout) this.getViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        /*
           * 整体布局
          */
        rootlayout = (LinearLayout) this.getViewById(R.id.rootlayout);
        rootlayout.setOnClickListener(this);

        topLayout = (LinearLayout) this.getViewById(R.id.top_layout);
        search_relativelayout = (RelativeLayout) this.getViewById(R.id.search_relativelayout);
        sort = (RelativeLayout) this.getViewById(R.id.sort);
        search_relativelayout.setOnClickListener(this);
        sort.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A manager flag of "0" gets a third scope entry that opens the subordinate-client picker;
        // "1" gets only the first two.
        if("0".equals(MineAppliction.user.getIsManager())){
            items = new String[] { "全部", "我的客户", "下属的客户" };
        }else if("1".equals(MineAppliction.user.getIsManager())){
            items = new String[] { "全部", "我的客户" };
        }
        itemsR = new String[] { "按更新时间排序↓", "按接触次数排序↓", "按成交金额排序↓" };


        model = new TransClientModel();
        // The query starts in scope "1" with the assKi and kiFlag defaults; later scope choices
        // overwrite isManager.
        model.setIsManager("1");
        model.setUserId(MineAppliction.user.getUserId());
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
		/*
		 * 默认
		 */
        model.setAssKi("true");
        model.setKiFlag("1");
        listClients = new ArrayList<>();
        // The first load asks for page one into an empty list, so refreshFlag is not needed.
        taskGetClient();
    }

    /**
     * 获取AddClientModel集合的异步任务
     */
    private void taskGetClient() {
        requestStartTime = System.currentTimeMillis();
        // The page number is copied into the model on every call, so callers only change the page
        // field before calling.
        model.setPage(String.valueOf(page));
        RequestTask task = new RequestTask(this);
        // Id 0 routes the response to the client-list branch of onPostExecute.
        task.setId(0);
        addTask(task);
        progressDialogFlag = true;
        // The Gson TypeToken names List<AddClientModel>, the type onPostExecute casts result[0]
        // to.
        task.execute("searchKi", model,
                new TypeToken<List<AddClientModel>>() {
                });
    }

    /**
     * 获取ProvinceModel集合的异步任务
     */
    private void taskGetAddress() {
        RequestTask task = new RequestTask(this);
        // Id 1 routes the province list to the branch of onPostExecute that saves it through
        // AppConfig.
        task.setId(1);
        addTask(task);
        progressDialogFlag = true;
        task.execute("searchAdministrativeRegionList", "",
                new TypeToken<List<ProvinceModel>>() {
                });
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                showPopupWindow(v);
                break;
            case R.id.customer:
			/*
			 * 查询
			 */
                model.setKiName(editText.getText().toString());
                model.setPage("1");
                page = 1;
                listClients.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                taskGetClient();
                AppTools.dismissSoftKey(this, editText);
                break;
            case R.id.add:
                AppTools.dismissSoftKey(this, editText);
                // Closes the screen without setting a result and slides it out to the right.
                this.finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.distribution:
                Intent intent = new Intent(this,
                        DistributionOverlayMapActivity.class);
                startActivity(intent);
                break;
            case R.id.search_relativelayout:
                // Hides the top bar, shows the search bar and moves focus into the text box.
                topLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                AppTools.focus(this, editText);
                break;
            case R.id.sort:
                showSortPopuWindow();
                break;
            // The footer carries its progress bar and label as tags under these ids; both are
            // switched to the loading state before the next page is requested.
            case R.id.footerview:
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
                onLoad();
                break;
        }

    }

    /**
     * 显示PopupWindow
     *
     * @param destination
     */
    private void showPopupWindow(View destination) {
        // Builds a new popup from the scope labels on every tap; being focusable, with a
        // transparent background and outside touch enabled, lets a tap outside dismiss it, and it
        // drops down under the tapped title.
        View v = getLayoutInflater().inflate(
                R.layout.sell_helper_register_layout, null);
        listViewPopup = (ListView) v.findViewById(R.id.popup_listview);
        listViewPopup.setOnItemClickListener(this);
        arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.sale_progress_item, R.id.sale_progress_item_tv,
                Arrays.asList(items));
        listViewPopup.setAdapter(arrayAdapter);
        popupWindow = new PopupWindow(v);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.showAsDropDown(destination, 0, 0);
    }

    /**
     * 显示PopupWindow
     */
    private void showSortPopuWindow() {
        // Rebuilds the sort list from itemsR on each open, so arrows flipped in onItemClick show
        // next time; it overwrites popupWindow and arrayAdapter, the fields the scope popup also
        // uses, so popupWindow points to whichever popup opened last.
        ListView listView = (ListView) getLayoutInflater().inflate(
                R.layout.sort_list, null);
        listView.setOnItemClickListener(this);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.sort_item,
                R.id.text, Arrays.asList(itemsR));
        listView.setAdapter(arrayAdapter);
        popupWindow = new PopupWindow(listView);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // Drops down 2 pixels below the sort bar and fills the parent.
        popupWindow.showAsDropDown(sort, 0, 2);
    }

    @Override
    public void onRefresh() {
        // refreshFlag makes the success branch replace the list with page one; isonLoad is cleared
        // so a failed refresh leaves page and footer alone. The name filter is emptied in both box
        // and model, while scope, queryId and sort settings stay.
        refreshFlag = true;
        isonLoad = false;
        page = 1;
        editText.setText("");
        model.setKiName("");
        taskGetClient();
    }

    /**
     * 上拉加载
     */
    private void onLoad() {
        isonLoad = true;
        // Example: with pages 1 and 2 shown, page becomes 3; if that request fails, onPostExecute
        // steps it back to 2 so the next footer tap asks for 3 again.
        page++;
        taskGetClient();
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
		/*
		 * 刷新对勾
		 */
        swipeLayout.setRefreshing(false);
        // The refresh spinner stops on every response. On failure the refresh mark is dropped, and
        // if the request was a footer load, page goes back one (not below 1) and the footer
        // returns to its tap-to-load label; this reads the footer's first child as a LinearLayout
        // holding the progress bar then the label.
        if (!checkTaskResult(result)) {
            refreshFlag = false;
            if (isonLoad) {
                if (page > 1) {
                    page--;
                }
                LinearLayout layout = (LinearLayout) footerView.getChildAt(0);
                ProgressBar progressBar = (ProgressBar) layout.getChildAt(0);
                progressBar.setVisibility(View.INVISIBLE);
                TextView textView = (TextView) layout.getChildAt(1);
                textView.setText("点击加载更多！");
            }
        } else {

            switch (task.getId()) {
                case 0:
                    // 获取AddClientModel集合的异步任务
                    if (refreshFlag) {
                        // refreshFlag is set by refresh, scope, sort and subordinate changes, so
                        // their page one replaces the list instead of extending it.
                        listClients.clear();
                        refreshFlag = false;
                    }
                    List<AddClientModel> list = (List<AddClientModel>) result[0];
                    // A null list adds nothing and leaves the footer as it was.
                    if (list != null) {
                        listClients.addAll(list);
                        // Footer and adapter are created once, on the first non-null result;
                        // addFooterView runs before setAdapter, the order older ListView versions
                        // need for footers.
                        if (listView.getFooterViewsCount() == 0) {
                            footerView = (LinearLayout) LayoutInflater.from(this)
                                    .inflate(R.layout.listfooter_more, null);
                            listView.addFooterView(footerView);
                            adapter = new AttendanceClientSearchAdapter(this,
                                    listClients);
                            listView.setAdapter(adapter);
                        }
                        // Utils.setFooter gets this page's count and ROWS to update the footer.
                        Utils.setFooter(list.size(), footerView, ROWS, this);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    // The province list is stored as one JSON string through AppConfig.
                    List<ProvinceModel> listAddress = (List<ProvinceModel>) result[0];
				/*
				 * 存储起来
				 */
                    AppConfig.setAdressInfo(JsonUtil.getGsonInstance().toJson(
                            listAddress));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> v, View view, int position, long arg3) {
        // One handler serves the client list, the scope popup and the sort list, told apart by the
        // AdapterView's id.
        switch (v.getId()) {
            case R.id.listview:
                try {
				/*
				 * 详情
				 */
                    Intent intentVisit = new Intent(this,
                            AttendanceVisitClientActivity.class);
                    // The chosen client returns to the caller as the "model" extra; a tap on the
                    // footer row gives a position past listClients, and the resulting exception is
                    // caught and printed, so nothing is returned.
                    intentVisit.putExtra("model", listClients.get(position));
                    setResult(Activity.RESULT_OK, intentVisit);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.popup_listview:
                try {
                    switch (position) {
                        // Entry 0 restores the user's own manager flag, entry 1 forces "1", and
                        // entry 2 clears the flag and opens AffiliateClientsActivity with request
                        // code 0, whose result sets queryId in onActivityResult. Each choice also
                        // clears the name filter.
                        case 0:
                            model.setIsManager(MineAppliction.user.getIsManager());
                            model.setKiName(null);
                            break;
                        case 1:
                            model.setIsManager("1");
                            model.setKiName(null);
                            break;
                        case 2:
                            model.setKiName(null);
                            model.setIsManager(null);
                            Intent intent = new Intent(this,
                                    AffiliateClientsActivity.class);
                            startActivityForResult(intent, 0);
                            break;
                    }
                    // Any scope choice drops all three sort fields and queryId, then reloads page
                    // one in place of the list; for entry 2 this reload runs before the picker
                    // returns.
                    model.setGcjedx(null);
                    model.setJcccdx(null);
                    model.setGxsjpx(null);
                    model.setQueryId(null);
                    popupWindow.dismiss();
                    refreshFlag = true;
                    page = 1;
                    taskGetClient();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sort_listview:
                try {
                    // The tapped row's current label decides direction: a ↓ label sorts "desc" and
                    // flips to ↑, a ↑ label sorts "asc" and flips back to ↓. The other two sort
                    // fields are cleared, so only one is set at a time.
                    switch (position) {
                        case 0:
                            if ("按更新时间排序↓".equals(((TextView) view
                                    .findViewById(R.id.text)).getText().toString())) {
                                itemsR[0] = "按更新时间排序↑";
                                model.setGxsjpx("desc");
                            } else {
                                itemsR[0] = "按更新时间排序↓";
                                model.setGxsjpx("asc");
                            }
                            model.setGcjedx(null);
                            model.setJcccdx(null);
                            break;
                        case 1:
                            if ("按接触次数排序↓".equals(((TextView) view
                                    .findViewById(R.id.text)).getText().toString())) {
                                itemsR[1] = "按接触次数排序↑";
                                model.setJcccdx("desc");
                            } else {
                                itemsR[1] = "按接触次数排序↓";
                                model.setJcccdx("asc");
                            }
                            model.setGcjedx(null);
                            model.setGxsjpx(null);
                            break;
                        case 2:
                            if ("按成交金额排序↓".equals(((TextView) view
                                    .findViewById(R.id.text)).getText().toString())) {
                                itemsR[2] = "按成交金额排序↑";
                                model.setGcjedx("desc");
                            } else {
                                itemsR[2] = "按成交金额排序↓";
                                model.setGcjedx("asc");
                            }
                            model.setJcccdx(null);
                            model.setGxsjpx(null);
                            break;
                    }
                    // Sort changes reload page one in place of the list, keeping scope and
                    // queryId.
                    popupWindow.dismiss();
                    refreshFlag = true;
                    page = 1;
                    taskGetClient();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 slides rootlayout from -y back to its place over 200 ms and keeps it there.
        if (requestCode == 100) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            rootlayout.startAnimation(animation);
        }else if((requestCode == 10 || requestCode == 101) && resultCode == Activity.RESULT_OK){
            // Codes 10 and 101 with RESULT_OK and data reload page one; the list is cleared here
            // directly rather than through refreshFlag.
            if(data != null){
                listClients.clear();
                page = 1;
                taskGetClient();
            }
        }else if(requestCode == 0){
            /*
            从下属客户Activity返回
             */
            if(data != null){
                // The picked subordinate's "id" becomes queryId, and page one is reloaded in place
                // of the current list.
                model.setQueryId(data.getStringExtra("id"));
                refreshFlag = true;
                page = 1;
                taskGetClient();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
