/*
 * Binds ReceiveActionDynamicModel entries into rows through CommonAdapter.convert and handles
 * their clicks. Each row's business, picture, comment and top areas get the row's model as their
 * tag and share this adapter as click listener. onClick reads the tag back and picks a target by
 * view id: business opportunities, a picture viewer, the comment screen or client details. Context
 * is kept so onClick can start activities.
 */
package com.vellevio.samattendance.attendence.adapter;

import a_vcard.android.text.TextUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;
import com.vellevio.samattendance.worklog.view.CustomBusinessAcitivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

public class HomeThisMonthVisitAdapter extends CommonAdapter<ReceiveActionDynamicModel> implements OnClickListener{
	
	/**
	 * Set only in the constructor, always to true, and sent as the "canNotComment" extra.
	 */
	private boolean canComment;
	private boolean isVisit;
	private Context context;

	public HomeThisMonthVisitAdapter(Context context, List<ReceiveActionDynamicModel> mDatas, int itemLayoutId, boolean isVisit) {   
		super(context, mDatas, itemLayoutId);
		canComment=true;
		this.isVisit=isVisit;
		this.context=context;
	}

	/**
	 * Replaces the list reference rather than copying it, then refreshes the rows.
	 */
	@Override
	public void setDatas(List<ReceiveActionDynamicModel> mDatas){
		this.mDatas=mDatas;
		notifyDataSetChanged();
	}
	
	@Override
	public void convert(ViewHolder helper, ReceiveActionDynamicModel item,int position) {
			
			helper.setText(R.id.name, item.getUserName());
			helper.setText(R.id.work_item_content, item.getContent());
			
			// Counters render as a label plus the number in brackets, e.g. a business count of 3
			// gives "商机(3)".
			helper.setText(R.id.business, "商机"+"("+item.getBusinessNumber()+")");
			helper.setText(R.id.picture, "图片"+"("+item.getPictureNumber()+")");
			helper.setText(R.id.comment, "点评"+"("+item.getCommentNumber()+")");
			
			RelativeLayout businesslayout=(RelativeLayout) helper.getView(R.id.businesslayout);
			RelativeLayout picturelayout=(RelativeLayout) helper.getView(R.id.picturelayout);
			RelativeLayout commentlayout=(RelativeLayout) helper.getView(R.id.commentlayout);
			
			RelativeLayout toplayout = (RelativeLayout) helper.getView(R.id.top);
			
			// Rows are recycled, so the tag is reset on every bind; otherwise a reused row would
			// open the item it showed before.
			businesslayout.setTag(item);
			businesslayout.setOnClickListener(this);
						
			picturelayout.setTag(item);
			picturelayout.setOnClickListener(this);
						
			commentlayout.setTag(item);
			commentlayout.setOnClickListener(this);
			
			toplayout.setTag(item);
			toplayout.setOnClickListener(this);
			
			AppTools.setImageViewAvatar((ImageView)helper.getView(R.id.avatar), item.getAvatarUrl());
			
			helper.setText(R.id.att_time, item.getTime());
			helper.setText(R.id.type, item.getType());
			helper.setText(R.id.kiname, item.getKiname());
			helper.setText(R.id.work_item_position, item.getPosition());
	}

	@Override
	public void onClick(View v) {
		// The tag is the model stored by convert for whichever of the four areas was clicked.
		ReceiveActionDynamicModel item = (ReceiveActionDynamicModel) v.getTag();
		switch (v.getId()) {
		case R.id.businesslayout:
			Intent intent=new Intent(context, CustomBusinessAcitivity.class);
			intent.putExtra("kiId", item.getKiId());
			intent.putExtra("kiName", item.getKiname());
			context.startActivity(intent);
			break;
		case R.id.picturelayout:
			// Collects up to four image paths in slot order, skipping empty ones; with only path 1
			// and path 3 set, the viewer gets a list of two, and with none set a toast is shown
			// instead.
			ArrayList<String> listPath=new ArrayList<String>();
			if(!TextUtils.isEmpty(item.getImagePath1())){
				listPath.add(item.getImagePath1());
				
			}
			if(!TextUtils.isEmpty(item.getImagePath2())){
				listPath.add(item.getImagePath2());
				
			}
			if(!TextUtils.isEmpty(item.getImagePath3())){
				listPath.add(item.getImagePath3());
				
			}
			if(!TextUtils.isEmpty(item.getImagePath4())){
				listPath.add(item.getImagePath4());
			}					
			if(listPath.size()>0){
				Intent intent2=new Intent(context,ShowPictureActivity.class);
				intent2.putExtra("listPath", listPath);
				context.startActivity(intent2);
			}else{
				Toast.makeText(context, "无图片附件！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.commentlayout:
			
			Intent intent1=new Intent(context, ActionDynamicCommentActivity.class);
			intent1.putExtra("item", item);
			intent1.putExtra("canNotComment", canComment);
			
			// isOwn is true only when the logged-in user's id equals the item's user id;
			// MineAppliction.user and its id must not be null here.
			if(MineAppliction.user.getUserId().equals(item.getUserId())){					
				intent1.putExtra("isOwn", true);
			}else{
				intent1.putExtra("isOwn", false);
			}
			context.startActivity(intent1);
			break;
		// The top area opens client details keyed by the item's kiId and kiFlag.
		case R.id.top:
			Intent intent3=new Intent(context, ClientDetailsActivity.class);
			intent3.putExtra("kiId", item.getKiId());
			intent3.putExtra("kiFlag", item.getKiFlag());
			context.startActivity(intent3);
			break;
		}
		
	}



}
