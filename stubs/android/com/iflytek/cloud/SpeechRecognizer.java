/* Stand-in for the iFlytek speech recognizer, a service: it keeps its parameters and reports a successful init. */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final Map<String, String> parameters = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		listener.onInit(ErrorCode.SUCCESS);
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}
}
