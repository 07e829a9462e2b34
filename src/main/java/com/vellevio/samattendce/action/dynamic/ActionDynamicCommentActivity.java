/*
 * Shows one dynamic record with its list of likes and comments. initData fills the header from the
 * "item" extra, attaches the adapter to commentList and asks for the list with task 3. A like is
 * task 0, started by the perfect button. A comment is task 1, whose text comes from the comment
 * dialog as handler message 10001. A delete is task 2, started by message 0 carrying a position.
 * onPostExecute treats a result of "0" as failure and otherwise changes commentList in place and
 * notifies the adapter.
 */
package com.vellevio.samattendce.action.dynamic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.utils.WorkCommentDialog;

import java.util.ArrayList;
import java.util.List;

public class ActionDynamicCommentActivity extends ActivityBase {
	
	private Button backButton;
	private ImageView avatar;
	private TextView userName;
	private TextView time;
	private TextView type;
	private TextView content;
	private TextView kiname;
	private TextView position;
	private MyListView mylistview;
	private Button perfect;
	private Button comment;
	private LinearLayout commentLayout;
	
	private ActionDynamicCommentAdapter adapter;
	private List<WorkLogFootViewModel> commentList = new ArrayList<WorkLogFootViewModel>();
	/**
	 * Id of the record, sent as workLogId when saving and as workJobId when searching.
	 */
	private String visitId;
	/**
	 * Set from the dialog before a comment request. The like request sends this field too, holding
	 * the last entered text or null.
	 */
	private String commentContent;
	/**
	 * Position of the comment being deleted, kept so onPostExecute removes the same entry after
	 * the server confirms.
	 */
	private int index;
	private String workLogUserId;
	private boolean canComment;

	@Override
	protected int setContentViewResId() {
		return R.layout.action_dynamic_comment_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		avatar = (ImageView) getViewById(R.id.avatar);
		userName = (TextView) getViewById(R.id.user_name);
		time = (TextView) getViewById(R.id.att_time);
		type = (TextView) getViewById(R.id.type);
		content = (TextView) getViewById(R.id.work_item_content);
		kiname = (TextView) getViewById(R.id.kiname);
		position = (TextView) getViewById(R.id.work_item_position);
		mylistview = (MyListView) getViewById(R.id.listview);
		perfect = (Button) getViewById(R.id.perfect);
		comment = (Button) getViewById(R.id.comment);
		commentLayout = (LinearLayout) getViewById(R.id.comment_layout);
		
		backButton.setOnClickListener(this);
		perfect.setOnClickListener(this);
		comment.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		ReceiveActionDynamicModel model = (ReceiveActionDynamicModel) getIntent().getSerializableExtra("item");
		// Every sender of this extra sends true, which keeps the comment controls; a missing extra
		// (the work logs send none) keeps them too, and only false hides them. isOwn below hides
		// them as well.
		canComment = getIntent().getBooleanExtra("canNotComment", true);
		if(!canComment){
			commentLayout.setVisibility(View.GONE);
		}
		visitId = model.getVisitId();
		workLogUserId = model.getWorkLogUserId();
		boolean isOwn = getIntent().getBooleanExtra("isOwn", false);
		if(isOwn){
			commentLayout.setVisibility(View.GONE);
		}
		userName.setText(model.getUserName());
		// An optional "temDay" extra is put in front of the time, separated by a space; without
		// it, only the record's time is shown.
		if (TextUtils.isEmpty(getIntent().getStringExtra("temDay"))) {
			time.setText(model.getTime());
		} else {
			time.setText(getIntent().getStringExtra("temDay") + " "+ model.getTime());
		}
		
		type.setText(model.getType());
		content.setText(model.getContent());
		kiname.setText(model.getKiname());
		position.setText(model.getPosition());
		AppTools.setImageViewAvatar(avatar, model.getAvatarUrl());
		// commentList is still empty here. It is replaced only when the list request (task 3) returns,
		// so like and comment results before that point update the empty list.
		adapter = new ActionDynamicCommentAdapter(commentList,
				this, handler,perfect,canComment);
		mylistview.setAdapter(adapter);
		
		serachCrackedComment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.comment:
			WorkCommentDialog dialog = new WorkCommentDialog(ActionDynamicCommentActivity.this,
					handler);
			dialog.show();
		   break;
		case R.id.perfect:
			saveCrackedComment(0,"1");
			break;
		}
	}
	
	/**
	 * Shared with the adapter and the comment dialog. Message 0 carries an Integer list position,
	 * and message 10001 carries the entered text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				index = (Integer) msg.obj;
				deleteWorkLogComment(index);
				break;
			// comment text entered in the comment dialog
			case 10001:
				commentContent = (String) msg.obj;
				saveCrackedComment(1,"2");
				break;
			}
		}
	};
	
	/**
	 * Id 0 with flag "1" sends a like, and id 1 with flag "2" sends a comment. workType is always
	 * "2".
	 */
	private void saveCrackedComment(int id,String flag){
		RequestActionDynamicCommentModel model = new RequestActionDynamicCommentModel();
		model.setWorkType("2");
		model.setFlag(flag);
		model.setWorkLogId(visitId);
		model.setWorkLogUserId(workLogUserId);
		model.setCommentUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setCommentContent(commentContent);

		RequestTask task = new RequestTask(this);
		this.progressDialogFlag = true;
		task.setId(id);
		this.addTask(task);
		task.execute("saveCrackedComment", model,
				new TypeToken<ResultModel>() {
				});
	}
	
	private void deleteWorkLogComment(int index) {
		RequestDeleteWorkCommentModel model = new RequestDeleteWorkCommentModel();
		// index has to be a valid position in the current commentList.
		model.setCommentId(commentList.get(index).getCommentId());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		this.progressDialogFlag = true;
		task.setId(2);
		this.addTask(task);
		task.execute("deleteWorkLogComment", model,
				new TypeToken<ResultModel>() {
				});
	}
	
	private void serachCrackedComment(){
		RequestSearchWorkCommentModel model = new RequestSearchWorkCommentModel();
		model.setWorkJobId(visitId);
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		this.progressDialogFlag = true;
		task.setId(3);
		this.addTask(task);
		task.execute("serachCrackedComment", model,
				new TypeToken<List<WorkLogFootViewModel>>() {});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ResultModel resultModel = (ResultModel) result[0];
				String rString = resultModel.getResult();
				// A successful result is read as "commentId,createTime,commentUserId"; for example
				// "17,t,5" gives id 17, time t and user 5. The new entry goes to the top of the
				// list under the current user's name.
				if(!"0".equals(rString)){
					Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
					String str [] = rString.split(",");
					WorkLogFootViewModel model = new WorkLogFootViewModel();
					model.setCommentType("0");
					model.setCommentId(str[0]);
					model.setCreateTime(str[1]);
					model.setCommentUserId(str[2]);
					model.setUsername(MineAppliction.user.getName());
					commentList.add(0, model);
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(this, "赞失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				ResultModel resultModel2 = (ResultModel) result[0];
				String rString2 = resultModel2.getResult();
				if(!"0".equals(rString2)){
					Toast.makeText(this, "评成功！", Toast.LENGTH_SHORT).show();
					String str [] = rString2.split(",");
					WorkLogFootViewModel model = new WorkLogFootViewModel();
					model.setCommentType("2");
					model.setCommentId(str[0]);
					model.setCreateTime(str[1]);
					model.setCommentUserId(str[2]);
					model.setUsername(MineAppliction.user.getName());
					model.setCommentContent(commentContent);
					commentList.add(0, model);
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(this, "评失败！", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 2:
				ResultModel resultModel3 = (ResultModel) result[0];
				if(!("0".equals(resultModel3.getResult()))){
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					// Removes the entry at the position saved when the delete was requested.
					commentList.remove(index);
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
				}break;
			case 3:
				// Replaces the field with the list the server returned and hands it to the
				// adapter; later likes, comments and deletes then work on this new list.
				commentList = (List<WorkLogFootViewModel>) result[0];
				adapter.setData(commentList);
				break;
			}
		}
	}
}
