/*
 * Stand-in for the iFlytek speech dialog, a service: show() hands the listener the result JSON
 * that the static setting `heard` holds (posted to the main looper), or an error when it holds none.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

	/** Answers on the main looper after show() returns, as the service answers once speech ends. */
	public void show() {
		final String said = heard;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (said != null) {
					listener.onResult(new RecognizerResult(said), true);
				} else {
					listener.onError(new SpeechError("no speech service"));
				}
			}
		});
	}
}
