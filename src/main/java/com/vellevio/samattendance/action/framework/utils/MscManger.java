/*
 * Shows an iFlytek speech dictation dialog and appends the recognized text to an EditText. The
 * recognizer, dialog and toast are created on the first showIatDialog call and reused after that.
 * setEditText must be called before results arrive, since onResult appends to that field.
 * Initialization errors reported to mInitListener are shown as a toast.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class MscManger {
	
	private Toast mToast;
	
	private RecognizerDialog  iatDialog;
	
	private EditText editText;

	
	public static  SpeechRecognizer mIat;
	
	RecognizerDialogListener recognizerDialogListener=new RecognizerDialogListener() {
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed from its JSON string and appended, so a multi-part
			// utterance builds up in order in the field.
			String text = JsonParser.parseIatResult(results.getResultString());
			editText.append(text);
			
		}
		
		@Override
		public void onError(SpeechError arg0) {
			
		}
	};
	
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("MSC", "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码："+code);
			}
		}
	};
	/**
	 *
	 *显示音频识别对话框
	 */
	public void showIatDialog(Context ctx) {
		// The null check means setup runs once, so a later call with another Context reuses the
		// objects built with the first one.
		if (iatDialog==null) {
			mIat = SpeechRecognizer.createRecognizer(ctx, mInitListener);
			iatDialog = new RecognizerDialog(ctx, mInitListener);
			mIat.setParameter(SpeechConstant.DOMAIN, "iat");
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");
			iatDialog.setListener(recognizerDialogListener);
			mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		}
		iatDialog.show();
		
	
	}
	/**
	 * 设置EditText对象 
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
	}
	private void showTip(final String str) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		}).start();
		
	}
}
