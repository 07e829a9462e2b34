package com.vellevio.samattendance.action.framework.utils;

import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Holds one shared manager and one static LocationClient.
 */
public class LbsLocationManager {
	public static LbsLocationManager instance;
	public static LocationClient locationClient;

	/**
	 * 获取LBS服务实例
	 * 
	 * @return
	 */
	public synchronized static LbsLocationManager instance() {
		if (instance == null) {
			instance = new LbsLocationManager();
		}
		// The client is created once and reused; each instance() call starts it again
		// if it was stopped.
		if (locationClient == null) {
			InitLbsConfig();
		} else if (!locationClient.isStarted()) {
			locationClient.start();
		}
		return instance;
	}

	/**
	 * 初始化百度LBS定位组件
	 */
	private static void InitLbsConfig() {
		locationClient = new LocationClient(AppConfig.getContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		// While the client is started, a fix is requested every 5 * 1000 = 5000 ms.
		option.setScanSpan(5 * 1000);// 设置发起定位请求的间隔时间, 为0的时候只会定位一次
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向
		option.setProdName("SAM");
		locationClient.setLocOption(option);
		locationClient.start(); // 开启定位
		Log.d("LOCATION", "START");
	}

	/**
	 * 绑定定位信息接收人
	 * 
	 * @param target
	 */
	public void setOnBDLocationListener(BDLocationListener target) {
		locationClient.registerLocationListener(target);
	}

	/**
	 * 解除定位信息接收人
	 * 
	 * @param target
	 */
	public void removeOnBDLocationListener(BDLocationListener target) {
		locationClient.unRegisterLocationListener(target);
	}

	/**
	 * 打开LBS服务
	 */
	public void openLbsLocation() {
		// Starts the client only if it is stopped, so a second call does not restart it.
		if (!locationClient.isStarted()) {
			locationClient.start(); // 开启LBS
		}
	}

	/**
	 * 关闭LBS服务
	 */
	public void colseLbsLocation() {
		if (locationClient.isStarted()) { // LBS是否打开?
			Log.d("LOCATION", "STOP");
			locationClient.stop(); // 关闭LBS
		}
	}
}
