/*
 * Lists work log search results, reusing row views through a holder kept in each view's tag, and
 * paints the first occurrence of the search keyword in each result's content red. The keyword is
 * fixed at construction, while setData can swap the result list.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.worklog.entity.WorkLogSearchResultModel;
import com.vellevio.samattendance.worklog.view.WorkLogSearchResultActivity;

import java.util.List;

public class WorkLogSearchResultAdapter extends BaseAdapter {

	private WorkLogSearchResultActivity mContext;
	private List<WorkLogSearchResultModel> mList;
	private WorkLogSearchResultModel bean;
	/**
	 * Fixed at construction; setData changes only the results, so highlighting keeps using this
	 * keyword.
	 */
	private String mKeyword;

	public WorkLogSearchResultAdapter(WorkLogSearchResultActivity context, List<WorkLogSearchResultModel> list, String mKeyword) {

		this.mContext = context;
		this.mList = list;
		this.mKeyword=mKeyword;
	}

	public void setData(List<WorkLogSearchResultModel> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示内容的视图
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows take them from the
		// holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worklog_searchreuslt_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.worklog_image);
			holder.userName = (TextView) convertView.findViewById(R.id.worklog_username);
			holder.date = (TextView) convertView.findViewById(R.id.worklog_date);
			holder.department = (TextView) convertView.findViewById(R.id.worklog_department);
			holder.time = (TextView) convertView.findViewById(R.id.worklog_time);
			holder.content = (TextView) convertView.findViewById(R.id.worklog_content);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still shows the previous
		// result's values.
		bean = mList.get(position);
		AppTools.setImageViewAvatar(holder.image,bean.getUserImage());
		holder.userName.setText(bean.getUserName());
		holder.date.setText(bean.getDate());
		holder.department.setText(bean.getUserDept());
		holder.time.setText(bean.getTime());
		if(!TextUtils.isEmpty(bean.getContent())){
			holder.content.setText(bean.getContent());
			// 内容中不含关键字时不做高亮
			int start = bean.getContent().indexOf(mKeyword);
			// indexOf is case-sensitive and returns only the first match, or -1 when absent:
			// content "plan plan" with keyword "plan" gives start 0, so only offsets 0 to 4 turn
			// red.
			if (start >= 0) {
				setColor(holder.content,start,start+mKeyword.length());
			}
		} else {
			// Cleared explicitly so a recycled row does not keep the previous result's text.
			holder.content.setText("");
		}
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView userName;
		public TextView date;
		public TextView department;
		public TextView time;
		public TextView content;
	}
	
	/**
	 * Rebuilds the view's current text as a span, so offsets refer to what setText just displayed;
	 * it must therefore run after the content is set.
	 */
	private void setColor(TextView v,int start,int end ) {
		String s = v.getText().toString();    //设定所要显示的字符串  
    
		SpannableStringBuilder style=new SpannableStringBuilder(s);  
		//设置文字颜色 
		style.setSpan(new ForegroundColorSpan(Color.RED),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		v.setText(style);  

	}
}
