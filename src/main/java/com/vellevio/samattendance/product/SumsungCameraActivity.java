package com.vellevio.samattendance.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.product.editimage.utils.FileUtils;

import java.io.File;

/**
 * Takes a photo with the device camera into a file of its own and returns the file's path as the
 * extra "filePath"; a cancelled photo returns nothing.
 */
public class SumsungCameraActivity extends Activity {
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		file = savedInstanceState == null ? FileUtils.getEmptyFile("camera" + System.currentTimeMillis() + ".jpg")
				: new File(savedInstanceState.getString("filePath"));
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(this, file));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", file.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && file.exists()) {
			setResult(RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
		}
		finish();
	}
}
