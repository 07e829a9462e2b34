/*
 * Runs the app's main screen: a bottom bar of five tabs that swap fragments inside one container,
 * plus full-screen left and right drawers. On start it registers a broadcast receiver, asks the
 * server about a new version, selects the home tab, uploads cached SMS records, starts the push
 * service and stores the user id. Server replies come back in onPostExecute, keyed by task id: 0
 * for the SMS upload and 1 for the version check. Each tab fragment is created on its first click
 * and then hidden and shown, except the work-log slide fragment, which is removed on every switch.
 * The home tab picks one of two home fragments from the theme saved in the "theme" preferences,
 * which changeHomeTheme rewrites.
 */
package com.vellevio.samattendance.login.view;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.push.Utils;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.AppLicationModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.action.framework.utils.UpdateVersion;
import com.vellevio.samattendance.attendence.entity.HomeWorkModel;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.attendence.view.HomeFragmentOne;
import com.vellevio.samattendance.attendence.view.HomeFragmentTwo;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityFragment;
import com.vellevio.samattendance.client.entity.RequestSmsModel;
import com.vellevio.samattendance.client.entity.SendSmsModel;
import com.vellevio.samattendance.client.view.ClientFragment;
import com.vellevio.samattendance.product.ShareProductFragment;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.view.WorkLogManagerFragment;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainTabActivity extends ActivityBase implements
        AttendanceFragment.MineDrawerListener {
	private List<HomeWorkModel> list;

	private LinearLayout businessLayout, customerLayout,  attLayout,
			moreLayout,workLogLayout;
	private TextView sjTextView, khTextView, syTextView, gdTextView,rzTextView;
	private ImageView businessButton, customerButton, attButton,
			workLogButton, moreButton;
	// 用于对Fragment进行管理
	private FragmentManager fragmentManager;

	/**
	 * Each tab fragment stays null until its tab is first clicked; onClick uses the null check to
	 * choose between add and show, and hideFragment and removeFragment use the same check.
	 */
	private BusinessOpportunityFragment businessOpportunityFragment;
	private ClientFragment customerManagerFragment;
	private ShareProductFragment moreFragment;
	private WorkLogManagerFragment workWriteLogManagerFragment;
	private WorkLogSlideNewFragment workLogSlideFragment;
	/**
	 * Built in initData and hidden by hideFragment when non-null; the handler below passes module
	 * names to it.
	 */
	public AttendanceFragment attendanceFragment;

	/**
	 * Built and registered in initData and unregistered in onDestroy, so it is registered once per
	 * activity instance.
	 */
	private DownloadCompleteReceiver receiver;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout mainLeftdrawerLayout;
	private RelativeLayout mainRightdrawerLayout;
	// 设定连续两次退出按钮点击的间隔时间，区别开再按一次退出还是返回
	private long mExitTime;

	/**
	 * Which home fragment is shown depends on the saved theme, and both may exist after a theme
	 * change; onDrawerClosed updates whichever ones are non-null.
	 */
	public HomeFragmentOne homeFragment;
	public HomeFragmentTwo homeFragmentTwo;

	private ImageView exceptionImageView;
	private ImageView moreImageView;
	private Button workLogImageView;

	public static FrameLayout containerLayout;
	/**
	 * Holds the "config" file; saveData writes work items through it and onKeyDown writes
	 * "isInited" through editor.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	@Override
	protected int setContentViewResId() {
		return R.layout.main_activity;
	}

	@Override
	protected void initData() {
		// The receiver must be built before initRegistBroadCast registers it on the next line.
		attendanceFragment = new AttendanceFragment();
		receiver = new DownloadCompleteReceiver();
		initRegistBroadCast();
		taskUpdateVersion();
		// Both fields must be set before a drawer closes or the back key is pressed, because
		// saveData and onKeyDown use them.
		sharedPreferences=AppConfig.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		editor =sharedPreferences.edit();
		changeBackground(attLayout);
		// The click runs onClick for the home tab, which assigns fragmentManager and shows the
		// home fragment for the saved theme.
		attLayout.performClick();
		// Both drawers are sized to the full screen before first use.
		setRightSlidePostion();
		setLeftSlidePostion();
		commitSmsTask();
		initPush();
		SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// This local editor shadows the field, so it writes to the "USER" file and leaves "config"
		// untouched.
		editor.putString("userId", MineAppliction.user.getUserId());
		editor.commit();
	}
	/**
	 * 初始化百度推送sdk
	 */
	private void initPush() {
		Utils.logStringCache = Utils.getLogText(getApplicationContext());

		// The resources and package name are used below to find the custom notification layout and
		// its views by name with getIdentifier, which returns 0 for a name it does not find.
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// Push: 以apikey的方式登录，apikey存放于manifest文件中。
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(MainTabActivity.this, "com.baidu.lbsapi.API_KEY"));

		// 自定义通知栏布局
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(), resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// 通知栏自动取消，默认声音和振动
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		// Sound and vibration defaults are combined as bit flags with OR.
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		// The status bar icon is the app's own icon taken from its application info.
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));

		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	// 设置滑动抽屉的宽高
	private void setRightSlidePostion() {
		// The drawer takes the display's full width and height in pixels; the cast requires the
		// drawer's parent to be a DrawerLayout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) mainRightdrawerLayout.getLayoutParams();
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		mainRightdrawerLayout.setLayoutParams(lp);
	}
	/**
	 * Same sizing as setRightSlidePostion, applied to the left drawer.
	 */
	private void setLeftSlidePostion() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) mainLeftdrawerLayout.getLayoutParams();
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		mainLeftdrawerLayout.setLayoutParams(lp);
	}
	@Override
	protected void findWigetAndListener() {
		// The static field is reassigned every time this method runs.
		containerLayout=(FrameLayout) getViewById(R.id.container);
		mainLeftdrawerLayout = (RelativeLayout) this
				.getViewById(R.id.main_left_drawer_layout);
		mainRightdrawerLayout = (RelativeLayout) this
				.getViewById(R.id.main_right_drawer_layout);
		workLogImageView = (Button) getViewById(R.id.worklog);
		exceptionImageView = (ImageView) getViewById(R.id.exception);
		moreImageView = (ImageView) getViewById(R.id.more);

		// As onClick shows, tab_bottom_attendence is the business-opportunity tab,
		// tab_bottom_worklog the client tab, tab_bottom_toatten the home tab, tab_bottom_exception
		// the work-log tab and tab_bottom_more the product-sharing tab.
		businessLayout = (LinearLayout) getViewById(R.id.tab_bottom_attendence);
		customerLayout = (LinearLayout) getViewById(R.id.tab_bottom_worklog);
		attLayout = (LinearLayout) getViewById(R.id.tab_bottom_toatten);
		workLogLayout = (LinearLayout) getViewById(R.id.tab_bottom_exception);
		moreLayout = (LinearLayout) getViewById(R.id.tab_bottom_more);

		sjTextView = (TextView) getViewById(R.id.main_sj);
		khTextView = (TextView) getViewById(R.id.main_kh);
		syTextView = (TextView) getViewById(R.id.main_sy);
		gdTextView = (TextView) getViewById(R.id.main_gd);
		rzTextView = (TextView) getViewById(R.id.main_rz);
		businessButton = (ImageView) getViewById(R.id.main_sj_bt);
		customerButton = (ImageView) getViewById(R.id.main_kh_bt);
		attButton = (ImageView) getViewById(R.id.main_sy_bt);
		workLogButton = (ImageView) getViewById(R.id.main_rz_bt);
		moreButton = (ImageView) getViewById(R.id.main_gd_bt);

		// All five tabs route to this activity's onClick, which dispatches on the view id.
		businessLayout.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		attLayout.setOnClickListener(this);
		workLogLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) this.getViewById(R.id.main_layout);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
				// Only closing the left drawer syncs data; closing the right drawer does nothing
				// here.
				if(mainLeftdrawerLayout==arg0){
					// 左侧抽屉关闭时，同步首页工作项并保存
					Fragment fragment=	MainTabActivity.this.getSupportFragmentManager().findFragmentById(R.id.left_slide_fragment);
					// The cast requires the fragment in the left_slide_fragment slot to be a
					// LeftSlideNewFragment.
					LeftSlideNewFragment leftSlideFragment=(LeftSlideNewFragment) fragment;
					List<HomeWorkModel> list1=leftSlideFragment.getList1();
					List<HomeWorkModel> list2=leftSlideFragment.getList2();
				if(homeFragment!=null){
					// Only list1 reaches the home grids; list2 is only saved.
					homeFragment.updateWorkGridView(list1);
				}
				if(homeFragmentTwo!=null){
					homeFragmentTwo.updateWorkGridView(list1);
				}
					
					saveData(list1, list2);
				}
				
			}
		});

	}

	/**
	 * Writes both lists as one numbered sequence: for list1 = [A, B] and list2 = [C], it stores
	 * "_0"=A, "_1"=B and "_2"=C, plus each title mapped to its image.
	 */
	private void saveData(List<HomeWorkModel> list1,
			List<HomeWorkModel> list2) {
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing removes every key in "config", including "isInited" written by onKeyDown, so
		// afterwards the file holds only the saved work items.
		editor.clear();
		
		int size1=list1.size();
		int size2=list2.size();
		for (int i = 0; i < size1; i++) {
			HomeWorkModel homeWorkModel = list1.get(i);
			String title = homeWorkModel.getTitle();
			editor.putString("_" + i, title);
			// The title doubles as a key, so if two items share a title the later item's image
			// wins, while both "_i" entries remain.
			editor.putString(title, homeWorkModel.getImage());
		}
		// Indices continue from size1, which is why list2 is read at i - size1.
		for (int i = size1; i < size1+size2; i++) {
			HomeWorkModel homeWorkModel = list2.get(i-size1);
			String title = homeWorkModel.getTitle();
			editor.putString("_" + i, title);
			editor.putString(title, homeWorkModel.getImage());
		}
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		// Assigns the field that removeFragment later relies on.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every existing fragment is hidden first, so at most one tab's fragment is visible after
		// the commit.
		hideFragment(transaction);

		switch (v.getId()) {
		// 商机
		case R.id.tab_bottom_attendence:
			changeBackground(businessLayout);
			if (businessOpportunityFragment == null) {
				businessOpportunityFragment = new BusinessOpportunityFragment();
				transaction.add(R.id.container, businessOpportunityFragment);
			} else {
				transaction.show(businessOpportunityFragment);
			}
			break;
		// 客户
		case R.id.tab_bottom_worklog:
			changeBackground(customerLayout);
			if (customerManagerFragment == null) {
				customerManagerFragment = new ClientFragment();
				transaction.add(R.id.container, customerManagerFragment);
			} else {
				transaction.show(customerManagerFragment);
			}
			break;
		// 首页
		case R.id.tab_bottom_toatten:
			changeBackground(attLayout);
			
			SharedPreferences sharedPreferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
			// Falls back to theme 2 when no theme has been saved.
			int theme = sharedPreferences.getInt("theme", 2);
			switch (theme) {
			case 1://默认首页
				if (homeFragment == null) {
					homeFragment = new HomeFragmentOne();
					transaction.add(R.id.container, homeFragment);
				}
				transaction.show(homeFragment);
				transaction.commit();
				// Each home branch commits and returns on its own, skipping the shared commit
				// after the switch, since one transaction can be committed only once.
				return;
			case 2://云首页
				if (homeFragmentTwo == null) {
					homeFragmentTwo = new HomeFragmentTwo();
					transaction.add(R.id.container, homeFragmentTwo);
					transaction.commit();
				}else {
					transaction.show(homeFragmentTwo);
					transaction.commit();
				}
				return;
			// For any other theme value, the commit only applies the hides, so the container shows
			// nothing.
			default:
				transaction.commit();
				return;
			}
			
		case R.id.tab_bottom_exception:
			changeBackground(workLogLayout);
			// A manager flag of "0" gets WorkLogManagerFragment; any other value, null included,
			// gets the slide fragment.
			if ("0".equals(MineAppliction.user.getIsManager())) {
				if (workWriteLogManagerFragment == null) {
					workWriteLogManagerFragment = new WorkLogManagerFragment();
					transaction.add(R.id.container, workWriteLogManagerFragment);
				} else {
					transaction.show(workWriteLogManagerFragment);
				}

			} else {
				// hideFragment has just removed this fragment and set it to null, so on each click
				// a new instance is built here.
				if (workLogSlideFragment == null) {
					workLogSlideFragment = new WorkLogSlideNewFragment();
					transaction.add(R.id.container, workLogSlideFragment);
				} else {
					transaction.show(workLogSlideFragment);
				}
			}
			break;
		case R.id.tab_bottom_more:
			changeBackground(moreLayout);
			if (moreFragment == null) {
				moreFragment = new ShareProductFragment();
				transaction.add(R.id.container, moreFragment);
			} else {
				transaction.show(moreFragment);
			}

			break;
		}
		transaction.commit();
	}

	/**
	 * 进行Fragment实例的隐藏
	 * 
	 * @param transaction
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (businessOpportunityFragment != null) {
			transaction.hide(businessOpportunityFragment);
		}
		if (customerManagerFragment != null) {
			transaction.hide(customerManagerFragment);
		}
		if (workWriteLogManagerFragment != null) {
			transaction.hide(workWriteLogManagerFragment);
		}
		// Unlike the others, this fragment is removed and nulled rather than hidden, so its state
		// is not kept between visits.
		if (workLogSlideFragment != null) {
			transaction.remove(workLogSlideFragment);
			workLogSlideFragment = null;
		}
		if (attendanceFragment != null) {
			transaction.hide(attendanceFragment);
		}

		if (moreFragment != null) {
			transaction.hide(moreFragment);
		}
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (homeFragmentTwo != null) {
			transaction.hide(homeFragmentTwo);
		}
	}

	/**
	 * The chosen tab gets its "_2" drawable and the bottom_guid text color, and the other four get
	 * "_1" drawables and white; a layout that matches none of the five changes nothing.
	 */
	private void changeBackground(LinearLayout button) {
		if (button == businessLayout) {
			businessButton.setBackgroundResource(R.drawable.tab_bo1_2);
			customerButton.setBackgroundResource(R.drawable.tab_ma1_1);
			attButton.setBackgroundResource(R.drawable.attendence1_1);
			workLogButton.setBackgroundResource(R.drawable.log1_1);
			moreButton.setBackgroundResource(R.drawable.more1_1);
			sjTextView.setTextColor(getResources().getColor(R.color.bottom_guid));
			khTextView.setTextColor(getResources().getColor(R.color.white));
			syTextView.setTextColor(getResources().getColor(R.color.white));
			rzTextView.setTextColor(getResources().getColor(R.color.white));
			gdTextView.setTextColor(getResources().getColor(R.color.white));
		} else if (button == customerLayout) {
			businessButton.setBackgroundResource(R.drawable.tab_bo1_1);
			customerButton.setBackgroundResource(R.drawable.tab_ma1_2);
			attButton.setBackgroundResource(R.drawable.attendence1_1);
			workLogButton.setBackgroundResource(R.drawable.log1_1);
			moreButton.setBackgroundResource(R.drawable.more1_1);
			sjTextView.setTextColor(getResources().getColor(R.color.white));
			khTextView.setTextColor(getResources().getColor(R.color.bottom_guid));
			syTextView.setTextColor(getResources().getColor(R.color.white));
			rzTextView.setTextColor(getResources().getColor(R.color.white));
			gdTextView.setTextColor(getResources().getColor(R.color.white));
		} else if (button == attLayout) {
			businessButton.setBackgroundResource(R.drawable.tab_bo1_1);
			customerButton.setBackgroundResource(R.drawable.tab_ma1_1);
			attButton.setBackgroundResource(R.drawable.attendence1_2);
			workLogButton.setBackgroundResource(R.drawable.log1_1);
			moreButton.setBackgroundResource(R.drawable.more1_1);
			sjTextView.setTextColor(getResources().getColor(R.color.white));
			khTextView.setTextColor(getResources().getColor(R.color.white));
			syTextView.setTextColor(getResources().getColor(R.color.bottom_guid));
			rzTextView.setTextColor(getResources().getColor(R.color.white));
			gdTextView.setTextColor(getResources().getColor(R.color.white));
		} else if (button == workLogLayout) {
			// Opening the work-log tab also hides its exception badge if it is visible.
			if (exceptionImageView.getVisibility() == View.VISIBLE) {
				exceptionImageView.setVisibility(View.GONE);
			}
			businessButton.setBackgroundResource(R.drawable.tab_bo1_1);
			customerButton.setBackgroundResource(R.drawable.tab_ma1_1);
			attButton.setBackgroundResource(R.drawable.attendence1_1);
			workLogButton.setBackgroundResource(R.drawable.log1_2);
			moreButton.setBackgroundResource(R.drawable.more1_1);
			sjTextView.setTextColor(getResources().getColor(R.color.white));
			khTextView.setTextColor(getResources().getColor(R.color.white));
			syTextView.setTextColor(getResources().getColor(R.color.white));
			rzTextView.setTextColor(getResources().getColor(R.color.bottom_guid));
			gdTextView.setTextColor(getResources().getColor(R.color.white));
		} else if (button == moreLayout) {
			// Opening the more tab hides its badge in the same way.
			if (moreImageView.getVisibility() == View.VISIBLE) {
				moreImageView.setVisibility(View.GONE);
			}
			businessButton.setBackgroundResource(R.drawable.tab_bo1_1);
			customerButton.setBackgroundResource(R.drawable.tab_ma1_1);
			attButton.setBackgroundResource(R.drawable.attendence1_1);
			workLogButton.setBackgroundResource(R.drawable.log1_1);
			moreButton.setBackgroundResource(R.drawable.more1_2);
			sjTextView.setTextColor(getResources().getColor(R.color.white));
			khTextView.setTextColor(getResources().getColor(R.color.white));
			syTextView.setTextColor(getResources().getColor(R.color.white));
			rzTextView.setTextColor(getResources().getColor(R.color.white));
			gdTextView.setTextColor(getResources().getColor(R.color.bottom_guid));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true tells the system the back key was handled here.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open drawer takes priority: back closes the left drawer first, then the right
			// drawer, and only with both closed does the exit check run.
			if(mDrawerLayout.isDrawerOpen(mainLeftdrawerLayout)){
				showLayout(1);
			}else if(mDrawerLayout.isDrawerOpen(mainRightdrawerLayout)){
				showLayout(4);
			}else {
				// Exit needs two presses within 2000 ms; for example, a first press at 10,000 ms
				// with mExitTime 0 gives 10,000 > 2000, so it shows the toast and stores 10,000,
				// and a second press at 11,500 gives 1,500, which ends the process.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
					// Each first press also writes "isInited" as false to the "config" file.
					editor.putBoolean("isInited", false);
					editor.commit();
				} else {
					// 结束当前进程
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					finish();
				}
			}
			
		} else {
			// Keys other than back go to the base class, and its result is returned.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void showLayout(int position) {
		// Position 0 opens the right drawer, 1 closes the left drawer, 3 opens the left drawer and
		// 4 closes the right drawer; any other value does nothing.
		switch (position) {
		case 0:
			mDrawerLayout.openDrawer(mainRightdrawerLayout);
			break;
		case 1:
			mDrawerLayout.closeDrawer(mainLeftdrawerLayout);
			break;
		case 3:
			mDrawerLayout.openDrawer(mainLeftdrawerLayout);
			break;
		case 4:
			mDrawerLayout.closeDrawer(mainRightdrawerLayout);
			break;
		}
	}

	/**
	 * Relies on fragmentManager having been set by onClick or changeHomeTheme; it removes and
	 * nulls four tab fragments so their next click adds fresh instances, and leaves the home,
	 * attendance and work-log slide fragments alone.
	 */
	public void removeFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (businessOpportunityFragment != null) {
			transaction.remove(businessOpportunityFragment);
			businessOpportunityFragment = null;
		}
		if (customerManagerFragment != null) {
			transaction.remove(customerManagerFragment);
			customerManagerFragment = null;
		}
		if (workWriteLogManagerFragment != null) {
			transaction.remove(workWriteLogManagerFragment);
			workWriteLogManagerFragment = null;
		}
		if (moreFragment != null) {
			transaction.remove(moreFragment);
			moreFragment = null;
		}
		transaction.commit();
	}

	// 上传本地缓存的短信记录（键为 s0, s1, ...）
	private void commitSmsTask() {
		// Id 0 routes the reply to case 0 of onPostExecute, which clears the cache on success.
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		RequestSmsModel smsModel = new RequestSmsModel();
		List<SendSmsModel> list = new ArrayList<SendSmsModel>();
		SharedPreferences sharedPreferences = getSharedPreferences("sms",
				Context.MODE_PRIVATE);
		TypeToken<SendSmsModel> returnType = new TypeToken<SendSmsModel>() {
		};
		// Reads keys s0, s1 and so on until the first missing key, so with s0 and s1 present and
		// s2 missing it sends two records; keys after a gap are never read, and if s0 is missing
		// no request is sent.
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			String ssmString = sharedPreferences.getString("s" + i, null);
			if (ssmString != null) {
				// Each stored string is parsed as JSON into a SendSmsModel through the shared Gson
				// instance.
				SendSmsModel model = (SendSmsModel) JsonUtil.getGsonInstance()
						.fromJson(ssmString, returnType.getType());
				list.add(model);
			} else {
				if (list.size() > 0) {
					smsModel.setList(list);
					task.execute("saveSendSmsInfo", smsModel,
							new TypeToken<ResultModel>() {
							});
				}
				return;
			}
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Replies are handled only when checkTaskResult accepts them.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ResultModel model = (ResultModel) result[0];
				String str = model.getResult();
				// A result of "1" clears the whole "sms" file so the same records are not sent on
				// the next start; any other result keeps them for the next attempt.
				if (str != null && str.equals("1")) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"sms", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.clear();
					editor.commit();
				}
				break;
			case 1://版本升级
				UpdateVersion updateVersion = new UpdateVersion(this, (AppLicationModel)result[0], 0);
				updateVersion.showIsUpdata();
				break;
			}
		}
	}

	/**
	 * 访问接口，判断是否更新
	 */
	private void taskUpdateVersion() {
		// The request carries the user id and SaaS flag, and its reply is handled as task 1 in
		// onPostExecute.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", MineAppliction.user.getUserId());
		jsonObject.addProperty("saasFlag", MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("versionUpdate", jsonObject, new TypeToken<AppLicationModel>() {
		});
	}

	private void initRegistBroadCast() {
		IntentFilter filter = new IntentFilter();
		// These two actions are the only ones DownloadCompleteReceiver handles.
		filter.addAction("DISAPPEAR_SIGN_BROADCASTRECEIVER");
		filter.addAction("DISAPPEAR_SIGN_BROADCASTRECEIVER_DOWNLOADAPP");
		// From API 33 the flag keeps this receiver private to the app, and from API 34 a receiver
		// for the app's own broadcasts must name it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in initData.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The download action installs the APK from the app's save path; the other action
			// hides the work-log button.
			if (intent.getAction().equals(
					"DISAPPEAR_SIGN_BROADCASTRECEIVER_DOWNLOADAPP")) {
				AppTools.inistallAPKFile(context,
						AppTools.getAppSavePath(context));
			} else if (intent.getAction().equals(
					"DISAPPEAR_SIGN_BROADCASTRECEIVER")) {
				workLogImageView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10002:
				// 消息格式："a,b,..._c,d,..."
				try {
					// For example, "a,b_c,d" gives first = [a, b] and second = [c, d]; a string
					// with no "_" makes parts[1] throw, which is caught here, and the fragment is
					// left unchanged.
					String string=(String) msg.obj;
					String[] parts=string.split("_");
					String[] first=parts[0].split(",");
					 String[] second=parts[1].split(",");
					 attendanceFragment.setModelName(first, second);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 切换首页主题并保存
	 *
	 * @param theme
	 */
	public void changeHomeTheme(int theme) {
		// The saved theme is what onClick reads when the home tab is next opened.
		SharedPreferences sharedPreferences = getSharedPreferences("theme",MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("theme", theme);
		editor.commit();
		
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the two home fragments are switched here; other tabs' fragments keep their state,
		// and a value other than 1 or 2 is stored but changes no fragment.
		switch (theme) {
		case 1://1是默认首页 2是云首页
			
			if (homeFragmentTwo != null) {
				transaction.hide(homeFragmentTwo);
			}
			if (homeFragment == null) {
				homeFragment = new HomeFragmentOne();
				transaction.add(R.id.container, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 2:
			if (homeFragment != null) {
				transaction.hide(homeFragment);
			}
			if (homeFragmentTwo == null) {
				homeFragmentTwo = new HomeFragmentTwo();
				transaction.add(R.id.container, homeFragmentTwo);
			} else {
				transaction.show(homeFragmentTwo);
			}
			break;
		}
		transaction.commit();
		
	}
	
}
