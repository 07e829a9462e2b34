/*
 * Fills a grid of menu cells from two parallel arrays, where icon i and title i make up cell i;
 * getView reuses a recycled cell view when one is given and sets its image and text.
 */
package com.vellevio.samattendance.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

/**
 * 左侧菜单的图标格子：图标与标题按下标一一对应。
 */
public class LeftSlideGridAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;
	private String[] titles;

	public LeftSlideGridAdapter(Context context, int[] icons, String[] titles) {
		this.context = context;
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The cell count is the length of the shorter array, so getView never reads past either
		// array; for example, 6 icons and 5 titles give 5 cells, and the sixth icon is not shown.
		return Math.min(icons.length, titles.length);
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.left_slide_grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.text)).setText(titles[position]);
		return convertView;
	}
}
