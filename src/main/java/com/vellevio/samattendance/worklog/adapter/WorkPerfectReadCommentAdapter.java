/*
 * Shows a work log's footer entries, picking a layout by commentType: "0" and "1" are two kinds of
 * read marks with different icons, and "2" is a comment with its text. Each getCount call also
 * rescans the list and sets an outside button, disabled with icon34_2 if the signed-in user
 * created a type "0" entry and enabled with icon34_1 otherwise. Delete links on the user's own
 * type "0" and type "2" entries share this adapter as click listener, which confirms in a dialog
 * and then sends message 4 carrying the row position to the handler, leaving removal to it.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;

import java.util.ArrayList;
import java.util.List;

public class WorkPerfectReadCommentAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * May be null, in which case getCount reports zero and the button is left as it is.
	 */
	private List<WorkLogFootViewModel> listFootViewModels;
	private Context context;
	/**
	 * Receives delete requests as what 4 with the row position as obj.
	 */
	private Handler handler;
	private Button perfect;

	public WorkPerfectReadCommentAdapter(List<WorkLogFootViewModel> list, Context context, Handler handler, Button perfect) {
		this.listFootViewModels = list;
		this.context = context;
		this.handler = handler;
		this.perfect = perfect;
		
		

	}

	@Override
	public int getCount() {

		if (listFootViewModels == null) {
			return 0;
		}
		// Runs on every count query, so the button's state follows the list whenever the list view
		// redraws or is notified.
		perfectReadAgain(listFootViewModels);
		return listFootViewModels.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkLogFootViewModel workLogFootViewModel = listFootViewModels.get(position);
		View v = null;
		// The type string is parsed with Integer.valueOf, so a non-numeric value throws; only 0, 1
		// and 2 have a branch.
		switch (Integer.valueOf(workLogFootViewModel.getCommentType())) {
		case 0:
			v = getPerfectRead(0, workLogFootViewModel, position);
			break;
		case 1:
			v = getPerfectRead(1, workLogFootViewModel, position);
			break;
		case 2:
			v = getComment(workLogFootViewModel,position);
			break;
		}
		return v;
	}

	/**
	 * 获取完美阅读的View
	 */
	public View getPerfectRead(int type, WorkLogFootViewModel model, int index) {

		View v = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item1, null);
		TextView name = (TextView) v.findViewById(R.id.comment_name);
		TextView time = (TextView) v.findViewById(R.id.comment_time);
		TextView delete = (TextView) v.findViewById(R.id.delete);
		ImageView imageView = (ImageView)v.findViewById(R.id.imageview);
		// Only type 0 entries created by the signed-in user get a delete listener; type 1 rows
		// never do.
		if (type == 0) {
			imageView.setImageResource(R.drawable.icon37);
			if (MineAppliction.user.getUserId().equals(model.getCreateId())) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(this);
			}
		} else if (type == 1) {
			imageView.setImageResource(R.drawable.icon36_1);
		}

		name.setText(model.getUsername() + "：");
		time.setText(model.getCreateTime());
		// Inflating with a null parent drops the layout root's params, so full width and wrapped
		// height are set here.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		// The position is stored so the shared onClick can report which row to delete.
		delete.setTag(index);
		return v;
	}

	/**
	 * 获取评论的View
	 */
	public View getComment(WorkLogFootViewModel model, int index) {
		View v = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item, null);
		TextView name = (TextView) v.findViewById(R.id.comment_name);
		TextView time = (TextView) v.findViewById(R.id.comment_time);
		TextView content = (TextView) v.findViewById(R.id.comment_content);
		TextView delete = (TextView) v.findViewById(R.id.delete);
		name.setText(model.getUsername() + "：");
		time.setText(model.getCreateTime());
		content.setText(model.getCommentContent());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		// The delete link is shown and wired only when the signed-in user wrote the comment.
		if (MineAppliction.user.getUserId().equals(model.getCreateId())) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this);
		}
		delete.setTag(index);
		return v;
	}

	/** 确定删除评论 */
	@Override
	public void onClick(final View v) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("是否删除？");
		dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The tag holds the row position as an Integer; the handler's owner decides what
				// deletion does.
				handler.sendMessage(handler.obtainMessage(4, v.getTag()));

			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling only closes the dialog and sends no message.
				dialog.dismiss();

			}
		});
		dialog.show();

	}
	
	/**
	 * 没权限取消完美阅读
	 */
	private void perfectReadAgain(List<WorkLogFootViewModel> workFootList) {
		if (workFootList!= null) {
		boolean perfectBoolean =false;
		if(workFootList.size() > 0 ){
			List<WorkLogFootViewModel> listP = new ArrayList<WorkLogFootViewModel>();
			// Collect the type "0" marks first, then check whether any of them was created by the
			// signed-in user.
			for (WorkLogFootViewModel workLogFootViewModel : workFootList) {
				if(workLogFootViewModel.getCommentType().equals("0")){
					listP.add(workLogFootViewModel);
				}
			}
			for (WorkLogFootViewModel workLogFootViewModel : listP) {
				
					if (MineAppliction.user.getUserId().equals(workLogFootViewModel.getCreateId())) {
						perfectBoolean = true;
					}
			}
				
			if(perfectBoolean){
			
				
				
				Drawable drawable= context.getResources().getDrawable(R.drawable.icon34_2);
				// setCompoundDrawables draws with the bounds as given, so they are set to the
				// drawable's minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				perfect.setCompoundDrawables(drawable, null,null,null);
				perfect.setEnabled(false);
			}else{
				
				
				Drawable drawable= context.getResources().getDrawable(R.drawable.icon34_1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				perfect.setCompoundDrawables(drawable, null,null,null);
				perfect.setEnabled(true);
			
			}
		}else{
		
			
			// An empty list counts as not yet marked, leaving the button enabled.
			Drawable drawable= context.getResources().getDrawable(R.drawable.icon34_1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			perfect.setCompoundDrawables(drawable, null,null,null);
			perfect.setEnabled(true);
		}
		}
		
	}
}
