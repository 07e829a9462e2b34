/*
 * Shows one visit record, passed in as the serializable "item" extra, together with its comments,
 * and lets the user add or delete comments. serachCrackedComment loads the list as task 3. The
 * comment dialog sends its text to handler under what 10001, and the handler saves it as task 1.
 * The handler is also given to the adapter; a row index under what 0 deletes that row's comment as
 * task 2. onPostExecute tells the replies apart by task id and changes commentList, which the
 * adapter shares, in place, while commentContent and index carry the handler's data through to the
 * matching reply.
 */
package com.vellevio.samattendance.client.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.utils.WorkCommentDialog;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentAdapter;
import com.vellevio.samattendce.action.dynamic.RequestActionDynamicCommentModel;

import java.util.ArrayList;
import java.util.List;

public class ClientRecordCommentActivity extends ActivityBase {
	public TextView custoemrNameTextView;
	public TextView depTextView;
	public TextView addrTextView;
	public TextView contentTextView;
	private ActionDynamicCommentAdapter adapter;
	private MyListView mylistview;
	/**
	 * Null until the load reply or the first saved comment arrives; the adapter and this field
	 * must refer to the same list for in-place changes to show.
	 */
	private List<WorkLogFootViewModel> commentList;

	private String visitId;// 拜访id
	private String workLogUserId;// 作者id
	private String commentContent;// 评论内容
	private LinearLayout commentLayout;// 评论布局
	private int index;// adapter传递过来的索引
	private Button backButton;

	@Override
	protected int setContentViewResId() {
		return R.layout.client_record_comment_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		mylistview = (MyListView) getViewById(R.id.listview);
		commentLayout = (LinearLayout) getViewById(R.id.comment_layout);
		backButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		custoemrNameTextView = (TextView) getViewById(R.id.user_name);
		depTextView = (TextView) getViewById(R.id.dep);
		addrTextView = (TextView) getViewById(R.id.addr);
		contentTextView = (TextView) getViewById(R.id.content);
	}

	@Override
	protected void initData() {
		ReceiveCustomerRecordListModel item = (ReceiveCustomerRecordListModel) getIntent()
				.getSerializableExtra("item");
		// The visit id keys both the comment load and the save request.
		visitId = item.getCrackedId();
		custoemrNameTextView.setText(item.getCrackedName());
		depTextView.setText(item.getDepartmentName());
		addrTextView.setText(item.getAddress());
		contentTextView.setText(item.getContent());
		// commentList is still null here; the adapter gets the real list later through setData.
		adapter = new ActionDynamicCommentAdapter(commentList, this, handler);
		mylistview.setAdapter(adapter);
		serachCrackedComment();
	}

	/**
	 * what 0 records the chosen row index and deletes its comment. what 10001 carries comment text
	 * and posts it as task 1 with flag "2".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Stored so that the delete reply removes the same row the request was built from.
				index = (Integer) msg.obj;
				deleteWorkLogComment(index);
				break;
			case 10001:
				// Kept in a field because the save reply copies it into the new list entry.
				commentContent = (String) msg.obj;
				saveCrackedComment(1, "2");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.comment_layout:
			new WorkCommentDialog(this, handler).show();
			break;
		default:
			break;
		}
	}

	/**
	 * The id picks the branch in onPostExecute (the handler passes 1 with flag "2"), and the visit
	 * id goes out as the work log id.
	 */
	private void saveCrackedComment(int id, String flag) {
		RequestActionDynamicCommentModel model = new RequestActionDynamicCommentModel();
		model.setWorkType("2");
		model.setFlag(flag);
		model.setWorkLogId(visitId);
		model.setWorkLogUserId(workLogUserId);
		model.setCommentUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setCommentContent(commentContent);
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(id);
		addTask(task);
		task.execute("saveCrackedComment", model,
				new TypeToken<ResultModel>() {
				});
	}

	private void deleteWorkLogComment(int index) {
		RequestDeleteWorkCommentModel model = new RequestDeleteWorkCommentModel();
		// Throws if commentList is still null or index is out of range, so a delete depends on the
		// list having loaded.
		model.setCommentId(commentList.get(index).getCommentId());
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(2);
		addTask(task);
		task.execute("deleteWorkLogComment", model,
				new TypeToken<ResultModel>() {
				});
	}

	private void serachCrackedComment() {
		RequestSearchWorkCommentModel model = new RequestSearchWorkCommentModel();
		model.setWorkJobId(visitId);
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(3);
		addTask(task);
		task.execute("serachCrackedComment", model,
				new TypeToken<List<WorkLogFootViewModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// A failed reply changes nothing and shows no message.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ResultModel resultModel = (ResultModel) result[0];
				String rString = resultModel.getResult();
				// A result of "0" counts as failure; any other result becomes a new entry of type
				// "0" without content, placed at the top.
				if (!"0".equals(rString)) {
					Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
					String[] str = rString.split(",");
					WorkLogFootViewModel model = new WorkLogFootViewModel();
					model.setCommentType("0");
					model.setCommentId(str[0]);
					model.setCreateTime(str[1]);
					model.setUsername(MineAppliction.user.getName() + ":");
					commentList.add(0, model);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, "赞失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				ResultModel resultModel2 = (ResultModel) result[0];
				String rString2 = resultModel2.getResult();
				// On success the result is split on commas: for "a,b", a becomes the comment id
				// and b the create time.
				if (!"0".equals(rString2)) {
					Toast.makeText(this, "评成功！", Toast.LENGTH_SHORT).show();
					String[] str = rString2.split(",");
					WorkLogFootViewModel model = new WorkLogFootViewModel();
					model.setCommentType("2");
					model.setCommentId(str[0]);
					model.setCreateTime(str[1]);
					model.setUsername(MineAppliction.user.getName() + ":");
					model.setCommentContent(commentContent);
					// Creates the list when no load reply has set one, and hands it to the adapter
					// so both share it.
					if (commentList == null) {
						commentList = new ArrayList<WorkLogFootViewModel>();
						adapter.setData(commentList);
					}
					commentList.add(0, model);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, "评失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				ResultModel resultModel3 = (ResultModel) result[0];
				if (!"0".equals(resultModel3.getResult())) {
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					// Removes the row at the index saved by handler, so the row only disappears
					// after the server confirms the delete.
					commentList.remove(index);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// The loaded list replaces the field and goes to the adapter, so later adds and
				// removes on commentList reach the view.
				commentList = (List<WorkLogFootViewModel>) result[0];
				adapter.setData(commentList);
				break;
			default:
				break;
			}
		}
	}

}
