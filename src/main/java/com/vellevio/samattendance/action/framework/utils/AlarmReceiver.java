/*
 * Decides on each alarm broadcast whether to show the reminder screen. It reads the alarm slot
 * from the "f" extra and checks that slot's switch and the stored weekday list in the "alarm"
 * preferences. When both allow it, it starts PromptActivity and sends a broadcast limited to this
 * app's package with "start" set to true.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmReceiver  extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
		// Slots 1 to 3 map to the switches "11", "22" and "33". Any other value leaves isCheck
		// false, so nothing fires.
		int flag=intent.getIntExtra("f", 0);
		boolean isCheck=false;
		switch (flag) {
		case 1:isCheck=sp.getBoolean("11", false);break;
		case 2:isCheck=sp.getBoolean("22", false);break;
		case 3:isCheck=sp.getBoolean("33", false);break;
		default:
			break;
		}
		// "44" holds comma-separated Calendar weekday numbers, where Sunday is 1. The default "0"
		// splits to ["0"] and matches every day.
		String[]flags=(sp.getString("44", "0")).split(",");
    	List<String>fl=new ArrayList<String>();
    	for(int i=0;i<flags.length;i++)
    		fl.add(flags[i]);
    	Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
		// Example: with "2,4" stored, the alarm fires on a Wednesday (4) but not on a Sunday (1).
		if(isCheck&&(fl.contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)))||flags[0].equals("0"))){
				Intent intent1 = new Intent(context, PromptActivity.class);//实例化一个Intent(意图)对象
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.setAction("AlarmSetActivity_XXB");
				intent1.putExtra("flag", flag);
				context.startActivity(intent1);
				
				Intent i = new Intent("com.vellevio.samattendance.framework.utils.MyBroadcast_XXB");
				i.putExtra("start", true);
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);

		}
	}
	
}
