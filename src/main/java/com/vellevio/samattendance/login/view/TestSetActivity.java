/*
 * Runs a test settings screen that picks one of two service base URLs and overrides the version
 * code. Checking a toggle unchecks the other and copies its text field into the static
 * MineAppliction.serviceUrl. While a toggle is checked, edits to its field keep serviceUrl up to
 * date. The third field sets the static localVersion. initData adds the listeners first and then
 * fills the fields and toggles from the "test" preferences, so restored values reach the statics;
 * onDestroy saves them back.
 */
package com.vellevio.samattendance.login.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.AppTools;

public class TestSetActivity extends ActivityBase {

	private Button backButton;
	private ToggleButton toggleButton1;
	private ToggleButton toggleButton2;
	/**
	 * Static so other code can read it; it starts as the app's version code and changes whenever
	 * the third field holds a valid integer.
	 */
	public static int localVersion = AppTools.getVersionCode();
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	/**
	 * Track toggle state for the text watchers and for saving in onDestroy.
	 */
	private boolean isChecked1;
	private boolean isChecked2;
	private SharedPreferences.Editor editor;

	@Override
	protected int setContentViewResId() {
		
		return R.layout.test_set_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = getViewById(R.id.back);
		backButton.setOnClickListener(this);
		toggleButton1 = getViewById(R.id.toggleButton1);
		toggleButton2 = getViewById(R.id.toggleButton2);
		editText1 = getViewById(R.id.editText1);
		editText2 = getViewById(R.id.editText2);
		editText3 = getViewById(R.id.editText3);
	}

	@Override
	protected void initData() {
		toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// False is stored too, so unchecking stops this field's watcher from updating
				// serviceUrl.
				isChecked1 = arg1;
				if (arg1) {
					// Unchecking the partner runs its listener with false, which clears its flag;
					// the two can both be off, but never both on.
					toggleButton2.setChecked(false);
					MineAppliction.serviceUrl = editText1.getText().toString();
				}
			}
		});
		toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isChecked2 = arg1;
				if (arg1) {
					toggleButton1.setChecked(false);
					MineAppliction.serviceUrl = editText2.getText().toString();
				}
			}
		});
		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (isChecked1) {
					MineAppliction.serviceUrl = editText1.getText().toString();
				}
			}
		});
		editText2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (isChecked2) {
					MineAppliction.serviceUrl = editText2.getText().toString();
				}
			}
		});
		editText3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				try {
					// Empty or non-numeric text such as "12a" throws here and leaves localVersion
					// as it was.
					localVersion = Integer
							.valueOf(editText3.getText().toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		SharedPreferences sp = getSharedPreferences("test", Context.MODE_PRIVATE);
		editor = sp.edit();

		// Text is set after the watchers are added and before the toggles, so a restored checked
		// toggle copies the restored URL into serviceUrl.
		editText3.setText(sp.getInt("versionCode", AppTools.getVersionCode())
				+ "");
		editText2.setText(sp.getString("turl",
				"http://192.168.0.:/restful/xxbService/"));
		editText1.setText(sp.getString("surl",
				"http://203.0.113.10:8912/restful/xxbService/"));
		if (sp.getBoolean("isChecked1", false)) {
			toggleButton1.setChecked(true);
		}
		if (sp.getBoolean("isChecked2", false)) {
			toggleButton2.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		editor.putString("turl", editText2.getText().toString());
		editor.putString("surl", editText1.getText().toString());
		editor.putBoolean("isChecked2", isChecked2);
		editor.putBoolean("isChecked1", isChecked1);
		// Empty or non-numeric text saves the app's version code instead.
		if(TextUtils.isEmpty(editText3.getText().toString().trim())){
			editor.putInt("versionCode",AppTools.getVersionCode());
		}else{
			try {
				editor.putInt("versionCode",Integer.valueOf(editText3.getText().toString().trim()));
			} catch (NumberFormatException e) {
				editor.putInt("versionCode",AppTools.getVersionCode());
			}
		}
		// commit writes the preferences synchronously before the activity finishes.
		editor.commit();
	}
}
