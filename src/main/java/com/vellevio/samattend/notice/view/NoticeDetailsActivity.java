/*
 * Shows the full text of one notice, fetched from the server by its id. initData reads the notice
 * id from the launching intent and starts a request. onPostExecute fills the text views once the
 * result passes checkTaskResult. The task id 0 set in taskDetailsData is what onPostExecute
 * switches on, so the two must stay equal.
 */
package com.vellevio.samattend.notice.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.notice.entity.NoticeDetailModel;
import com.vellevio.samattend.notice.entity.RequestNoticeDetailModel;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;

public class NoticeDetailsActivity extends ActivityBase {

	private Button backButton;
	private TextView timeTextView,titleTextView,contentTextView,typeTextView,depTextView,userTextView;
	private String noticeId;
	
	@Override
	protected int setContentViewResId()
	{
		return R.layout.notice_details_activity;
	}

	@Override
	protected void findWigetAndListener()
	{
		backButton=(Button)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		contentTextView=(TextView)findViewById(R.id.content);
		titleTextView=(TextView)findViewById(R.id.title);
		timeTextView=(TextView)findViewById(R.id.time);
		typeTextView=(TextView)findViewById(R.id.name);
		depTextView=(TextView)findViewById(R.id.dep);
		userTextView=(TextView)findViewById(R.id.dep_user);
	}

	@Override
	protected void initData()
	{
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		// A launch carrying the "push" extra takes the user id from the "USER" preferences, which
		// gives null if none is stored. Every other launch reads it from the logged-in user held
		// by MineAppliction.
		if(getIntent().getBooleanExtra("push", false)){
			noticeId =getIntent().getStringExtra("noticeId");
			taskDetailsData(sp.getString("userId", null), noticeId);
		}else{
			noticeId =getIntent().getStringExtra("noticeId");
			taskDetailsData(MineAppliction.user.getUserId(),noticeId);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	private void taskDetailsData(String userId,String noticeId){
		RequestNoticeDetailModel requestModel = new RequestNoticeDetailModel();
		requestModel.setNoticeId(noticeId);
		requestModel.setUserId(userId);
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(0);
		// The task is added and progressDialogFlag raised before execute is called. The TypeToken
		// makes the reply parse as a single NoticeDetailModel, not a list.
		addTask(requestTask);
		progressDialogFlag =true;
		requestTask.execute("phoneApnNotificationDetail", requestModel, new TypeToken<NoticeDetailModel>() {
		});
	}
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result)
	{
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			
			switch (task.getId()) {
			case 0:
				// This cast relies on the TypeToken passed in taskDetailsData. The date gets a
				// trailing space, and the department gets a " : " separator ahead of the user name
				// shown beside it.
				NoticeDetailModel model=(NoticeDetailModel) result[0];
				titleTextView.setText(model.getTitle());
				contentTextView.setText(model.getMessage());
				timeTextView.setText(model.getDate()+" ");
				typeTextView.setText(model.getType());
				depTextView.setText(model.getDepartment()+" : ");
				userTextView.setText(model.getUserName());
				break;
			default:
				break;
			}
		}
	}

}
