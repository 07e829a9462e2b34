/*
 * Fills a grid of reminder tiles from three parallel lists read by position: label text, icon
 * resource and badge count. getCount comes from the label list, so the icon list must be at least
 * as long. A fresh view is inflated on every call, with no reuse. setRowH and setRowW must be
 * called before the grid lays out, or row height and icon size stay 0.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.List;

public class RemindGridViewAdapter extends BaseAdapter{
	
	/**
	 * Height given to each whole grid cell.
	 */
	private int rowH;
	/**
	 * Used as both width and height of the avatar area, so the icon box is always square.
	 */
	private int rowW;
	private Context context;
	private List<String> listTsText;
	private List<Integer> listTsImage;
	private List<String> listTs;
	
	public RemindGridViewAdapter(Context context,List<String> listTsText,List<Integer> listTsImage,List<String> listTs) {
		this.context=context;
		this.listTsText=listTsText;
		this.listTsImage=listTsImage;
		this.listTs=listTs;
	}

	@Override
	public int getCount() {
		return listTsText.size();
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
		View view=LayoutInflater.from(context).inflate(R.layout.home_remin_item, null);
		// Forces every cell to the same height, rowH, whatever the layout file declares.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,rowH);
		view.setLayoutParams(lp);
		ImageView imageView=(ImageView) view.findViewById(R.id.imageview);
		RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.avatarlayout);
		RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams) rl.getLayoutParams();
		lp1.height=rowW;
		lp1.width=rowW;
		rl.setLayoutParams(lp1);
		TextView remindTextView=(TextView) view.findViewById(R.id.remind);
		TextView tsTextView=(TextView) view.findViewById(R.id.text);
		imageView.setBackgroundResource(listTsImage.get(position));
		tsTextView.setText(listTsText.get(position));
		try{
			// Any count string other than "0" shows the badge with that text, so "12" shows "12"
			// and "0" hides it. If listTs is shorter than the label list, the exception is caught
			// and the badge keeps its layout default.
			if(!"0".equals(listTs.get(position))){
				remindTextView.setVisibility(View.VISIBLE);
				remindTextView.setText(listTs.get(position));
			}else{
				remindTextView.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();			
		}		
		return view;
	}
	
	public void setRowH(int rowH){
		this.rowH=rowH;
	}
	
	public void setRowW(int rowW){
		this.rowW=rowW;
	}

}
