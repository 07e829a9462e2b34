/*
 * Shows the current month, formatted as year and month, together with the logged-in user's
 * department and company targets, each followed by the 万 unit.
 */
package com.vellevio.samattendance.attendence.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.DateUtil;

import java.util.Date;

/**
 * 月度目标
 */
public class MonthTargetActivity extends ActivityBase{

	protected int setContentViewResId(){
		return R.layout.month_target_activity;
	}
	private TextView month;
	private TextView depT;
	private TextView comT;
	
	@Override
	protected void findWigetAndListener() {
		Button button=(Button)getViewById(R.id.back);
		button.setOnClickListener(this);
		month=(TextView)getViewById(R.id.month);
		depT=(TextView)getViewById(R.id.depT);
		comT=(TextView)getViewById(R.id.comT);
	}

	@Override
	protected void initData() {
		month.setText(DateUtil.getStringByDate(new Date(),"yyyy年MM月"));
		depT.setText("部门目标　"+MineAppliction.user.getDepTarget()+"万");
		comT.setText("公司目标　"+MineAppliction.user.getCompTarget()+"万");
		
	}

	/**
	 * Only the back button is registered with this listener, so any click closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
