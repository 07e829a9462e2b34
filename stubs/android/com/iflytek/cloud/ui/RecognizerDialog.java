/*
 * Stand-in for the iFlytek speech dialog, a service: show() hands the listener the result JSON
 * that the static setting `heard` holds, or an error when it holds none.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
	public static String heard;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (heard != null) {
			listener.onResult(new RecognizerResult(heard), true);
		} else {
			listener.onError(new SpeechError("no speech service"));
		}
	}
}
