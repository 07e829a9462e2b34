/*
 * Writes and reads whole UTF-8 text files by name in the app's private file area through the
 * Context. Each stream is closed in finally, even when writing or reading fails.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small text files kept in the app's private storage.
 */
public class MyInternalStorage {
	private final Context context;

	public MyInternalStorage(Context context) {
		this.context = context;
	}

	public void saveToSdcard(String name, String content) throws IOException {
		// MODE_PRIVATE replaces any existing file of the same name.
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public String getFromSdcard(String name) throws IOException {
		// A name with no file throws FileNotFoundException, an IOException.
		FileInputStream in = context.openFileInput(name);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Collects 1 KB reads until end of stream and decodes all the bytes at once, so a
			// multi-byte character split across two reads stays intact.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
