/*
 * Shows one action-dynamic item passed in the intent together with its comment list, and lets the
 * current user praise, comment on and delete comments through server requests. Each request is a
 * RequestTask tagged with an id, and onPostExecute dispatches on it: 0 praise, 1 comment, 2
 * delete, 3 reload. The activity and its adapter share one list object, so results are applied by
 * editing that list and calling notifyDataSetChanged, which also makes the adapter restyle the
 * praise button. The handler links the parts: the comment dialog posts text as message 10001 and
 * the adapter posts a row position as message 0.
 */
package com.vellevio.samattendce.action.dynamic;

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
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.utils.WorkCommentDialog;

import java.util.List;

public class ActionDynamicCommentRecordClientActivity extends ActivityBase{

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
	/**
	 * Same object as the adapter's list until a reload replaces both.
	 */
	private List<WorkLogFootViewModel> commentList;
	
	private String workLogUserId;
	private String commentContent;
	private String visitId;
	private ActionDynamicCommentAdapter adapter;//评论适配器
	private boolean canComment;
	/**
	 * Carries the position from the delete message to the delete result, where that row is
	 * removed.
	 */
	private int index;
	
	/**
	 * Message 10001 carries the entered comment text from WorkCommentDialog; message 0 carries the
	 * boxed row position from the adapter's delete confirmation.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001://评论信息
				// Kept in a field because onPostExecute needs the text again to build the local
				// row.
				commentContent = (String) msg.obj;
				saveCrackedComment(1, "2");
				break;
			case 0:
				index = (Integer) msg.obj;
				deleteWorkLogComment(index);
				break;
			}
		};
	};
	
	@Override
	protected int setContentViewResId() {
		return R.layout.action_dynamic_comment_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = getViewById(R.id.back);
		avatar = getViewById(R.id.avatar);
		userName = getViewById(R.id.user_name);
		time = getViewById(R.id.att_time);
		type = getViewById(R.id.type);
		content = getViewById(R.id.work_item_content);
		kiname = getViewById(R.id.kiname);
		position = getViewById(R.id.work_item_position);
		
		mylistview = getViewById(R.id.listview);
		perfect = getViewById(R.id.perfect);
		comment  = getViewById(R.id.comment);
		commentLayout = getViewById(R.id.comment_layout);
		
		backButton.setOnClickListener(this);
		perfect.setOnClickListener(this);
		comment.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The item extra must be present, since its fields are read without a null check.
		ReceiveActionDynamicModel model  = (ReceiveActionDynamicModel) getIntent().getSerializableExtra("item");
		commentLayout.setVisibility(View.GONE);
		// Name and avatar come from the signed-in user, not from the item.
		userName.setText(MineAppliction.user.getName());
		time.setText(model.getTime());
		type.setText(model.getType());
		content.setText(model.getContent());
		kiname.setText(model.getKiname());
		AppTools.setImageViewAvatar(avatar, MineAppliction.user.getUserImage());
		commentList = (List<WorkLogFootViewModel>) getIntent().getSerializableExtra("commentList");
		// Passes the same list object, so later in-place edits here show up in the adapter.
		adapter = new ActionDynamicCommentAdapter(commentList, this, handler, perfect,canComment);
		mylistview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.perfect:
			// Praise sends flag "1" under task id 0; the row added on success gets comment type
			// "0", which the adapter counts to disable this button.
			saveCrackedComment(0, "1");
			break;
		case R.id.comment:
			new WorkCommentDialog(this, handler).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存评论
	 * @param id 任务Id
	 * @param flag 标识
	 */
	@SuppressWarnings("unchecked")
	private void saveCrackedComment(int id,String flag){
		// Praise and comment both go through this request: id selects how onPostExecute handles
		// the result and flag is sent unchanged. commentContent is sent for praise too, holding
		// whatever text was last entered.
		RequestActionDynamicCommentModel dynamicSaveCommentModel = new RequestActionDynamicCommentModel();
		dynamicSaveCommentModel.setWorkType("2");
		dynamicSaveCommentModel.setFlag(flag);

		dynamicSaveCommentModel.setWorkLogId(visitId);

		dynamicSaveCommentModel.setWorkLogUserId(workLogUserId);//作者ID
		dynamicSaveCommentModel.setCommentUserId(MineAppliction.user.getUserId());
		dynamicSaveCommentModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		dynamicSaveCommentModel.setCommentContent(commentContent);

		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(id);
		this.addTask(task);
		// The TypeToken fixes the parsed result type, which onPostExecute casts back from
		// result[0].
		task.execute("saveCrackedComment",dynamicSaveCommentModel,new TypeToken<ResultModel>(){});
	}
	
	/**
	 * 删除评论
	 * @param i
	 */
	@SuppressWarnings("unchecked")
	private void deleteWorkLogComment(int i){
		RequestDeleteWorkCommentModel deleteWorkCommentModel = new RequestDeleteWorkCommentModel();
		// i must still index the row the user confirmed; the list is read here and trimmed only
		// when task 2 succeeds.
		deleteWorkCommentModel.setCommentId(commentList.get(i).getCommentId());
		deleteWorkCommentModel.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(2);
		this.addTask(task);
		task.execute("deleteWorkLogComment",deleteWorkCommentModel,new TypeToken<ResultModel>(){});
	}
	
	/**
	 * 查询评论
	 * @param visitId
	 */
	@SuppressWarnings("unchecked")
	private void serachCrackedComment(String visitId) {
		RequestSearchWorkCommentModel requestSearchWorkCommentModel = new RequestSearchWorkCommentModel();
		requestSearchWorkCommentModel.setWorkJobId(visitId);
		requestSearchWorkCommentModel.setUserId(MineAppliction.user.getUserId());
		
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(3);
		this.addTask(task);
		task.execute("serachCrackedComment", requestSearchWorkCommentModel, new TypeToken<List<WorkLogFootViewModel>>(){});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// Any result that checkTaskResult rejects ends here, before result[0] is cast.
		if (checkTaskResult(result) == false) {
			return;
		}
		switch (task.getId()) {
		case 0://点赞
			ResultModel rModel = (ResultModel) result[0];
			String rString = rModel.getResult();
			// A result of "0" means failure; otherwise it is split on commas into comment id,
			// create time and comment user id, e.g. "57,10:30,u9" gives id 57, time 10:30 and user
			// u9.
			if (!"0".equals(rString)) {
				Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
				String str[] = rString.split(",");
				WorkLogFootViewModel workLogFootViewModel = new WorkLogFootViewModel();
				workLogFootViewModel.setCommentType("0");
				workLogFootViewModel.setCommentId(str[0]);
				workLogFootViewModel.setCreateTime(str[1]);
				workLogFootViewModel.setCommentUserId(str[2]);
				workLogFootViewModel.setUsername(MineAppliction.user.getName());
				// Inserted at index 0 so the newest entry is the first row; notifying also reruns
				// getCount, which disables the praise button.
				commentList.add(0, workLogFootViewModel);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "赞失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1://评论
			rModel = (ResultModel) result[0];
			rString = rModel.getResult();
			if (!"0".equals(rString)) {
				Toast.makeText(this, "评成功！", Toast.LENGTH_SHORT).show();
				String str[] = rString.split(",");
				WorkLogFootViewModel workLogFootViewModel = new WorkLogFootViewModel();
				workLogFootViewModel.setCommentType("2");
				workLogFootViewModel.setCommentId(str[0]);
				workLogFootViewModel.setCreateTime(str[1]);
				workLogFootViewModel.setCommentUserId(str[2]);
				workLogFootViewModel.setUsername(MineAppliction.user.getName());
				workLogFootViewModel.setCommentContent(commentContent);
				commentList.add(0, workLogFootViewModel);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "评失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2://删除评论
			rModel = (ResultModel) result[0];
			rString = rModel.getResult();
			if (!"0".equals(rString)) {
				Toast.makeText(this, "删除成功！",Toast.LENGTH_SHORT).show();
				// Removes by the stored index, which came from the row's delete tag, so it matches
				// only if the list did not change in between.
				commentList.remove(index);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3://查询评论
			// Reassigns the field and hands the same new list to the adapter, so the two keep
			// sharing one object.
			commentList = (List<WorkLogFootViewModel>) result[0];
			adapter.setData(commentList);
			break;
		}
	}
}
