/*
 * Binds dynamic records to list rows and handles taps inside a row. Each row fills its common
 * fields every time. Its business, picture and comment sections appear only when the record has a
 * kiname. Each of those sections carries its record as a tag, so the one onClick here can tell
 * which record was tapped and open the matching screen.
 */
package com.vellevio.samattendce.action.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;
import com.vellevio.samattendance.worklog.view.CustomBusinessAcitivity;

import java.util.ArrayList;
import java.util.List;

public class ActionDynamicAdapter extends CommonAdapter<ReceiveActionDynamicModel> implements View.OnClickListener {

	/**
	 * Used to start activities from row taps, so it has to be a context that can start them.
	 */
	private Context context;
	/**
	 * Never changed here, so the comment screen always receives true under the "canNotComment"
	 * key.
	 */
	private boolean canComment = true;
	
	public ActionDynamicAdapter(Context context,
			List<ReceiveActionDynamicModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void setDatas(List<ReceiveActionDynamicModel> mDatas) {
		// Keeps the caller's list instead of copying it, so later changes the caller makes to that
		// list appear after the next notify.
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder helper, ReceiveActionDynamicModel item, int position) {
		// ViewHolder reuses row views, so the else branch has to make the sections visible again;
		// without it, a row that once held an empty kiname would stay hidden. Rows with an empty
		// kiname get no section listeners.
		if(TextUtils.isEmpty(item.getKiname())){
			helper.getView(R.id.contentlayout).setVisibility(View.GONE);
			helper.getView(R.id.attachlayout).setVisibility(View.GONE);
			helper.getView(R.id.position).setVisibility(View.GONE);
		}else{
			helper.getView(R.id.contentlayout).setVisibility(View.VISIBLE);
			helper.getView(R.id.attachlayout).setVisibility(View.VISIBLE);
			helper.getView(R.id.position).setVisibility(View.VISIBLE);
			helper.setText(R.id.work_item_content,item.getContent());
			
			helper.setText(R.id.business, "商机("+item.getBusinessNumber()+")");
			helper.setText(R.id.picture, "图片("+item.getPictureNumber()+")");
			helper.setText(R.id.comment, "点评("+item.getCommentNumber()+")");
			
			RelativeLayout businesslayout = (RelativeLayout) helper.getView(R.id.businesslayout);
			RelativeLayout picturelayout = (RelativeLayout) helper.getView(R.id.picturelayout);
			RelativeLayout commentlayout = (RelativeLayout) helper.getView(R.id.commentlayout);
			
			// The tag lets the single listener find the row's record when one of the three
			// sections is tapped.
			businesslayout.setTag(item);
			businesslayout.setOnClickListener(this);
			
			picturelayout.setTag(item);
			picturelayout.setOnClickListener(this);
			
			commentlayout.setTag(item);
			commentlayout.setOnClickListener(this);
		}
		
		// Avatar, name, time, type, kiname and position are set for every row, whether or not the
		// sections are visible.
		AppTools.setImageViewAvatar((ImageView) helper.getView(R.id.avatar), item.getAvatarUrl());
		helper.setText(R.id.user_name, item.getUserName());
		helper.setText(R.id.att_time, item.getTime());
		
		helper.setText(R.id.type, item.getType());
		helper.setText(R.id.kiname, item.getKiname());
		helper.setText(R.id.work_item_position, item.getPosition());
		
	}

	@Override
	public void onClick(View v) {
		ReceiveActionDynamicModel item = (ReceiveActionDynamicModel) v.getTag();
		switch (v.getId()) {
		case R.id.businesslayout:
			Intent intent1 = new Intent(context,CustomBusinessAcitivity.class);
			intent1.putExtra("kiId", item.getKiId());
			intent1.putExtra("kiName", item.getKiname());
			context.startActivity(intent1);
			break;
		case R.id.picturelayout:
			ArrayList<String> listPath = new ArrayList<String>();
			// Collects the non-empty image paths in order, from none up to four; if only paths 1
			// and 3 are set, the viewer gets a list of two. With no paths, a toast is shown and no
			// screen opens.
			if(!a_vcard.android.text.TextUtils.isEmpty(item.getImagePath1()))listPath.add(item.getImagePath1());
			if(!a_vcard.android.text.TextUtils.isEmpty(item.getImagePath2()))listPath.add(item.getImagePath2());
			if(!a_vcard.android.text.TextUtils.isEmpty(item.getImagePath3()))listPath.add(item.getImagePath3());
			if(!a_vcard.android.text.TextUtils.isEmpty(item.getImagePath4()))listPath.add(item.getImagePath4());
			if(listPath.size()>0){
				Intent intent2 = new Intent(context,ShowPictureActivity.class);
				intent2.putExtra("listPath", listPath);
				context.startActivity(intent2);
			}else{
				Toast.makeText(context, "无附件图片！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.commentlayout:
			Intent intent = new Intent(context,ActionDynamicCommentActivity.class);
			intent.putExtra("item", item);
			intent.putExtra("canNotComment",canComment);
			// When the record belongs to the current user, isOwn is true and the comment screen
			// hides its like and comment controls.
			if(MineAppliction.user.getUserId().equals(item.getUserId())){
				intent.putExtra("isOwn", true);
			}else {
				intent.putExtra("isOwn", false);
			}
			context.startActivity(intent);
			break;
		}
	}

}
