package com.vellevio.samattendance;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.framework.entity.User;
import com.vellevio.samattendance.action.framework.network.WebserviceRequest;
import com.vellevio.samattendance.client.entity.LoginModel;
import com.vellevio.samattendance.login.view.LoginNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The shared test helper: starts the stand-in service with a test's own data, points the app at
 * it through preferences "test" (the server setting, which the login screen applies; it also names the web pages' server), signs a user in through the login
 * operation and waits for answers to reach the screen.
 */
public final class Session {
	public static AppServer server;

	/** Runs the action with Robolectric checking, as Android 14 does, that the app's own receivers say whether they are exported. */
	public static <T> T checkingReceiverExports(Callable<T> action) throws Exception {
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			return action.call();
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
	}

	/** Starts the service with the given JSON data and stores its address as the server setting. */
	public static AppServer start(String json) throws Exception {
		stop();
		// FileProvider keeps the folders of the first test that used it; each test has new ones
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		server = AppServer.startJson(json, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putBoolean("isChecked1", true).putString("surl", server.url()).commit();
		// the login screen, as the app starts, takes the setting (MineAppliction.serviceUrl, Constants.ip)
		Robolectric.buildActivity(LoginNewActivity.class).create().destroy();
		return server;
	}

	/** Signs in through the login operation and keeps the user as the app does. */
	public static User signIn(String num, String password) throws Exception {
		LoginModel model = new LoginModel();
		model.setNum(num);
		model.setPassword(password);
		MineAppliction.user = (User) new WebserviceRequest().requestServer("login", model,
				new TypeToken<User>() {
				});
		return MineAppliction.user;
	}

	public static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the action, which is to end the app through System.exit, and answers the exit status. */
	public static int exitStatus(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException(String.valueOf(status));
			}
		});
		try {
			action.run();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			return Integer.parseInt(e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		throw new AssertionError("the app did not exit");
	}

	/** Runs the main looper, with the background tasks, until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			Thread.sleep(20);
		}
	}
}
