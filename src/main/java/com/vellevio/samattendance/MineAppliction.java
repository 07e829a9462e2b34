/*
 * Prepares process-wide state at app start: the static block loads the native library, then
 * onCreate runs init, which passes the context to AppConfig, creates SD card folders and
 * initialises the Baidu map SDK. Static fields let every screen share the user, flags, last
 * location and a string map through the class. The inner Task loads the region list off the UI
 * thread and saves it through AppConfig as JSON.
 */
package com.vellevio.samattendance;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.framework.entity.User;
import com.vellevio.samattendance.action.framework.network.WebserviceRequest;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.address.ProvinceModel;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineAppliction extends FrontiaApplication {
	static {
		// Runs once when the class loads, before onCreate, so getUrlFromJNI is bound by the time
		// any code can call it.
		System.loadLibrary("ClientCom");
	}

	public static String serviceUrl = "http://www.service.example/restful/appService/";
	public static String imagePath;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	public LocationClient mLocationClient = null;
	public static boolean isUpdate = false;
	public static User user = null;
	public static boolean isManager = false;
	public static boolean isOppUpdate = false;
	public static List<BusinessOpportunityDynamicModel> bodmList ;
	public static LatLng lastLatLng;

	public static Map<String, String> map = new HashMap<String, String>();

	public native String getUrlFromJNI();

	@Override
	public void onCreate() {
		// Let FrontiaApplication finish its own setup before ours runs.
		super.onCreate();
		init();
	}

	private void init() {
		AppConfig.setContext(this);
		creatAppFileFolder();
		initLocation();
	}

	// 在SD卡下创建应用所需的文件夹
	private void creatAppFileFolder() {
		if (AppTools.getSDPath().equals("")) {
			Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
		}
		String[] filePath = new String[] {
				"/SAM/profession/shipin/tupian",
				"/SAM/profession/shigongmeitu" };

		for (String path : filePath) {
			// mkdirs also creates missing parents, so /SAM and /SAM/profession appear on the first
			// run; its result is not checked.
			File file = new File(AppTools.getSDPath() + path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	private void initLocation() {
		// Must run before any Baidu map view is created.
		SDKInitializer.initialize(this);
	}

	/**
	 * Fetches the administrative region list off the main thread and stores it in AppConfig as
	 * JSON. The login screens start it once they have applied the server setting.
	 */
	public class Task extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			WebserviceRequest request = new WebserviceRequest();
			try {
				return request.requestServer(
						"searchAdministrativeRegionList", "",
						new TypeToken<List<ProvinceModel>>() {
						});
			} catch (Exception e) {
				// Returning the exception instead of throwing lets onPostExecute, on the UI
				// thread, tell a failure apart from data.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On failure the address info already held in AppConfig is left as it was.
			if (result != null && !(result instanceof Exception)) {
				List<ProvinceModel> listAddress = (List<ProvinceModel>) result;
				AppConfig.setAdressInfo(
						JsonUtil.getGsonInstance().toJson(listAddress));
			}
		}

	}

}
