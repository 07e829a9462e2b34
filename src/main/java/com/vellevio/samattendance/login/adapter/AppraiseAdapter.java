package com.vellevio.samattendance.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.login.entity.AppraiseCommentModel;

import java.util.List;

/**
 * 评价标签：标签名，选中时显示对勾(R.id.image)。
 */
public class AppraiseAdapter extends BaseAdapter {
	private Context context;
	private List<AppraiseCommentModel> list;

	public AppraiseAdapter(Context context, List<AppraiseCommentModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.appraise_item, parent, false);
		}
		AppraiseCommentModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(model.getDicName());
		convertView.findViewById(R.id.image).setVisibility(model.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
