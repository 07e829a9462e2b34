/*
 * Edits the note for one date. The dateStr extra is shown and used as the key into the private
 * schedule preferences, and the note already stored under it fills the text box. Saving writes the
 * text with a synchronous commit, reports RESULT_OK and closes; empty text only shows a toast and
 * keeps the screen open, so a stored note can't be blanked here.
 */
package com.vellevio.samattendance.worklog.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;

public class WorkLogScheduleEditActivity extends Activity implements View.OnClickListener{
	TextView textView;
	EditText editText;
	Button button;
	Button backButton;
	String time;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_schedule_edit);
		textView=(TextView) findViewById(R.id.time);
		editText=(EditText) findViewById(R.id.editText2);
		time =getIntent().getStringExtra("dateStr");
		textView.setText(time);
		button=(Button) findViewById(R.id.button1);
		button.setOnClickListener(this);
		sp=getSharedPreferences("schedule",MODE_PRIVATE);
		editText.setText(sp.getString(time,null));
		backButton=(Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:
			SharedPreferences.Editor et= sp.edit();
			if(!TextUtils.isEmpty(editText.getText())){
			et.putString(time, editText.getText().toString());
			et.commit();		
			
			setResult(Activity.RESULT_OK);
			finish();
			}else{
				Toast.makeText(this,"不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
}
