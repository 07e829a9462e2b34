/*
 * Shows the paged list of shared products in a fragment. Requests go out through RequestTask with
 * id 0 for a list page and id 1 for a delete, and onPostExecute branches on that id. One
 * TransShareDataModel carries the user, filter, page and row count for every request. The popup
 * filter, pull-to-refresh, load-more and returning from another activity all work by changing its
 * fields and calling taskGetShareList. refreshFlag tells the next list reply to replace the rows
 * instead of appending, and isonLoad marks a load-more so a failed one can step the page back and
 * reset the footer.
 */
package com.vellevio.samattendance.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.product.adapter.ShareProductListAdapter;
import com.vellevio.samattendance.product.adapter.ShareProductListMode;
import com.vellevio.samattendance.product.adapter.ShareProductReceiveModel;
import com.vellevio.samattendance.product.adapter.TransShareDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own click, item-click, long-click and refresh listener, and onItemClick
 * serves both the main list and the popup list, told apart by the parent's id.
 */
public class ShareProductFragment extends FragmentBase implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemLongClickListener{
    private TextView title;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Popup labels whose index is mapped in onItemClick to the collect value, index 0 to "0" and
     * index 1 to "1".
     */
    private String[] items;
    private ListView listViewPopup;
    private PopupWindow popupWindow;
    private Button searchButton;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout footerView;
    /**
     * Set by onLoad and cleared by onRefresh, and read only when a reply fails.
     */
    private boolean isonLoad;
    /**
     * Page size sent to the server as rows and also handed to Utils.setFooter with the reply's row
     * count.
     */
    private final  int ROWS=10;
    /**
     * One-based page number, copied into the model as a string before each list request.
     */
    private int page = 1;
    public List<ShareProductListMode> listShares;
    private ShareProductListAdapter adapter;
    private ShareProductReceiveModel rModel;
    /**
     * When true, the next successful list reply empties listShares before appending, so the old
     * rows stay on screen until new ones arrive.
     */
    private boolean refreshFlag;
    /**
     * The same object is also sent for deletes after its shareId is set, so the filter, page and
     * user fields travel with every request.
     */
    private TransShareDataModel model;
    private Button addButton;
    /**
     * Index into listShares, stored when the delete request is sent and removed from the list
     * only when task 1 reports result "1".
     */
    private int deletePosition;

    @Override
    protected int setContentViewResId() {
        return R.layout.share_product_activity;
    }

    @Override
    protected void findWigetAndListener() {
        addButton= (Button) getViewById(R.id.add);
        addButton.setOnClickListener(this);

        title= (TextView) getViewById(R.id.title);
        title.setOnClickListener(this);
        searchButton= (Button) getViewById(R.id.search);
        searchButton.setOnClickListener(this);
        listView= (ListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.white);
    }

    @Override
    protected void initData() {
        items=new String[]{"全部","我的收藏"};
        model=new TransShareDataModel();
        model.setUserId(MineAppliction.user.getUserId());
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        // Collect "0" matches the first popup entry, and the first load shows the progress dialog.
        model.setCollect("0");
        listShares=new ArrayList<>();
        taskGetShareList(true);
    }

    private void taskGetShareList(boolean flag) {
        // Page and rows are copied into the model on every call, so callers only need to change
        // page.
        model.setPage(String.valueOf(page));
        model.setRows(String.valueOf(ROWS));
        RequestTask task=new RequestTask(this);
        task.setId(0);
        addTask(task);
        // The flag is stored in progressDialogFlag before execute; refresh and returning from
        // another activity pass false.
        progressDialogFlag=flag;
        task.execute("getProductsShareList",model,new TypeToken<ShareProductReceiveModel>(){});
    }
    private void taskDeleteShareItem(TransShareDataModel model){
        RequestTask task=new RequestTask(this);
        task.setId(1);
        addTask(task);
        progressDialogFlag=true;
        // The delete reply uses the same type, and onPostExecute reads only getResult and
        // getErrMsg from it.
        task.execute("delProductsShare",model,new TypeToken<ShareProductReceiveModel>(){});

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title:
                showPopupWindow(v);
                break;
            case R.id.search:
                Intent intents=new Intent(getActivity(),ShareProductSearchActivity.class);
                startActivity(intents);
                break;
            case R.id.add:
                Intent intent=new Intent(getActivity(),AddShareProductAddActivity.class);
                // Request code 10; onActivityResult reloads page 1 whatever code comes back.
                startActivityForResult(intent,10);
                break;
            // The footer view's tags hold its progress bar and label, which are switched to the
            // loading state before the next page is requested.
            case R.id.footerview:
                ((ProgressBar) v.getTag(R.id.pull_to_refresh_progress)).setVisibility(View.VISIBLE);
                ((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
                onLoad();
                break;
        }

    }

    private void showPopupWindow(View destination) {
        // A new popup and adapter are built on each title tap.
        View v=getActivity().getLayoutInflater().inflate(R.layout.sell_helper_register_layout,null);
        listViewPopup= (ListView) v.findViewById(R.id.popup_listview);
        listViewPopup.setOnItemClickListener(this);
        arrayAdapter=new ArrayAdapter<String>(getActivity(),R.layout.sale_progress_item,R.id.sale_progress_item_tv,Arrays.asList(items));
        listViewPopup.setAdapter(arrayAdapter);
        popupWindow=new PopupWindow(v);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT );
        // Focusable with a background drawable and outside touch enabled, a touch outside the
        // popup closes it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.showAsDropDown(destination,0,0);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 without a progress dialog, since the swipe spinner is already
        // shown.
        refreshFlag=true;
        isonLoad=false;
        page=1;
        taskGetShareList(false);
    }

    private void onLoad() {
        isonLoad=true;
        // The page is advanced before the request. If it fails, onPostExecute steps it back, so
        // with page 2 showing a tap asks for 3 and a failure returns page to 2.
        page++;
        taskGetShareList(true);
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        // The spinner is stopped for every reply, including deletes and failures.
        swipeLayout.setRefreshing(false);
        if (!checkTaskResult(result)) {
            if (isonLoad){
                // Only a failed list request rolls the page back, and the guard keeps page at 1 or
                // more.
                if (task.getId()==0 && page>1) {
                    page--;
                }
                // The casts require the footer's first child to be a LinearLayout holding the
                // progress bar at index 0 and the label at index 1. Both are reset to the idle
                // state.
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
                    if (rModel!=null){
                        // With refreshFlag set, 23 rows on screen and a 10-row reply, the list
                        // ends with those 10 rows; without it, 33.
                        listShares.addAll(rModel.getProductsShares());
                        // The footer and adapter are created once, on the first successful load.
                        // The footer is added before setAdapter, and the adapter wraps listShares
                        // itself, so later replies only change the list and notify.
                        if (listView.getFooterViewsCount()==0){
                            footerView= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listfooter_more,null);
                            listView.addFooterView(footerView);
                            adapter=new ShareProductListAdapter(getActivity(),listShares);
                            listView.setAdapter(adapter);
                        }
                        // Receives the reply's row count, ROWS, the footer and this fragment,
                        // whose onClick handles footer taps.
                        Utils.setFooter(rModel.getProductsShares().size(), footerView, ROWS, this);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    ShareProductReceiveModel model= (ShareProductReceiveModel) result[0];
                    // Result "1" means the delete succeeded, and only then is the row removed
                    // locally without reloading.
                    if (model.getResult().equals("1")){
                        AppTools.getToast(getActivity(),"删除成功");
                        listShares.remove(deletePosition);
                        adapter.setData(listShares);
                        adapter.notifyDataSetChanged();
                    }else {
                        AppTools.getToast(getActivity(),model.getErrMsg());
                    }
                    break;
            }
        }

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // the footer view has no share item behind it
        if (position >= listShares.size()) {
            // Returning false leaves the long press unconsumed for the footer.
            return false;
        }
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否删除？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a share whose createUserId equals the current user's id is sent for
                // deletion; any other gets a toast and no request.
                if(listShares.get(position).getCreateUserId().equals(MineAppliction.user.getUserId())){
                    model.setShareId(listShares.get(position).getShareId());
                    // The position captured by the long click is kept for the reply, which removes
                    // that index.
                    deletePosition=position;
                    taskDeleteShareItem(model);
                }else {
                    AppTools.getToast(getActivity(),"只能删除自己的分享哦");
                }
                dialog.dismiss();
            }
        }).create().show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        switch (parent.getId()){
            case R.id.listview:
                try {
                    // The footer row's position equals listShares.size(), so this check skips it.
                    if (listShares.size()>position) {
                        Intent intent=new Intent(getActivity(),ShareProductContentActivity.class);
                        intent.putExtra("model",listShares.get(position));
                        startActivityForResult(intent,17);
                        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.popup_listview:
                try{
                    // Positions 0 and 1 set collect to "0" and "1"; any other position leaves the
                    // filter as it was, but the list still reloads from page 1.
                    switch (position){
                        case 0:
                            model.setCollect("0");
                            break;
                        case 1:
                            model.setCollect("1");
                            break;
                    }
                    popupWindow.dismiss();
                    refreshFlag=true;
                    page=1;
                    taskGetShareList(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity reloads page 1 without a progress dialog, whatever the request
        // and result codes.
        refreshFlag=true;
        page=1;
        taskGetShareList(false);

    }
}
