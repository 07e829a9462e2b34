/*
 * Builds a home screen with a four-entry shortcut grid, a reminder list and three ring gauges for
 * monthly figures. The constructor fills the shortcuts from the "config" preferences, or from
 * defaults, and copies the reminders and a six-value totals list from MineAppliction.user.
 * findWigetAndListener binds the views; initData then attaches adapters and draws the rings.
 * getMsgUnreadCount sends request 1, whose result replaces the reminders and totals and redraws
 * the rings through the handler; request 0 checks for a new version. Refreshes run on resume or
 * when the fragment is shown again, except on the first resume, and tapping a ring opens a
 * HomeDialog listing the figures behind it.
 */
package com.vellevio.samattendance.attendence.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.notice.view.NoticeListActivity;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.AppLicationModel;
import com.vellevio.samattendance.action.framework.entity.User;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.UpdateVersion;
import com.vellevio.samattendance.attendence.adapter.RemindListAdapter;
import com.vellevio.samattendance.attendence.entity.HomeDialogItemModel;
import com.vellevio.samattendance.attendence.entity.HomeWorkModel;
import com.vellevio.samattendance.attendence.entity.RemindMode;
import com.vellevio.samattendance.businessopportunity.view.OverTimeBusinessOpportunitySearchResultActivity;
import com.vellevio.samattendance.login.adapter.MyGridViewAdapter;
import com.vellevio.samattendance.login.view.LeftSlideNewFragment;
import com.vellevio.samattendance.login.view.MainTabActivity;
import com.vellevio.samattendance.ui.utils.MyAnnularView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司的home首页主题
 *
 */
public class HomeFragmentTwo extends FragmentBase implements AdapterView.OnItemClickListener {

    /**
     * Set in onAttach. The host activity must be a MainTabActivity and also implement
     * AttendanceFragment.MineDrawerListener, or the casts there throw ClassCastException.
     */
    private MainTabActivity mainTabActivity;
    private AttendanceFragment.MineDrawerListener mineDrawerListener;
    private GridView gridView;
    private ListView listView;
    /**
     * Always four shortcut models after construction. workItem indexes it by grid position, and
     * updateWorkGridView can replace it.
     */
    private List<HomeWorkModel> list = new ArrayList<HomeWorkModel>();
    private MyGridViewAdapter myGridViewAdapter;
    private TextView pnumber, complete, returnedMoney;
    private MyAnnularView MyAnnularView1, MyAnnularView2, MyAnnularView3;
    private RemindListAdapter remindListAdapter;

    /**
     * Used for slot i only when preference "_i" is absent, paired with the icon name "btn_icon_" +
     * (i + 1).
     */
    private final String[] defaultTitles = new String[]{"新增客户", "拜访客户", "新建日报", "工作签到"};

    private String depT, comT;
    /**
     * Six totals, read by initPercentage as 0 goal, 1 receivable, 2 business, 3 completed, 4
     * returned money, 5 visits this month. It is replaced only by a list of exactly six entries.
     */
    private List<String> list2 = new ArrayList<String>();
    private String monthVisit;// 本月拜访人数
    private String goal;// 本月目标
    private String completeString;
    private String business;// 本月商机
    private String accounts;// 应收
    private String returnedMoneyString;
    private String lastMonthVisit;
    /**
     * Reminder rows shown by remindListAdapter; remindItem indexes it by list position, so the
     * adapter and this list must stay in the same order.
     */
    private List<RemindMode> list1 = new ArrayList<RemindMode>();

    public HomeFragmentTwo() {
        SharedPreferences preferences = null;
        // Keys "_0" to "_3" hold a chosen title for each slot, and the title itself is then the
        // key of its image name.
        preferences = AppConfig.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // MineAppliction.user must already be set when the fragment is constructed, since every
        // read here dereferences it.
        depT = MineAppliction.user.getDepTarget();
        comT = MineAppliction.user.getCompTarget();
        List<RemindMode> listS1 = MineAppliction.user.getMsgListAlert();
        List<String> listS2 = MineAppliction.user.getTotles();
        lastMonthVisit = MineAppliction.user.getLastMonthVisit();
        if (listS1 != null) {
            list1.clear();
            list1.addAll(listS1);
        }
        // A totals list of any other size is ignored, which leaves list2 empty so initPercentage
        // returns without drawing.
        if (listS2 != null && listS2.size() == 6) {
            list2.clear();
            list2.addAll(listS2);
        }
        for (int i = 0; i < 4; i++) {
            HomeWorkModel model = new HomeWorkModel();
            // Example: a saved title T for "_2" sets the image to the value stored under key T, or
            // null if none. With nothing saved, slot 2 gets "btn_icon_3" and "新建日报".
            String title = preferences.getString("_" + i, null);
            if (title != null) {
                model.setTitle(title);
                model.setImage(preferences.getString(title, null));
            } else {
                model.setImage("btn_icon_" + (i + 1));
                model.setTitle(defaultTitles[i]);
            }
            list.add(model);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainTabActivity = (MainTabActivity) activity;
        mineDrawerListener = (AttendanceFragment.MineDrawerListener) activity;
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.home_fragment_two;
    }

    @Override
    protected void findWigetAndListener() {
        pnumber = (TextView) getViewById(R.id.pnumber);
        complete = (TextView) getViewById(R.id.complete);
        returnedMoney = (TextView) getViewById(R.id.returned_money);

        MyAnnularView1 = (MyAnnularView) getViewById(R.id.MyAnnularView1);
        MyAnnularView2 = (MyAnnularView) getViewById(R.id.MyAnnularView2);
        MyAnnularView3 = (MyAnnularView) getViewById(R.id.MyAnnularView3);
        MyAnnularView1.setOnClickListener(this);
        MyAnnularView2.setOnClickListener(this);
        MyAnnularView3.setOnClickListener(this);

        gridView = (GridView) getViewById(R.id.gridView);
        listView = (ListView) getViewById(R.id.listView);
        gridView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);

        TopbarView topbarView = (TopbarView) getViewById(R.id.topbar);
        String companyShortName = MineAppliction.user.getCompanyShortName();
        // Falls back to a fixed title when the short name is null or empty.
        topbarView.setTitleText(TextUtils.isEmpty(companyShortName) ? "行销宝" : companyShortName);
        // All three callbacks call into the host activity captured in onAttach: the right button
        // passes 0, the left passes 3, and the title switches the theme with 1.
        topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {

            @Override
            public void rightClick() {
                mineDrawerListener.showLayout(0);
            }

            @Override
            public void leftClick() {
                mineDrawerListener.showLayout(3);
            }

            @Override
            public void titleTextViewClick() {
                mainTabActivity.changeHomeTheme(1);
            }
        });
    }

    @Override
    protected void initData() {

        // The adapter is given this list; updateWorkGridView later passes a new one through
        // setData.
        myGridViewAdapter = new MyGridViewAdapter(getActivity(), R.layout.left_remin_item, list);
        gridView.setAdapter(myGridViewAdapter);

        remindListAdapter = new RemindListAdapter(getActivity(), R.layout.home_two_remin_item, list1);
        listView.setAdapter(remindListAdapter);

        // Needs the text views and rings bound by findWigetAndListener, so it must run after it.
        initPercentage();

    }

    /**
     * Copies the six totals into string fields that onClick also shows in its dialogs. With fewer
     * than six it returns early, leaving those fields null.
     */
    private void initPercentage() {
        if (list2.size() < 6) {
            return;
        }
        monthVisit = list2.get(5);
        goal = list2.get(0);
        completeString = list2.get(3);
        business = list2.get(2);
        accounts = list2.get(1);
        returnedMoneyString = list2.get(4);

        pnumber.setText(monthVisit);
        // An empty goal, or one that rounds to "0", shows "未设定" in a smaller text size. Otherwise
        // the goal is rounded to a whole number: "0.4" counts as unset, and "12.6" shows "13". A
        // non-numeric goal throws NumberFormatException.
        if (TextUtils.isEmpty(goal) || "0".equals(String.format("%.0f", Double.valueOf(goal)))) {
            complete.setText("未设定");
            complete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.goal));
        } else {
            complete.setText(String.format("%.0f", Double.valueOf(goal)));
        }

        // An empty receivable is shown as it is; otherwise it is rounded to a whole number.
        returnedMoney.setText(TextUtils.isEmpty(accounts) ? accounts : String.format("%.0f", Double.valueOf(accounts)));

        // 设置圆弧百分比
        // 拜访
        int degrees1 = calculateDegrees(monthVisit, lastMonthVisit, false);
        MyAnnularView1.setMaxAngle(degrees1);
        MyAnnularView1.setSpeed(10);
        MyAnnularView1.setRgb(rgb1);
        MyAnnularView1.setSweepAngle(0f);
        MyAnnularView1.invalidate();

        // 目标+商机
        int degrees2 = calculateDegrees(completeString, goal, true);
        MyAnnularView2.setMaxAngle(degrees2);
        int degrees22 = calculateDegrees(business, goal, true);
        MyAnnularView2.setMaxAngle1(degrees22);
        MyAnnularView2.setSpeed(10);
        MyAnnularView2.setRgb(rgb2);
        MyAnnularView2.setRgb1(rbg22);
        MyAnnularView2.setSweepAngle(0f);
        MyAnnularView2.setSweepAngle1(0f);
        MyAnnularView2.invalidate();

        // 回款
        int degrees3 = calculateDegrees(returnedMoneyString, accounts, true);
        MyAnnularView3.setMaxAngle(degrees3);
        MyAnnularView3.setSpeed(10);
        MyAnnularView3.setRgb(rgb2);
        MyAnnularView3.setSweepAngle(0f);
        MyAnnularView3.invalidate();

    }

    /**
     * RGB triples passed to the rings. rgb2 is shared by the completed arc and the returned-money
     * ring.
     */
    private int[] rgb1 = new int[]{160, 124, 212};
    private int[] rgb2 = new int[]{30, 151, 240};
    private int[] rbg22 = new int[]{249, 104, 54};

    /**
     * Turns a numerator/denominator ratio into ring degrees. An empty or zero numerator gives 0.
     * An empty or zero denominator gives 360 when flag is false and 0 when it is true. Otherwise
     * 360*n/d is truncated and clamped to 1..360. Examples: 3/8 gives 135, 1/1000 gives 0.36,
     * which truncates to 0 and becomes 1, and 20/10 gives 720, which becomes 360. A negative ratio
     * also becomes 1. Non-numeric text throws NumberFormatException.
     */
    private int calculateDegrees(String numerator, String denominator, boolean flag) {
        int nd = 0;

        // 分母为空
        if (TextUtils.isEmpty(denominator)) {
            // 分子不为空，false，进度条图，否则返回nd=0
            if (!TextUtils.isEmpty(numerator) && !flag) {
                nd = 360;
            }
        } else {// 分母不为空
            if (!TextUtils.isEmpty(numerator)) {// 分子不为空；分子为空时返回0
                Float n = Float.valueOf(numerator);
                Float d = Float.valueOf(denominator);
                if (n != 0f) {// 分子不为零
                    if (d == 0f) {// 分子不为零，分母为零，只有flag为false时返回360
                        if (!flag) {
                            nd = 360;
                        }
                    } else {

                        nd = (int) (360 * n / d);
                        // The minimum of 1 keeps a small non-zero ratio visible instead of drawing
                        // an empty ring.
                        if (nd < 1) {
                            nd = 1;
                        }
                        if (nd > 360) {
                            nd = 360;
                        }
                    }
                }
            }
        }
        return nd;
    }

    /**
     * 修改桌面上的值
     *
     * @param list
     */
    public void updateWorkGridView(List<HomeWorkModel> list) {
        // Replacing the field keeps workItem reading the same list the grid now shows.
        this.list = list;
        myGridViewAdapter.setData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid and the list share this listener, so the view id decides which handler runs.
        switch (parent.getId()) {
            case R.id.listView:
                remindItem(position);
                break;
            case R.id.gridView:
                workItem(position);
                break;

            default:
                break;
        }
    }

    /**
     * 提示信息的item点击
     *
     * @param position
     */
    private void remindItem(int position) {
        // The position comes from the list view and is used directly as an index into list1.
        RemindMode model = list1.get(position);
        if (TextUtils.isEmpty(model.getType())) {
            return;
        }
        Intent intent = null;
        // A non-numeric type throws NumberFormatException, and unknown numbers do nothing. Types 2
        // and 3 open the same activity, with tag and promptType "11" or "13".
        switch (Integer.valueOf(model.getType())) {
            case 1:
                intent = new Intent(getActivity(), WorklogPraiseReminderListActivity.class);// 主页提醒日报点赞列表
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), OverTimeBusinessOpportunitySearchResultActivity.class);// 超过时间未跟踪的商机
                intent.putExtra("tag", "11");
                intent.putExtra("promptType", "11");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(), OverTimeBusinessOpportunitySearchResultActivity.class);
                intent.putExtra("tag", "13");
                intent.putExtra("promptType", "13");
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(), HomeNewOnlineRemindActivity.class);
                startActivity(intent);
                break;
            case 5: // 尚未接触客户
                mineStartActivity("尚未接触客户", "15", HomeRemindInfoClientActivity.class);
                break;
            case 6://超时工作
                intent = new Intent(getActivity(), ReminderListActivity.class);
                intent.putExtra("promptType", "3");
                startActivity(intent);
                break;
            case 7://系统公告
                intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(getActivity(), SystemNoticeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Starts class1 with "title" and "type" extras, as used for reminder type 5.
     */
    private void mineStartActivity(String title, String type, Class<?> class1) {
        Intent intent = new Intent(getActivity(), class1);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 工作item点击
     *
     * @param position
     */
    private void workItem(int position) {
        HomeWorkModel model = list.get(position);
        String title = model.getTitle();
        // The "版本更新" shortcut runs a version check here. Every other title is passed to
        // LeftSlideNewFragment.gotoActivity.
        if ("版本更新".equals(title)) {
            taskUpdateVersion();
        } else {
            LeftSlideNewFragment.gotoActivity(title, getActivity());
        }
    }

    /**
     * 版本更新请求
     */
    private void taskUpdateVersion() {
        // Id 0 selects the version branch in onPostExecute. This path sets progressDialogFlag to
        // true, while getMsgUnreadCount sets it to false.
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        progressDialogFlag = true;
        task.execute("versionUpdate", new TypeToken<AppLicationModel>() {
        });

    }

    /**
     * 重新获取该页面所有的值,包括提醒信息和本月数据
     */
    public void getMsgUnreadCount() {
        // Id 1 sends userId and userNum and parses the reply as a User, which carries the
        // reminders and totals.
        RequestTask task = new RequestTask(this);
        task.setId(1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MineAppliction.user.getUserId());
        jsonObject.addProperty("userNum", MineAppliction.user.getNum());
        progressDialogFlag = false;
        task.execute("getMsgUnreadCount", jsonObject, new TypeToken<User>() {
        });
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // A failed version check is dropped. A failed refresh still redraws the rings from the
        // current totals after 5 ms.
        if (!checkTaskResult(result)) {
            if (task.getId() == 1) {// 即使服务器错误，仍然更新数据
                handler.sendEmptyMessageDelayed(0, 5L);
            }
            return;
        }

        switch (task.getId()) {
            case 0:
                UpdateVersion updateVersion = new UpdateVersion(getActivity(), (AppLicationModel) result[0], 1);// 版本更新,第一个参数为当前界面上下文,第二个参数为AppLicationModel对象
                updateVersion.showIsUpdata();
                break;
            case 1:
                User user = (User) result[0];
                List<RemindMode> listS1 = user.getMsgListAlert();
                List<String> listS2 = user.getTotles();
                // Reminders are replaced only when present, and totals only when exactly six.
                // Otherwise the previous values stay and are redrawn.
                if (listS1 != null) {
                    list1.clear();
                    list1.addAll(listS1);
                }
                if (listS2 != null && listS2.size() == 6) {
                    list2.clear();
                    list2.addAll(listS2);
                }

                remindListAdapter.setData(list1);
                // The redraw goes through the handler, like the failure path, instead of calling
                // initPercentage directly.
                handler.sendEmptyMessageDelayed(0, 0L);
                break;

            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. Any
     * message, whatever its content, redraws the rings.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initPercentage();
        }
    };

    /**
     * Marks the first resume, which needs no request because the constructor already copied the
     * user's data.
     */
    private Boolean isFrist = true;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while visible. After the first pass, every later resume triggers a
        // request.
        if (!isHidden() && !isFrist) {
            getMsgUnreadCount();
        }
        isFrist = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing a hidden fragment refreshes it too, but never before the first resume has
        // cleared isFrist.
        if (!hidden && !isFrist) {
            getMsgUnreadCount();
        }
    }

    /**
     * 点击圆弧，弹出对应的明细对话框
     */
    @Override
    public void onClick(View v) {
        // If initPercentage returned early, the figure fields are still null and the dialogs get
        // null counts. Positions 0 to 6 are distinct across the three dialogs.
        switch (v.getId()) {
            case R.id.MyAnnularView1:
                List<HomeDialogItemModel> data1 = new ArrayList<HomeDialogItemModel>();
                HomeDialogItemModel model = new HomeDialogItemModel();
                model.setTitle("上月拜访");
                model.setFlag("home_ti_grey");
                model.setCount(lastMonthVisit);
                model.setUnit("次");
                model.setPosition(0);

                HomeDialogItemModel model2 = new HomeDialogItemModel();
                model2.setTitle("本月拜访");
                model2.setFlag("home_ti_purple");
                model2.setCount(monthVisit);
                model2.setUnit("次");
                model2.setPosition(1);

                data1.add(model);
                data1.add(model2);
                HomeDialog dialog = new HomeDialog(getActivity(), "本月拜访", data1);
                dialog.show();
                break;
            case R.id.MyAnnularView2:
                List<HomeDialogItemModel> data2 = new ArrayList<HomeDialogItemModel>();
                // Goal, completed and business match the two arcs of the second ring and share the
                // unit "万".
                HomeDialogItemModel model21 = new HomeDialogItemModel();
                model21.setTitle("本月目标");
                model21.setFlag("home_ti_grey");
                model21.setCount(goal);
                model21.setUnit("万");
                model21.setPosition(2);

                HomeDialogItemModel model22 = new HomeDialogItemModel();
                model22.setTitle("本月完成");
                model22.setFlag("home_ti_blue");
                model22.setCount(completeString);
                model22.setUnit("万");
                model22.setPosition(3);

                HomeDialogItemModel model23 = new HomeDialogItemModel();
                model23.setTitle("本月商机");
                model23.setFlag("home_ti_yellow");
                model23.setCount(business);
                model23.setUnit("万");
                model23.setPosition(4);

                data2.add(model21);
                data2.add(model22);
                data2.add(model23);
                HomeDialog dialog2 = new HomeDialog(getActivity(), "本月目标", data2);
                dialog2.show();
                break;
            case R.id.MyAnnularView3:
                List<HomeDialogItemModel> data3 = new ArrayList<HomeDialogItemModel>();
                // Receivable and returned money are the denominator and numerator of the third
                // ring.
                HomeDialogItemModel model31 = new HomeDialogItemModel();
                model31.setTitle("本月应收");
                model31.setFlag("home_ti_grey");
                model31.setCount(accounts);
                model31.setUnit("万");
                model31.setPosition(5);

                HomeDialogItemModel model32 = new HomeDialogItemModel();
                model32.setTitle("本月回款");
                model32.setFlag("home_ti_blue");
                model32.setCount(returnedMoneyString);
                model32.setUnit("万");
                model32.setPosition(6);

                data3.add(model31);
                data3.add(model32);
                HomeDialog dialog3 = new HomeDialog(getActivity(), "本月应收", data3);
                dialog3.show();
                break;
            default:
                break;
        }
    }
}
