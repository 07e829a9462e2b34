/*
 * Shows one user's daily work log for a chosen date, with counts, a job summary and a list of
 * likes and comments, and lets the viewer like, comment, reply to or delete comments. Every server
 * call goes through a RequestTask whose id picks the branch of onPostExecute that handles it: 0
 * search, 1 like or comment, 2 delete. The displayed date lives in the attTime label and temDay
 * and moves by the arrow buttons or by a calendar popup that pages months in a MyViewFlipper,
 * bounded by the launch month and by today. Fields such as flag, index, commentContent and isReply
 * are set before a request is sent and read again when its result arrives, so they must not change
 * while it is pending.
 */
package com.vellevio.samattendance.worklog.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.vellevio.samattendance.worklog.adapter.WorkPerfectReadCommentNewAdapter;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestPerfectCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkLogModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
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
 * 销售日志详情
 */
public class WorkLogSearchDetailActivity extends ActivityBase implements
		MyViewFlipper.OnViewFlipperListener, MonthFristDayListener, UpdateDateListener {

	private Button backButton;
	private Button searchButton;
	private Button editButton;

	/**
	 * Holds the displayed date as text in the same form Utils.dateToString returns; the arrows,
	 * StringData and setIntent read the date back from this label.
	 */
	private TextView attTime;// 时间控件

	/**
	 * Null until the first search returns; after a failed search it is an empty WorkLog so the
	 * screen clears.
	 */
	private WorkLog workLog;

	// 头像
	private ImageView avatar;
	// 姓名
	private TextView userName;

	private TextView marketDep;
	private TextView positionP;

	// 选择时间浮动框
	private PopupWindow popupWindow;
	// 评论弹出框
	private PopupWindow sedPopupWindow;
	private RelativeLayout toplayout;

	private MyViewFlipper myViewFlipper;

	/**
	 * year and month are the month of the displayed date, refreshed by StringData; the month pages
	 * compare against them to decide whether the displayed day is passed in.
	 */
	private int year;// 当前年

	private int month;// 当前月

	/**
	 * Month cursor of the calendar popup; mMonth is 1-based and getNextView or getPreviousView
	 * move it one month at a time.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mWay;// 1-7 周日-周六
	private String today;

	private ImageView previousDay;
	private ImageView nextDay;

	private TextView jobSummaryHint;
	private TextView jobSummaryContent;
	private TextView jobSummaryTime;

	private Button perfect;
	private Button comment;

	private MyListView myListView;

	private MyScrollViewOther myScrollViewOther;

	private WorkLogNewCalendar calendar;

	private RelativeLayout xzlayout, bflayout, sjlayout, zjlayout;

	private TextView xzTextView;
	private TextView bfTextView;
	private TextView sjTextView;
	private TextView zjTextView;

	private String userId;

	private RelativeLayout commentLayout;

	// 当前显示的日期
	private String temDay;

	// 获取前一月一号星期
	private int lastMonthFristDay;
	// 获取后一月一号星期
	private int nextMonthFristDay;

	/**
	 * Read again in onPostExecute case 1 to choose the success or failure message, so it must keep
	 * its value until the result arrives.
	 */
	private int flag;// 点赞:1,评论:2
	private String commentContent;// 评的内容
	/**
	 * True only while the send popup was opened from a reply message; replyedCommentId and
	 * replyedUserName are then attached to the request and the local entry.
	 */
	private boolean isReply;
	private String replyedCommentId;
	private String replyedUserName;

	/**
	 * Year and month of the launch date, the upper bound for paging the calendar forward.
	 */
	private int cyear;
	private int cmonth;

	@Override
	protected int setContentViewResId() {
		// today and temDay both start as the launch date; splitting on "-" takes the year from the
		// first field and the month from the second, the same yyyy-MM-dd order StringData parses.
		Date date = new Date();
		today = temDay = Utils.dateToString(date);
		String[] str = today.split("-");
		cyear = Integer.valueOf(str[0]);
		cmonth = Integer.valueOf(str[1]);
		return R.layout.worklog_slide_new_activity;
	}

	@Override
	protected void findWigetAndListener() {
		editButton = (Button) getViewById(R.id.edit);
		editButton.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.search_worklog);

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
		// The screen starts on today, and dates after today are not allowed, so the forward arrow
		// starts disabled.
		nextDay.setEnabled(false);

		jobSummaryHint = (TextView) getViewById(R.id.jobSummaryHint);
		jobSummaryContent = (TextView) getViewById(R.id.jobSummaryContent);
		jobSummaryTime = (TextView) getViewById(R.id.jobSummaryTime);

		perfect = (Button) getViewById(R.id.perfect);
		perfect.setOnClickListener(this);
		comment = (Button) getViewById(R.id.comment);
		comment.setOnClickListener(this);

		myListView = (MyListView) getViewById(R.id.listview);

		myScrollViewOther = (MyScrollViewOther) getViewById(R.id.scrollview);

		xzlayout = (RelativeLayout) getViewById(R.id.xzlayout);
		bflayout = (RelativeLayout) getViewById(R.id.bflayout);
		sjlayout = (RelativeLayout) getViewById(R.id.sjlayout);
		zjlayout = (RelativeLayout) getViewById(R.id.zjlayout);

		xzlayout.setOnClickListener(this);
		bflayout.setOnClickListener(this);
		sjlayout.setOnClickListener(this);
		zjlayout.setOnClickListener(this);

		xzTextView = (TextView) getViewById(R.id.xz);
		bfTextView = (TextView) getViewById(R.id.bf);
		sjTextView = (TextView) getViewById(R.id.sj);
		zjTextView = (TextView) getViewById(R.id.zj);

		commentLayout = (RelativeLayout) getViewById(R.id.commentlayout);

	}

	@Override
	protected void initData() {
		backButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);

		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		userName.setText(intent.getStringExtra("userName"));
		if (!TextUtils.isEmpty(intent.getStringExtra("userImage"))) {
			ImageDownLoad.loadImage(intent.getStringExtra("userImage"), avatar,
					0);
		}
		// A date passed in goes through updateWorklog so the arrow state and edit button match
		// that date; without one, today's log is loaded.
		if (!TextUtils.isEmpty(intent.getStringExtra("date"))) {
			updateWorklog(intent.getStringExtra("date"));
		} else {
			searchWorkLogTask(today);
		}
	}

	private void searchWorkLogTask(String time) {
		RequestSearchWorkLogModel model = new RequestSearchWorkLogModel();
		model.setUserId(userId);
		model.setQueryId(MineAppliction.user.getUserId());
		// The date is converted from the label's yyyy-MM-dd text to MM-dd-yyyy for the request; a
		// null time leaves the request without a time.
		if (time != null) {
			model.setTime(AppTools.getTime("MM-dd-yyyy",
					Utils.stringToDate(time)));
		}
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask task = new RequestTask(this);
		// Id 0 routes the reply to the search branch of onPostExecute.
		task.setId(0);

		addTask(task);
		super.progressDialogFlag = true;
		task.execute("searchWorkLog", model,
				new TypeToken<WorkLog>() {
				});
	}

	private void workLogCommentTask(RequestPerfectCommentModel model) {
		RequestTask task = new RequestTask(this);
		task.setId(1);

		addTask(task);
		super.progressDialogFlag = true;
		task.execute("workLogComment", model,
				new TypeToken<ResultModel>() {
				});
	}

	private void deleteWorkLogCommentTask() {
		RequestDeleteWorkCommentModel model = new RequestDeleteWorkCommentModel();
		// Uses the field index, which callers must set first; it is a position in workLog's raw
		// comment list, not in the grouped list shown on screen.
		model.setCommentId((workLog.getCommentList().get(index)).getCommentId());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(2);

		addTask(task);
		super.progressDialogFlag = true;
		task.execute("deleteWorkLogComment", model,
				new TypeToken<ResultModel>() {
				});
	}

	/**
	 * Shared by deleteWorkLogCommentTask and the delete branch of onPostExecute, which removes the
	 * entry at this position on success.
	 */
	private int index;// 要删除的index

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.att_time:
			showCalendarPopupWindow();
			break;
		case R.id.comment:
			// Cleared so a plain comment does not carry an earlier reply target.
			isReply = false;
			showSendPopupWindow("写点评...");
			break;
		case R.id.perfect:
			// Like works as a toggle: if the current user already has a type "0" entry it is
			// deleted instead, and flag stays 1 though the delete result is handled by task id 2.
			flag = 1;
			if (workLog != null) {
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
			RequestPerfectCommentModel model = new RequestPerfectCommentModel();
			model.setFlag(String.valueOf(flag));
			model.setWorkLogId(workLog.getWorkLogId());
			model.setDataType("1");
			model.setUserId(MineAppliction.user.getUserId());
			model.setWorkLogUserId(userId);
			workLogCommentTask(model);
			break;
		case R.id.close:
			popupWindow.dismiss();
			break;
		case R.id.edit:
			Intent intent1 = new Intent(this, WorkWriteLogDalyActivity.class);
			intent1.putExtra("content", workLog.getJobSummaryContent());
			startActivityForResult(intent1, 1);
			break;
		case R.id.send:
			// commentContent is the last non-empty trimmed text the watcher saw; the send button
			// is only clickable while the field is non-blank.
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

		// 时间 日历
		case R.id.previous_day:

			// Steps back from the label text; any earlier date is before today, so the forward
			// arrow is enabled again.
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
		case R.id.next_day:
			temDay = Utils.getNextDayString(attTime.getText().toString());
			// Landing on today disables the forward arrow, e.g. from the day before today one tap
			// shows today and greys the arrow out.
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
		// 新增客户 拜访客户 发掘商机 成交客户 点击跳页 --------------------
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
			// A count of "0" shows a toast instead of opening the closed-deal flow; otherwise the
			// whole WorkLog goes along as the "model" extra.
			if ("0".equals(zjTextView.getText().toString())) {
				Toast.makeText(this, "看上去空空如也！", Toast.LENGTH_SHORT).show();
			} else {
				if (workLog != null && userId != null && temDay != null) {
					Intent intent = new Intent(WorkLogSearchDetailActivity.this,
							WorkLogFlowActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("model", workLog);
					intent.putExtra("date", temDay);
					startActivity(intent);
				}
			}

			break;
		}
	}

	/**
	 * Opens the given screen with the displayed date and the log owner's id as extras.
	 */
	private void setIntent(Class<?> cls) {
		Intent intent = new Intent(WorkLogSearchDetailActivity.this, cls);
		intent.putExtra("date", attTime.getText().toString());
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	/**
	 * The edit button is shown only when the viewer owns the log and the displayed date is today.
	 */
	private void isShowEdit() {
		if (today.equals(temDay)
				&& MineAppliction.user.getUserId().equals(userId)) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
		}
	}

	private void showCalendarPopupWindow() {

		// The popup and its calendar are built once on first open; later opens call initView to
		// rebuild the month page for the current label date.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.worklog_popup, null);

			myViewFlipper = (MyViewFlipper) view
					.findViewById(R.id.viewFlipper1);
			myViewFlipper.setOnViewFlipperListener(this);

			ImageView close = (ImageView) view.findViewById(R.id.close);
			close.setOnClickListener(this);

			popupWindow = new PopupWindow(view);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

			ColorDrawable dw = new ColorDrawable(
					Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(dw);

			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);

			StringData();
			// Right after StringData the cursor equals the displayed month, so the displayed day
			// is passed in and the first page can mark it.
			calendar = new WorkLogNewCalendar(mYear, mMonth, ((mMonth == month)
					&& (mYear == year) ? mDay : 0), getFristDayOfMoth(), this,
					this);
			calendar.setOnMonthFristDayListener(this);
			myViewFlipper.addView(calendar.onCreateView());
		} else {
			initView();
		}
		// The same tap both opens and closes the popup.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(toplayout);
		}
	}

	private void initView() {
		StringData();
		// Resets the flipper to a single page for the displayed date's month and drops the
		// in-animation so the reset does not slide.
		myViewFlipper.removeAllViews();
		myViewFlipper.addView(
				calendar.getView(mYear, mMonth, mDay, getFristDayOfMoth()), 0);
		// 切换时取消动画
		myViewFlipper.setInAnimation(null);
		myViewFlipper.setDisplayedChild(0);
	}

	/**
	 * Parses the label as yyyy-MM-dd in GMT+8 and sets both the month cursor and the displayed
	 * month to it; mWay is Calendar.DAY_OF_WEEK. On a parse failure the exception is logged and
	 * every field keeps its old value.
	 */
	public void StringData() {
		try {
			final Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(c.getTimeZone());
			Date date = sdf.parse(attTime.getText().toString());
			c.setTime(date);
			mYear = c.get(Calendar.YEAR); // 获取当前年份
			year = mYear;
			mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
			month = mMonth;
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mWay = c.get(Calendar.DAY_OF_WEEK);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getNextView() {
		// Moves the cursor forward, wrapping 12 to 1 with the year plus one; a month after the
		// launch month is refused, the cursor snaps back to it and null is returned after a toast.
		mMonth++;
		if (mMonth > 12) {
			mMonth = 1;
			mYear++;
		}
		if (mYear > cyear || (mYear == cyear && mMonth > cmonth)) {
			mYear = cyear;
			mMonth = cmonth;
			Toast.makeText(this, "已是当期月！", Toast.LENGTH_SHORT).show();
			return null;
		}
		// The day is passed in only for the displayed month, otherwise 0, the same as the first
		// page; nextMonthFristDay was stored earlier by the calendar through setNextMonthFristDay.
		if (mYear == year && mMonth == month) {
			return calendar.getView(mYear, mMonth, mDay, nextMonthFristDay);
		} else {
			return calendar.getView(mYear, mMonth, 0, nextMonthFristDay);
		}
	}

	@Override
	public View getPreviousView() {
		// Moves the cursor back, wrapping 1 to 12 with the year minus one; there is no lower
		// bound.
		mMonth--;
		if (mMonth == 0) {
			mMonth = 12;
			mYear--;
		}
		if (mYear == year && mMonth == month) {
			return calendar.getView(mYear, mMonth, mDay, lastMonthFristDay);
		} else {
			return calendar.getView(mYear, mMonth, 0, lastMonthFristDay);
		}
	}

	/**
	 * Derives the weekday of the 1st as Monday 1 to Sunday 7 from mDay and mWay. For the 10th on a
	 * Tuesday (mWay 3): x = 3, y = 0, result 7, and the 1st is a Sunday. For the 6th on a Sunday
	 * (mWay 1): x = 6, y = -5, result 2, a Tuesday.
	 */
	private int getFristDayOfMoth() {
		int fd = 0;
		int x = mDay % 7;
		int y = mWay - x;
		if (y > 0) {
			fd = y;
		} else if (y < 0) {
			fd = 7 + y;
		} else if (y == 0) {
			fd = 7;
		}
		return fd;
	}

	@Override
	public void updateWorklog(final String dateString) {
		try {
			// The popup may not exist yet, e.g. when called from initData; the exception is caught
			// and logged so the rest still runs.
			popupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		temDay = dateString;
		attTime.setText(dateString);
		if (today.equals(dateString)) {
			nextDay.setBackgroundResource(R.drawable.worklog_right_end);
			nextDay.setEnabled(false);
		} else {
			nextDay.setEnabled(true);
			nextDay.setBackgroundResource(R.drawable.worklog_calendar_right_selector);
		}
		searchWorkLogTask(dateString);
		isShowEdit();
	}

	@Override
	public void setLastMonthFristDay(int lastMonthFristDay) {
		this.lastMonthFristDay = lastMonthFristDay;
	}

	@Override
	public void setNextMonthFristDay(int nextMonthFristDay) {
		this.nextMonthFristDay = nextMonthFristDay;
	}

	private String queryId;

	/**
	 * Receives messages from the comment adapter: what 1 opens a reply to the WorkLogFootViewModel
	 * in obj, and what 2 deletes the row whose position in list is in obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				WorkLogFootViewModel model = (WorkLogFootViewModel) msg.obj;
				showSendPopupWindow("回复  " + model.getUsername() + ":");
				isReply = true;
				replyedCommentId = model.getCommentId();
				replyedUserName = model.getUsername();
				break;
			case 2:
				if (workLog != null) {
					int size = workLog.getCommentList().size();
					// Maps the grouped row back to its position in the raw comment list by
					// reference; single comments are the same objects in both lists.
					for (int i = 0; i < size; i++) {
						WorkLogFootViewModel workLogFootViewModel = workLog
								.getCommentList().get(i);
						if (workLogFootViewModel == list
								.get((Integer) msg.obj)) {
							index = i;
						}
					}
				}
				deleteWorkLogCommentTask();
				break;
			}
		}
	};
	/**
	 * Rows shown by the adapter: merged like rows and single comments, rebuilt by updateUI each
	 * time.
	 */
	private List<WorkLogFootViewModel> list = new ArrayList<WorkLogFootViewModel>();

	/**
	 * A new popup is built on each call and anchored to the bottom; it is focusable so the text
	 * field can take input and the keyboard can show.
	 */
	private void showSendPopupWindow(String hint) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.send_popup_window_layout, null);
		EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setHint(hint);
		Button sendButton = (Button) view.findViewById(R.id.send);

		sedPopupWindow = new PopupWindow(view);
		sedPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		sedPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		sedPopupWindow.setBackgroundDrawable(dw);
		sedPopupWindow.setFocusable(true);
		sedPopupWindow.setOutsideTouchable(true);
		sedPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		sedPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		sedPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		sedPopupWindow.showAtLocation(myScrollViewOther, Gravity.BOTTOM, 0, 0);
		initSendEditText(editText, sendButton);
	}

	private void initSendEditText(final EditText editText, final Button sendButton) {

		sendButton.setOnClickListener(this);
		// Send starts disabled and greyed; the watcher enables it once the text holds something
		// besides newlines.
		sendButton.setBackgroundResource(R.drawable.worklog_btn_unable);
		sendButton.setTextColor(Color.BLACK);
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
			public void afterTextChanged(Editable s) {
				// Newlines are removed before the emptiness check, so text made only of line
				// breaks keeps send disabled.
				if (TextUtils.isEmpty(s.toString().replace("\n", ""))) {
					sendButton.setBackgroundResource(R.drawable.worklog_btn_unable);
					sendButton.setTextColor(Color.BLACK);
					sendButton.setClickable(false);
				} else {
					sendButton.setBackgroundResource(R.drawable.worklog_send_selector);
					sendButton.setTextColor(Color.WHITE);
					sendButton.setClickable(true);
					// Updated only for non-empty text, so clearing the field leaves the earlier
					// value but disables the button.
					commentContent = s.toString().trim();
				}

			}
		});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		try {
			// On a failed search the log is replaced with an empty WorkLog, so the screen clears
			// instead of keeping the previous day's data. A failed comment or delete leaves it.
			if (!(checkTaskResult(result))) {
				if (task.getId() == 0) {
					workLog = new WorkLog();
					updateUI(workLog);
				}
				return;
			}

			// A reply that passed checkTaskResult is handled by the id the task was given when it
			// was sent.
			switch (task.getId()) {
			case 0:
				workLog = (WorkLog) result[0];
				marketDep.setText(workLog.getDepartmentname());
				positionP.setText(workLog.getDicName());
				updateUI(workLog);
				break;
			case 1:
				ResultModel resultModel = (ResultModel) result[0];
				String resulString = resultModel.getResult();
				// A result of "0" means failure; otherwise the result string is used as the new
				// entry's creation time.
				if ("0".equals(resulString)) {
					switch (flag) {
					case 1:
						Toast.makeText(this, "赞失败！", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(this, "评失败！", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				}
				switch (flag) {
				case 1:
					Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
					// The like is added locally rather than fetched again; type "0" and the user's
					// id let the like button find it later to undo it.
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
				// Here "1" means success, and the entry at index in the raw list is removed.
				if ("1".equals(resulString2)) {
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					workLog.getCommentList().remove(index);
					updateUI(workLog);
				} else {
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the counts and summary, then groups comments: names of type "0" entries are joined by
	 * commas into one row, type "1" likewise, and type "2" entries stay separate. The type "1" row
	 * goes first, then type "0", then comments. E.g. [A like, B comment, C like] becomes rows
	 * "A,C" then B.
	 */
	private void updateUI(WorkLog workLog) {

		xzTextView.setText(workLog.getNewCustomerTotal());
		bfTextView.setText(workLog.getTodayVisitCustomerTotal());
		sjTextView.setText(workLog.getUpdateBizOppsTotal());
		try {
			// A missing closed-deal list makes this throw, and the count falls back to "0".
			zjTextView.setText(workLog.getCrackedList().size() + "");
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
					usename = model0.getUsername() + "," + model.getUsername();
				}
				model0.setUsername(usename);
			}
			if ("1".endsWith(commentType)) {
				model1.setCommentType("1");
				String usename;
				if (model1.getUsername() == null) {
					usename = model.getUsername();
				} else {
					usename = model1.getUsername() + "," + model.getUsername();
				}
				model1.setUsername(usename);
			}
			if ("2".endsWith(commentType)) {
				commentList2.add(model);
			}
		}
		if ("0".equals(model0.getCommentType())) {
			commentList2.add(0, model0);
		}
		if ("1".equals(model1.getCommentType())) {
			commentList2.add(0, model1);
		}
		list.addAll(commentList2);
		// A new adapter is built on each refresh, with the handler so rows can send reply and
		// delete messages.
		WorkPerfectReadCommentNewAdapter adapter = new WorkPerfectReadCommentNewAdapter(
				list, this, handler);
		myListView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// After the edit screen returns OK, today's log is loaded again to show the updated
		// summary.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				searchWorkLogTask(today);
				break;
			}
		}

	}
}
