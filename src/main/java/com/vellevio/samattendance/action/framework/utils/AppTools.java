/*
 * Static helpers shared by the app's screens. They cover time text, toasts, loading images with
 * Picasso and caching them locally, file reading and Base64, app directories, content Uris, system
 * intents (install, dial, camera, gallery), the keyboard, network and version checks, a
 * daily-delay calculation and downscaling images. Folders come from getDir, which prefers external
 * app storage, falls back to internal storage and creates the folder. Several helpers take their
 * Context from AppConfig instead of a parameter, so AppConfig must be set up before they run.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppTools {

	/** 拍照返回的requestCode */
	private static final int REQUEST_CAMERA = 2;
	/** 相册选图返回的requestCode */
	private static final int REQUEST_GALLERY = 1;

	public static String getTime(String format) {
		return getTime(format, new Date());
	}

	public static String getTime(String format, Date date) {
		// A new SimpleDateFormat is built each call, in the default locale and time zone. Because
		// nothing is shared, there are no races from the formatter's lack of thread safety. For
		// example, "yyyyMMddHHmmss" gives 14 digits.
		return new SimpleDateFormat(format).format(date);
	}

	public static void getToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void setImageViewAvatar(ImageView imageView, String url) {
		// Uses type "1" and the default avatar drawable.
		setImageViewAvatar(imageView, url, "1", imageView.getContext());
	}

	public static void setImageViewAvatar(ImageView imageView, String url, String type,
			Context context) {
		setImageViewAvatar(imageView, url, type, context, R.drawable.touxiang4);
	}

	/**
	 * 加载网络图片，失败或地址为空时显示defaultRes（调用处type均为"1"：网络图片）
	 */
	public static void setImageViewAvatar(ImageView imageView, String url, String type,
			Context context, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultRes);
		} else {
			// error applies only when the load fails. An empty url never reaches Picasso.
			Picasso.with(context).load(url).error(defaultRes).into(imageView);
		}
	}

	/**
	 * 加载网络图片，加载成功后存一份到getSaveImage(url)，供上传和裁切使用
	 */
	public static void setImageViewAvatarAndListener(final ImageView imageView, final String url,
			String type, Context context) {
		Picasso.with(context).load(url).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				// Picasso's drawable is a BitmapDrawable subclass, so the cast yields the loaded
				// bitmap. A save failure is only printed, and the image stays on screen.
				Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
				try (FileOutputStream out = new FileOutputStream(getSaveImage(url))) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
			}
		});
	}

	/**
	 * 网络图片的本地副本路径：文件名取地址最后一段第一个点之前的部分
	 */
	public static String getSaveImage(String url) {
		// Example: ".../img/a1.b.png" gives the last segment "a1.b.png", then "a1", then "<image
		// dir>/a1.jpg". Two URLs with the same base name share one file, and the later save
		// overwrites it.
		String[] s = url.split("/");
		String name = s[s.length - 1].split("\\.")[0];
		return getImageSavePath(AppConfig.getContext()) + "/" + name + ".jpg";
	}

	/**
	 * 文件内容的Base64字符串，用于上传；读取失败返回""
	 */
	public static String getFileByte(String path) {
		// A missing file throws FileNotFoundException, an IOException, so the method returns "".
		// The file is held in memory twice: as the raw bytes and as Base64 text about 4/3 as long.
		// NO_WRAP leaves out line breaks.
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSDPath() {
		// When external storage is not mounted the result is "", so callers must check it before
		// building paths.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}

	private static String getDir(Context context, String name) {
		// getExternalFilesDir is null when external storage is unavailable, which triggers the
		// internal fallback. A folder that already exists is fine for mkdirs.
		File dir = context.getExternalFilesDir(name);
		if (dir == null) {
			dir = new File(context.getFilesDir(), name);
		}
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getImageSavePath(Context context) {
		return getDir(context, "image");
	}

	public static String getImageCompresPath(Context context) {
		return getDir(context, "compress");
	}

	public static String getHeadPortraitPath(Context context) {
		return getDir(context, "head");
	}

	/** 下载的安装包文件路径 */
	public static String getAppSavePath(Context context) {
		// Fixed file name, so each download overwrites the previous package.
		return getDir(context, "apk") + "/sam.apk";
	}

	/** A content Uri for the file, from the app's FileProvider, that other apps may be granted */
	public static Uri getFileUri(Context context, File file) {
		// The authority must match the FileProvider declared in the manifest, or getUriForFile
		// throws IllegalArgumentException.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	public static void inistallAPKFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void dismissSoftKey(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's window token would work; the EditText is only used to reach its window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void focus(Context context, EditText editText) {
		// Both flags are needed so requestFocus succeeds in touch mode. SHOW_IMPLICIT is a hint
		// the keyboard may ignore.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 网络是否连接
	 */
	public static boolean netWorkJuder() {
		ConnectivityManager cm = (ConnectivityManager) AppConfig.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public static int getVersionCode() {
		Context context = AppConfig.getContext();
		try {
			// Returns 0 when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 拍照：照片存到返回的路径（也记在MineAppliction.imagePath，页面重建后仍可取到）
	 */
	public static String getCapturePath(Activity activity) {
		// The name is accurate to the second, so two captures in the same second share a path and
		// the second overwrites the first.
		String path = getDir(activity, "camera") + "/" + getTime("yyyyMMddHHmmss") + ".jpg";
		MineAppliction.imagePath = path;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the photo to this content Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, new File(path)));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
		return path;
	}

	/**
	 * 从相册选图
	 */
	public static void getSystemImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 相册返回的Uri对应的文件路径，取不到时返回""
	 */
	public static String getAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return "";
		}
		// A file Uri already holds the path. Other Uris are looked up through the DATA column, and
		// a null or empty cursor gives "".
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path == null ? "" : path;
	}

	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Bitmap downloadPicture(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Blocks until the whole image is read. decodeStream returns null when the data is not an
		// image. The connection is closed even when reading throws.
		try (InputStream in = conn.getInputStream()) {
			return BitmapFactory.decodeStream(in);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 距下一次time（HH:mm）的毫秒数，今天已过则算到明天
	 */
	public static long deltaT(String time) {
		// Example: at 14:30, "09:05" today is already past, so the target moves to tomorrow 09:05.
		// The result is 18 h 35 min, 66,900,000 ms. A time equal to now also moves a day ahead
		// (<=), so the result is never 0. Text without ":" or with non-digits throws.
		String[] hm = time.split(":");
		long now = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
		calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis() - now;
	}

	/**
	 * 把fromPath的图片缩到约width宽，以JPEG存到toPath，返回toPath
	 */
	public static String compressImage(String toPath, int width, String fromPath) {
		// JPEG quality 80. A write failure is only printed and toPath is still returned. recycle
		// frees the pixels once the file is written.
		Bitmap bitmap = compressImage2(width, fromPath);
		try (FileOutputStream out = new FileOutputStream(toPath)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap.recycle();
		return toPath;
	}

	/**
	 * 按2的幂缩小解码，宽度不小于width
	 */
	public static Bitmap compressImage2(int width, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The sample size doubles while the halved width still reaches width. Example: outWidth
		// 4000 and width 800 go 1→2 (2000), 2→4 (1000), and stop at 8 (500). The image decodes
		// about 1000 px wide.
		while (options.outWidth / (sampleSize * 2) >= width) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
