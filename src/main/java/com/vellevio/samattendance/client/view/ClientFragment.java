/*
 * Shows a paged, pull-to-refresh list of client records fetched with the "searchKi" request. It
 * adds a filter popup, a sort popup, a search bar and buttons that open the add-client and map
 * screens. Every query goes through taskGetClient, which writes the current page into the shared
 * TransClientModel request object. Filter, sort and search values are all fields on that same
 * object, so each change edits it and restarts at page 1. Results come back in onPostExecute,
 * routed by task id, where refreshFlag, isonLoad and page decide whether the list is replaced,
 * extended or rolled back.
 */
package com.vellevio.samattendance.client.view;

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
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.address.ProvinceModel;
import com.vellevio.samattendance.client.adapter.ClientListAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.map.DistributionOverlayMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客户管理
 */
public class ClientFragment extends FragmentBase implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Button addButton;

    private Button searchButton;

    private Button distributionButton;

    private EditText editText;

    private TextView title;
    private ListView listView;

    /**
     * List inside the filter popup. It is rebuilt each time showPopupWindow runs.
     */
    private ListView listViewPopup;

    private ListView listViewPopupR;

    /**
     * popupWindow is shared by the filter and sort popups. Item clicks dismiss whichever one was
     * shown last.
     */
    private PopupWindow popupWindow, popupWindowRegister;
    /**
     * The single list the adapter is built on. It is only cleared and appended in place, so the
     * adapter sees every change without being recreated.
     */
    private List<AddClientModel> listClients;

    private ClientListAdapter adapter;

    private SwipeRefreshLayout swipeLayout;

    private RelativeLayout sort;

    /**
     * Filter labels. There are three or two entries depending on the user's manager flag, set in
     * initData.
     */
    private String[] items;
    /**
     * Sort labels. The arrow in each label is flipped in place on every tap, and that arrow
     * decides the next direction.
     */
    private String[] sortItems;

    /**
     * 加载更多
     */
    private LinearLayout footerView;
    /**
     * 1-based page number sent with each request. Every new query resets it to 1, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private final int ROWS = 10;
    /**
     * When true, the next successful page replaces listClients instead of being appended. It is
     * cleared as soon as it is used.
     */
    private boolean refreshFlag;
    /**
     * Marks the last request as a load-more, so a failure restores the footer's idle state.
     */
    private boolean isonLoad;
    private RelativeLayout searchLayout;

    private LinearLayout rootlayout;

    private RelativeLayout search_relativelayout;
    private LinearLayout topLayout;

    /**
     * Reassigned by both popups, so it only refers to the most recently opened one.
     */
    private ArrayAdapter<String> arrayAdapter;
    private ArrayAdapter<String> arrayAdapterR;
    /**
     * Request parameters for every client query. Search text, filter, sort, queryId and page all
     * live here.
     */
    private TransClientModel model;

    @Override
    protected int setContentViewResId() {
        return R.layout.customer_manager_activity;
    }

    @Override
    protected void findWigetAndListener() {
        // The fragment is the click listener for every view here, and onClick dispatches on the
        // view id.
        addButton = (Button) getViewById(R.id.add);
        addButton.setOnClickListener(this);
        title = (TextView) getViewById(R.id.title);
        title.setOnClickListener(this);
        searchButton = (Button) getViewById(R.id.customer);
        searchButton.setOnClickListener(this);
        distributionButton = (Button) getViewById(R.id.distribution);
        distributionButton.setOnClickListener(this);
        editText = (EditText) getViewById(R.id.searchedit);
        editText.setOnClickListener(this);
        listView = (ListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // Colours the refresh spinner cycles through while a pull-to-refresh is running.
        swipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);

        searchLayout = (RelativeLayout) getViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        rootlayout = (LinearLayout) getViewById(R.id.rootlayout);
        rootlayout.setOnClickListener(this);
        topLayout = (LinearLayout) getViewById(R.id.top_layout);
        search_relativelayout = (RelativeLayout) getViewById(R.id.search_relativelayout);
        sort = (RelativeLayout) getViewById(R.id.sort);
        search_relativelayout.setOnClickListener(this);
        sort.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A manager flag of "0" adds a third filter for subordinates' clients; "1" gives only the
        // first two.
        if ("0".equals(MineAppliction.user.getIsManager())) {
            items = new String[]{"全部", "我的客户",
                    "下属的客户"};
        } else if ("1".equals(MineAppliction.user.getIsManager())) {
            items = new String[]{"全部", "我的客户"};
        }
        sortItems = new String[]{"按更新时间排序↓", "按接触次数排序↓",
                "按成交金额排序↓"};
        model = new TransClientModel();
        // Starts with the same value that filter option 1 sets, so the first load matches that
        // filter.
        model.setIsManager("1");
        model.setUserId(MineAppliction.user.getUserId());
        model.setSaasFlag(MineAppliction.user.getSaasFlag());

        // Fixed parameters sent unchanged with every query.
        model.setAssKi("true");
        model.setKiFlag("1");
        listClients = new ArrayList<AddClientModel>();
        // First load, page 1.
        taskGetClient();
    }

    private long requestTime;

    private void taskGetClient() {
        requestTime = System.currentTimeMillis();
        // The page goes into the shared model right before each request, so the value current at
        // call time is the one sent.
        model.setPage(String.valueOf(page));
        RequestTask task = new RequestTask(this);
        // Id 0 routes the result to the client-list branch of onPostExecute.
        task.setId(0);
        addTask(task);
        // Flag inherited from FragmentBase, set before each request.
        progressDialogFlag = true;
        // The TypeToken tells the request task to parse the response as a list of AddClientModel.
        task.execute("searchKi",model,new TypeToken<List<AddClientModel>>(){});
    }

    private void taskGetAddress() {
        RequestTask task = new RequestTask(this);
        // Id 1 routes the result to the branch that stores the province list as JSON through
        // AppConfig.
        task.setId(1);
        addTask(task);
        progressDialogFlag = true;
        task.execute("searchAdministrativeRegionList", "",new TypeToken<List<ProvinceModel>>(){});
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title:
                showPopupWindow(v);
                break;
            case R.id.customer:
                // 搜索客户
                model.setKiName(editText.getText().toString());
                // Search clears the list at once, unlike refresh, which keeps the old rows until
                // new ones arrive.
                page = 1;
                listClients.clear();
                taskGetClient();
                searchLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                AppTools.dismissSoftKey(getActivity(), editText);
                break;
            case R.id.add:
                // 添加客户
                intent = new Intent(getActivity(),
                        ClientRegisterNewActivty.class);
                // Request code 10 is checked in onActivityResult to reload the list after a client
                // is added.
                startActivityForResult(intent, 10);
                break;
            case R.id.distribution:
                // 分布图
                intent = new Intent(getActivity(),
                        DistributionOverlayMapActivity.class);
                startActivity(intent);
                break;
            case R.id.search_relativelayout:
                // Swaps the top bar for the search bar and focuses the search field. The search
                // button reverses this.
                topLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                AppTools.focus(getActivity(), editText);
                break;
            case R.id.sort:
                showSortPopuWindow();
                break;
            case R.id.footerview:// 加载更多
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
                onLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup and adapter on every call, so changes to items are picked up each time.
     */
    private void showPopupWindow(View destination) {
        View v = getActivity().getLayoutInflater().inflate(
                R.layout.sell_helper_register_layout, null);

        listViewPopup = (ListView) v.findViewById(R.id.popup_listview);
        listViewPopup.setOnItemClickListener(this);
        arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.sale_progress_item, R.id.sale_progress_item_tv,
                Arrays.asList(items));
        listViewPopup.setAdapter(arrayAdapter);

        popupWindow = new PopupWindow(v);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        // Focusable, a background drawable and outside-touchable together let a touch outside the
        // popup or Back dismiss it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.showAsDropDown(destination, 0, 0);
    }

    private void showSortPopuWindow() {
        // The root of sort_list is the ListView itself, and it is used directly as the popup
        // content.
        ListView listView = (ListView) getActivity().getLayoutInflater()
                .inflate(R.layout.sort_list, null);
        listView.setOnItemClickListener(this);
        arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.sort_item, R.id.text, Arrays.asList(sortItems));
        // The adapter is built from sortItems each time, so labels flipped by an earlier tap
        // appear here.
        listView.setAdapter(arrayAdapter);
        popupWindow = new PopupWindow(listView);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // Drops the full-size popup just below the sort bar, offset 2 pixels down.
        popupWindow.showAsDropDown(sort, 0, 2);
    }

    @Override
    public void onRefresh() {
        // Clears the search text but keeps the filter and sort fields. With refreshFlag set, the
        // list is only replaced once page 1 arrives.
        refreshFlag = true;
        isonLoad = false;
        page = 1;
        editText.setText("");
        model.setKiName("");
        taskGetClient();
    }

    /**
     * For example, after pages 1 and 2 are loaded, page becomes 3. If that request fails,
     * onPostExecute moves it back to 2.
     */
    private void onLoad() {
        isonLoad = true;
        page++;
        taskGetClient();
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        // The swipe spinner stops whatever the outcome.
        swipeLayout.setRefreshing(false);
        if (!checkTaskResult(result)){
            if (isonLoad) {
                // Only a load-more request asks for a page above 1, so step back to retry it.
                if (task.getId() == 0 && page > 1) {
                    page--;
                }
                // The footer's first child holds the progress bar at index 0 and the label at
                // index 1. This puts it back into its tap-to-load-more state.
                LinearLayout layout = (LinearLayout) footerView
                        .getChildAt(0);
                ((ProgressBar) layout.getChildAt(0))
                        .setVisibility(View.INVISIBLE);
                ((TextView) layout.getChildAt(1)).setText("点击加载更多！");
            }
        }else {
            switch (task.getId()) {
                case 0:
                {
                    // The list is cleared only after a successful response, so a failed refresh
                    // keeps the rows already shown.
                    if (refreshFlag) {
                        listClients.clear();
                        refreshFlag = false;
                    }
                    List<AddClientModel> list= (List<AddClientModel>) result[0];
                    // A null list leaves the rows, footer and adapter untouched.
                    if (list!=null){
                        listClients.addAll(list);
                        // On the first successful page the footer and adapter are created once.
                        // The footer is added before setAdapter, which older Android versions
                        // require.
                        if (listView.getFooterViewsCount() == 0) {
                            footerView = (LinearLayout) LayoutInflater.from(
                                    getActivity()).inflate(
                                    R.layout.listfooter_more, null);
                            listView.addFooterView(footerView);
                            adapter = new ClientListAdapter(getActivity(),
                                    listClients, this);
                            listView.setAdapter(adapter);
                        }

                        // Passes the returned page size, the page size ROWS and this fragment as
                        // listener to set up the footer.
                        Utils.setFooter(list.size(),
                                footerView, ROWS, this);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                }
                case 1: {
                    // The province list is stored as a JSON string.
                    List<ProvinceModel> listAddress = (List<ProvinceModel>) result[0];
                    AppConfig.setAdressInfo(JsonUtil.getGsonInstance().toJson(
                            listAddress));
                    break;
                }
                default:
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> v, View view, int position, long arg3) {
        Intent intent;
        // Dispatches on the id of the list that was tapped: the client list, the filter popup or
        // the sort popup.
        switch (v.getId()) {
            case R.id.listview:
                try {
                    // With no header, the footer row sits at position listClients.size(), so this
                    // check lets only real client rows open details.
                    if (listClients.size() > position) {
                        intent = new Intent(getActivity(),
                                ClientDetailsActivity.class);
                        intent.putExtra("kiId", listClients.get(position)
                                .getKiId());
                        // The whole selected model is passed under the "isHide" key.
                        intent.putExtra("isHide", listClients.get(position));
                        intent.putExtra("kiFlag", listClients.get(position)
                                .getIsCompanyKi());
                        intent.putExtra("url", listClients.get(position)
                                .getKiShowUrl());
                        intent.putExtra("kiname", listClients.get(position)
                                .getKiName());

                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.popup_listview:
                try {
                    switch (position) {
                        case 0:
                            // Option 0 uses the user's own manager flag, and option 1 forces "1".
                            // Both drop the search name.
                            model.setIsManager(MineAppliction.user
                                    .getIsManager());
                            model.setKiName(null);
                            break;
                        case 1:
                            model.setIsManager("1");
                            model.setKiName(null);
                            break;
                        case 2:
                            // Option 2 only exists when items has three entries. It clears the
                            // manager flag and opens AffiliateClientsActivity, whose result sets
                            // queryId in onActivityResult.
                            model.setKiName(null);
                            model.setIsManager(null);
                            intent = new Intent(getActivity(),
                                    AffiliateClientsActivity.class);
                            startActivityForResult(intent, 0);
                            break;

                        default:
                            break;
                    }
                    // Every filter choice drops all sort fields and queryId, then reloads page 1.
                    // The sort labels keep their arrows.
                    model.setGcjedx(null);
                    model.setJcccdx(null);
                    model.setGxsjpx(null);
                    model.setQueryId(null);
                    popupWindow.dismiss();
                    // With refreshFlag set, the new results replace the old list only when they
                    // arrive.
                    refreshFlag = true;
                    page = 1;
                    taskGetClient();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.sort_listview:
                try {
                    switch (position) {
                        case 0:
                            // The tapped row's label decides the direction. For example, on the
                            // first tap the label shows ↓, so it becomes ↑ and "desc" is sent; the
                            // next tap sends "asc" and restores ↓.
                            if ("按更新时间排序↓".equals(((TextView) view
                                    .findViewById(R.id.text)).getText()
                                    .toString())) {
                                // sortItems is changed in place, and showSortPopuWindow builds a
                                // new adapter from it each time, so the next popup shows the new
                                // arrow.
                                sortItems[0] = "按更新时间排序↑";
                                model.setGxsjpx("desc");
                            } else {
                                sortItems[0] = "按更新时间排序↓";
                                model.setGxsjpx("asc");
                            }
                            // Only one sort field is sent at a time. Choosing a key clears the
                            // other two.
                            model.setGcjedx(null);
                            model.setJcccdx(null);
                            break;
                        case 1:
                            if ("按接触次数排序↓".equals(((TextView) view
                                    .findViewById(R.id.text)).getText()
                                    .toString())) {
                                sortItems[1] = "按接触次数排序↑";
                                model.setJcccdx("desc");
                            } else {
                                sortItems[1] = "按接触次数排序↓";
                                model.setJcccdx("asc");
                            }
                            model.setGcjedx(null);
                            model.setGxsjpx(null);
                            break;
                        case 2:
                            if ("按成交金额排序↓".equals(((TextView) view
                                    .findViewById(R.id.text)).getText()
                                    .toString())) {
                                sortItems[2] = "按成交金额排序↑";
                                model.setGcjedx("desc");
                            } else {
                                sortItems[2] = "按成交金额排序↓";
                                model.setGcjedx("asc");
                            }
                            model.setJcccdx(null);
                            model.setGxsjpx(null);
                            break;
                        default:
                            break;
                    }
                    // Any sort choice closes the popup and reloads from page 1, replacing the list
                    // once it succeeds.
                    popupWindow.dismiss();
                    refreshFlag = true;
                    page = 1;
                    taskGetClient();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Vertical offset used as the start of the slide-in animation for request code 100.
     */
    private float y;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // Slides the root layout from -y back to 0 over 200 ms, and setFillAfter keeps it at
            // the end position.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
            animation.setDuration(200);
            animation.setFillAfter(true);
            rootlayout.startAnimation(animation);
        } else if ((requestCode == 10 || requestCode == 101)
                && resultCode == Activity.RESULT_OK && data != null) {
            // A successful return from add-client (code 10) or code 101 with data clears the list
            // and reloads page 1.
            listClients.clear();
            page = 1;
            taskGetClient();
        } else if (requestCode == 0 && data != null) {
            // The "id" extra returned from AffiliateClientsActivity becomes queryId, and the list
            // is replaced on success.
            model.setQueryId(data.getStringExtra("id"));
            refreshFlag = true;

            page = 1;
            taskGetClient();
        }

        // The base class still receives every result after the fragment handles its own codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
