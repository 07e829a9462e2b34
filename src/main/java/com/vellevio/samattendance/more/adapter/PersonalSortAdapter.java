/*
 * Renders a personal ranking list in which each row shows an indicator label, its value and unit,
 * a category icon, and a rank number with an optional medal badge. getView inflates or reuses a
 * row through a ViewHolder, stores the current row in the model field, and hands off to bindRow.
 * bindRow picks the label, unit and icon from the 1-based row position, not from any field of the
 * row, so the list must arrive in that fixed order of six indicators. setData swaps the list and
 * notifies the view.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.PerformanceSortPersonalResultModel;

import java.util.List;

public class PersonalSortAdapter extends BaseAdapter  {
private Context mContext;
private List<PerformanceSortPersonalResultModel> mDataList;
	
	public PersonalSortAdapter(Context context, List<PerformanceSortPersonalResultModel> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}
	
	public void setData(List<PerformanceSortPersonalResultModel> dataList){
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private PerformanceSortPersonalResultModel model;
	/**
	 * Scratch copy of the current row's rank string, rewritten on each bindRow call.
	 */
	private String sortNumber;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_sort_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.personal_item_head_iv);
			holder.one = (TextView) convertView.findViewById(R.id.personal_item_one_tv);
			holder.two = (TextView) convertView.findViewById(R.id.personal_item_two_tv);
			holder.three = (TextView) convertView.findViewById(R.id.personal_item_three_tv);
			holder.background = (ImageView) convertView.findViewById(R.id.personal_item_sort_background_iv);
			holder.four = (TextView) convertView.findViewById(R.id.personal_item_four_tv);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// bindRow below reads this field rather than a parameter, so it must be
		// assigned before that call.
		model = mDataList.get(position);
		
		// The position is passed 1-based. For example, list index 0 becomes 1, which gets the
		// first label, icon performance_sort_tag_one and the 万元 unit.
		bindRow(holder,position + 1);
		
		return convertView;
	}

	/**
	 * Here position is 1-based. The value always comes from getCount, and only the label, unit and
	 * icon depend on position.
	 */
	private void bindRow(ViewHolder holder,int position) {
		// Positions above 6 match no branch, so a recycled row keeps the icon and texts from
		// whatever it showed last.
		if(position == 1){
			holder.image.setBackgroundResource(R.drawable.performance_sort_tag_one);
			holder.one.setText("成交金额");
			holder.two.setText(model.getCount());
			holder.three.setText("万元");
		}else if(position == 2){
			holder.image.setBackgroundResource(R.drawable.performance_sort_tag_two);
			holder.one.setText("成交笔数");
			holder.two.setText(model.getCount());
			holder.three.setText("笔");
		}else if(position == 3){
			holder.image.setBackgroundResource(R.drawable.performance_sort_tag_three);
			holder.one.setText("销售达成率");
			holder.two.setText(model.getCount());
			holder.three.setText("%");
		}else if(position == 4){
			holder.image.setBackgroundResource(R.drawable.performance_sort_tag_four);
			holder.one.setText("单均成交额");
			holder.two.setText(model.getCount());
			holder.three.setText("万元");
		}else if(position == 5){
			holder.image.setBackgroundResource(R.drawable.performance_sort_tag_five);
			holder.one.setText("拜访客户");
			holder.two.setText(model.getCount());
			holder.three.setText("次");
		}else if(position == 6){
			holder.image.setBackgroundResource(R.drawable.performance_sort_tag_six);
			holder.one.setText("主管赞评");
			holder.two.setText(model.getCount());
			holder.three.setText("次");
		}
		
		// A null or empty rank hides the badge and blanks the rank text.
		sortNumber = model.getRownum();
		// The rank is compared as an exact string, so "1" gets the gold badge, while a value such
		// as "01" or " 1" falls through to the gray branch.
		if(!TextUtils.isEmpty(sortNumber)){
			if(sortNumber.equals("1")){//金牌 那么数字颜色白色 显示背景金牌
				holder.four.setTextColor(Color.WHITE);
				// Visibility is set explicitly because a recycled row may have been hidden by the
				// gray or empty branch.
				holder.background.setVisibility(View.VISIBLE);
				holder.background.setBackgroundResource(R.drawable.performance_sort_one);
			}else if(sortNumber.equals("2")){
				holder.four.setTextColor(Color.WHITE);
				holder.background.setVisibility(View.VISIBLE);
				holder.background.setBackgroundResource(R.drawable.performance_sort_two);
			}else if(sortNumber.equals("3")){
				holder.four.setTextColor(Color.WHITE);
				holder.background.setVisibility(View.VISIBLE);
				holder.background.setBackgroundResource(R.drawable.performance_sort_three);
			}else{//其他名次数字颜色为灰色 不显示背景
				holder.four.setTextColor(Color.GRAY);
				// INVISIBLE rather than GONE keeps the badge's space, so the rank text stays in
				// the same place across rows.
				holder.background.setVisibility(View.INVISIBLE);
			}
			holder.four.setText(sortNumber);
		}else{
			// The badge must be hidden here too, since a recycled row may still show a medal from
			// an earlier top-three rank.
			holder.background.setVisibility(View.INVISIBLE);
			holder.four.setText("");
		}
	}

	/**
	 * background is the medal image behind the rank text in four, and image is the category icon
	 * beside the label.
	 */
	public final class ViewHolder{
		public ImageView image;
		public TextView one;
		public TextView two;
		public TextView three;
		public ImageView background;
		public TextView four;
	}
	
}
