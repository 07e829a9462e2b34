/*
 * Shows an account and password passed in as Intent extras and logs in with them when the button
 * is tapped. login stores a device id under "IMEI", fills a LoginModel with it and a device
 * description, and runs a "login" RequestTask. The result arrives in onPostExecute as a User. On
 * result "1" the account is recorded, MainTabActivity opens and all activities close.
 */
package com.vellevio.samattendance.login.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.User;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.client.entity.LoginModel;

public class ExperienceAccountActivity extends ActivityBase {
	private TextView account;
	private TextView pwd;
	private Button backbButton;
	private Button button;

	@Override
	protected int setContentViewResId() {
		return R.layout.experience_account_activity;
	}

	@Override
	protected void findWigetAndListener() {
		account = (TextView) getViewById(R.id.account);
		pwd = (TextView) getViewById(R.id.pwd);
		backbButton = (Button) getViewById(R.id.back);
		backbButton.setOnClickListener(this);
		button = (Button) getViewById(R.id.button);
		button.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		account.setText(getIntent().getStringExtra("account"));
		pwd.setText(getIntent().getStringExtra("password"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button:
			// Logs in with the Intent extras rather than the text views, though initData filled
			// both from the same extras.
			login(getIntent().getStringExtra("account"), getIntent()
					.getStringExtra("password"));
			break;
		}
	}

	public void login(String userName, String pwd) {
		// Without a device id, a random number from 100000 to 199999 is stored as "IMEI"; for
		// example, 0.5 gives 150000. It is drawn only when none is stored yet.
		if (!TextUtils.isEmpty(getImei())) {
			// When the phone reports a device id, it overwrites any stored value on every login.
			AppConfig.setData("IMEI", getImei());
		} else if (TextUtils.isEmpty(AppConfig.getData("IMEI"))) {
			int randomId = (int) (Math.random() * 100000 + 100000);
			AppConfig.setData("IMEI", randomId + "");
		}

		LoginModel loginModel = new LoginModel();
		loginModel.setNum(userName);
		loginModel.setPassword(pwd);
		loginModel.setImei(AppConfig.getData("IMEI"));
		loginModel.setVersions(getDeviceInfo());
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;

		// The TypeToken tells RequestTask to parse the reply as a User, the type onPostExecute
		// casts result[0] to.
		task.execute("login", loginModel, new TypeToken<User>() {
		});
	}

	private String getImei() {
		// 获取系统电话服务
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTm.getDeviceId();// 获取手机串号
		return imei;
	}

	private String getDeviceInfo() {
		// Builds "model , SDK , release , versionName , versionCode", with " , " between each
		// part.
		StringBuilder info = new StringBuilder();
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			info.append(android.os.Build.MODEL);// 手机型号
			info.append(" , ");
			info.append(android.os.Build.VERSION.SDK);// 系统API版本号
			info.append(" , ");
			info.append(android.os.Build.VERSION.RELEASE);// 系统版本
			info.append(" , ");
			info.append(packageInfo.versionName);// 当前应用版本名
			info.append(" , ");
			info.append(packageInfo.versionCode);// 当前应用版本号码
			Log.e("info", info.toString());
			return info.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null when this app's own package info cannot be found, so versions is then
			// set to null.
			return null;
		}

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				User user = (User) result[0];
				// The user is made global and the staff info cleared for any reply that passes
				// checkTaskResult, even when its result code is not "1".
				MineAppliction.user = user;
				AppConfig.setStuffInfo("");
				String resultCode = user.getResult();
				if ("1".equals(resultCode)) {
					// 将登录用户记录下来
					AppConfig.setUserLoginData(getIntent().getStringExtra(
							"account"));
					// 界面跳转
					Intent intent = new Intent(ExperienceAccountActivity.this,
							MainTabActivity.class);
					startActivity(intent);
					closeAllActivity();
					return;
				}
				// Any result code other than "1" leaves this screen open with no message.
				break;
			default:
				break;
			}
		}
	}

}
