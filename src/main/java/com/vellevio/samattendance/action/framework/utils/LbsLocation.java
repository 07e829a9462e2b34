/*
 * Turns Baidu location callbacks into a stored attendance snapshot. The constructor opens the
 * "LBS" preferences, registers itself with the shared LbsLocationManager client and starts that
 * client. The client then calls onReceiveLocation again and again, and each fix that has a
 * province and a city overwrites the stored values. getAttendanceData later builds a Cracked from
 * whatever was last stored and stops the shared client, so the constructor must run first, and a
 * fresh fix needs the client started again.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.vellevio.samattendance.action.framework.entity.Cracked;

public class LbsLocation implements BDLocationListener {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the most recent fix and is replaced on every callback; getAttendanceData reads the
	 * preferences, not this field.
	 */
	public Cracked cracked;
	public LbsLocation instance;
	/**
	 * 初始化定位服务
	 * 
	 * @param ctx
	 */
	public LbsLocation(Context ctx) {

		// The preferences must be ready before registering, because any callback writes through
		// editor.
		InitLbsConfig(ctx);
		LbsLocationManager.instance().setOnBDLocationListener(this); // 注册定位回调信息
		LbsLocationManager.instance().openLbsLocation();
	}

	/**
	 * 初始化Lbs配置信息
	 */
	private void InitLbsConfig(Context ctx) {
		sharedPreferences = ctx.getSharedPreferences("LBS", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * @param location 回调位置相关信息
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			cracked=new Cracked();
			// The coordinate is latitude then longitude, so 31.2 and 121.5 give "31.2,121.5";
			// because it is built by concatenation it is never null, so the check below depends
			// only on province and city.
			cracked.setCoordinate(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()));
			cracked.setProvincename(location.getProvince());
			cracked.setCityname(location.getCity());
			cracked.setAreaname(location.getDistrict());
			cracked.setCrackedLocation(location.getAddrStr());
			if (cracked.getCoordinate()!=null&&cracked.getProvincename()!=null&&cracked.getCityname()!=null) {
				editor.putString("COORD", cracked.getCoordinate());
				editor.putString("PROVINCE", cracked.getProvincename());
				editor.putString("CITY", cracked.getCityname());
				editor.putString("DISTRICT", cracked.getAreaname());
				editor.putString("ADDR", cracked.getCrackedLocation());
				editor.commit();
			}
			
			Log.d("ATTENDENCE", "基站定位  坐标是 Longitude  ：  " + location.getLongitude() + ";  Latitude : " + location.getLatitude() + "\n地址是：" + location.getAddrStr());
		}
	}
	
	/**
	 * 获取考勤时要上传的数据
	 * @return
	 */
	public Cracked getAttendanceData(String type,String highType){
		Cracked cracked2= new Cracked();
		// Each value falls back to an empty string while no qualifying fix has been stored.
		cracked2.setCoordinate(sharedPreferences.getString("COORD", ""));
		cracked2.setProvincename(sharedPreferences.getString("PROVINCE", ""));
		cracked2.setCityname(sharedPreferences.getString("CITY", ""));
		cracked2.setAreaname(sharedPreferences.getString("DISTRICT", ""));
		cracked2.setCrackedLocation(sharedPreferences.getString("ADDR", ""));
		cracked2.setFlag(type);
		LbsLocationManager.instance.colseLbsLocation();
		return cracked2;
		
	}
}
