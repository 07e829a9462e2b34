package com.vellevio.samattendance.product.editimage.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files of the picture editor and the camera.
 */
public class FileUtils {

	/** A not yet written file of that name in the editor's folder of the external storage. */
	public static File getEmptyFile(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "editimage");
		dir.mkdirs();
		return new File(dir, name);
	}
}
