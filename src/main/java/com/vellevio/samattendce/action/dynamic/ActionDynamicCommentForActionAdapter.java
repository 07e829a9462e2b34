/*
 * Turns a list of work-log footer entries into list rows: type "0" entries get an icon row and
 * type "2" entries a row with the comment text, each showing name and time. getView attaches no
 * click listener, so onClick runs only if other code registers this adapter on a view. onClick
 * confirms a delete and sends message 0 with the clicked view's tag to the handler. When a button
 * is supplied, each getCount call disables it with one icon once the current user has a type "0"
 * entry and enables it with another icon otherwise.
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

public class ActionDynamicCommentForActionAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Shared by reference with the caller; null counts as an empty list.
	 */
	private List<WorkLogFootViewModel> commentList;
	private Context context;
	private Handler handler;
	/**
	 * When null, getCount leaves every button alone.
	 */
	private Button perfect;
	
	public ActionDynamicCommentForActionAdapter(List<WorkLogFootViewModel> commentList, Context context, Handler handler,Button perfect) {
		super();
		this.commentList = commentList;
		this.context = context;
		this.handler = handler;
		this.perfect = perfect;
	}
	
	public ActionDynamicCommentForActionAdapter(List<WorkLogFootViewModel> commentList, Context context, Handler handler) {
		super();
		this.commentList = commentList;
		this.context = context;
		this.handler = handler;
	}
	
	public ActionDynamicCommentForActionAdapter(List<WorkLogFootViewModel> commentList, Context context) {
		super();
		this.commentList = commentList;
		this.context = context;
	}

	/**
	 * 更新数据
	 * @param commentList
	 */
	public void setData(List<WorkLogFootViewModel> commentList) {
		// Swaps the list reference and redraws, with no merging of old and new entries.
		this.commentList = commentList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Restyles the button on every call, so any notifyDataSetChanged after the list gains or loses
	 * the current user's type "0" entry updates it.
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
	 * A new row is inflated on each call and convertView is not reused; the list must hold only
	 * types "0" and "2", the only ones given a row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkLogFootViewModel model = commentList.get(position);
		String flag = model.getCommentType();
		View view = null;
		if("0".equals(flag)){
			view = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item1, null);
			TextView commentName = (TextView) view.findViewById(R.id.comment_name);
			TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
			TextView delete = (TextView) view.findViewById(R.id.delete);
			ImageView praiseImage = (ImageView) view.findViewById(R.id.imageview);
			praiseImage.setImageResource(R.drawable.icon37);
			commentName.setText(model.getUsername() + ":");
			commentTime.setText(model.getCreateTime());
		}else if("2".equals(flag)){
			view = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item, null);
			TextView commentName = (TextView) view.findViewById(R.id.comment_name);
			TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
			TextView commentContent = (TextView) view.findViewById(R.id.comment_content);
			TextView delete = (TextView) view.findViewById(R.id.delete);
			commentName.setText(model.getUsername() + ":");
			commentTime.setText(model.getCreateTime());
			commentContent.setText(model.getCommentContent());
		}
		return view;
	}

	/**
	 * Sends what 0 with v's tag on confirm, so the handler must be non-null and v must carry the
	 * row position as its tag.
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
		// Flags the button when any type "0" entry belongs to the current user; e.g. entries [type
		// 0 by the current user, type 2 by another] give true, so the button is disabled.
		if (workFootList != null) {
			boolean perfectBoolean = false;
			if (workFootList.size() > 0) {
				List<WorkLogFootViewModel> listP = new ArrayList<WorkLogFootViewModel>();
				for (WorkLogFootViewModel workLogFootViewModel1 : workFootList) {
					// Calls equals on the type, so each entry needs a non-null comment type.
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
					// Bounds must be set before setCompoundDrawables, which draws using the
					// drawable's existing bounds.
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
