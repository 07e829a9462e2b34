/*
 * Builds the waiting dialog from its own style and layout. Callers change the text through
 * setMessage, before or after showing it.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

/**
 * The waiting dialog: a spinner with one line of text.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progress_dialog);
		// Touches outside the dialog do not close it; cancelable stays at the Dialog default, so
		// the back key still can.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Looks up the label in the content view set by the constructor.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.loadingmsg)).setText(message);
	}
}
