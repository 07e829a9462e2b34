/*
 * Decides from a server version model whether to offer an update and, if the user agrees,
 * downloads the package off the UI thread. showIsUpdata builds the prompt. DownloadTask streams
 * the URL into AppTools.getAppSavePath and reports the outcome in onPostExecute.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vellevio.samattendance.action.framework.entity.AppLicationModel;
import com.vellevio.samattendance.login.view.TestSetActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：服务器版本号大于本地版本(TestSetActivity.localVersion)时提示下载，下载完成后发送
 * DISAPPEAR_SIGN_BROADCASTRECEIVER_DOWNLOADAPP（MainTabActivity收到后安装）。mode 0为启动时检查，
 * 1为手动检查（已是最新时提示）。
 */
public class UpdateVersion {
	private Context context;
	private AppLicationModel model;
	private int mode;

	public UpdateVersion(Context context, AppLicationModel model, int mode) {
		this.context = context;
		this.model = model;
		this.mode = mode;
	}

	public void showIsUpdata() {
		if (model == null) {
			return;
		}
		// Any parse failure, including a null version code, leaves 0 for the comparison below.
		int serverVersion = 0;
		try {
			serverVersion = Integer.parseInt(model.getVersionCode().trim());
		} catch (Exception e) {
			// 没有版本号：视为没有新版本
		}
		// Example: server code 12 against local 11 with a non-empty URL shows the dialog; an empty
		// URL skips it even when the server version is newer.
		if (serverVersion > TestSetActivity.localVersion && !TextUtils.isEmpty(model.getUrl())) {
			new AlertDialog.Builder(context).setTitle("发现新版本 " + model.getVersionName())
					.setMessage(model.getDescription())
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppTools.getToast(context, "正在下载新版本…");
							new DownloadTask().execute(model.getUrl());
						}
					}).setNegativeButton("以后再说", null).show();
		} else if (mode == 1) {
			AppTools.getToast(context, "已是最新版本");
		}
	}

	class DownloadTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// try-with-resources closes both streams whether the copy succeeds or fails; any
			// exception yields false.
			try (InputStream in = new URL(params[0]).openStream();
					OutputStream out = new FileOutputStream(AppTools.getAppSavePath(context))) {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Runs on the UI thread, so the broadcast and the toast are issued from there.
			if (ok) {
				context.sendBroadcast(new Intent("DISAPPEAR_SIGN_BROADCASTRECEIVER_DOWNLOADAPP"));
			} else {
				AppTools.getToast(context, "下载失败");
			}
		}
	}
}
