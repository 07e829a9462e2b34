package com.vellevio.samattendance.ui.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

/**
 * A DatePickerDialog with spinners for a year and a month: the day column is hidden and the listener gets
 * (year, zero-based month, 1).
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, monthOfYear, 1);
		View day = getDatePicker().findViewById(context.getResources().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
