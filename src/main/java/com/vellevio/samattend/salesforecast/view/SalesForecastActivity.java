/*
 * Shows the user's sales target, completed and forecast amounts for a chosen month, quarter or the
 * current year as a three-bar chart with a five-step scale. initData starts on the current month
 * and sends the first request. The month and quarter tabs open a popup whose pick comes back
 * through the handler as message 10002. The year tab requests at once, and a result from
 * SalesForecastSearchActivity adds person and department filters. salesForecasting copies the
 * shared fields type, time, userId and departmentId into tModel and runs a RequestTask;
 * onPostExecute stores the three values and calls calculate, which re-posts itself through the
 * handler until the chart has a row height.
 */
package com.vellevio.samattend.salesforecast.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.MView1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalesForecastActivity extends ActivityBase {

	private Button backButton;
	private Button searButton;
	private MView1 mView1;
	private TextView scaleV1;
	private TextView scaleV2;
	private TextView scaleV3;
	private TextView scaleV4;
	private TextView scaleV5;
	// 销售预测
	private TextView salesForecasetTitle;
	private String salesForecasetTitleString;
	private TextView targetTextView;
	private TextView completeTextView;
	private TextView forecastTextView;
	// 事业部
	private String departmentId;
	// 月
	private TextView mounthTextView;
	// 季
	private TextView quarterTextView;
	// 年
	private TextView yearTextView;
	private String queryId;
	private String type;
	// Period kind of the popup being shown; it becomes type once an entry is picked.
	private String selectingType;
	private String time;
	private String userId;
	/**
	 * Built once in initData and reused for every request, so a queryId set from the search screen
	 * stays in effect when the period changes later.
	 */
	private TransSalesForecastModel tModel;
	private Calendar calendar;
	private String[] mounthString = new String[] { "一月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
	private String[] quarterString = new String[] { "第一季度", "第二季度", "第三季度", "第四季度" };
	/**
	 * Latest amounts from the server; calculate reads them again on each delayed retry, so they
	 * must stay set between messages.
	 */
	float target;
	float complete;
	float forecast;

	@Override
	protected int setContentViewResId() {
		return R.layout.sales_forecast_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		searButton = (Button) getViewById(R.id.search);
		searButton.setOnClickListener(this);
		mView1 = (MView1) getViewById(R.id.mv1);
		scaleV1 = (TextView) getViewById(R.id.textView1);
		scaleV2 = (TextView) getViewById(R.id.textView2);
		scaleV3 = (TextView) getViewById(R.id.textView3);
		scaleV4 = (TextView) getViewById(R.id.textView4);
		scaleV5 = (TextView) getViewById(R.id.textView5);
		salesForecasetTitle = (TextView) getViewById(R.id.sales_forecaset_title);
		targetTextView = (TextView) getViewById(R.id.target_textview);
		completeTextView = (TextView) getViewById(R.id.complete_textview);
		forecastTextView = (TextView) getViewById(R.id.forecast_textview);
		mounthTextView = (TextView) getViewById(R.id.month);
		quarterTextView = (TextView) getViewById(R.id.quarter);
		yearTextView = (TextView) getViewById(R.id.year);
		mounthTextView.setOnClickListener(this);
		quarterTextView.setOnClickListener(this);
		yearTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userId = MineAppliction.user.getUserId();

		tModel = new TransSalesForecastModel();
		tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		tModel.setUserId(userId);
		calendar = Calendar.getInstance();
		mView1.setHistogram(0, 0, 0, null, null, null, false);
		type = "1";
		// Date.getMonth is zero-based, so adding 1 gives the same month number the month popup
		// uses as keyId; for March, getMonth is 2, time is "3" and the title uses mounthString[2].
		time = String.valueOf(calendar.getTime().getMonth() + 1);
		salesForecasetTitleString = mounthString[calendar.getTime().getMonth()]
				+ "销售预测";
		salesForecasting();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			intent = new Intent(SalesForecastActivity.this,
					SalesForecastSearchActivity.class);
			// onActivityResult checks neither this request code nor the result code, only that
			// data is non-null.
			startActivityForResult(intent, 0);
			break;
		case R.id.month:
			selectingType = "1";
			List<ResponsibilityModel> mounthList = new ArrayList<ResponsibilityModel>();
			// Starts at the current month, so earlier months are not offered; keyId i + 1 matches
			// the month number stored in time by initData.
			for (int i = calendar.getTime().getMonth(); i < mounthString.length; i++) {
				ResponsibilityModel model = new ResponsibilityModel();
				model.setName(mounthString[i]);
				model.setKeyId(String.valueOf(i + 1));
				mounthList.add(model);
			}
			Utils.setPopupSelectorForDepartment(SalesForecastActivity.this,
					mounthList, handler, "选择月");
			break;
		case R.id.quarter:
			selectingType = "2";
			List<ResponsibilityModel> quarterList = new ArrayList<ResponsibilityModel>();
			// Integer division of the zero-based month gives the current quarter index; for May, 4
			// / 3 = 1, so the list starts at 第二季度 with keyId "2".
			for (int i = calendar.getTime().getMonth() / 3; i < quarterString.length; i++) {
				ResponsibilityModel model = new ResponsibilityModel();
				model.setName(quarterString[i]);
				model.setKeyId(String.valueOf(i + 1));
				quarterList.add(model);
			}
			Utils.setPopupSelectorForDepartment(SalesForecastActivity.this,
					quarterList, handler, "选季度");
			break;
		case R.id.year:
			// The year needs no popup, so the tab highlight is set here; the handler only
			// highlights the month and quarter tabs.
			type = "3";
			mounthTextView
					.setBackgroundResource(R.drawable.salesforecast_bg01);
			mounthTextView.setTextColor(Color.GRAY);
			quarterTextView
					.setBackgroundResource(R.drawable.salesforecast_bg01);
			quarterTextView.setTextColor(Color.GRAY);
			yearTextView
					.setBackgroundResource(R.drawable.salesforecast_bg1);
			yearTextView.setTextColor(Color.RED);
			salesForecasetTitleString = calendar.get(Calendar.YEAR)
					+ "年销售预测";
			salesForecasting();
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Carries the ResponsibilityModel picked in the popup. selectingType was set when
				// the tab was tapped; it becomes type here and decides which tab is highlighted.
				case 10002:
					ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
					salesForecasetTitleString = responsibilityModel.getName()
							+ "销售预测";
					time = responsibilityModel.getKeyId();
					type = selectingType;
					salesForecasting();
					// type always comes from selectingType here, which is only "1" or "2", so the
					// default branch is not reached from the popups.
					switch (Integer.valueOf(type)) {
					case 1:
						mounthTextView
								.setBackgroundResource(R.drawable.salesforecast_bg1);
						mounthTextView.setTextColor(Color.RED);
						quarterTextView
								.setBackgroundResource(R.drawable.salesforecast_bg01);
						quarterTextView.setTextColor(Color.GRAY);
						yearTextView
								.setBackgroundResource(R.drawable.salesforecast_bg01);
						yearTextView.setTextColor(Color.GRAY);
						break;
					case 2:
						mounthTextView
								.setBackgroundResource(R.drawable.salesforecast_bg01);
						mounthTextView.setTextColor(Color.GRAY);
						quarterTextView
								.setBackgroundResource(R.drawable.salesforecast_bg1);
						quarterTextView.setTextColor(Color.RED);
						yearTextView
								.setBackgroundResource(R.drawable.salesforecast_bg01);
						yearTextView.setTextColor(Color.GRAY);
						break;
					default:
						break;
					}
					break;
				case 0:
					calculate();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 计算销售预测的值
	 */
	private void calculate() {
		targetTextView.setText("￥ " + String.valueOf(target) + "万元");
		completeTextView.setText("￥ " + String.valueOf(complete) + "万元");
		forecastTextView.setText("￥ " + String.valueOf(forecast) + "万元");
		// The chart top is whichever is larger, the target alone or completed plus forecast
		// together.
		float hPainterHeight = target > complete + forecast ? target : complete
				+ forecast;
		// Adds 10% headroom and truncates, e.g. a height of 90 becomes 99.
		int HistogramHigh = (int) (hPainterHeight + hPainterHeight / 10f);
		// tem is the place value of the second digit, so dividing by it keeps the leading two
		// digits; 1357 has four digits, so tem = 100. With all values 0, the height is 0, the
		// power is 0.1, it casts to 0 and Math.max raises it to 1.
		int tem = Math.max(1, (int) Math.pow(10, String.valueOf(HistogramHigh).length() - 2));
		int scaleValue = 2;
		try {
			// tem is at least 1, so a one-digit height is rounded up by one. The height is then
			// raised to a multiple of five so the top label equals it.
			HistogramHigh = (HistogramHigh / tem + 1) * tem;
			scaleValue = (HistogramHigh + 4) / 5;
			HistogramHigh = scaleValue * 5;
		} catch (ArithmeticException e) {
		}
		// While mView1.rowH is 0, labels and bars cannot be placed, so message 0 re-runs calculate
		// after 50 ms and keeps retrying until rowH is non-zero.
		if (mView1.rowH == 0) {
			handler.sendEmptyMessageDelayed(0, 50);
		} else {
			scaleV1.setText(String.valueOf(scaleValue * 1));
			scaleV2.setText(String.valueOf(scaleValue * 2));
			scaleV3.setText(String.valueOf(scaleValue * 3));
			scaleV4.setText(String.valueOf(scaleValue * 4));
			scaleV5.setText(String.valueOf(scaleValue * 5));
			setLP(scaleV1);
			setLP(scaleV2);
			setLP(scaleV3);
			setLP(scaleV4);
			// Pixels per unit: five rows cover the full height; with rowH 60 and height 100, scale
			// is 3, so a target of 80 is drawn 240 tall.
			float scale = mView1.rowH * 5f / HistogramHigh;
			mView1.setHistogram(target * scale, complete * scale, forecast
					* scale, String.valueOf(target), String.valueOf(complete),
					String.valueOf(forecast), true);
		}
	}

	private void setLP(TextView tv) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
		// Each label gets a top margin of one row height less 20 dp, converted to pixels.
		lp.setMargins(0, mView1.rowH - Utils.dip2px(this, 20), 0, 0);
		tv.setLayoutParams(lp);
	}

	/**
	 * 销售预测
	 */
	private void salesForecasting() {
		// type is "1" for month, "2" for quarter and "3" for year; time holds the picked month or
		// quarter number as its keyId.
		tModel.setType(type);
		tModel.setTime(time);
		// 用户id
		tModel.setUserId(userId);
		// 事业部
		tModel.setDepartmentId(departmentId);
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		// The server action name and TypeToken decide how the reply is parsed; the result is
		// handled in onPostExecute.
		task.execute("salesForecasting", tModel,
				new TypeToken<ReceiveSalesForecastModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> work, Object[] result) {
		if (checkTaskResult(result)) {
			ReceiveSalesForecastModel model = (ReceiveSalesForecastModel) result[0];
			// The title is only applied on success, so a failed request leaves the old title on
			// screen even though salesForecasetTitleString has already changed.
			salesForecasetTitle.setText(salesForecasetTitleString);
			target = Float.valueOf(model.getB1());
			complete = Float.valueOf(model.getB2());
			forecast = Float.valueOf(model.getB3());
			calculate();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent triggers a new request; queryId or departmentId may be null when the
		// search screen supplied only the other one.
		if (data != null) {
			queryId = data.getStringExtra("queryId");
			departmentId = data.getStringExtra("deptId");
			tModel.setQueryId(queryId);
			salesForecasting();
		}
	}
}
