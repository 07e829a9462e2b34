/*
 * Builds and fills one pull-to-refresh page for a monthly report. The page shows the report
 * content and its creation time, next month's plan, three figures (visit count, performance and
 * rate), and the reaction and comment list. createView must run before initData, because initData
 * writes into the widgets that findWigetAndListener caches. For the owner the comment bar is
 * hidden. For other viewers it is shown when the report has a work log id. The perfect and comment
 * buttons report through the shared Handler.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.adapter.WorkPerfectReadCommentAdapter;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.entity.WorkLogWeekMouthModel;

import java.util.List;

public class WorkMouthItem implements View.OnClickListener, View.OnLongClickListener{
	
	private Context context;
	private Button perfect;
	private Button read;
	private Button comment;
	private TextView commentTitle;
	private TextView nextMonthTitle;
	private TextView monthTitle;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout commentLayout;
	private SwipeRefreshLayout refresh;
	private TextView monthlyPlanCreatTime;
	private TextView monthlyPlanContent;
	private TextView monthlyPlanTime;
	private MyListView myListView;
	private LinearLayout workFootLayout;
	private TextView monthlyContent;
	private TextView monthlyCreatTime;
	private WorkLogWeekMouthModel weekMouthModel;
	private int index;
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
	private WorkPerfectReadCommentAdapter adapter;
	private Handler handler;
	private String userId;
	private TextView visitingClientCount,performance,yieldRate;
	
	public WorkMouthItem(Context context,SwipeRefreshLayout.OnRefreshListener listener,Handler handler,String userId){
		this.context=context;
		this.onRefreshListener=listener;
		this.handler=handler;
		this.userId=userId;
	}
	
	public SwipeRefreshLayout createView(){
		// Also kept in the refresh field, which getSwipeRefreshLayout returns.
		refresh = (SwipeRefreshLayout) LayoutInflater.from(context).inflate(R.layout.worklog_mouth_item, null);
		refresh.setOnRefreshListener(onRefreshListener);
		refresh.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);
		findWigetAndListener(refresh);
		return refresh;
	}

	public void initData(WorkLogWeekMouthModel weekMouthModel) {
		this.weekMouthModel=weekMouthModel;
		// For non-owners, a non-empty work log id reveals the comment bar; otherwise its
		// visibility is left unchanged here.
		if(!MineAppliction.user.getUserId().equals(userId)) {
			if(!TextUtils.isEmpty(weekMouthModel.getWorkLogId()))
				commentLayout.setVisibility(View.VISIBLE);
		}
		monthlyCreatTime.setText(weekMouthModel.getCreatTime());
		monthlyPlanCreatTime.setText(weekMouthModel.getCreatTime());
		monthlyContent.setText(weekMouthModel.getContent());
		monthlyPlanTime.setText(weekMouthModel.getPlanTime());
		monthlyPlanContent.setText(weekMouthModel.getPlanContent());
		// The three figures are shown as supplied by the model, without formatting.
		visitingClientCount.setText(weekMouthModel.getPersonTime());
		performance.setText(weekMouthModel.getPerformance());
		yieldRate.setText(weekMouthModel.getRate());
		try {
			// Each title uses the middle part of its time split on "-"; for example, a middle part
			// of 03 gives "03月报内容". A time with no dash or a null time throws, and the catch
			// leaves any title not yet set unchanged.
			monthTitle.setText(weekMouthModel.getCreatTime().split("-")[1]+"月报内容");
			nextMonthTitle.setText(weekMouthModel.getPlanTime().split("-")[1]+"月计划");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Comments are bound last, so the owner check there runs after the visibility change
		// above.
		addWorkFootView();
	}
	
	/**
	 * Caches the page widgets and makes this object the listener for the three bottom buttons.
	 */
	private void findWigetAndListener(View v) {
		commentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
		myListView = (MyListView) v.findViewById(R.id.foot_listview);
		perfect = (Button) v.findViewById(R.id.perfect);
		read = (Button) v.findViewById(R.id.read);
		comment = (Button) v.findViewById(R.id.comment);
		commentTitle = (TextView) v.findViewById(R.id.comment_title);
		monthlyCreatTime=(TextView) v.findViewById(R.id.monthly_creat_time);
		monthlyContent=(TextView) v.findViewById(R.id.monthly_content);
		monthlyPlanTime=(TextView) v.findViewById(R.id.monthly_plan_time);
		monthlyPlanContent=(TextView) v.findViewById(R.id.monthly_plan_content);
		monthlyPlanCreatTime=(TextView) v.findViewById(R.id.next_monthly_time);
		monthTitle = (TextView) v.findViewById(R.id.month_title);
		nextMonthTitle = (TextView) v.findViewById(R.id.next_month_title);
		// Hides the comment bar for the owner as soon as the widgets are found; addWorkFootView
		// repeats the check after initData.
		if(MineAppliction.user.getUserId().equals(userId))
			commentLayout.setVisibility(View.GONE);
		perfect.setOnClickListener(this);
		read.setOnClickListener(this);
		comment.setOnClickListener(this);
		
		visitingClientCount=(TextView) v.findViewById(R.id.visiting_client_count);
		performance=(TextView) v.findViewById(R.id.performance);
		yieldRate=(TextView) v.findViewById(R.id.yield_rate);
	}
	
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.perfect:
			// This page posts message 0 for the perfect button, while the daily page posts 3.
			handler.sendEmptyMessage(0);
			break;
		case R.id.comment:
			new WorkCommentDialog(context,handler).show();
			break;
		default:
			break;
		}
	}
	
	private void addWorkFootView() {
		List<WorkLogFootViewModel> list=weekMouthModel.getCommentList();
		// Repeats the owner check, so the owner's comment bar stays hidden even after initData
		// ran.
		if(userId.equals(MineAppliction.user.getUserId()))
			commentLayout.setVisibility(View.GONE);
		// A new adapter replaces any earlier one, and it receives the perfect button and the
		// shared handler.
		adapter = new WorkPerfectReadCommentAdapter(list, context, handler,perfect);
		myListView.setAdapter(adapter);
	}
	

	@Override
	public boolean onLongClick(final View v) {
		AlertDialog.Builder dialog=new AlertDialog.Builder(context);
		dialog.setTitle("是否删除？");
		dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendMessage(handler.obtainMessage(4, v.getTag()));
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return false;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return refresh;
	}

	public WorkPerfectReadCommentAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WorkPerfectReadCommentAdapter adapter) {
		// Replaces the stored adapter only; the list keeps whatever adapter it was bound to.
		this.adapter = adapter;
	}

}
