/*
 * Shows a dialog that steps a number up or down and, on confirm, posts the shown text to a
 * Handler, then closes. A fixed title string sets the mode: with that title the number is a year
 * with no bounds; any other title makes it a month that wraps within 1 to 12 and is shown with two
 * digits. The content string gives the starting value and must parse as an int, or onCreate
 * throws.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

public class YearDialog extends Dialog implements View.OnClickListener {

	private Button confirmBtn, cancleBtn;
	private Button plusBtn, reduceBtn;
	private TextView titleTextView, contentTextView;

	private String title, content;
	/**
	 * Current value. It starts from content and is changed by the plus and reduce buttons; in
	 * month mode the wrap keeps it within 1..12.
	 */
	private int year;
	/**
	 * Text shown for the month after a step, padded to two digits below 10.
	 */
	private String tempString;
	/**
	 * Receives the confirm message; only the four-argument constructor sets it.
	 */
	private Handler mHandler;

	/**
	 * This form leaves the handler unset.
	 */
	public YearDialog(Context context,String title,String content) {
		super(context, R.style.category_dialog);
		this.title = title;
		this.content = content;
	}

	public YearDialog(Context context, String title, Handler handler, String content) {
		super(context, R.style.category_dialog);
		this.mHandler = handler;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because initModule looks up its views by id.
		setContentView(R.layout.c_year_dialog);
		init();
	}

	private void init() {
		initModule();
		initData();
	}

	private void initModule() {
		titleTextView         = (TextView) findViewById(R.id.title);
		contentTextView       = (TextView) findViewById(R.id.text);
		confirmBtn            = (Button)   findViewById(R.id.confirm);
		cancleBtn             = (Button)   findViewById(R.id.cancle);
		plusBtn               = (Button)   findViewById(R.id.plus);
		reduceBtn             = (Button)   findViewById(R.id.reduce);
		confirmBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);
		reduceBtn.setOnClickListener(this);
	}

	private void initData() {
		titleTextView.setText(title);
		// For example, content "7" sets year to 7 and shows "07"; year mode shows later steps
		// without padding.
		year = Integer.parseInt(content);
		if(Integer.parseInt(content) < 10) {
			contentTextView.setText("0"+content);
		} else {
			contentTextView.setText(content);
		}

	}

	@Override
	public void onClick(View v) {
		Message message;
		switch (v.getId()) {
		case R.id.confirm:
			// 4370: year chosen, 4371: month chosen
			if(title.equals("选择年度")) {
				// The message object is the displayed text, such as "07", not the int in year.
				message = mHandler.obtainMessage(4370, contentTextView.getText().toString());
			} else {
				message = mHandler.obtainMessage(4371, contentTextView.getText().toString());
			}
			mHandler.sendMessage(message);
			dismiss();
			break;
		case R.id.cancle:
			dismiss();
			break;
		case R.id.plus:
			year++;
			if(title.equals("选择年度")) {
				contentTextView.setText(String.valueOf(year));
			} else {
				tempString =String.valueOf(year);
				// Month wrap upward: from 12, year++ gives 13 and tempString "13"; year resets to
				// 1, and the padding below overwrites tempString with "01".
				if(year == 13) {
					year = 1;
				}

				if(year <10) {
					tempString = "0"+String.valueOf(year);
				}

				contentTextView.setText(String.valueOf(tempString));
			}

			break;
		case R.id.reduce:
			year--;
			if(title.equals("选择年度")) {
				contentTextView.setText(String.valueOf(year));
			} else {
				// Month wrap downward: from 1, year-- gives 0, which resets to 12 and shows "12";
				// from 10 it gives 9, shown as "09".
				if(year == 0) { 
					year = 12; 
					tempString =String.valueOf(12);
				}

				if(year >0) {
					tempString =String.valueOf(year);
				}

				if(year == 1) { 
					tempString = "0"+String.valueOf(1);
				}

				if(year <10 && year >0) {
					tempString = "0"+String.valueOf(year);
				}
				contentTextView.setText(String.valueOf(tempString));
			}

			break;

		default:
			break;
		}

	}

}
