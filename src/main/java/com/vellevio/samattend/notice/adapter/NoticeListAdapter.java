/*
 * Binds each notice record to a list row, showing its title, its date and an unread marker.
 * NoticeListActivity builds this adapter over its own notice list. When a notice is opened, that
 * activity changes the item's status, so the next rebind hides the marker.
 */
package com.vellevio.samattend.notice.adapter;

import android.content.Context;
import android.view.View;

import com.vellevio.samattend.notice.entity.ReceiveNoticeModel;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

public class NoticeListAdapter extends CommonAdapter<ReceiveNoticeModel>
{
	private List<ReceiveNoticeModel> mDatas;

	public NoticeListAdapter(Context context, List<ReceiveNoticeModel> datas,int itemLayoutId)
	{
		super(context, datas, itemLayoutId);
		mDatas=datas;
	}
	
	/**
	 * 功       能c：刷新适配器
	 * @param mdatas
	 */
	public void setMdatas(List<ReceiveNoticeModel> mdatas) {
		this.mDatas = mdatas;
		notifyDataSetChanged();
	}
	@Override
	public void convert(ViewHolder helper, ReceiveNoticeModel item,int position)
	{
		helper.setText(R.id.title, item.getTitle());
		helper.setText(R.id.time, item.getDate());
		
		// The marker shows only when status is exactly "0". A null status, or any other value such
		// as the "2" set when a row is opened, hides it.
		if("0".equals(item.getStatus())){
			helper.getView(R.id.weidu).setVisibility(View.VISIBLE);
		}else{
			helper.getView(R.id.weidu).setVisibility(View.GONE);
		}
	
	}

	
}
