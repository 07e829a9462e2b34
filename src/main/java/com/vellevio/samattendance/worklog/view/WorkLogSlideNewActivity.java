/*
 * Shows one user's work log for a single day and lets the viewer move between days, like it,
 * comment on it or reply to comments. Every date change goes through searchWorkLogTask, and
 * onPostExecute sorts the replies by task id: 0 for the search, 1 for a like or comment, 2 for a
 * delete. A loaded WorkLog is kept in workLog and pushed to the screen by updateUI. updateUI fills
 * the three pager fragments through MyFragmentPagerAdapter.updata and rebuilds the comment list,
 * whose adapter reports taps back through handler. The date in attTime is the shared state: the
 * arrows, the calendar popup and the history screen all rewrite it. The next-day arrow is disabled
 * whenever the date reaches today.
 */
package com.vellevio.samattendance.worklog.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.ui.utils.MyScrollViewOther;
import com.vellevio.samattendance.ui.utils.MyViewPager;
import com.vellevio.samattendance.worklog.adapter.WorkPerfectReadCommentNewAdapter;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestPerfectCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkLogModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendance.worklog.upview.WorkLogFlowActivity;
import com.vellevio.samattendance.worklog.upview.WorkLogNewBusinessOpportunityActivity;
import com.vellevio.samattendance.worklog.upview.WorkLogNewClientActivity;
import com.vellevio.samattendance.worklog.upview.WorkLogThisDayVisitActivity;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 工作详细日志
 */
public class WorkLogSlideNewActivity extends ActivityBase implements
		MyViewFlipper.OnViewFlipperListener, MonthFristDayListener, UpdateDateListener {

	private RelativeLayout toplayout;
	private Button editButton;// 编辑
	private Button searchButton;// 查询
	private Button backButton;// 后退
	private TextView attTime;// 时间
	private ImageView avatar;// 头像
	private TextView userName;// 用户名
	private TextView marketDep;// 部门
	private TextView positionP;// 职位
	private ImageView previousDay;// 前一天
	private ImageView nextDay;// 后一天
	private TextView jobSummaryHint;// 提示
	private TextView jobSummaryContent;// 内容
	private TextView jobSummaryTime;// 时间
	private Button perfect;// 赞
	private Button comment;// 评
	private MyListView myListView;// 评全列表
	private MyScrollViewOther myScrollViewOther;// 滚动条
	private RelativeLayout xzlayout;// 新增布局
	private RelativeLayout bflayout;// 今日拜访布局
	private RelativeLayout sjlayout;// 更新商机布局
	private RelativeLayout zjlayout;// 成交布局
	private TextView xzTextView;// 新增
	private TextView bfTextView;// 今日拜访
	private TextView sjTextView;// 商机
	private TextView zjTextView;// 成交
	private RelativeLayout commentLayout;// 评赞布局

	/**
	 * Holds the calendar pages inside popupWindow; it is created on the first call to
	 * showCalendarPopupWindow and is null before that.
	 */
	private MyViewFlipper myViewFlipper;
	private WorkLogNewCalendar calendar;
	private PopupWindow popupWindow;
	/**
	 * Year and 1-based month of the calendar page being shown; getNextView and getPreviousView
	 * move these while year and month stay on the selected date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Calendar.DAY_OF_WEEK of the selected date, where Sunday is 1, used by getFristDayOfMoth.
	 */
	private int mWay;
	/**
	 * Weekday of the 1st of the adjacent months, pushed in by the calendar through the
	 * MonthFristDayListener callbacks and passed back when flipping pages.
	 */
	private int lastMonthFristDay;
	private int nextMonthFristDay;
	/**
	 * Date currently shown, as the text written to attTime, and the date that searches and the
	 * deal-flow screen use.
	 */
	private String temDay;
	private PopupWindow sedPopupWindow;
	/**
	 * Staff entry passed in the "item" extra; it is read only when the screen is not opened from a
	 * reminder and not for the viewer's own log.
	 */
	private WorkLogStaffAll item;
	private WorkLog workLog;
	/**
	 * Id of the viewer, passed to the history screen; the reminder path never sets it, and that
	 * path also hides the search button.
	 */
	private String queryId;
	/**
	 * Id of the user whose log is shown; it goes into every search, comment and navigation intent.
	 */
	private String userId;
	/**
	 * True while the send popup is answering a comment picked from the list; the comment button
	 * resets it, so only replies carry replyedCommentId.
	 */
	private boolean isReply;
	private String replyedCommentId;
	private String replyedUserName;
	/**
	 * Last non-blank text typed in the send popup, trimmed; the text watcher updates it only while
	 * the text is non-blank.
	 */
	private String commentContent;
	/**
	 * 1 for a like, 2 for a comment; set before a task-1 request so onPostExecute knows which
	 * toast to show and which entry type to append.
	 */
	private int flag;
	/**
	 * Position in workLog.getCommentList() of the comment that deleteWorkLogCommentTask removes;
	 * set just before each delete.
	 */
	private int index;
	/**
	 * Today's date string, the upper bound for day navigation and the only day on which the owner
	 * may edit.
	 */
	private String today;
	private MyViewPager mPager;// 页卡内容
	private ImageView cursor;// 动画图片
	private TextView todayPlanTv;// 今日计划
	private TextView workLogTv;// 工作日志
	private TextView tomPlanTv;// 明日计划
	private TodayTaskFragment todayTaskFragment;// 今日计划页卡
	private TodayLogFragment todayLogFragment;// 工作日志页卡
	private TomorrowPlanFragment tomorrowPlanFragment;// 明日计划页卡
	private int offset = 0;// 三个页卡选项卡底部线条的偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 选项卡中间长条的宽度
	/**
	 * Rows shown in the comment list, rebuilt by updateUI; handler message 2 gives its position as
	 * an index into this list.
	 */
	private List<WorkLogFootViewModel> list = new ArrayList<WorkLogFootViewModel>();
	private int one;// 单个选项卡宽度
	private int two;

	/**
	 * Receives taps from WorkPerfectReadCommentNewAdapter: what 1 carries the tapped row model to
	 * reply to, and what 2 carries an Integer position in list to delete.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the send popup as a reply and records the target comment id and name so the
			// send and the local echo in onPostExecute can use them.
			case 1:
				WorkLogFootViewModel model = (WorkLogFootViewModel) msg.obj;
				showSendPopupWindow("回复  " + model.getUsername() + ":");
				isReply = true;
				replyedCommentId = model.getCommentId();
				replyedUserName = model.getUsername();
				break;
			// Maps the row position back to the log's own comment list, because the delete request
			// needs the comment id found there.
			case 2:
				if (null != workLog) {
					int size = workLog.getCommentList().size();
					for (int i = 0; i < size; i++) {
						WorkLogFootViewModel workLogFootViewModel = workLog
								.getCommentList().get(i);
						// Matching is by reference, so index changes only when the row is one of
						// the log's own comment objects; the merged like and type-1 rows built in
						// updateUI are new objects and never match.
						if (workLogFootViewModel == list.get((Integer) msg.obj)) {
							index = i;
						}
					}
				}
				deleteWorkLogCommentTask();
				break;
			}
		};
	};
	/**
	 * Year and 1-based month of the selected date, set by StringData; a calendar page only passes
	 * the highlighted day when it shows this month.
	 */
	private int year;
	private int month;
	/**
	 * Current year and month, set once at startup; getNextView will not page the calendar past
	 * this month.
	 */
	private int cyear;
	private int cmonth;
	/**
	 * Fragment tags in the order instantiateItem was called, not in page order; updata reads a
	 * slot by its position.
	 */
	private List<String> tagList = new ArrayList<String>();
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private FragmentManager fm;
	private MyFragmentPagerAdapter adapterFg;

	@Override
	protected int setContentViewResId() {
		// Works out today's date before the layout is inflated. The split takes the year and month
		// from the first two dash-separated fields, so "2024-03-15" would give cyear 2024 and
		// cmonth 3.
		Date date = new Date();
		today = temDay = Utils.dateToString(date);
		String[] str = today.split("-");
		cyear = Integer.valueOf(str[0]);
		cmonth = Integer.valueOf(str[1]);
		return R.layout.worklog_slide_new_activity;
	}

	@Override
	protected void findWigetAndListener() {
		editButton = getViewById(R.id.edit);
		editButton.setOnClickListener(this);

		searchButton = getViewById(R.id.search_worklog);
		searchButton.setOnClickListener(this);

		backButton = getViewById(R.id.back);
		backButton.setOnClickListener(this);

		attTime = getViewById(R.id.att_time);
		attTime.setText(temDay);
		attTime.setOnClickListener(this);

		avatar = getViewById(R.id.avatar);

		userName = getViewById(R.id.user_name_bt);

		marketDep = getViewById(R.id.market_dep);

		positionP = getViewById(R.id.position_p);

		toplayout = getViewById(R.id.top_layout);

		previousDay = getViewById(R.id.previous_day);
		previousDay.setOnClickListener(this);

		nextDay = getViewById(R.id.next_day);
		nextDay.setOnClickListener(this);
		// The screen starts on today, so there is no later day to step to until the date moves
		// back.
		nextDay.setEnabled(false);

		jobSummaryHint = getViewById(R.id.jobSummaryHint);

		jobSummaryContent = getViewById(R.id.jobSummaryContent);

		jobSummaryTime = getViewById(R.id.jobSummaryTime);

		perfect = getViewById(R.id.perfect);
		perfect.setOnClickListener(this);

		comment = getViewById(R.id.comment);
		comment.setOnClickListener(this);

		myListView = getViewById(R.id.listview);

		myScrollViewOther = getViewById(R.id.scrollview);

		xzlayout = getViewById(R.id.xzlayout);
		bflayout = getViewById(R.id.bflayout);
		sjlayout = getViewById(R.id.sjlayout);
		zjlayout = getViewById(R.id.zjlayout);
		xzlayout.setOnClickListener(this);
		bflayout.setOnClickListener(this);
		sjlayout.setOnClickListener(this);
		zjlayout.setOnClickListener(this);

		xzTextView = getViewById(R.id.xz);
		bfTextView = getViewById(R.id.bf);
		sjTextView = getViewById(R.id.sj);
		zjTextView = getViewById(R.id.zj);

		commentLayout = getViewById(R.id.commentlayout);

		mPager = getViewById(R.id.view_paper);
		todayPlanTv = getViewById(R.id.today_plan);
		workLogTv = getViewById(R.id.work_log);
		tomPlanTv = getViewById(R.id.tom_plan);
		// The log tab starts highlighted because initViewPager opens the pager on page 1.
		workLogTv.setTextColor(Color.parseColor("#F04113"));

		todayPlanTv.setOnClickListener(new MyOnClickListener(0));
		workLogTv.setOnClickListener(new MyOnClickListener(1));
		tomPlanTv.setOnClickListener(new MyOnClickListener(2));
	}

	@Override
	protected void initData() {
		// The cursor offsets must be computed before initViewPager, because that method runs
		// onPageSelected(1) straight away and animates with one and offset.
		initImageView();
		initViewPager();

		backButton.setVisibility(View.VISIBLE);

		boolean isReminder = getIntent().getBooleanExtra("reminder", false);
		// A reminder names both the user and the date. Opened this way, the screen loads that date
		// and hides search and edit, and it hides the comment bar when the viewer owns the log.
		if (isReminder) {
			userId = getIntent().getStringExtra("userId");
			temDay = getIntent().getStringExtra("time");
			attTime.setText(temDay);
			// The reminder date may lie before today, so the next-day arrow has to be turned back
			// on.
			if (!today.equals(temDay)) {
				nextDay.setEnabled(true);
				nextDay.setBackgroundResource(R.drawable.worklog_calendar_right_selector);
			}
			searchButton.setVisibility(View.GONE);
			searchWorkLogTask(temDay);
			if (MineAppliction.user.getUserId().equals(userId)) {
				commentLayout.setVisibility(View.GONE);
			}
			editButton.setVisibility(View.GONE);

		} else {
			item = (WorkLogStaffAll) getIntent().getSerializableExtra("item");
			boolean isOwn = getIntent().getBooleanExtra("own", false);
			// "own" means the viewer's own log: the header comes from the logged-in user and the
			// comment bar is hidden, since nobody comments on their own log.
			if (isOwn) {
				userId = MineAppliction.user.getUserId();
				queryId = MineAppliction.user.getUserId();
				ImageDownLoad.loadImage(MineAppliction.user.getUserImage(),
						avatar, 0);
				userName.setText(MineAppliction.user.getName());
				commentLayout.setVisibility(View.GONE);
			} else {
				userId = item.getUserId();
				queryId = item.getUserId();
				if (MineAppliction.user.getUserId().equals(userId)) {
					editButton.setVisibility(View.VISIBLE);
					commentLayout.setVisibility(View.GONE);
				} else {
					editButton.setVisibility(View.GONE);

				}
				userName.setText(item.getUsername());
				ImageDownLoad.loadImage(item.getUserImage(), avatar, 0);

			}

			// Outside the reminder path the screen always starts on today.
			searchWorkLogTask(today);
		}

	}

	/**
	 * 获取用户某一天的工作日志和计划评论等。
	 */
	private void searchWorkLogTask(String time) {
		// userId is the log owner and queryId the viewer. The date string is parsed and sent again
		// as MM-dd-yyyy; with a null time no time is set on the request.
		RequestSearchWorkLogModel model = new RequestSearchWorkLogModel();
		model.setUserId(userId);
		model.setQueryId(MineAppliction.user.getUserId());
		if (null != time) {
			model.setTime(AppTools.getTime("MM-dd-yyyy",
					Utils.stringToDate(time)));
		}
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		// Id 0 sends the reply into the search branch of onPostExecute.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchWorkLog", model, new TypeToken<WorkLog>() {
		});
	}

	/**
	 * 增加心得或者工作日志评论接口
	 */
	private void workLogCommentTask(RequestPerfectCommentModel model) {

		RequestTask task = new RequestTask(this);
		// Id 1 covers both likes and comments; flag, set by the caller beforehand, tells them
		// apart when the reply arrives.
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("workLogComment", model, new TypeToken<ResultModel>() {
		});

	}

	private void deleteWorkLogCommentTask() {
		RequestDeleteWorkCommentModel model = new RequestDeleteWorkCommentModel();
		// index must already point into workLog's comment list; the perfect button and handler
		// message 2 each set it just before calling.
		model.setCommentId(workLog.getCommentList().get(index).getCommentId());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("deleteWorkLogComment", model,
				new TypeToken<ResultModel>() {
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.att_time:
			showCalendarPopupWindow();
			break;
		case R.id.comment:
			isReply = false;
			showSendPopupWindow("写点评...");
			break;
		case R.id.perfect:
			// The like button toggles. If the viewer already has a type-"0" entry on this log,
			// that entry is deleted and no new like is sent.
			flag = 1;
			if (null != workLog) {
				int size = workLog.getCommentList().size();
				for (int i = 0; i < size; i++) {
					WorkLogFootViewModel workLogFootViewModel = workLog
							.getCommentList().get(i);
					if ("0".equals(workLogFootViewModel.getCommentType())
							&& MineAppliction.user.getUserId().equals(
									workLogFootViewModel.getCreateId())) {
						index = i;
						deleteWorkLogCommentTask();
						return;
					}
				}
			}
			// No like by the viewer was found, so a new one is posted; dataType "1" is sent with
			// both likes and comments.
			RequestPerfectCommentModel model = new RequestPerfectCommentModel();
			model.setFlag(String.valueOf(flag));
			model.setWorkLogId(workLog.getWorkLogId());
			model.setDataType("1");
			model.setUserId(MineAppliction.user.getUserId());
			model.setWorkLogUserId(userId);
			workLogCommentTask(model);
			break;
		case R.id.search_worklog:
			Intent intentSearch = new Intent(this, WorkLogHistoryActivity.class);
			intentSearch.putExtra("flag", 0);
			intentSearch.putExtra("userId", userId);
			intentSearch.putExtra("queryId", queryId);
			startActivityForResult(intentSearch, 0);
			break;
		case R.id.close:
			popupWindow.dismiss();
			break;
		case R.id.edit:
			Intent intent = new Intent(this,
					WorkWriteLogDalyActivity.class);
			// The writer screen starts from the current summary and tomorrow plan; request code 1
			// makes onActivityResult reload today when it returns.
			intent.putExtra("content", workLog.getJobSummaryContent());
			intent.putExtra("tomplan", workLog.getTomorrowWorkPaln());
			startActivityForResult(intent, 1);
			break;
		case R.id.send:
			// commentContent is set only by the text watcher, and the send button can only be
			// clicked once the text is non-blank.
			sedPopupWindow.dismiss();
			flag = 2;
			RequestPerfectCommentModel model2 = new RequestPerfectCommentModel();
			model2.setFlag(String.valueOf(flag));
			model2.setWorkLogId(workLog.getWorkLogId());
			model2.setCommentContent(commentContent);
			model2.setDataType("1");
			model2.setUserId(MineAppliction.user.getUserId());
			model2.setWorkLogUserId(userId);
			if (isReply) {
				model2.setReplyedCommentId(replyedCommentId);
			}
			workLogCommentTask(model2);
			break;
		case R.id.previous_day:
			// Steps back from the date on screen; every earlier day is allowed, so the next arrow
			// can always be turned back on.
			temDay = Utils.getPreviousDayString(attTime.getText().toString());
			attTime.setText(temDay);
			if (!nextDay.isEnabled()) {
				nextDay.setEnabled(true);
				nextDay.setBackgroundResource(R.drawable.worklog_calendar_right_selector);
			}

			// An open calendar would show the old date, so it is closed before reloading.
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			searchWorkLogTask(temDay);
			isShowEdit();
			break;
		case R.id.next_day:
			temDay = Utils.getNextDayString(attTime.getText().toString());
			// Reaching today disables the arrow and gives it its end image, so navigation cannot
			// pass today.
			if (today.equals(temDay)) {
				temDay = today;
				view.setBackgroundResource(R.drawable.worklog_right_end);
				view.setEnabled(false);
			}
			attTime.setText(temDay);
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			searchWorkLogTask(temDay);
			isShowEdit();
			break;
		case R.id.xzlayout:
			setIntent(WorkLogNewClientActivity.class);
			break;
		case R.id.bflayout:
			setIntent(WorkLogThisDayVisitActivity.class);
			break;
		case R.id.sjlayout:
			setIntent(WorkLogNewBusinessOpportunityActivity.class);
			break;
		case R.id.zjlayout:
			// The deal count shows "0" when the log has no deal list, so the tap only shows a
			// notice in that case.
			if ("0".equals(zjTextView.getText().toString())) {
				Toast.makeText(this, "看上去空空如也！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (null != workLog && null != userId && null != temDay) {
				Intent intentmore = new Intent(this, WorkLogFlowActivity.class);
				intentmore.putExtra("userId", userId);
				intentmore.putExtra("model", workLog);
				intentmore.putExtra("date", temDay);
				startActivity(intentmore);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转传送时间
	 */
	private void setIntent(Class<?> cls) {
		// The target screens get the date exactly as attTime shows it, plus the owner's id.
		Intent intent = new Intent(this, cls);
		intent.putExtra("date", attTime.getText().toString());
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	/**
	 * 判断当天是否可以编辑
	 */
	private void isShowEdit() {
		// Only the owner may edit, and only today's log; it is rechecked after every date change.
		if (today.equals(temDay)
				&& MineAppliction.user.getUserId().equals(userId)) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
		}
	}

	private void showCalendarPopupWindow() {
		// 0 would be passed in place of a day if the shown month were not the selected one; right
		// after StringData the two months are equal, so mDay is passed.
		int numStartDay = 0;
		// On the first call the popup and one WorkLogNewCalendar are built and reused afterwards.
		// A focusable(false) popup leaves the page below able to take taps.
		if (null == popupWindow) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.worklog_popup, null);
			myViewFlipper = (MyViewFlipper) view
					.findViewById(R.id.viewFlipper1);
			myViewFlipper.setOnViewFlipperListener(this);
			ImageView close = (ImageView) view.findViewById(R.id.close);
			close.setOnClickListener(this);
			popupWindow = new PopupWindow(view);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			ColorDrawable dw = new ColorDrawable(
					android.graphics.Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			StringData();
			calendar = new WorkLogNewCalendar(mYear, mMonth, (mMonth == month
					&& mYear == year) ? mDay : numStartDay, getFristDayOfMoth(),
					this, this);
			calendar.setOnMonthFristDayListener(this);
			myViewFlipper.addView(calendar.onCreateView());
		} else {

			// Later calls rebuild the single page from the current date, so a month paged to
			// earlier does not stay on screen.
			initView();
		}
		// The same call opens or closes the popup, so tapping the date again hides it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(toplayout);
		}
	}

	private void initView() {
		StringData();
		// Clearing the flipper and turning off the in-animation shows the rebuilt month at once,
		// without a slide.
		myViewFlipper.removeAllViews();
		myViewFlipper.addView(
				calendar.getView(mYear, mMonth, mDay, getFristDayOfMoth()), 0);
		myViewFlipper.setInAnimation(null);
		myViewFlipper.setDisplayedChild(0);
	}

	/**
	 * Parses the date shown in attTime as yyyy-MM-dd in GMT+8 and resets both the calendar page
	 * (mYear, mMonth) and the selected month (year, month) to it. Calendar.MONTH is 0-based, hence
	 * the +1. If parsing fails, the trace is printed and the fields keep their old values.
	 */
	public void StringData() {

		try {
			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(c.getTimeZone());
			Date date = sdf.parse(attTime.getText().toString());
			c.setTime(date);
			year = mYear = c.get(Calendar.YEAR);
			month = mMonth = c.get(Calendar.MONTH) + 1;
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mWay = c.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getNextView() {
		// Moves one month forward, so month 12 wraps to 1 of the next year. A month after
		// cyear/cmonth is undone, a notice is shown and null is returned, meaning there is no page
		// to flip to.
		View view = null;
		mMonth++;
		if (mMonth > 12) {
			mMonth = 1;
			mYear++;
		}
		if (mYear > cyear || (mYear == cyear && mMonth > cmonth)) {
			mYear = cyear;
			mMonth = cmonth;
			Toast.makeText(this, "已是当期月！", Toast.LENGTH_SHORT).show();
			return view;
		}
		// Only the selected month gets its day passed on; other months get 0.
		view = (mYear == year && mMonth == month) ? calendar.getView(mYear, mMonth,
				mDay, nextMonthFristDay) : calendar.getView(mYear, mMonth, 0,
						nextMonthFristDay);
		return view;
	}

	@Override
	public View getPreviousView() {
		// Moves one month back, so month 1 wraps to 12 of the year before. There is no lower
		// limit.
		mMonth--;
		if (mMonth == 0) {
			mMonth = 12;
			mYear--;
		}
		return (mYear == year && mMonth == month) ? calendar.getView(mYear, mMonth,
				mDay, lastMonthFristDay) : calendar.getView(mYear, mMonth, 0,
						lastMonthFristDay);
	}

	/**
	 * Gives the weekday of the 1st of the selected month, with Monday as 1 and Sunday as 7. Since
	 * mWay - mDay is congruent mod 7 to the 1st's DAY_OF_WEEK minus 1, the result is that value
	 * shifted into 1..7. Example: mDay 15, mWay 4 (a Wednesday): x = 1, y = 3, and the 1st,
	 * fourteen days earlier, is also Wednesday, which is 3 when Monday counts as 1.
	 */
	private int getFristDayOfMoth() {
		int x = mDay % 7;
		int y = mWay - x;
		if (y > 0) {
			return y;
		} else if (y < 0) {
			return y + 7;
		} else if (y == 0) {
			return 7;
		}
		return 0;

	}

	@Override
	public void setLastMonthFristDay(int num) {
		lastMonthFristDay = num;

	}

	@Override
	public void setNextMonthFristDay(int num) {
		nextMonthFristDay = num;

	}

	@Override
	public void updateWorklog(String str) {
		// The history screen can call this before the calendar popup has ever been built, when
		// popupWindow is still null; the catch absorbs that case.
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		temDay = str;
		attTime.setText(str);
		// The next arrow is set from scratch on each call, because the new date may come from any
		// direction.
		if (today.equals(str)) {
			nextDay.setBackgroundResource(R.drawable.worklog_right_end);
			nextDay.setEnabled(false);
		} else {
			nextDay.setEnabled(true);
			nextDay.setBackgroundResource(R.drawable.worklog_calendar_right_selector);
		}
		searchWorkLogTask(temDay);
		isShowEdit();
	}

	private void showSendPopupWindow(String hint) {
		// A new popup is inflated on each call and replaces sedPopupWindow, so the send handler
		// always closes the popup showing now.
		View view = LayoutInflater.from(this).inflate(
				R.layout.send_popup_window_layout, null);
		EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setHint(hint);
		Button sendButton = (Button) view.findViewById(R.id.send);
		// PopupWindow
		sedPopupWindow = new PopupWindow(view);
		sedPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		sedPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		sedPopupWindow.setBackgroundDrawable(dw);
		// The popup has to take focus so its EditText can receive the soft keyboard. The second
		// setSoftInputMode overrides the first: it resizes the window and keeps the keyboard up.
		sedPopupWindow.setFocusable(true);
		sedPopupWindow.setOutsideTouchable(true);
		sedPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		sedPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		sedPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		sedPopupWindow.showAtLocation(myScrollViewOther, Gravity.BOTTOM, 0, 0);

		initSendEditText(editText, sendButton);

	}

	private void initSendEditText(EditText editText, final Button sendButton) {
		sendButton.setOnClickListener(this);
		// Starts disabled, because the box is empty when the popup opens.
		sendButton.setClickable(false);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of spaces or newlines counts as empty. Newlines inside the text
				// are kept in commentContent, and only the outer whitespace is trimmed.
				if (TextUtils.isEmpty(s.toString().trim().replace("\n", ""))) {
					sendButton.setBackgroundResource(R.drawable.worklog_btn_unable);
					sendButton.setTextColor(Color.BLACK);
					sendButton.setClickable(false);
				} else {
					sendButton
							.setBackgroundResource(R.drawable.worklog_send_selector);
					sendButton.setTextColor(Color.WHITE);
					sendButton.setClickable(true);
					commentContent = s.toString().trim();
				}

			}
		});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		try {
			// When checkTaskResult rejects a search, the screen is cleared by showing an empty
			// WorkLog. A failed like, comment or delete leaves the shown log as is.
			if (!checkTaskResult(result)) {
				// When checkTaskResult rejects a search, an empty WorkLog is shown so the old
				// day's log does not stay on screen under the new date.
				if (task.getId() == 0) {
					workLog = new WorkLog();
					updateUI(workLog);
				}
				return;
			}

			switch (task.getId()) {
			case 0:

				// Only this branch replaces workLog; likes and comments change the loaded log in
				// place.
				workLog = (WorkLog) result[0];

				marketDep.setText(workLog.getDepartmentname());

				positionP.setText(workLog.getDicName());
				userName.setText(workLog.getUsername());
				ImageDownLoad
						.loadImage(workLog.getUserImage(), avatar, 0);
				updateUI(workLog);
				break;
			case 1:
				ResultModel resultModel = (ResultModel) result[0];
				String resulString = resultModel.getResult();
				// The result "0" means the server refused; any other value is treated as success
				// and is stored as the new entry's creation time.
				if ("0".equals(resulString)) {

					switch (flag) {
					case 1:
						Toast.makeText(this, "赞失败！", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(this, "评失败！", Toast.LENGTH_SHORT).show();
						break;
					}

					return;
				}
				switch (flag) {
				case 1:
					Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
					// The new like is added to the local list without reloading. Its commentId
					// comes from the reply, so the toggle in onClick can delete it later.
					WorkLogFootViewModel modelPerfect = new WorkLogFootViewModel();
					modelPerfect.setCreateTime(resulString);
					modelPerfect.setUsername(MineAppliction.user.getName());
					modelPerfect.setCommentId(resultModel.getCommentId());
					modelPerfect.setCreateId(MineAppliction.user.getUserId());
					modelPerfect.setCommentType("0");
					workLog.getCommentList().add(modelPerfect);
					updateUI(workLog);

					break;
				case 2:
					Toast.makeText(this, "评成功！", Toast.LENGTH_SHORT).show();
					WorkLogFootViewModel modelComment = new WorkLogFootViewModel();
					modelComment.setCreateTime(resulString);
					modelComment.setUsername(MineAppliction.user.getName());
					modelComment.setCommentContent(commentContent);
					modelComment.setCommentId(resultModel.getCommentId());
					modelComment.setCreateId(MineAppliction.user.getUserId());
					modelComment.setCommentType("2");
					// The reply target is attached only to the local copy; the request carried it
					// as replyedCommentId.
					if (isReply) {
						modelComment.setReplyedUserName(replyedUserName);
					}
					workLog.getCommentList().add(modelComment);
					updateUI(workLog);
					break;
				}
				break;
			case 2:
				ResultModel resultModel2 = (ResultModel) result[0];
				String resulString2 = resultModel2.getResult();
				// After a delete the whole day is reloaded, because rows are merged in updateUI
				// and dropping one locally would leave the merged names out of date.
				if ("1".equals(resulString2)) {
					Toast.makeText(this, "删除成功！",
							Toast.LENGTH_SHORT).show();
					searchWorkLogTask(temDay);
				} else {
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新UI界面
	 * 
	 * @param workLog
	 */
	private void updateUI(WorkLog workLog) {
		// updata's first argument indexes tagList, not the page. Slot 1 is cast to
		// TodayTaskFragment and slot 0 to TodayLogFragment, so these calls depend on the order the
		// pages were instantiated.
		adapterFg.updata(1,
				!TextUtils.isEmpty(workLog.getTodayWorkPlan()) ? workLog
						.getTodayWorkPlan() : getString(R.string.work_no_today_plan),
				"");
		adapterFg.updata(0,
				!TextUtils.isEmpty(workLog.getJobSummaryContent()) ? workLog
						.getJobSummaryContent() : getString(R.string.work_no_log_plan),
				workLog.getCrackedTime());
		adapterFg.updata(2,
				!TextUtils.isEmpty(workLog.getTomorrowWorkPaln()) ? workLog
						.getTomorrowWorkPaln() : getString(R.string.work_no_tom_plan),
				"");

		adapterFg.notifyDataSetChanged();
		xzTextView.setText(workLog.getNewCustomerTotal());
		bfTextView.setText(workLog.getTodayVisitCustomerTotal());
		sjTextView.setText(workLog.getUpdateBizOppsTotal());
		// The deal counter falls back to "0" when getCrackedList() fails, for example when it
		// returns null.
		try {
			zjTextView.setText(String.valueOf(workLog.getCrackedList().size()));
		} catch (Exception e) {
			zjTextView.setText("0");
		}

		if (TextUtils.isEmpty(workLog.getJobSummaryContent())) {
			jobSummaryHint.setVisibility(View.VISIBLE);
			jobSummaryTime.setVisibility(View.GONE);
		} else {
			jobSummaryHint.setVisibility(View.GONE);
			jobSummaryTime.setVisibility(View.VISIBLE);
		}
		jobSummaryContent.setText(workLog.getJobSummaryContent());

		jobSummaryTime.setText(workLog.getCrackedTime());

		// Folds the comments into display rows. All type "0" names are joined with commas into one
		// row, and all type "1" names into another; type "2" comments stay one per row in their
		// order. endsWith is called on the literal, so a type of "" would also match all three
		// branches. Example: types 0 by A, 2 by B, 0 by C, 1 by D give the rows "D", "A,C", then
		// B's comment.
		list.clear();

		List<WorkLogFootViewModel> commentList = workLog.getCommentList();
		List<WorkLogFootViewModel> commentList2 = new ArrayList<WorkLogFootViewModel>();
		WorkLogFootViewModel model0 = new WorkLogFootViewModel();
		WorkLogFootViewModel model1 = new WorkLogFootViewModel();
		for (int i = 0; i < commentList.size(); i++) {
			WorkLogFootViewModel model = commentList.get(i);
			String commentType = model.getCommentType();
			if ("0".endsWith(commentType)) {
				model0.setCommentType("0");
				String usename;
				if (model0.getUsername() == null) {
					usename = model.getUsername();

				} else {
					usename = new StringBuilder(model0.getUsername())
							.append(",").append(model.getUsername()).toString();
				}

				model0.setUsername(usename);
			}
			if ("1".endsWith(commentType)) {
				model1.setCommentType("1");
				String usename;
				if (model1.getUsername() == null) {
					usename = model.getUsername();

				} else {
					usename = new StringBuilder(model1.getUsername())
							.append(",").append(model.getUsername()).toString();
				}

				model1.setUsername(usename);
			}
			if ("2".endsWith(commentType)) {
				commentList2.add(model);
			}
		}
		// The commentType of each merged row is set only when at least one entry of that type
		// exists, so empty groups add no row. Inserting at 0 puts the type-1 row above the like
		// row.
		if ("0".equals(model0.getCommentType())) {
			commentList2.add(0, model0);
		}

		if ("1".equals(model1.getCommentType())) {
			commentList2.add(0, model1);
		}
		list.addAll(commentList2);
		// A new adapter is built on every refresh and given handler, so reply and delete taps come
		// back to this activity.
		WorkPerfectReadCommentNewAdapter adapter = new WorkPerfectReadCommentNewAdapter(
				list, this, handler);
		myListView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The history screen returns the chosen date as "dateStr", which goes through the
				// same path as a calendar pick.
				updateWorklog(data.getStringExtra("dateStr"));
				break;
			case 1:
				// The edit screen can only be opened on today's log, so today is reloaded.
				searchWorkLogTask(today);
				break;
			}
		}
	}

	private void initViewPager() {
		todayTaskFragment = new TodayTaskFragment();
		todayLogFragment = new TodayLogFragment();
		tomorrowPlanFragment = new TomorrowPlanFragment();
		listFragment.add(todayTaskFragment);
		listFragment.add(todayLogFragment);
		listFragment.add(tomorrowPlanFragment);
		fm = getSupportFragmentManager();
		adapterFg = new MyFragmentPagerAdapter(fm);
		mPager.setAdapter(adapterFg);
		// A limit of 3 keeps all three pages instantiated, so findFragmentByTag in updata can
		// reach each one.
		mPager.setOffscreenPageLimit(3);
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Called by hand because setCurrentItem does not notify a listener set afterwards. With
		// currIndex 0 this highlights the log tab and slides the cursor to it.
		new MyOnPageChangeListener().onPageSelected(1);
	}

	private void initImageView() {
		cursor = getViewById(R.id.cursor);

		// The cursor is centred inside a third of the screen width. Example: width 1080 and bmpW
		// 120 give offset (360 - 120) / 2 = 120, one = 360 and two = 720.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.wl_hoverline).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量(三分之一屏幕宽度减去图片宽度后的一半)
		Matrix matrix = new Matrix();
		one = offset * 2 + bmpW;// 页卡1→页卡2偏移量
		two = one * 2;// 页卡1→页卡3偏移量
		matrix.postTranslate(offset, 0);// 将动画图片的偏移量添加到矩阵中
		cursor.setImageMatrix(matrix);// 设置动画
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int i) {
			return listFragment.get(i);
		}

		public void updata(int position, String str, String time) {
			// No update happens while the page's fragment is not attached under that tag.
			Fragment fragment = fm.findFragmentByTag(tagList.get(position));
			if (fragment != null) {
				switch (position) {
				case 0:
					((TodayLogFragment) fragment).update(str, time);
					break;
				case 1:
					((TodayTaskFragment) fragment).update(str);
					break;
				case 2:
					((TomorrowPlanFragment) fragment).update(str);
					break;
				}
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Records the tag FragmentPagerAdapter gives each page, so updata can look up the
			// fragment later.
			tagList.add(makeFragmentName(container.getId(),
					(int) getItemId(position)));
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

	}

	/**
	 * Builds a tag in the "android:switcher:viewId:itemId" form that FragmentPagerAdapter gives
	 * its fragments, which findFragmentByTag then matches.
	 */
	public static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	@SuppressLint("ResourceAsColor")
	private void setInitColor() {
		// All three tabs are reset to the default colour before onPageSelected highlights one, so
		// only the selected tab stays highlighted.
		todayPlanTv.setTextColor(getResources().getColor(R.color.default_color));
		workLogTv.setTextColor(getResources().getColor(R.color.default_color));
		tomPlanTv.setTextColor(getResources().getColor(R.color.default_color));
	}

	/**
	 * Tab选项卡的点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page fires MyOnPageChangeListener, which moves the cursor and the
			// highlight.
			mPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Slides the cursor from the old tab's offset to the new one, using one and two from
			// initImageView. currIndex is the only state these listener instances share, since
			// each one reads the activity's field.
			Animation animation = null;
			setInitColor();
			switch (position) {
			case 0:
				todayPlanTv.setTextColor(Color.parseColor("#F04113"));
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				workLogTv.setTextColor(Color.parseColor("#F04113"));
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, 0 + one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0 + one, 0, 0);
				}
				break;
			case 2:
				tomPlanTv.setTextColor(Color.parseColor("#F04113"));
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, 0 + two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0 + two, 0, 0);
				}
				break;
			}
			// Records the new tab before animating, so the next change starts from this one.
			currIndex = position;
			// Without fillAfter the cursor would jump back to its matrix position when the 300 ms
			// slide ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

}
