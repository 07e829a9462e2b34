/*
 * Shows the login screen, fills it with the stored username and password, and sends a login
 * request. onCreate first picks the service URL from the "test" preferences in initUrl, then sets
 * the layout, wires the views and pre-fills the fields. The login button runs loginStart, then
 * login, which checks the input, stores a device id under "IMEI" and runs a RequestTask with id 0.
 * The base class calls onPostExecute with the reply, which passes the User to loginResult. Result
 * code "1" saves the credentials and opens MainTabActivity, while codes "0" and "2" to "5" only
 * show a message.
 */
package com.vellevio.samattendance.login.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityMainBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.User;
import com.vellevio.samattendance.action.framework.network.Constants;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.entity.LoginModel;

public class LoginActivity extends ActivityMainBase {
	private Button loginButton;
	private Button setButton;
	private CheckBox checkBox;
	private EditText usernameEditText, pwdEditText;
	/**
	 * loginStart sets these to the trimmed input, and setIniteDataLogin later saves these values,
	 * not the text in the fields at the time the reply arrives.
	 */
	private String name, pwd;
	private long temp;
	private TextView bottomText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 避免应用程序重启
		if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
			// Returning here skips initUrl, the layout and the view setup, so no other method of
			// this instance should rely on them in this case.
			finish();
			return;
		}
		initUrl();
		setContentView(R.layout.login_action_activity);
		findWigetAndListener();
		initData();
	}
	
	private void initUrl(){
		SharedPreferences sp = getSharedPreferences("test", Context.MODE_PRIVATE);
		// If both switches are set, the "isChecked2" URL is read second and wins; if neither is
		// set, serviceUrl keeps whatever value it already had.
		if (sp.getBoolean("isChecked1", false)) {
			MineAppliction.serviceUrl = sp.getString("surl", "http://203.0.113.10:8912/restful/xxbService/");
		}
		if (sp.getBoolean("isChecked2", false)) {
			MineAppliction.serviceUrl = sp.getString("turl", "http://192.168.0.:/restful/xxbService/");
		}
		Constants.ip = MineAppliction.serviceUrl.replaceFirst("^(\\w+://[^/]+).*$", "$1");
		TestSetActivity.localVersion = sp.getInt("versionCode",
				AppTools.getVersionCode());
		((MineAppliction) getApplication()).new Task().execute();
	}
	
	/*
	 * 函数名：findWigetAndListener 描述：UI初始化监听器事件
	 */
	protected void findWigetAndListener() {
		bottomText = (TextView) getViewById(R.id.bottom_text);
		checkBox = (CheckBox) getViewById(R.id.login_check);
		usernameEditText = (EditText) getViewById(R.id.user_name);
		pwdEditText = (EditText) getViewById(R.id.user_pwd);
		loginButton = (Button) getViewById(R.id.login_button2);
		loginButton.setOnClickListener(this);
		setButton = (Button) getViewById(R.id.set);
		setButton.setOnClickListener(this);
		setButton.setVisibility(View.GONE);
	}

	/*
	 * 函数名：initData 描述：初始化数据
	 */
	protected void initData() {
		// Fits the footer text to the screen width less 20 pixels.
		Utils.setCalculateFontSize(this, bottomText,
				Utils.getDeviceWidthPixels(this) - 20);
		name = AppConfig.getUserName();
		pwd = AppConfig.getUserPsw();
		usernameEditText.setText(name);
		pwdEditText.setText(pwd);
		// setIniteDataLogin saves an empty password when the box is unchecked, so a non-empty
		// saved password means the user chose to remember it.
		if(!pwd.equals("")) {
			checkBox.setChecked(true);
		}
		// Puts the cursor at the end of the pre-filled text.
		usernameEditText.setSelection(usernameEditText.getText().toString().length());
		pwdEditText.setSelection(pwdEditText.getText().toString().length());
	}

	/*
	 * 函数名：onClick 描述：监听实现Android.view.View.OnClickListener接口 参数：v
	 * 类中UI：用于处理onClick事件
	 */
	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			loginStart();
		} else if(v ==setButton) {
			Intent intent = new Intent(this, TestSetActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * login 用户登录访问
	 */
	public void login(String userName, String pwd) {
		// On an empty name or password, validate shows a message and nothing is sent.
		temp = System.currentTimeMillis();
		if (validate(userName, pwd)) {
			
			// A non-empty telephony id overwrites the stored one on every login; otherwise the
			// stored value is kept, and a random one is created only when none exists.
			if (!TextUtils.isEmpty(getImei())) {
				AppConfig.setData("IMEI", getImei());
			} else if (TextUtils.isEmpty(AppConfig.getData("IMEI"))) {
				// Gives a six-digit number in [100000, 200000); for example, Math.random() = 0.42
				// gives 142000.
				int a = (int)(Math.random()*100000+100000);
				AppConfig.setData("IMEI", a+"");
			}
			LoginModel loginModel = new LoginModel();
			loginModel.setNum(userName);
			loginModel.setPassword(pwd);
			loginModel.setImei(AppConfig.getData("IMEI"));
			loginModel.setVersions(getDeviceInfo());
			RequestTask task = new RequestTask(this);
			// The id 0 must match the case in onPostExecute, or the reply is ignored.
			task.setId(0);
			this.addTask(task);
			progressDialogFlag = true;
			// The TypeToken tells the task to turn the reply into a User.
			task.execute("login", loginModel,
					new TypeToken<User>() {
					});
		}
	}

	private String getImei() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// TextUtils.isEmpty in login treats a null id the same as an empty one.
		String imei = mTm.getDeviceId();
		return imei;
	}

	/**
	 * Builds "MODEL , SDK , RELEASE , versionName , versionCode", or returns null if the package
	 * lookup throws.
	 */
	private String getDeviceInfo() {
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			StringBuilder sb = new StringBuilder();
			sb.append(android.os.Build.MODEL);
			sb.append(" , ");
			sb.append(android.os.Build.VERSION.SDK);
			sb.append(" , ");
			sb.append(android.os.Build.VERSION.RELEASE);
			sb.append(" , ");
			sb.append(pi.versionName);
			sb.append(" , ");
			sb.append(pi.versionCode);
			Log.e("info", sb.toString());
			return sb.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Only replies that pass checkTaskResult are handled, and only task id 0 is handled.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				User user = (User) result[0];
				loginResult(user);
				break;
			}
		}
	}

	/**
	 * loginResult 登录后返回值
	 */
	private void loginResult(User model) {
		// The user is stored before the result code is checked, so a failed login also replaces
		// MineAppliction.user.
		MineAppliction.user = model;
		String result = model.getResult();
		// A result code other than "0" to "5" gives the user no message.
		if(result.equals("1")) {
			setIniteDataLogin(model);
		} else if(result.equals("0")) {
			Toast.makeText(this, "异常!", Toast.LENGTH_LONG).show();
		} else if(result.equals("2")) {
			Toast.makeText(this, "用户不存在!", Toast.LENGTH_LONG).show();
		} else if(result.equals("3")) {
			Toast.makeText(this, "密码错误!", Toast.LENGTH_LONG).show();
		}  else if(result.equals("4")) {
			Toast.makeText(this, "该用户已离职!", Toast.LENGTH_LONG).show();
		} else if(result.equals("5")) {
			Toast.makeText(this, "您的账户已到期!", Toast.LENGTH_LONG).show();
		}
	}

	private void jump() {
		// 页面跳转
		Intent intent = new Intent(this, MainTabActivity.class);
		// The activity finishes after the start, so Back from the main screen does not return
		// here.
		startActivity(intent);
		// 关闭当前的登录页面
		finish();
	}

	/**
	 * 登录用户点击事件处理
	 */
	public void loginStart() {
		name = usernameEditText.getText().toString().trim();
		pwd = pwdEditText.getText().toString().trim();
		// The network check comes before validation, so when offline no empty-field message is
		// shown.
		if (AppTools.netWorkJuder()) {
			login(name, pwd);
		} else {
			Toast.makeText(this, R.string.net_work_juder, Toast.LENGTH_LONG)
					.show();
		}
	}

	public boolean validate(String name, String pwd) {
		boolean flag = false;
		// The inputs are already trimmed, so a name made only of spaces counts as empty; the name
		// is checked first, so at most one message is shown.
		if ("".equals(name)) {
			Toast.makeText(getApplicationContext(), R.string.usernameEmpty,
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd)) {
			Toast.makeText(getApplicationContext(), R.string.passwordEmpty,
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 设置用户登录后基本信息
	 */
	private void setIniteDataLogin(User model) {
		// initData 用户数据初始化
		MineAppliction.user = model;
		// Clears staff info kept from an earlier login before the new user's data is used.
		AppConfig.setStuffInfo("");
		AppConfig.setUserLoginData(name);
		if (checkBox.isChecked()) {
			AppConfig.setUserLoginPsw(pwd);
		} else {
			AppConfig.setUserLoginPsw("");
		}
		// 页面跳转
		jump();
	}

	// 设定数据
	public void setStringConfig(String key, String in) {
		// Uses the "xxb_soft_document" file, which is not the "test" file that initUrl reads;
		// commit writes synchronously.
		SharedPreferences preferences = getSharedPreferences(
				"xxb_soft_document", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, in);
		editor.commit();
	}

	// 拿出数据
	public String getStringConfig(String key, String defaultstr) {
		SharedPreferences preferences = getSharedPreferences(
				"xxb_soft_document", Context.MODE_PRIVATE);
		// Returns defaultstr when the key has never been set.
		String site = preferences.getString(key, defaultstr);
		return site;
	}
}
