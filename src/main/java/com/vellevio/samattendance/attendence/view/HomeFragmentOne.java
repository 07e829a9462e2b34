/*
 * Fills the theme-1 home screen's three grids in initData: four work tiles built from the "config"
 * preferences, six month figures and four reminder tiles taken from MineAppliction.user. A single
 * onItemClick serves all three grids and picks the screen to open by grid and position, so each
 * title array, its drawable list and its screen array must keep the same order. The top bar asks
 * the hosting MainTabActivity, stored in onAttach, to open a drawer or switch the home theme, and
 * updateWorkGridView swaps in new tiles later.
 */
package com.vellevio.samattendance.attendence.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.entity.User;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.adapter.RemindGridViewAdapter;
import com.vellevio.samattendance.attendence.adapter.ThisMonthGridViewAdapter;
import com.vellevio.samattendance.attendence.adapter.WorkGridViewAdapter;
import com.vellevio.samattendance.attendence.entity.HomeWorkModel;
import com.vellevio.samattendance.login.view.LeftSlideNewFragment;
import com.vellevio.samattendance.login.view.MainTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 默认首页 (theme 1): the four shortcut tiles, this month's six figures (user.getTotles(), in the
 * order goal, receivable, opportunities, completed, returned, visits), each opening its month
 * screen, and the reminder tiles with the counts of user.getMsgList().
 */
public class HomeFragmentOne extends FragmentBase implements AdapterView.OnItemClickListener {
	/**
	 * Used for slot i when "config" has no "_i" entry; that slot's icon is then "btn_icon_" + (i +
	 * 1), so slot 0 shows "btn_icon_1".
	 */
	private static final String[] DEFAULT_TITLES = {"新增客户", "拜访客户", "新建日报", "工作签到"};
	/**
	 * Index i pairs with the i-th drawable in initData and the i-th month screen in onItemClick.
	 */
	private static final String[] MONTH_TITLES = {"本月目标", "本月应收", "本月商机", "本月完成", "本月回款", "本月拜访"};
	/**
	 * Index i pairs with the i-th remind drawable and remind screen; positions 1 and 2 share one
	 * screen and differ only by the "flag" extra.
	 */
	private static final String[] REMIND_TITLES = {"消息提醒", "回访提醒", "跟单提醒", "上月拜访"};

	/**
	 * Set in onAttach and used only by the top bar callbacks.
	 */
	private MainTabActivity mainTabActivity;
	private GridView workGridView, monthGridView, remindGridView;
	private WorkGridViewAdapter workAdapter;
	/**
	 * Holds the tiles the work adapter shows; onItemClick reads titles from here, so it must be
	 * the same list the adapter holds.
	 */
	private List<HomeWorkModel> list = new ArrayList<HomeWorkModel>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if this fragment is attached to any other activity.
		mainTabActivity = (MainTabActivity) activity;
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.home_fragment_one;
	}

	@Override
	protected void findWigetAndListener() {
		workGridView = (GridView) getViewById(R.id.gridView);
		monthGridView = (GridView) getViewById(R.id.month_gridview);
		remindGridView = (GridView) getViewById(R.id.remind_gridview);
		// All three grids share this listener; onItemClick tells them apart by comparing the
		// parent.
		workGridView.setOnItemClickListener(this);
		monthGridView.setOnItemClickListener(this);
		remindGridView.setOnItemClickListener(this);
		((TopbarView) getViewById(R.id.topbar)).setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {
			@Override
			public void rightClick() {
				// Code 0, which MineDrawerListener documents as opening the right drawer.
				mainTabActivity.showLayout(0);
			}

			@Override
			public void leftClick() {
				// Code 3, documented by MineDrawerListener as opening the left drawer.
				mainTabActivity.showLayout(3);
			}

			@Override
			public void titleTextViewClick() {
				// Tapping the title switches the home screen to theme 2.
				mainTabActivity.changeHomeTheme(2);
			}
		});
	}

	@Override
	protected void initData() {
		SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		for (int i = 0; i < 4; i++) {
			HomeWorkModel model = new HomeWorkModel();
			// Key "_i" holds a chosen title, and that title is in turn the key of its icon name;
			// if "_2" holds "X", the icon is read from key "X" and is null when "X" is missing.
			String title = preferences.getString("_" + i, null);
			model.setTitle(title != null ? title : DEFAULT_TITLES[i]);
			model.setImage(title != null ? preferences.getString(title, null) : "btn_icon_" + (i + 1));
			list.add(model);
		}
		// One 80dp row height is shared by all three grids.
		int rowH = Utils.dip2px(getActivity(), 80);
		workAdapter = new WorkGridViewAdapter(getActivity(), list);
		workAdapter.setRowH(rowH);
		workGridView.setAdapter(workAdapter);

		User user = MineAppliction.user;
		// Titles, drawables and user.getTotles() are matched by position, so the figures must
		// arrive in the order of MONTH_TITLES.
		ThisMonthGridViewAdapter monthAdapter = new ThisMonthGridViewAdapter(getActivity(), Arrays.asList(MONTH_TITLES),
				Arrays.asList(R.drawable.home_ti_grey, R.drawable.home_ti_grey, R.drawable.home_ti_yellow,
						R.drawable.home_ti_blue, R.drawable.home_ti_blue, R.drawable.home_ti_purple), user.getTotles());
		monthAdapter.setRowH(rowH);
		monthGridView.setAdapter(monthAdapter);

		RemindGridViewAdapter remindAdapter = new RemindGridViewAdapter(getActivity(), Arrays.asList(REMIND_TITLES),
				Arrays.asList(R.drawable.home_ti_7, R.drawable.home_ti_2, R.drawable.home_ti_3, R.drawable.home_ti_grey),
				user.getMsgList());
		remindAdapter.setRowH(rowH);
		// Only the reminder grid also gets a fixed 48dp width.
		remindAdapter.setRowW(Utils.dip2px(getActivity(), 48));
		remindGridView.setAdapter(remindAdapter);
	}

	/** 修改桌面上的值 */
	public void updateWorkGridView(List<HomeWorkModel> list) {
		// Replacing the field as well keeps onItemClick reading titles from the list the adapter
		// now shows.
		this.list = list;
		workAdapter.setData(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == workGridView) {
			// Work tiles open their screen by title, so a tile renamed in "config" opens whatever
			// that title maps to.
			LeftSlideNewFragment.gotoActivity(list.get(position).getTitle(), getActivity());
			return;
		}
		// Any parent that is not the month grid gets the four reminder screens, so a position
		// there must be 0 to 3.
		Class<?>[] screens = parent == monthGridView
				? new Class<?>[]{MonthTargetActivity.class, MonthDueAccountActivity.class,
				HomeThisMonthBusinessOpportunityActivity.class, MonthCompleteSearchActivity.class,
				MonthBackSectionActivity.class, HomeThisMonthVisitActivity.class}
				: new Class<?>[]{ReminderActivity.class, BusinessRemindActivity.class, BusinessRemindActivity.class,
				HomeThisMonthVisitActivity.class};
		Intent intent = new Intent(getActivity(), screens[position]);
		// Month position 5 and reminder position 3 open the same visit screen, with a boolean
		// "flag" of true and false respectively telling the two uses apart.
		if (parent == monthGridView && position == 5) {
			intent.putExtra("flag", true);
		} else if (parent == remindGridView && position > 0) {
			if (position < 3) {
				// Reminder positions 1 and 2 open the same screen and pass the position itself (1
				// or 2) as an int "flag"; position 0 passes no extra.
				intent.putExtra("flag", position);
			} else {
				intent.putExtra("flag", false);
			}
		}
		startActivity(intent);
	}
}
