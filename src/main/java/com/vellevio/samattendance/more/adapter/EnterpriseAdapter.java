/*
 * Lists departments as rows of more_enterprise_list_item, each with a colour bar, icon, name and
 * member count styled by department level. Levels "1", "2" and "3" each set their own bar colour,
 * icon and name colour; any other level leaves these as the inflated or recycled view had them.
 * The list comes from the constructor or from setData and must be non-null before getCount runs.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.EnterpriseMember;

import java.util.List;

public class EnterpriseAdapter extends BaseAdapter {
	// 填充数据的list
	private List<EnterpriseMember> list;
	private Context context;
	/**
	 * Holds the member of the row currently being bound.
	 */
	private EnterpriseMember bean;
	// 用来导入布局
	private LayoutInflater layoutInflater;

	// 构造器
	public EnterpriseAdapter(Context context, List<EnterpriseMember> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	/**
	 * This constructor leaves list null. A list must be supplied through setData
	 * before getCount, and getView inflates through context.
	 */
	public EnterpriseAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setData(List<EnterpriseMember> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated only when no row view is recycled; the holder is then stored in the tag for
			// reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.more_enterprise_list_item,
					null);

			holder.categary_bg = (LinearLayout) convertView.findViewById(R.id.categary_bg);
			holder.categary_num = (TextView) convertView.findViewById(R.id.categary_num);
			holder.categary_image = (ImageView) convertView.findViewById(R.id.categary_image);
			holder.categary_name = (TextView) convertView.findViewById(R.id.categary_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = list.get(position);

		// getDepartmentLever must be non-null and is compared as a string; for example, "1" gives
		// a bar of rgb(23, 117, 205), the name in the same colour and icon qytxl_icon4.
		if (bean.getDepartmentLever().equals("1")) {
			holder.categary_bg.setBackgroundColor(Color.rgb(23, 117, 205));
			holder.categary_name.setTextColor(Color.rgb(23, 117, 205));
			holder.categary_image.setBackgroundResource(R.drawable.qytxl_icon4);
		} else if (bean.getDepartmentLever().equals("2")) {
			holder.categary_bg.setBackgroundColor(Color.rgb(20, 192, 206));
			holder.categary_image.setBackgroundResource(R.drawable.qytxl_icon5);
			holder.categary_name.setTextColor(Color.rgb(52, 52, 52));
		}

		// Levels 2 and 3 share the dark name colour rgb(52, 52, 52) but differ in bar colour and
		// icon.
		if (bean.getDepartmentLever().equals("3")) {
			holder.categary_bg.setBackgroundColor(Color.rgb(114, 214, 141));
			holder.categary_image.setBackgroundResource(R.drawable.qytxl_icon6);
			holder.categary_name.setTextColor(Color.rgb(52, 52, 52));
		}

		// Name and count are set on every row, whatever its level.
		holder.categary_name.setText(bean.getDepartmentName());
		holder.categary_num.setText(bean.getUserCount());

		return convertView;
	}

	public final class ViewHolder {
		public TextView categary_name;
		public ImageView categary_image;
		public TextView categary_num;
		public LinearLayout categary_bg;
	}
}
