/*
 * Adapts a list of work-log footer entries into list rows of three kinds, chosen by each entry's
 * comment type: "0" and "1" share an icon row layout with different icons, and "2" shows a text
 * comment. Rows owned by the current user show a delete control whose tag holds the row position.
 * Tapping that control opens a confirmation dialog and, on confirm, sends message 0 with the
 * position to the supplied handler. When a button is supplied, each getCount call restyles it:
 * disabled with one icon once the current user has a type "0" entry, enabled with another
 * otherwise.
 */
package com.vellevio.samattendce.action.dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;

import java.util.ArrayList;
import java.util.List;

public class ActionDynamicCommentAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference, not copied, so the caller's in-place edits show up after
	 * notifyDataSetChanged; null makes getCount return 0.
	 */
	private List<WorkLogFootViewModel> commentList;
	private Context context;
	/**
	 * Receives delete confirmations as message what 0 with the row position; the dialog path calls
	 * it without a null check, so deletion needs a constructor that takes a handler.
	 */
	private Handler handler;
	/**
	 * Optional; when null, getCount skips the restyling entirely.
	 */
	private Button perfect;
	private boolean canComment;
	
	/**
	 * If perfect is given, getCount keeps that button's icon and enabled state matching the list.
	 * canComment is only stored.
	 */
	public ActionDynamicCommentAdapter(List<WorkLogFootViewModel> commentList, Context context, Handler handler,Button perfect,boolean canComment) {
		super();
		this.commentList = commentList;
		this.context = context;
		this.handler = handler;
		this.perfect = perfect;
		this.canComment = canComment;
	}
	
	/**
	 * Leaves perfect null, so getCount never touches any button.
	 */
	public ActionDynamicCommentAdapter(List<WorkLogFootViewModel> commentList, Context context, Handler handler) {
		super();
		this.commentList = commentList;
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Leaves both handler and perfect null.
	 */
	public ActionDynamicCommentAdapter(List<WorkLogFootViewModel> commentList, Context context) {
		super();
		this.commentList = commentList;
		this.context = context;
	}

	/**
	 * 更新数据
	 * @param commentList
	 */
	public void setData(List<WorkLogFootViewModel> commentList) {
		// Replaces the reference rather than merging, then redraws; passing null makes the list
		// show no rows.
		this.commentList = commentList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The list calls this on each data change, which keeps the button in step: after the caller
	 * adds a type "0" entry for the current user and notifies, the next getCount disables the
	 * button.
	 */
	public int getCount() {
		if (commentList == null) {
			return 0;
		} else {
			if(perfect!=null){
				perfectReadAgain(commentList);
			}
			return commentList.size();
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is ignored, so a fresh row is inflated on every call; position indexes
	 * commentList directly, which lets the delete tag be fed back into the same list later.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkLogFootViewModel model = commentList.get(position);
		String flag = model.getCommentType();
		View view = null;
		// The list must hold only types "0", "1" and "2", the only ones given a row here.
		if("0".equals(flag)){
			view = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item1_new, null);
			TextView commentName = (TextView) view.findViewById(R.id.comment_name);
			TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
			TextView delete = (TextView) view.findViewById(R.id.delete);
			ImageView praiseImage = (ImageView) view.findViewById(R.id.imageview);
			praiseImage.setImageResource(R.drawable.icon37);
			commentName.setText(model.getUsername() + ":");
			commentTime.setText(model.getCreateTime());
			// Delete is shown only for the current user's own entries; INVISIBLE rather than GONE
			// keeps the space it takes in the layout for everyone else's rows.
			if(MineAppliction.user.getUserId().equals(model.getCommentUserId())){
				delete.setVisibility(View.VISIBLE);
			}else{
				delete.setVisibility(View.INVISIBLE);
			}
			// The tag carries the position to onClick and on to the handler, so it stays
			// meaningful only while the list order is unchanged.
			delete.setTag(position);
			delete.setOnClickListener(this);
		}else if("2".equals(flag)){
			view = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item_new, null);
			TextView commentName = (TextView) view.findViewById(R.id.comment_name);
			TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
			TextView commentContent = (TextView) view.findViewById(R.id.comment_content);
			TextView delete = (TextView) view.findViewById(R.id.delete);
			commentName.setText(model.getUsername() + ":");
			commentTime.setText(model.getCreateTime());
			commentContent.setText(model.getCommentContent());
			if(MineAppliction.user.getUserId().equals(model.getCommentUserId())){
				delete.setVisibility(View.VISIBLE);
			}else{
				delete.setVisibility(View.INVISIBLE);
			}
			delete.setTag(position);
			delete.setOnClickListener(this);
		}else if("1".equals(flag)){
			view = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item1_new, null);
			TextView readName = (TextView) view.findViewById(R.id.comment_name);
			TextView readTime = (TextView) view.findViewById(R.id.comment_time);
			TextView delete = (TextView) view.findViewById(R.id.delete);
			ImageView readImage = (ImageView) view.findViewById(R.id.imageview);
			readImage.setImageResource(R.drawable.icon36_1);
			readName.setText(model.getUsername() + ":");
			readTime.setText(model.getCreateTime());
			if(MineAppliction.user.getUserId().equals(model.getCommentUserId())){
				delete.setVisibility(View.VISIBLE);
			}else{
				delete.setVisibility(View.INVISIBLE);
			}
			delete.setTag(position);
			delete.setOnClickListener(this);
		}
		return view;
	}

	/**
	 * Confirming sends obtainMessage(0, tag), that is what 0 with the boxed position; cancelling
	 * only dismisses. Nothing is removed here, so the receiver must delete the entry and refresh.
	 */
	public void onClick(final View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);  
        dialog.setTitle("是否删除？");  
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {
                v.getTag();
                handler.sendMessage(handler.obtainMessage(0, v.getTag()));
            }  
          });  
          dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
              
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
            }  
        });  
        dialog.show();  
	}
	
	/**
	 * @param workFootList
	 */
	private void perfectReadAgain(List<WorkLogFootViewModel> workFootList) {
		// Two passes: collect the type "0" entries, then flag if any belongs to the current user;
		// e.g. one "2" entry plus one "0" entry by another user leaves the flag false and the
		// button enabled.
		if (workFootList != null) {
			boolean perfectBoolean = false;
			if (workFootList.size() > 0) {
				List<WorkLogFootViewModel> listP = new ArrayList<WorkLogFootViewModel>();
				for (WorkLogFootViewModel workLogFootViewModel1 : workFootList) {
					// Each entry needs a non-null comment type here, since equals is called on it,
					// unlike the constant-first checks in getView.
					if (workLogFootViewModel1.getCommentType().equals("0")) {
						listP.add(workLogFootViewModel1);
					}
				}
				for (WorkLogFootViewModel workLogFootViewModel2 : listP) {
					if (MineAppliction.user.getUserId().equals(workLogFootViewModel2.getCommentUserId())) {
						perfectBoolean = true;
					}
				}
				if (perfectBoolean) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.icon34_2);
					// setCompoundDrawables draws with the drawable's existing bounds, so they are
					// set to its own minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					perfect.setCompoundDrawables(drawable, null, null, null);
					perfect.setEnabled(false);
				} else {
					Drawable drawable = context.getResources().getDrawable(R.drawable.icon34_1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					perfect.setCompoundDrawables(drawable, null, null, null);
					perfect.setEnabled(true);
				}
			}else{
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon34_1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				perfect.setCompoundDrawables(drawable, null, null, null);
				perfect.setEnabled(true);
			}
		}
	}
}
