/*
 * Fills a grid of monthly statistic tiles from three parallel lists read by position: label, icon
 * resource and value text. getCount comes from the label list, so the icon list must be at least
 * as long. A fresh view is inflated on every call, so no text carries over from another cell.
 * setRowH must be called before layout, or cells get height 0.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class ThisMonthGridViewAdapter extends BaseAdapter{

	
	private int rowH;
	private Context context;
	private List<String> listTsText;
	private List<Integer> listTsImage;
	private List<String> listTs;
	
	public ThisMonthGridViewAdapter(Context context,List<String> listTsText,List<Integer> listTsImage,List<String> listTs) {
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
	public View getView(int position, View convertView, ViewGroup parent){
		View view=LayoutInflater.from(context).inflate(R.layout.home_month_item, null);
		// Every cell is forced to height rowH, whatever the layout file declares.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,rowH);
		view.setLayoutParams(lp);

		RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.relativeLayout);

		ImageView imageView=(ImageView) view.findViewById(R.id.image);
		
		imageView.setBackgroundResource(listTsImage.get(position));
		TextView valueTextView=(TextView) view.findViewById(R.id.text);

		TextView unitTextView=(TextView) view.findViewById(R.id.text1);
		TextView tsTextView=(TextView) view.findViewById(R.id.text2);
		
		tsTextView.setText(listTsText.get(position));

		// Only the cell at index 5 gets the unit "人次"; every other cell keeps the unit text from
		// the layout.
		if(position==5)
		{
			unitTextView.setText("人次");	
		}

		try{
			// An empty value leaves the layout's default text. A listTs shorter than the label
			// list throws inside the try and is only logged, so that cell shows its default.
			if(!TextUtils.isEmpty(listTs.get(position))){
				valueTextView.setText(listTs.get(position));
			}
		}catch(Exception e){
			e.printStackTrace();		
		}

		return view;
	}
	
	public void setRowH(int rowH){
		this.rowH=rowH;
	}
}
