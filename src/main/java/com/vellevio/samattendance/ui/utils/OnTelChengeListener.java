/*
 * Callback for a phone row's add/remove button, passing the view and mode.
 */
package com.vellevio.samattendance.ui.utils;

import android.view.View;

public interface OnTelChengeListener {

	public void OnTelChengeListener(View v, boolean isAdd);
	
}
