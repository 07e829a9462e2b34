/*
 * Shows one day's work log for the signed-in user. It loads the log from the server, fills a
 * three-page pager (today's plan, the log, tomorrow's plan), the activity counters and a
 * like/comment list, and lets the user move between days and post or delete comments. The day
 * arrows, the month calendar popup and history search results all set temDay and attTime and then
 * call searchWorkLogTask. Requests run as RequestTask with ids 0 (search), 1 (comment) and 2
 * (delete), and onPostExecute dispatches on that id to update workLog and redraw through updateUI.
 * setContentViewResId must run before findWigetAndListener, because attTime is filled from temDay,
 * and initViewPager must run before any search result arrives, because updateUI writes through
 * adapterFg.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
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
 * Acts as its own calendar listener: MyViewFlipper asks it for the previous and next month views,
 * the calendar reports the first-day values of neighbouring months through MonthFristDayListener,
 * and a picked date comes back through UpdateDateListener.updateWorklog.
 */
public class WorkLogSlideNewFragment extends FragmentBase implements
		MyViewFlipper.OnViewFlipperListener, MonthFristDayListener, UpdateDateListener {
	private Button editButton, searchButton, backButton, perfect, comment;
	private TextView attTime, userName, marketDep, positionP, mapButton,
			workLogTv;
	private TextView todayPlanTv,tomPlanTv;
	private ImageView avatar, previousDay, nextDay;
	private RelativeLayout toplayout;
	private PopupWindow popupWindow, sedPopupWindow;
	private MyListView myListView;
	/**
	 * Rows currently shown by myListView. The Handler's delete case looks rows up here by the
	 * position the adapter reports.
	 */
	private List<WorkLogFootViewModel> list = new ArrayList<WorkLogFootViewModel>();
	private TextView jobSummaryHint, jobSummaryContent, jobSummaryTime;
	private WorkLog workLog;
	private String temDay, today;
	/**
	 * year and month hold the month of the selected date, while mYear and mMonth hold the month
	 * being browsed in the calendar. cyear and cmonth are the current month and are the upper
	 * limit for browsing forward.
	 */
	private int mYear, mMonth, mDay, mWay, cyear, cmonth, year, month;
	private MyViewFlipper myViewFlipper;
	private WorkLogNewCalendar calendar;
	/**
	 * Filled by the calendar through setLastMonthFristDay and setNextMonthFristDay, then passed
	 * back when building the neighbouring month view.
	 */
	private int lastMonthFristDay, nextMonthFristDay;
	/**
	 * Chooses which toast and which kind of list entry onPostExecute produces for a comment
	 * request. The send button sets it to 2.
	 */
	private int flag;
	/**
	 * Set when the send popup is opened as a reply, so the next send attaches replyedCommentId and
	 * the new entry shows replyedUserName.
	 */
	private boolean isReply;
	private String replyedCommentId, replyedUserName, commentContent;
	/**
	 * Position in workLog's comment list that the delete request targets. The same value is used
	 * again to remove the entry when the delete succeeds, so it must not change while the request
	 * is pending.
	 */
	private int index;
	private RelativeLayout sjlayout, xzlayout, bflayout, zjlayout,commentLayout;
	private TextView sjTextView, xzTextView, bfTextView, zjTextView;
	private String userId, queryId;
	private WorkLogStaffAll item;
	private MyViewPager mPager;
	private FragmentManager fm;
	private MyFragmentPagerAdapter adapterFg;
	private TodayTaskFragment todayTaskFragment;
	private TodayLogFragment todayLogFragment;
	private TomorrowPlanFragment tomorrowPlanFragment;
	private int offset;
	private ImageView cursor;
	private int currIndex = 0, one, two, bmpW;
	private MyScrollViewOther myScrollViewOther;

	@Override
	protected int setContentViewResId() {
		// today and temDay start out the same, so the screen opens on today's log.
		Date date = new Date();
		today = temDay = Utils.dateToString(date);
		// The date string is split on '-' with year first and month second; these become the upper
		// bound checked in getNextView.
		String[] str = today.split("-");
		cyear = Integer.valueOf(str[0]);
		cmonth = Integer.valueOf(str[1]);
		// fragment应该有自己的setContentView
		return R.layout.worklog_slide_new_activity;

	}

	@Override
	protected void findWigetAndListener() {
		editButton = (Button) getViewById(R.id.edit);
		editButton.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.search_worklog);
		searchButton.setOnClickListener(this);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		attTime = (TextView) getViewById(R.id.att_time);
		attTime.setText(temDay);
		attTime.setOnClickListener(this);
		avatar = (ImageView) getViewById(R.id.avatar);
		userName = (TextView) getViewById(R.id.user_name_bt);
		marketDep = (TextView) getViewById(R.id.market_dep);
		positionP = (TextView) getViewById(R.id.position_p);

		toplayout = (RelativeLayout) getViewById(R.id.top_layout);
		previousDay = (ImageView) getViewById(R.id.previous_day);
		previousDay.setOnClickListener(this);
		nextDay = (ImageView) getViewById(R.id.next_day);
		nextDay.setOnClickListener(this);
		// The screen starts on today, and moving past today is not allowed.
		nextDay.setEnabled(false);
		// 今日日志
		jobSummaryHint = (TextView) getViewById(R.id.jobSummaryHint);
		jobSummaryContent = (TextView) getViewById(R.id.jobSummaryContent);
		jobSummaryTime = (TextView) getViewById(R.id.jobSummaryTime);
		perfect = (Button) getViewById(R.id.perfect);
		perfect.setOnClickListener(this);
		comment = (Button) getViewById(R.id.comment);
		comment.setOnClickListener(this);

		// 点赞和评价
		myListView = (MyListView) getViewById(R.id.listview);

		myScrollViewOther = (MyScrollViewOther) getViewById(R.id.scrollview);

		xzlayout = (RelativeLayout) getViewById(R.id.xzlayout);
		bflayout = (RelativeLayout) getViewById(R.id.bflayout);
		sjlayout = (RelativeLayout) getViewById(R.id.sjlayout);
		zjlayout = (RelativeLayout) getViewById(R.id.zjlayout);
		// 设置监听事件
		xzlayout.setOnClickListener(this);
		bflayout.setOnClickListener(this);
		sjlayout.setOnClickListener(this);
		zjlayout.setOnClickListener(this);
		// 最上面一行的数字
		xzTextView = (TextView) getViewById(R.id.xz);
		bfTextView = (TextView) getViewById(R.id.bf);
		sjTextView = (TextView) getViewById(R.id.sj);
		zjTextView = (TextView) getViewById(R.id.zj);
		commentLayout=(RelativeLayout) getViewById(R.id.commentlayout);
		mPager = (MyViewPager) getViewById(R.id.view_paper);
		todayPlanTv = (TextView) getViewById(R.id.today_plan);
		workLogTv = (TextView) getViewById(R.id.work_log);
		tomPlanTv = (TextView) getViewById(R.id.tom_plan);
		// The log page (pager position 1) is the one selected at start, so its label starts out
		// highlighted.
		workLogTv.setTextColor(Color.parseColor("#F04113"));
		todayPlanTv.setOnClickListener(new MyOnClickListener(0));
		workLogTv.setOnClickListener(new MyOnClickListener(1));
		tomPlanTv.setOnClickListener(new MyOnClickListener(2));
	}

	@Override
	protected void initData() {
		initImageView();
		initViewPager();
		// Both ids start as the signed-in user, so the search, history and detail screens open for
		// the user's own log.
		userId = MineAppliction.user.getUserId();
		queryId = MineAppliction.user.getUserId();
		ImageDownLoad.loadImage(MineAppliction.user.getUserImage(), avatar, 0);
		userName.setText(MineAppliction.user.getName());
		// The comment input area stays hidden; comments are entered through the send popup
		// instead.
		commentLayout.setVisibility(View.GONE);

		searchWorkLogTask(today);

	}

	/**
	 * 查询工作日志任务获取工作日志
	 * 
	 * @param time
	 */
	private void searchWorkLogTask(String time) {
		RequestSearchWorkLogModel model = new RequestSearchWorkLogModel();
		model.setUserId(userId);
		model.setQueryId(MineAppliction.user.getUserId());
		// Dates inside this class use the attTime format, but the request takes the month-day-year
		// form. A null time leaves the request without a date.
		if (time != null) {
			model.setTime(AppTools.getTime("MM-dd-yyyy",
					Utils.stringToDate(time)));
		}
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		// The id lets onPostExecute tell this search result apart from comment (1) and delete (2)
		// results.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchWorkLog", model, new TypeToken<WorkLog>() {
		});
	}

	/**
	 * 提交评论任务
	 * 
	 * @param model
	 */
	private void workLogCommentTask(RequestPerfectCommentModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		progressDialogFlag = true;
		task.execute("workLogComment", model, new TypeToken<ResultModel>() {
		});
	}

	/**
	 * 删除评论任务
	 */
	private void deleteWorkLogCommentTask() {
		RequestDeleteWorkCommentModel model = new RequestDeleteWorkCommentModel();
		// index must already have been set by the Handler's delete case; the comment id at that
		// position is the one sent.
		model.setCommentId(workLog.getCommentList().get(index).getCommentId());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("deleteWorkLogComment", model, new TypeToken<ResultModel>() {
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.att_time:
			showCalendarPopupWindow();
			break;
		// 历史搜索
		case R.id.search_worklog:
			Intent intentSearch = new Intent(getActivity(),
					WorkLogHistoryActivity.class);
			intentSearch.putExtra("flag", 0);
			intentSearch.putExtra("userId", userId);
			intentSearch.putExtra("queryId", queryId);
			// Request code 0; onActivityResult reads the chosen "dateStr" and jumps to that day.
			startActivityForResult(intentSearch, 0);
			break;

		// The close image inside the calendar popup is wired to this listener, so the popup exists
		// whenever this id arrives.
		case R.id.close:
			popupWindow.dismiss();
			break;
		// 编辑日志
		case R.id.edit:
			Intent intent1 = new Intent(getActivity(),
					WorkWriteLogDalyActivity.class);
			intent1.putExtra("content", workLog.getJobSummaryContent());// 今日内容
			intent1.putExtra("tomplan", workLog.getTomorrowWorkPaln());
			startActivityForResult(intent1, 1);
			break;

		// The send button belongs to the send popup, and initSendEditText keeps it unclickable
		// until commentContent holds non-blank text.
		case R.id.send:

			sedPopupWindow.dismiss();
			// 2 marks a written comment, so onPostExecute adds an entry of comment type "2" on
			// success.
			flag = 2;

			RequestPerfectCommentModel model2 = new RequestPerfectCommentModel();
			model2.setFlag(String.valueOf(flag));
			model2.setWorkLogId(workLog.getWorkLogId());
			model2.setCommentContent(commentContent);
			model2.setDataType("1");
			model2.setUserId(MineAppliction.user.getUserId());
			model2.setWorkLogUserId(userId);
			// Only a reply carries the id of the comment it answers.
			if (isReply) {
				model2.setReplyedCommentId(replyedCommentId);
			}
			workLogCommentTask(model2);
			break;
		// 当前日期的前一天
		case R.id.previous_day:
			// Steps back from the date shown, not from temDay. Any earlier day leaves today, so
			// the forward arrow is turned back on.
			temDay = Utils.getPreviousDayString(attTime.getText().toString());
			attTime.setText(temDay);
			if (!nextDay.isEnabled()) {
				nextDay.setEnabled(true);
				nextDay.setBackgroundResource(R.drawable.worklog_calendar_right_selector);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			searchWorkLogTask(temDay);
			isShowEdit();
			break;
		// 当前日期的后一天
		case R.id.next_day:
			// Reaching today disables the forward arrow again; the days shown never go past today.
			temDay = Utils.getNextDayString(attTime.getText().toString());
			if (today.equals(temDay)) {
				temDay = today;
				v.setBackgroundResource(R.drawable.worklog_right_end);
				v.setEnabled(false);
			}
			attTime.setText(temDay);
			if (popupWindow != null && popupWindow.isShowing()) {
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
			// The counter text is checked instead of the data, so a "0" count shows a toast and
			// opens nothing.
			if ("0".equals(zjTextView.getText().toString())) {
				Toast.makeText(getActivity(), "看上去空空如也！", Toast.LENGTH_SHORT).show();
				break;

			}
			if (workLog != null && userId != null && temDay != null) {
				Intent intent = new Intent(getActivity(),
						WorkLogFlowActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("model", workLog);
				intent.putExtra("date", temDay);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a detail screen for the shown date and the user whose log is shown.
	 */
	private void setIntent(Class<?> cl) {
		Intent intent = new Intent(getActivity(), cl);
		intent.putExtra("date", attTime.getText().toString());
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	/**
	 * 是否显示编辑按钮
	 */
	private void isShowEdit() {
		// Editing is offered only on today's log and only when the shown log belongs to the
		// signed-in user.
		if (today.equals(temDay)
				&& MineAppliction.user.getUserId().equals(userId)) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出日历控件
	 */
	private void showCalendarPopupWindow() {
		// The popup and calendar are built once. Later calls only rebuild the month view through
		// initView so it matches the date shown now.
		if (popupWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.worklog_popup, null);
			myViewFlipper = (MyViewFlipper) view
					.findViewById(R.id.viewFlipper1);
			myViewFlipper.setOnViewFlipperListener(this);
			ImageView close = (ImageView) view.findViewById(R.id.close);
			close.setOnClickListener(this);

			popupWindow = new PopupWindow(view);

			// 设置PopupWindow的弹出窗体的高
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow的弹出窗体的宽
			popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
			// 设置PopupWindow弹出窗体的背景
			ColorDrawable dw = new ColorDrawable(
					android.graphics.Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(dw);
			// 设置PopupWindow是否可获得焦点
			popupWindow.setFocusable(false);
			// 设置PopupWindow是否能响应外部点击事件
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			// 初始化日历中的数据
			StringData();
			// Right after StringData the browsed and selected months are equal, so the selected
			// day is passed and highlighted.
			calendar = new WorkLogNewCalendar(mYear,
					mMonth, mMonth == month && mYear == year ? mDay : 0,
					getFristDayOfMoth(), getActivity(), this);
			calendar.setOnMonthFristDayListener(this);
			myViewFlipper.addView(calendar.onCreateView());

		} else {
			initView();
		}
		// Calling this again while the popup is open closes it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {

			popupWindow.showAsDropDown(toplayout);
		}
	}

	/**
	 * 关联View
	 */
	private void initView() {
		// Resets the browsed month to the shown date's month and swaps in a fresh view with no
		// slide animation.
		StringData();
		myViewFlipper.removeAllViews();
		myViewFlipper.addView(calendar.getView(mYear, mMonth, mDay,
				getFristDayOfMoth()), 0);
		myViewFlipper.setInAnimation(null);
		myViewFlipper.setDisplayedChild(0);
	}

	public void StringData() {
		// 日期格式
		try {
			Calendar c = Calendar.getInstance();
			// Both the Calendar and the parser use GMT+8, so the parsed midnight lands on the same
			// calendar day.
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(c.getTimeZone());
			Date date = sdf.parse(attTime.getText().toString());
			c.setTime(date); // 设置为所选日期
			// Selected and browsed month start equal here. If parsing fails, the stack trace is
			// printed and all fields keep their previous values.
			year = mYear = c.get(Calendar.YEAR); // 获取年份
			month = mMonth = c.get(Calendar.MONTH) + 1;// 获取月份
			mDay = c.get(Calendar.DAY_OF_MONTH);// 获取月份的日期号码
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; getFristDayOfMoth depends on
			// this.
			mWay = c.get(Calendar.DAY_OF_WEEK);// 获取星期

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实现左滑的效果（下个月）
	 */
	@Override
	public View getNextView() {
		// 1月到12月
		mMonth++;
		// Month 12 plus one wraps to month 1 of the next year.
		if (mMonth > 12) {
			mMonth = 1;
			mYear++;
		}
		// Moving past the current month is undone and null is returned, so the flipper stays on
		// the current month.
		if (mYear > cyear || (mYear == cyear && mMonth > cmonth)) {
			mYear = cyear;
			mMonth = cmonth;
			Toast.makeText(getActivity(), "已是当期月！", Toast.LENGTH_SHORT).show();
			return null;
		}
		// The selected day is marked only in its own month; every other month gets 0 as the day.
		if (mYear == year && mMonth == month) {// 表示是所选日期的月份
			return calendar.getView(mYear, mMonth, mDay, nextMonthFristDay);
		}
		return calendar.getView(mYear, mMonth, 0, nextMonthFristDay);
	}

	/**
	 * 实现右滑的效果（上个月）
	 */
	@Override
	public View getPreviousView() {
		mMonth--;
		// Moving back from month 1 gives month 12 of the previous year. There is no lower limit
		// here.
		if (mMonth == 0) {
			mMonth = 12;
			mYear--;
		}
		if (mYear == year && mMonth == month) {// 表示是所选日期的月份
			return calendar.getView(mYear, mMonth, mDay, lastMonthFristDay);
		}
		return calendar.getView(mYear, mMonth, 0, lastMonthFristDay);
	}

	// 得到该月第一天是周几
	private int getFristDayOfMoth() {
		// Gives the weekday of day 1 of mDay's month on a scale from Monday = 1 to Sunday = 7.
		// Example: mDay 15 with mWay 4 (Wednesday) gives x = 1 and y = 3, so day 1 is a Wednesday
		// (3). mDay 6 with mWay 2 (Monday) gives y = -4, and adding 7 gives 3. y == 0 means
		// Sunday, which gives 7.
		int fd = 0;
		int x = mDay % 7;
		// 得到是该月的周几
		int y = mWay - x;
		if (y > 0) {
			fd = y;
		} else if (y < 0) {
			fd = y + 7;
		} else if (y == 0) {
			fd = 7;
		}
		return fd;
	}

	@Override
	public void setLastMonthFristDay(int lastMonthFristDay) {
		this.lastMonthFristDay = lastMonthFristDay;
	}

	@Override
	public void setNextMonthFristDay(int nextMonthFristDay) {
		this.nextMonthFristDay = nextMonthFristDay;
	}

	@Override
	public void updateWorklog(String dateString) {
		try {
			// When the date comes from history search, the calendar popup may never have been
			// built; the null dereference is caught here.
			popupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		temDay = dateString;
		attTime.setText(dateString);
		// The forward arrow is disabled only when the date is today and re-enabled for any other
		// date.
		if (today.equals(dateString)) {
			nextDay.setBackgroundResource(R.drawable.worklog_right_end);
			nextDay.setEnabled(false);
		} else {
			nextDay.setEnabled(true);
			nextDay.setBackgroundResource(R.drawable.worklog_calendar_right_selector);
		}
		searchWorkLogTask(temDay);
		isShowEdit();
	}

	/**
	 * Receives events from WorkPerfectReadCommentNewAdapter. what 1 carries the row to reply to,
	 * and what 2 carries that row's position in list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				WorkLogFootViewModel model = (WorkLogFootViewModel) msg.obj;
				// Opens the input as a reply to that row and remembers its id and user name for
				// the send and for the new list entry.
				showSendPopupWindow("回复  " + model.getUsername() + ":");
				isReply = true;
				replyedCommentId = model.getCommentId();
				replyedUserName = model.getUsername();
				break;
			case 2:
				if (workLog != null) {

					// 这个index代表的是在listview里选择的评论项
					int size = workLog.getCommentList().size();
					for (int i = 0; i < size; i++) {
						WorkLogFootViewModel workLogFootViewModel = workLog
								.getCommentList().get(i);
						// Rows in list are the same objects as the comment entries in workLog, so
						// an identity match converts the list position into a position in the
						// comment list.
						if (workLogFootViewModel == list.get((Integer) msg.obj)) {
							index = i;
						}
					}
				}

				// The request goes out with whatever index holds after the search loop.
				deleteWorkLogCommentTask();
				break;

			default:
				break;
			}

		}

	};

	/**
	 * 评论或者赞
	 * 
	 * @param hint
	 */
	private void showSendPopupWindow(String hint) {

		// 创建一个PopuWidow对象
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.send_popup_window_layout, null);
		EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setHint(hint);
		Button sendButton = (Button) view.findViewById(R.id.send);

		sedPopupWindow = new PopupWindow(view);

		// 设置PopupWindow的弹出窗体的高
		sedPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow的弹出窗体的宽
		sedPopupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		sedPopupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否可获得焦点
		sedPopupWindow.setFocusable(true);
		// 设置PopupWindow是否能响应外部点击事件
		sedPopupWindow.setOutsideTouchable(true);
		// 设置PopupWindow的动画
		sedPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		sedPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		// This second call replaces the mode set just above, keeping the keyboard shown and
		// resizing the window around it.
		sedPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored at the bottom of the scroll view's window, above the keyboard.
		sedPopupWindow.showAtLocation(myScrollViewOther, Gravity.BOTTOM, 0, 0);

		initSendEditText(editText, sendButton);
	}

	private void initSendEditText(final EditText editText,
			final Button sendButton) {

		sendButton.setOnClickListener(this);
		// Starts unclickable because the input is empty.
		sendButton.setClickable(false);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Text made only of spaces and line breaks counts as empty and keeps the button
				// off.
				if (TextUtils.isEmpty(editable
						.toString().trim().replace("\n", ""))) {
					sendButton
							.setBackgroundResource(R.drawable.worklog_btn_unable);
					sendButton.setTextColor(Color.BLACK);
					sendButton.setClickable(false);
				} else {
					sendButton
							.setBackgroundResource(R.drawable.worklog_send_selector);
					sendButton.setTextColor(Color.WHITE);
					sendButton.setClickable(true);
					// Updated only for non-blank text, so clearing the field leaves the previous
					// text here while the button is off.
					commentContent = editable.toString().trim();
				}

			}
		});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {

		try {
			// On a failed search a blank WorkLog is shown and kept, so later clicks that read
			// workLog do not find it null. A failed comment or delete leaves the shown log as is.
			if (!checkTaskResult(result)) {
				if (task.getId() == 0) {
					WorkLog workLog = new WorkLog();
					updateUI(workLog);
					this.workLog = workLog;
				}
			} else {
				switch (task.getId()) {
				// 查询工作日志
				case 0:
					// Department and position are set only from a successful search; a failed
					// search leaves the previous values.
					workLog = (WorkLog) result[0];
					marketDep.setText(workLog.getDepartmentname());
					positionP.setText(workLog.getDicName());
					updateUI(workLog);
					break;
				// 回复或点赞
				case 1:
					ResultModel resultModel = (ResultModel) result[0];
					String resulString = resultModel.getResult();

					// The server sends "0" for failure. On success the same string is stored below
					// as the entry's creation time.
					if ("0".equals(resulString)) {
						switch (flag) {
						case 1:
							Toast.makeText(getActivity(), "赞失败！", Toast.LENGTH_SHORT).show();
							break;
						case 2:
							Toast.makeText(getActivity(), "评失败！", Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}

					} else {

						switch (flag) {
						case 1:
							Toast.makeText(getActivity(), "赞成功！", Toast.LENGTH_SHORT).show();
							WorkLogFootViewModel modelPerfect = new WorkLogFootViewModel();
							// A like is added as comment type "0", and updateUI merges it into the
							// single row of likers.
							modelPerfect.setCreateTime(resulString);
							modelPerfect.setUsername(MineAppliction.user
									.getName());
							// 更新此评论的commentId
							modelPerfect.setCommentId(resultModel.getCommentId());
							modelPerfect.setCreateId(MineAppliction.user
									.getUserId());
							modelPerfect.setCommentType("0");
							// The entry is added on the device instead of reloading the log, so
							// the list updates without another search.
							workLog.getCommentList().add(modelPerfect);
							updateUI(workLog);
							break;
						case 2:
							Toast.makeText(getActivity(), "评成功！", Toast.LENGTH_SHORT).show();
							WorkLogFootViewModel modelComment = new WorkLogFootViewModel();
							modelComment.setCreateTime(resulString);
							modelComment.setUsername(MineAppliction.user
									.getName());
							modelComment.setCommentContent(commentContent);
							// 获取此返回的评论的id
							modelComment.setCommentId(resultModel.getCommentId());
							modelComment.setCreateId(MineAppliction.user
									.getUserId());
							modelComment.setCommentType("2");

							// isReply is still true after a reply was sent, so a later plain
							// comment also shows replyedUserName.
							if (isReply) {
								modelComment.setReplyedUserName(replyedUserName);
							}
							workLog.getCommentList().add(modelComment);
							updateUI(workLog);
							break;
						default:
							break;
						}
					}
					break;
				case 2:
					ResultModel resultModel2 = (ResultModel) result[0];
					String resulString2 = resultModel2.getResult();

					// Unlike the comment request, the delete request treats "1" as success.
					if ("1".equals(resulString2)) {
						Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
						// index is the same value the request was built from in
						// deleteWorkLogCommentTask.
						workLog.getCommentList().remove(index);
						updateUI(workLog);
					} else {
						Toast.makeText(getActivity(), "删除失败！", Toast.LENGTH_SHORT).show();

					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 更新页面
	private void updateUI(WorkLog workLog) {

		// 1.跟新基本信息
		adapterFg.updata(
				1,
				!TextUtils.isEmpty(workLog.getTodayWorkPlan()) ? workLog
						.getTodayWorkPlan() : getString(R.string.work_no_today_plan),
				"");
		// adapterFg.updata takes a tagList slot, not a pager position: slot 0 is the log, 1
		// today's plan, 2 tomorrow's plan. Empty text is replaced by a placeholder string, and
		// only the log gets a time.
		adapterFg.updata(
				0,
				!TextUtils.isEmpty(workLog.getJobSummaryContent()) ? workLog
						.getJobSummaryContent() : getString(R.string.work_no_log_plan),
				workLog.getCrackedTime());

		adapterFg.updata(
				2,
				!TextUtils.isEmpty(workLog.getTomorrowWorkPaln()) ? workLog
						.getTomorrowWorkPaln() : getString(R.string.work_no_tom_plan),
				"");
		// Tells the adapter its contents changed; the pages' text has already been pushed straight
		// into the fragments.
		adapterFg.notifyDataSetChanged();
		// 3.工作表现
		xzTextView.setText(workLog.getNewCustomerTotal());
		bfTextView.setText(workLog.getTodayVisitCustomerTotal());
		sjTextView.setText(workLog.getUpdateBizOppsTotal());

		// A log without a cracked list, such as the blank one made for a failed search, shows "0"
		// here.
		try {
			zjTextView.setText(workLog.getCrackedList().size() + "");
		} catch (Exception e) {
			zjTextView.setText("0");

		}
		// With no summary, the hint shows and the time is hidden; otherwise the reverse.
		if (TextUtils.isEmpty(workLog.getJobSummaryContent())) {
			jobSummaryHint.setVisibility(View.VISIBLE);
			jobSummaryTime.setVisibility(View.GONE);
		} else {
			jobSummaryHint.setVisibility(View.GONE);
			jobSummaryTime.setVisibility(View.VISIBLE);
		}

		jobSummaryContent.setText(workLog.getJobSummaryContent());
		jobSummaryTime.setText(workLog.getCrackedTime());

		// 2.点赞和评论
		list.clear();
		// Entries with comment type "0" and "1" are each merged into one row whose user names are
		// joined by commas, for example "A,B". Entries of type "2" stay separate rows in their
		// original order.
		List<WorkLogFootViewModel> commentList = workLog.getCommentList();
		List<WorkLogFootViewModel> ascCommentList = new ArrayList<WorkLogFootViewModel>();
		WorkLogFootViewModel model0 = new WorkLogFootViewModel();
		WorkLogFootViewModel model1 = new WorkLogFootViewModel();

		for (int i = 0; i < commentList.size(); i++) {
			WorkLogFootViewModel model = commentList.get(i);
			String commentType = model.getCommentType();
			if ("0".endsWith(commentType)) {
				model0.setCommentType("0");
				model0.setUsername(model0.getUsername() == null ? model
						.getUsername() : model0.getUsername() + ","
						+ model.getUsername());
			}
			if ("1".endsWith(commentType)) {
				model1.setCommentType("1");
				model1.setUsername(model1.getUsername() == null ? model
						.getUsername() : model1.getUsername() + ","
						+ model.getUsername());

			}
			if ("2".endsWith(commentType)) {
				ascCommentList.add(model);
			}
		}

		// 同样的，这里需要判断下赞和评论在第一个位置。
		if ("0".equals(model0.getCommentType())) {
			// The merged "1" row is inserted at 0 after the "0" row, so the "1" row comes first,
			// then the "0" row, then the written comments.
			ascCommentList.add(0, model0);
		}

		if ("1".equals(model1.getCommentType())) {
			ascCommentList.add(0, model1);
		}

		// A new adapter is built on every refresh and shares list and the Handler, so the
		// Handler's positions always refer to this latest list.
		list.addAll(ascCommentList);
		WorkPerfectReadCommentNewAdapter adapter = new WorkPerfectReadCommentNewAdapter(
				list, getActivity(), handler);
		myListView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results from either screen change nothing.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			// 选择历史
			case 0:
				// Treated the same as a date picked in the calendar.
				updateWorklog(data.getStringExtra("dateStr"));
				break;
			// 编辑写日志
			case 1:
				// Edits apply only to today's own log, so today is reloaded.
				searchWorkLogTask(today);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fragment tags in the order instantiateItem was called; updata reads them by slot.
	 */
	private List<String> tagList = new ArrayList<String>();

	private void initViewPager() {

		// Pager positions follow this list order: 0 today's plan, 1 the log, 2 tomorrow's plan.
		todayTaskFragment = new TodayTaskFragment();
		todayLogFragment = new TodayLogFragment();
		tomorrowPlanFragment = new TomorrowPlanFragment();
		listFragment.add(todayTaskFragment);
		listFragment.add(todayLogFragment);
		listFragment.add(tomorrowPlanFragment);
		fm = getChildFragmentManager();
		adapterFg = new MyFragmentPagerAdapter(fm);
		mPager.setAdapter(adapterFg);
		// With three pages and a limit of 3, every page stays created, so updata finds all three
		// fragments by tag.
		mPager.setOffscreenPageLimit(3);
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The listener is set after setCurrentItem, so the first selection is applied by hand: it
		// highlights the log label and slides the cursor under it from currIndex 0.
		new MyOnPageChangeListener().onPageSelected(1);
	}

	private void initImageView() {
		cursor = (ImageView) getViewById(R.id.cursor);
		// The cursor's width is read from the decoded image and used to centre it under a tab.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.wl_hoverline)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Each tab is a third of the screen. Example: width 1080 and bmpW 120 give offset (360 -
		// 120) / 2 = 120, one = 360 and two = 720.
		offset = (screenW / 3 - bmpW) / 2;
		one = offset * 2 + bmpW;
		two = one * 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * Owns the three page fragments; getItem and getCount read from it.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();

	/**
	 * Builds the tag FragmentPagerAdapter uses for its fragments (view id plus item id), so the
	 * fragments can be found again through the FragmentManager.
	 */
	public static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Returns the instances made in initViewPager instead of creating new ones.
			return listFragment.get(position);
		}

		public void updata(int index, String content, String time) {
			// The casts below rely on slot 0 holding the log page, slot 1 today's plan and slot 2
			// tomorrow's plan. A missing fragment is skipped without error.
			Fragment fragment = fm.findFragmentByTag(tagList.get(index));
			if (fragment != null) {
				switch (index) {
				case 0:
					((TodayLogFragment) fragment).update(content,time);
					break;
				case 1:
					((TodayTaskFragment) fragment).update(content);
					break;
				case 2:
					((TomorrowPlanFragment) fragment).update(content);
					break;
				}
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			// getItemId defaults to the position, so each recorded tag matches the tag built by
			// the base class. Every call appends a new entry.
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
	 * Tapping a tab label only changes the page; the page-change listener then updates the
	 * highlight and the cursor.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 当页面切换时做动画
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// The cursor slides from the position of the previously selected page, which currIndex
			// holds.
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
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				tomPlanTv.setTextColor(Color.parseColor("#F04113"));
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Saved as the starting point for the next animation.
			currIndex = position;
			// Fill-after keeps the cursor at the end of the slide instead of jumping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void setInitColor() {
		// All three labels are reset first, so only the selected one ends up highlighted.
		todayPlanTv.setTextColor(getResources().getColor(R.color.default_color));
		workLogTv.setTextColor(getResources().getColor(R.color.default_color));
		tomPlanTv.setTextColor(getResources().getColor(R.color.default_color));
	}
}
