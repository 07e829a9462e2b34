/*
 * Pops up a dialog in the home_dialog style that shows the text given to its constructor. onCreate
 * inflates the layout, then init fills in the content and wires the close view.
 */
package com.vellevio.samattendance.client.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

/**
 * 显示文本内容的弹出框
 */
public class ClientDialog extends Dialog implements View.OnClickListener {

	/**
	 * Set by the constructor and shown when the dialog is first created.
	 */
	private String contentString;
	
	public ClientDialog(Context context,String contentString) {
		super(context, R.style.home_dialog);	
		this.contentString = contentString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_dialog_layout);

		init();
	}

	private void init(){
		TextView closeTextView = (TextView) findViewById(R.id.close);
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(contentString);
		
		closeTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.close:
			// Closing dismisses the dialog.
			this.dismiss();
			break;

		default:
			break;
		}
	}

}
