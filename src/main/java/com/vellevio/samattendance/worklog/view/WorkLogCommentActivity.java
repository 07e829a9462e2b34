/*
 * Shows one work-log entry with its author header and lets the current user add and delete
 * comments on it. The entry model and a header bundle come from the launching intent in
 * setContentViewResId, before the layout is built. initData then fills the views and loads the
 * comment list. Every server call goes through commentTask with an id of 4 (add), 5 (search) or 6
 * (delete), and onPostExecute branches on that id. A successful add or delete adjusts
 * myCommentCount and reloads the list, and the back button reports a result only when that count
 * is not zero.
 */
package com.vellevio.samattendance.worklog.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.network.Service;
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.worklog.entity.ReceiveWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestPerfectCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLogModel;
import com.vellevio.samattendance.worklog.utils.LinearLayoutAdapter;
import com.vellevio.samattendance.worklog.utils.MyTag;
import com.vellevio.samattendance.worklog.utils.WorkCommentDialog;

import java.util.List;

public class WorkLogCommentActivity extends ActivityBase{
	
	/**
	 * Result code passed to setResult on back when the user's net comment count on this screen is
	 * not zero.
	 */
	private final int RESULTCOMMENTCODE = 105;
	
	private Button back,comment;
	
	private LinearLayout commentLayout;
	
	private WorkLogModel workContentModel;
	
	private Bundle bundle;
	
	private ImageView avatar;
	private TextView time,workTime,kiName,dicName,userName,workType,workAddr,workContent;

	private List<ReceiveWorkCommentModel> lists;
	
	private MyTag tag;
	
	@Override
	protected int setContentViewResId() {
		// Both extras are read here because initData uses them. "model" holds the entry, and
		// "bundle" holds the author's header strings keyed avctarUrl, userName, dateStr, dicName
		// and userId.
		workContentModel = (WorkLogModel)getIntent().getSerializableExtra("model");
		bundle = getIntent().getBundleExtra("bundle");
		return R.layout.worklog_comment_activity;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button)getViewById(R.id.back);
		comment = (Button)getViewById(R.id.comment);
		commentLayout = (LinearLayout)getViewById(R.id.comment_layout);
		workTime = (TextView)getViewById(R.id.work_item_time);
		workType = (TextView)getViewById(R.id.work_item_type);
		workAddr = (TextView)getViewById(R.id.work_item_position);
		workContent = (TextView)getViewById(R.id.work_item_content);
		
		kiName = (TextView)getViewById(R.id.work_item_name);
		
		avatar = (ImageView)getViewById(R.id.avatar);
		time = (TextView)getViewById(R.id.att_time);
		dicName = (TextView)getViewById(R.id.position_p);
		userName = (TextView)getViewById(R.id.user_name_bt);
		
		back.setOnClickListener(this);
		comment.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		String avctarUrl = bundle.getString("avctarUrl");
		ImageDownLoad.loadImage(avctarUrl,avatar, 0);
		
		userName.setText(bundle.getString("userName"));
		time.setText(bundle.getString("dateStr"));
		dicName.setText(bundle.getString("dicName"));
		bundle.getString("userId");
		workTime.setText(workContentModel.getCrackedTime());
		kiName.setText(workContentModel.getKiName());
		workType.setText(workContentModel.getCrackedType());
		workAddr.setText(workContentModel.getCrackedLocation());
		workContent.setText(workContentModel.getWorkContent());
		searchWorkCommentTask();//查询该条评论有没有评论
	}
	
	/**
	 * Number of comments this user added minus those deleted on this screen. For example, one add
	 * then one delete leaves 0, so back finishes without setting a result.
	 */
	int myCommentCount;//表示我的评论数 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(myCommentCount != 0){
				setResult(RESULTCOMMENTCODE);
			}
			finish();
			break;
		case R.id.comment:{
			// The dialog is handed the handler below, whose messages carry the comment text in
			// msg.obj.
			WorkCommentDialog commentDialog = new WorkCommentDialog(WorkLogCommentActivity.this, handler);
			commentDialog.show();
			break;
		}
		default:
			break;
		}
	}
	
	Handler handler = new Handler(){
		// msg.obj is cast to String, so any message sent here must carry the comment text; each
		// message starts one add request.
		public void handleMessage(android.os.Message msg) {
			commitCommentTask((String)msg.obj);
			super.handleMessage(msg);
		};
	};
	
	public void commitCommentTask(String content){
		RequestPerfectCommentModel model = new RequestPerfectCommentModel();
		// The comment is tied to the entry id, to the commenting user and to the entry's author,
		// whose id came in the bundle.
		model.setWorkLogId(workContentModel.getCrackedId());
		model.setUserId(MineAppliction.user.getUserId());
		model.setWorkLogUserId(bundle.getString("userId"));
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setCommentContent(content);
		commentTask(4, Service.INSERTCOMMENT, model, new TypeToken<ResultModel>() {});
	}

	private void searchWorkCommentTask(){
		RequestSearchWorkCommentModel model = new RequestSearchWorkCommentModel();
		model.setWorkJobId(workContentModel.getCrackedId());
		model.setUserId(MineAppliction.user.getUserId());
		commentTask(5, Service.SEARCHCOMMENT, model, new TypeToken<List<ReceiveWorkCommentModel>>() {});
	}
	
	public void deleteWorkCommentTask(MyTag tag){
		RequestDeleteWorkCommentModel model = new RequestDeleteWorkCommentModel();
		// The comment to delete is named by the id carried in the tag.
		model.setCommentId(tag.getCommentId());
		model.setUserId(MineAppliction.user.getUserId());
		commentTask(6, Service.DELETECOMMENT, model, new TypeToken<ResultModel>() {});
	}

	/**
	 * Shared request path: the id set here is what onPostExecute switches on, and the task is
	 * registered with addTask before execute.
	 */
	private void commentTask(int id, String op, Object model, TypeToken<?> typeToken) {
		RequestTask task = new RequestTask(this);
		task.setId(id);
		addTask(task);
		progressDialogFlag = true;
		task.execute(op, model, typeToken);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if(checkTaskResult(result)){
			switch (task.getId()) {
			case 4:{//添加评论
				ResultModel model = (ResultModel) result[0];
				// A result of "1" counts as success; any other value shows the failure toast and
				// leaves the count and the list unchanged.
				if (model.getResult().equals("1")) {
					Toast.makeText(this, "点评成功！", Toast.LENGTH_SHORT).show();
					myCommentCount++;
					searchWorkCommentTask();//充新请求被点评人的评论记录
				} else {
					Toast.makeText(this, "点评失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 5:{//查询已有评论
				// Old rows are removed first, so a reload after an add or delete replaces the list
				// instead of appending to it.
				commentLayout.removeAllViews();
				lists = (List<ReceiveWorkCommentModel>)result[0];
				LinearLayoutAdapter layoutAdapter = new LinearLayoutAdapter(commentLayout, this, lists);
				layoutAdapter.addViewToLinearLayout();
				break;
			}
			case 6:{	//删除评论
				ResultModel model2 = (ResultModel) result[0];
				if (model2.getResult().equals("1")) {
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					myCommentCount--;
					searchWorkCommentTask();//充新请求被点评人的评论记录
				} else {
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
