/*
 * Background task that fetches an image with Picasso, saves it as a JPEG in the head-portrait
 * directory, then hands the URL, view and flag to ImageDownLoad.loadImage. The URL comes from the
 * constructor; execute arguments are ignored.
 */
package com.vellevio.samattendance.ui.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;

class MyTask extends AsyncTask<String, Object, Bitmap> {
	
	private String url;
	private ImageView imageView;
	private int flag;

	MyTask(String url, ImageView imageView, int flag){
		this.url = url;
		this.imageView = imageView;
		this.flag = flag;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmapImg = null;
		try {
			// A blocking get() fits here because doInBackground runs off the main thread; any
			// failure leaves the result null and skips saving.
			bitmapImg = Picasso.with(AppConfig.getContext()).load(url).get();
		} catch (Exception ex) {
		}
		return bitmapImg;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if(result!=null){
			try{
				// The file name is the last path segment up to its first dot, so a URL ending in
				// photo.png is saved as photo.jpg.
				String[] s = url.split("/");
				s = s[s.length-1].split("\\.");
				String backPath = AppTools.getHeadPortraitPath(AppConfig.getContext()) + "/"
						+ s[0] + ".jpg";
	    		FileOutputStream fos = new FileOutputStream(backPath);
				try {
					result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} finally {
					fos.close();
				}
	            ImageDownLoad.loadImage(url, imageView, flag);
			}catch(Exception e){
				e.printStackTrace();
			}
    	}
	}
}
