/*
 * Draws one month as a grid of day buttons. The list holds day numbers, with null for padding
 * cells. getView resets each recycled cell, marks today, and marks days in list2 (days that
 * already have a report) with a highlight and tag "0". Other days get tag "1". onClick rebuilds a
 * yyyy-MM-dd string from mYear, mMonth and the button text. For a past day, a nonzero flag or
 * another user's calendar, it returns that date to the activity's caller; otherwise it opens
 * WorkWritePlanActivity to write one. setData swaps list2 and redraws.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.view.WorkLogHistoryActivity;
import com.vellevio.samattendance.worklog.view.WorkWritePlanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * 日历的适配器，继承BaseAdapter，实现OnClickListener点击监听
 */
public class CalendarAdapter extends BaseAdapter implements View.OnClickListener{
	private WorkLogHistoryActivity context; //上下文
	private List<Integer> list;				//日历格子上的日期（空格为null）
	/**
	 * Starts empty so getView can run before setData is called.
	 */
	private List<Integer> list2 = new ArrayList<Integer>();	//已有工作周报的天数
	private int mday;							//当天日期
	private int mYear;							//年份
	private int mMonth;							//当前月份
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Any nonzero value sends every click down the view-only branch in onClick.
	 */
	private int flag;

	/**
	 * 日历控件的适配器
	 * context:上下文
	 * list:日历格子上的日期
	 * mday:当天日期
	 * mYear:年份
	 * mMonth:当前月份
	 */
	public CalendarAdapter(WorkLogHistoryActivity context,List<Integer> list,int mday,int mYear,int mMonth,int flag) {
		this.context = context;
		this.list = list;
		this.mday = mday;
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.flag = flag;
	}

	
	/**
	 * 设置添加的工作周报在日历控件上标色
	 */
	public void setData(List<Integer> list2){
		this.list2 = list2;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler viewHodler;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.worklog_history_calender_item, null);
			viewHodler = new ViewHodler();
			viewHodler.button = (Button) convertView.findViewById(R.id.button);
			// The button's default background and text colors are captured once at inflation, so
			// later reuse of this cell can restore them.
			viewHodler.background = viewHodler.button.getBackground();
			viewHodler.textColors = viewHodler.button.getTextColors();
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		if (list.get(position)!=null) {
			viewHodler.button.setText(list.get(position)+"");
			viewHodler.button.setEnabled(true);
			// The defaults are restored first because a recycled convertView may still carry the
			// highlight of the day it showed before.
			viewHodler.button.setBackgroundDrawable(viewHodler.background);
			viewHodler.button.setTextColor(viewHodler.textColors);
			if (list.get(position) == mday) {//如果是当天
				viewHodler.button.setBackgroundResource(R.drawable.gzrz_1ic3);//标识当天颜色
				viewHodler.button.setTextColor(context.getResources().getColor(R.color.white_color));
			} 
			if (list2.contains(list.get(position))) {//已经写完工作周报的天数
				// Today keeps its today background even when it has a report; only the text color
				// changes.
				if (!(list.get(position) == mday)) {//不是当天
					viewHodler.button.setBackgroundResource(R.drawable.calendar_item_click_new);//标识颜色（表示已填写）
				}
				viewHodler.button.setTextColor(context.getResources().getColor(R.color.white_color));
				// The tag under key R.drawable.gzrz_1ic1 tells onClick whether the day has a
				// report: "0" if it has, "1" if not. onClick also treats "2" as having a report.
				viewHodler.button.setTag(R.drawable.gzrz_1ic1,"0");					//tag存放自定义数据
				viewHodler.button.setOnClickListener(this);
			}else {
				viewHodler.button.setTag(R.drawable.gzrz_1ic1,"1");
				viewHodler.button.setOnClickListener(this);
			}
		}else {//日历上空闲的那几个格子
			// Padding cells have no number text, so they are disabled rather than given the click
			// handler. A reused cell loses the day it showed before.
			viewHodler.button.setEnabled(false);
			viewHodler.button.setText("");
			viewHodler.button.setBackgroundDrawable(viewHodler.background);
			viewHodler.button.setTextColor(viewHodler.textColors);
		}
		return convertView;
	}

	/**
	 * 日历控件上日期的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The day comes from the button text, which only numbered, enabled cells carry.
		int day = Integer.valueOf(((Button)v).getText().toString());
		Date nowdate=new Date();
		//判断是否小于10月份
		String month = mMonth < 10 ? "0"+mMonth : mMonth+"";
		//判断日是否小于10
		String day1 = day < 10 ? "0"+day : day+"";
		// With mMonth 3 and a button showing 7, this gives mYear followed by "-03-07".
		String myString = mYear+"-"+month+"-"+day1;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// The parsed date is that day at midnight, so today itself normally counts as before
			// now and takes the view-only branch.
			boolean isBefore = df.parse(myString).before(nowdate);
			// The form opens only for a future day when flag is 0 and the logged-in user is the
			// one whose calendar is shown.
			if (isBefore || flag != 0||!MineAppliction.user.getUserId().equals(context.getUserId_2())) {//日期已经过去了,或者不能填写
				if ("0".equals(v.getTag(R.drawable.gzrz_1ic1).toString()) || "2".equals(v.getTag(R.drawable.gzrz_1ic1).toString())) {
					//有工作周报,(填写了或者草稿表明有工作周报)
					Intent intent = new Intent();
					intent.putExtra("dateStr", myString);
					// The chosen date goes back to whoever started the history activity, which
					// then closes.
					context.setResult(Activity.RESULT_OK ,intent);
					context.finish();
				}else {
					Toast.makeText(context, "无工作周报！", Toast.LENGTH_SHORT).show();
				}
			}else {
				//进入填写的界面
				Intent intent = new Intent(context, WorkWritePlanActivity.class);
				intent.putExtra("dateStr", myString);
				//表示这一天有草稿
				if("2".equals(v.getTag(R.drawable.gzrz_1ic1).toString())){
					// For a day tagged "2", the map value stored under the button text is passed
					// as the draft content.
					intent.putExtra("content", map.get(((Button)v).getText()));
				}
				// Opened with request code 1, so the activity can tell this result apart.
				context.startActivityForResult(intent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ViewHodler{
		private Button button;
		private Drawable background;
		private ColorStateList textColors;
	}
}
