/*
 * Makes sure each employee has a local avatar file on a background thread, reusing a saved file or
 * downloading and saving the picture, and builds a map from image URL to local path.
 * doInBackground takes the employee list and an Activity as its two params. Its single result
 * element is either that map or the caught exception, so the consumer has to check which it got.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.worklog.entity.ReceiveEmployeeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *缓存员工头像：本地已有则直接使用，否则从网络下载后保存
 */
public class WorkLogTask extends Task<Object, Object> {
	
	private Object object;


	public WorkLogTask(Task.TaskListener listener) {
		super(listener);
	}


	@Override
	protected Object[] doInBackground(Object... params) {
		@SuppressWarnings("unchecked")
		List<ReceiveEmployeeModel> listM = (List<ReceiveEmployeeModel>) params[0];
		Activity activity = (Activity) params[1];
		Map<String, String> map = null;
			try {
				map = cacheHeadPortrait(listM, activity);
			} catch (Exception e) {
				e.printStackTrace();
				return new Object[]{e};
			}
		 object = map;
		return new Object[]{object};
	}

	private Map<String, String> cacheHeadPortrait(List<ReceiveEmployeeModel> listM,Activity activity) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (ReceiveEmployeeModel receiveEmployeeModel : listM) {
				String userId = receiveEmployeeModel.getUserId();
				String url = receiveEmployeeModel.getUserImage();
				if(TextUtils.isEmpty(url)){
				}else{
					// Files are named by user id, so employees sharing an id share one file.
					String path = AppTools.getHeadPortraitPath(activity) + "/" + userId + ".jpg";
					File f = new File(path);
					// An existing file is reused without comparing it to the URL.
					if (f.exists()) {
						map.put(url, path);
					} else {
						Bitmap bm = AppTools.downloadPicture(url);
						// A failed download, which gives a null bitmap, adds no entry.
						if (bm != null) {
							FileOutputStream stream = new FileOutputStream(path);
							try {
								// Saved as JPEG at quality 100; the finally closes the stream even
								// if compression throws.
								bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							} finally {
								stream.close();
							}
							map.put(url, path);
						}
					}
					// Progress is published after each employee that has an image URL, passing the
					// same growing map each time.
					publishProgress(map);
				}
		}
		return map;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... result) { 
		Map<String, String> map = (Map<String, String>) result[0];
	}

}
