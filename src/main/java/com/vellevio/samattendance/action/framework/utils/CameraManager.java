/*
 * Keeps one lazily created instance holding the current capture path in a static field. camera()
 * sets that path from AppTools.getCapturePath, and setCameraPath overrides it.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Activity;

public class CameraManager {
	private static CameraManager instance;
	private static String cameraPath;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static CameraManager intance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	public void setCameraPath(String path) {
		cameraPath = path;
	}
	public void camera(Activity activity) {
		// 获取拍照保存路径
		cameraPath = AppTools.getCapturePath(activity);
	}
	public String getCameraPath(){
		return cameraPath;
	} 
	
	
}
