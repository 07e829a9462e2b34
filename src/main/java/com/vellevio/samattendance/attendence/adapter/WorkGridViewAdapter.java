/*
 * Fills a fixed grid of four work tiles from HomeWorkModel entries, each showing a title and an
 * icon whose drawable name comes from the model. Views are inflated fresh for every cell, and
 * setRowH sets their common height.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.entity.HomeWorkModel;

import java.util.List;

public class WorkGridViewAdapter extends BaseAdapter{

	private int rowH;
	private Context context;
	private List<HomeWorkModel> list;
	
	public WorkGridViewAdapter(Context context,List<HomeWorkModel> list) {
		this.context=context;
		this.list=list;
	}
	
	public void setData(List<HomeWorkModel> list){
		this.list=list;
		// Refreshes right away; the new list still needs at least four entries.
		notifyDataSetChanged();	
	}
	
	@Override
	public int getCount() {
		// Always four cells, whatever the list size; a list with fewer than four entries makes
		// getView throw IndexOutOfBoundsException.
		return 4;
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
	public View getView(int position, View convertView, ViewGroup parent){
		View view=LayoutInflater.from(context).inflate(R.layout.home_work_item, null);
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,rowH);
		view.setLayoutParams(lp);
		
		ImageView imageView=(ImageView) view.findViewById(R.id.image);
		Resources res=context.getResources();
		// The model's image string is a drawable name resolved at runtime; a name with no matching
		// drawable yields id 0.
		int id= res.getIdentifier(list.get(position).getImage(), "drawable", context.getPackageName());			
		//保存在id中的是项目图片的ID
		imageView.setBackgroundResource(id);
		TextView tsTextView=(TextView) view.findViewById(R.id.text);
		tsTextView.setText(list.get(position).getTitle());
		return view;
	}
	
	public void setRowH(int rowH){
		this.rowH=rowH;
	}

}
