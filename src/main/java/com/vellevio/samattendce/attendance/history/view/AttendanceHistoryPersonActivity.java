/*
 * Shows one staff member's attendance as month calendars inside a flipper and fetches each month's
 * analysis the first time that month is shown. StringData sets the starting month from the "month"
 * extra (year-month) or from the current date in GMT+8. getNextView and getPreviousView step
 * mMonth and mYear with year wrap, and set flag so getView knows which first-weekday value to pass
 * to the calendar. Built views are cached in map under a "year-month" key, and requestKeys ties
 * each request task to that key so onPostExecute can give the details to the matching view's
 * adapter, or drop the view on failure so it is rebuilt and requested again. The profile header is
 * filled from the same response.
 */
package com.vellevio.samattendce.attendance.history.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;
import com.vellevio.samattendance.worklog.entity.RequestCalendarModel;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;
import com.vellevio.samattendce.attendance.history.adapter.WorklogCalendarForAttendanceHistoryAdapter;
import com.vellevio.samattendce.attendance.history.entity.RequestAttendanceHistoryModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AttendanceHistoryPersonActivity extends ActivityBase implements
		MyViewFlipper.OnViewFlipperListener {

	/**
	 * mYear and mMonth (1 to 12) are the month on display; mDay and mWay are the day of month and
	 * Calendar day of week captured by StringData.
	 */
	private int mYear, mMonth, mDay, mWay;
	/**
	 * -1 after stepping back, 0 for the first view, 1 after stepping forward; it picks the
	 * first-weekday source in getView and gates the two setters below.
	 */
	private int flag;
	public MyViewFlipper myViewFlipper;
	private int lastMonthFristDay;
	private int nextMonthFristDay;
	private String today;
	/**
	 * Keys join the year and the unpadded month, while the server request pads the month to two
	 * digits; both getView and requestKeys use the unpadded form so lookups match.
	 */
	private Map<String, View> map = new HashMap<String, View>();
	/**
	 * Keyed by the task object itself, so a response is matched to the month it was sent for even
	 * if the user flips on before it arrives.
	 */
	private Map<Object, String> requestKeys = new HashMap<Object, String>();
	private String userId, queryId;
	private String date;
	private ImageView avatar;
	private TextView userName;
	private TextView attTime;
	private ImageView phone;
	private TextView marketDep;
	private TextView positionP;
	private int calendarFlag;
	private String phoneInfo;
	private TopbarView topbarView;

	@Override
	protected int setContentViewResId() {
		// Besides the layout id, this sets up the starting state: the initial flag, calendarFlag 2
		// passed to every calendar, and today/temDay as the current date string later shown in
		// attTime.
		this.flag = 0;
		this.calendarFlag = 2;
		Date date = new Date();
		today = temDay = Utils.dateToString(date);
		return R.layout.attendance_personal_history_activity;
	}

	@Override
	protected void findWigetAndListener() {
		this.topbarView=(TopbarView) getViewById(R.id.topbar);
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {
			
			@Override
			public void titleTextViewClick() {
				
			}
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				AttendanceHistoryPersonActivity.this.finish();
			}
		});
		this.avatar = getViewById(R.id.avatar);
		this.userName = getViewById(R.id.user_name_bt);
		this.attTime = getViewById(R.id.att_time);
		this.phone = getViewById(R.id.phone);
		this.phone.setOnClickListener(this);
		this.marketDep = getViewById(R.id.market_dep);
		this.positionP = getViewById(R.id.position_p);
		this.myViewFlipper = getViewById(R.id.viewFlipper1);
		this.myViewFlipper.setOnViewFlipperListener(this);

	}

	@Override
	protected void initData() {
		// userId and queryId may be absent; searchAttendanceDataAnalysisTask then falls back to
		// the signed-in user's id for each.
		this.userId = getIntent().getStringExtra("userId");
		this.queryId = getIntent().getStringExtra("queryId");
		this.date = getIntent().getStringExtra("month");
		// The signed-in user's image is shown first and is replaced only if the response carries a
		// non-empty staff image.
		String image = MineAppliction.user.getUserImage();
		AppTools.setImageViewAvatar(avatar, image);
		// Must run before getView, which builds its key and calendar from mYear, mMonth, mDay and
		// mWay.
		StringData();
		this.myViewFlipper.addView(getView());
		this.attTime.setText(today);

	}

	/**
	 * When the "month" extra parses, the calendar moves to day 1 of that month, so mDay becomes 1;
	 * a parse failure is printed and the current date is kept. year and month record this
	 * reference month: getView passes mDay only for it and 0 for every other month.
	 */
	public void StringData() {
		Calendar c = Calendar.getInstance();
		// The parser uses the same zone as the calendar, so the 1st parses to midnight of that day
		// and is not shifted into the previous month.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(c.getTimeZone());
			try {
				Date startOfMonth = sdf.parse(date + "-01");
				c.setTime(startOfMonth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mYear = c.get(Calendar.YEAR);
		year = mYear;
		// Calendar.MONTH is zero-based; adding 1 gives the 1 to 12 range the wrap checks in
		// getNextView and getPreviousView rely on.
		month = mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mWay = c.get(Calendar.DAY_OF_WEEK);
	}

	private View getView() {
		View v = null;
		String key = mYear + "-" + mMonth;
		if (map.containsKey(key)) {
			v = map.get(key);
		} else {
			WorkLogCalendarForAttendanceHistory calendart = null;
			switch (flag) {
			case -1:
				calendart = new WorkLogCalendarForAttendanceHistory(mYear,
						mMonth, mMonth == month && mYear == year ? mDay : 0,
						lastMonthFristDay, this, calendarFlag);
				break;
			case 0:
				calendart = new WorkLogCalendarForAttendanceHistory(mYear,
						mMonth, mMonth == month && mYear == year ? mDay : 0,
						getFristDayOfMoth(), this, calendarFlag);
				break;
			case 1:
				calendart = new WorkLogCalendarForAttendanceHistory(mYear,
						mMonth, mMonth == month && mYear == year ? mDay : 0,
						nextMonthFristDay, this, calendarFlag);
				break;
			}
			// Only a newly built view triggers a request; a cached month is returned without
			// fetching again.
			v = calendart.onCreateView();
			map.put(key, v);
			searchAttendanceDataAnalysisTask();
		}
		return v;
	}

	@Override
	public View getNextView() {
		// Stepping past December wraps: mMonth 12 becomes 13, is reset to 1 and mYear goes up by
		// one.
		mMonth++;
		if (mMonth > 12) {
			mMonth = 1;
			mYear++;
		}
		flag = 1;
		return getView();
	}

	@Override
	public View getPreviousView() {
		// Stepping back from January wraps: mMonth 1 becomes 0, is set to 12 and mYear goes down
		// by one.
		mMonth--;
		if (mMonth == 0) {
			mMonth = 12;
			mYear--;
		}
		flag = -1;
		return getView();
	}

	/**
	 * Computed from mDay and mWay only, with a result always in 1 to 7. Example: mDay 15, mWay 4
	 * gives x 1 and y 3, so 3 is returned; a y of 0 maps to 7, and negative values are brought
	 * into range by adding 7.
	 */
	private int getFristDayOfMoth() {
		int fd = 0;
		int x = mDay % 7;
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

	/**
	 * A value is stored only while flag is 0 or -1 and ignored otherwise; setNextMonthFristDay
	 * does the same for flag 0 or 1.
	 */
	public void setLastMonthFristDay(int lastMonthFristDay) {
		if (flag == 0 || flag == -1) {
			this.lastMonthFristDay = lastMonthFristDay;
		}
	}

	public void setNextMonthFristDay(int nextMonthFristDay) {
		if (flag == 0 || flag == 1) {
			this.nextMonthFristDay = nextMonthFristDay;
		}
	}

	public int getmDay() {
		return mDay;
	}

	public int getMonth() {
		return month;
	}

	private String temDay;
	private int month;
	private int year;

	public int getYear() {
		return year;
	}

	public String getUserId_2() {
		return userId;
	}

	private void searchAttendanceDataAnalysisTask() {
		RequestCalendarModel model = new RequestCalendarModel();
		if (TextUtils.isEmpty(userId)) {
			model.setUserId(MineAppliction.user.getUserId());
		} else {
			model.setUserId(userId);
		}
		if (TextUtils.isEmpty(queryId)) {
			model.setStaffId(MineAppliction.user.getUserId());
		} else {
			model.setStaffId(queryId);
		}
		// The month is sent padded to two digits, so mMonth 3 is sent as year followed by "-03".
		model.setMonth(mYear
				+ "-"
				+ String.format("%02d", mMonth));
		RequestTask task = new RequestTask(this);
		requestKeys.put(task, mYear + "-" + mMonth);
		addTask(task);
		progressDialogFlag = true;
		task.setId(0);
		task.execute("searchAttendanceDataAnalysis",
				model, new TypeToken<RequestAttendanceHistoryModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// The entry is removed whatever the outcome, so requestKeys holds only tasks still
		// running.
		String requestKey = requestKeys.remove(task);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				RequestAttendanceHistoryModel model = (RequestAttendanceHistoryModel) result[0];
				// The cached view of the month the request was sent for receives the data. Its
				// tag holds the calendar adapter.
				WorklogCalendarForAttendanceHistoryAdapter adapter = (WorklogCalendarForAttendanceHistoryAdapter) map.get(requestKey)
						.getTag();
				adapter.setData(model.getDetails());
				// Header fields change only for non-empty response values; empty ones keep what
				// was shown before.
				setData(model);
				break;
			default:
				break;
			}
		} else {
			// Dropping the cached view makes the next visit to this month build it again and send
			// a new request.
			map.remove(requestKey);
		}
	}

	private void setData(RequestAttendanceHistoryModel model) {
		if (!TextUtils.isEmpty(model.getStaffImage())) {
			AppTools.setImageViewAvatar(avatar, model.getStaffImage());
		}

		if (!TextUtils.isEmpty(model.getStaffName())) {
			userName.setText(model.getStaffName());
		}

		if (!TextUtils.isEmpty(model.getMobilePhone())) {
			// phoneInfo is the only source for the phone dialog in onClick; it stays null until a
			// response carries a number.
			phoneInfo = model.getMobilePhone();
		}

		if (!TextUtils.isEmpty(model.getDepartment())) {
			marketDep.setText(model.getDepartment());
		}
		if (!TextUtils.isEmpty(model.getPostion())) {
			positionP.setText(model.getPostion());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.phone:
			// Without a number only a short toast is shown, and no dialog is opened.
			if (!TextUtils.isEmpty(phoneInfo)) {
				MoreCustomerPhoneDialogView window = new MoreCustomerPhoneDialogView(
						AttendanceHistoryPersonActivity.this, phoneInfo);
				window.show();
			} else {
				Toast.makeText(AttendanceHistoryPersonActivity.this, "当前无电话号码",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
