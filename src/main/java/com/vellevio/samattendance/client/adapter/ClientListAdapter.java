/*
 * Backs a client list with one row per AddClientModel and no header row. Each row shows the client
 * name, touch count, principal user, and an unread marker. A tap area toggles an expandable action
 * panel, and the last toggled index in pos makes rebinds collapse all other panels. Panel actions
 * go to AreaListener: record opens the company record screen with the client's id, company flag
 * and serialized item, visit starts the visit screen for result code 101 through the fragment when
 * one is given, and connect shows the phone dialog or a message, depending on the client's hide
 * flag. A non-empty flag hides the tap area in every row.
 */
package com.vellevio.samattendance.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.AttendanceVisitActivity;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.io.Serializable;
import java.util.List;

public class ClientListAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows, start activities, and show toasts and dialogs; the visit action casts
	 * it to Activity when no fragment is given.
	 */
	private Context context;
	private LayoutInflater layoutInflater;
	private List<AddClientModel> list;
	/**
	 * List index of the row toggled last; -1 matches no row, so all panels start collapsed.
	 */
	private int pos = -1;
	private AddClientModel bean;
	/**
	 * When non-empty, every row hides its tap area, so panels cannot be opened.
	 */
	private String flag;
	/**
	 * When set, visit results are delivered to this fragment instead of to the hosting activity.
	 */
	private Fragment f;

	public ClientListAdapter(Context context){
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public ClientListAdapter(Context context, List<AddClientModel> list){
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	public ClientListAdapter(Context context, List<AddClientModel> list, Fragment f) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.f = f;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Replaces the list reference without notifying, so the caller must refresh the adapter to
	 * show the new rows.
	 */
	public void setData(List<AddClientModel> list){
		this.list = list;
	}
	
	public void setVisible(int pos){
		this.pos = pos;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the caller's own list object in place and redraws an empty list.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One row per client with no header, so row positions equal list indices.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any non-null convertView is reused, because every row comes from the same layout and
		// carries a ViewHolder tag.
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.more_customer_manager_list_item, null);
			holder.customerName = (TextView)convertView.findViewById(R.id.contactitem_nick);
			holder.doLayout = (LinearLayout)convertView.findViewById(R.id.do_layout);
			holder.recordLayout = (LinearLayout)convertView.findViewById(R.id.record_layout);
			holder.connectLayout = (LinearLayout)convertView.findViewById(R.id.connect_layout);
			holder.extendLayout = (LinearLayout)convertView.findViewById(R.id.customer_extend_layout);
			holder.visitLayout = (LinearLayout)convertView.findViewById(R.id.visit_layout);
			holder.customerPhone = (TextView)convertView.findViewById(R.id.contactitem_phone);
			holder.responsibler = (TextView)convertView.findViewById(R.id.responsble);
			holder.newOnlineTag = (ImageView) convertView.findViewById(R.id.new_online_tag);
			
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		bean = list.get(position);

		// The tap area's visibility is set on every bind, so a recycled row never keeps the state
		// from its previous client.
		if (TextUtils.isEmpty(flag)) {
			holder.doLayout.setVisibility(View.VISIBLE);
		} else {
			holder.doLayout.setVisibility(View.GONE);
		}
		
		// "0" marks the row as unread. Any other value hides the tag.
		if ("0".equals(bean.getIsRead())) {
			holder.newOnlineTag.setVisibility(View.VISIBLE);
		} else {
			holder.newOnlineTag.setVisibility(View.GONE);
		}

		holder.customerName.setText(bean.getKiName());
		// The second text line shows the client's touch count.
		holder.customerPhone.setText(bean.getTouchCount());
		
		//将position保存在一个控件中（随便放在哪个控件中）
		holder.doLayout.setTag(R.id.tag_first, position);
		//将展开的布局存在控件的Tag中
		holder.doLayout.setTag(R.id.tag_second, holder.extendLayout);
		// Only the toggled row keeps its current panel visibility; any other row is collapsed.
		// With pos 4, only row 4 can show its panel.
		if(pos == (Integer)holder.doLayout.getTag(R.id.tag_first)){
			holder.extendLayout.setVisibility(holder.extendLayout.getVisibility());
		} else{
			holder.extendLayout.setVisibility(View.GONE);
		}
		
		holder.doLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The panel is flipped first, and then setVisible redraws so that any panel open
				// in another row closes.
				LinearLayout target = (LinearLayout)v.getTag(R.id.tag_second);  
				int positions = (Integer)v.getTag(R.id.tag_first);  
				if(target.getVisibility() == View.VISIBLE){
					target.setVisibility(View.GONE);
				} else{
					target.setVisibility(View.VISIBLE);
				}
				setVisible(positions);
			}
		});
		
		// The phone and hide flag are captured per row when it is bound.
		holder.connectLayout.setOnClickListener(new AreaListener(bean.getKiPhone1(), bean.getIsHideKiInfo()));
		
		holder.responsibler.setText(bean.getPrincipalUserName());
		
		// Record and visit listeners carry the row position as the list index.
		holder.recordLayout.setOnClickListener(new AreaListener(position));
		holder.visitLayout.setOnClickListener(new AreaListener(position));
		
		return convertView;
	}
	
	/**
	 * Caches view lookups for a row and is stored as the row view's tag.
	 */
	public final class ViewHolder{
		public TextView catalog;
		public TextView customerName;
		public TextView customerPhone;
		public TextView responsibler;
		
		public LinearLayout doLayout;
		public LinearLayout connectLayout;
		public LinearLayout recordLayout;
		public LinearLayout extendLayout;
		public LinearLayout visitLayout;
		public ImageView newOnlineTag;
	}
	
	class AreaListener implements OnClickListener{
		/**
		 * List index for the record and visit actions; it stays 0 for a listener built with the
		 * phone constructor.
		 */
		private int pos;
		private String phone;
		private String hideKiInfo;
		
		AreaListener(String phone, String hideKiInfo){
			this.phone = phone;
			this.hideKiInfo = hideKiInfo;
		}
		
		AreaListener(){}
		
		AreaListener(int pos){
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.record_layout:
				Intent intent = new Intent(context, ClientRecordOfCompanyActivity.class);
				intent.putExtra("kiId", list.get(pos).getKiId());
				// The record screen receives the id, the company flag and the whole serialized
				// client, all read from the list at click time.
				intent.putExtra("kiFlag", list.get(pos).getIsCompanyKi());
				intent.putExtra("item", (Serializable) list.get(pos));
				context.startActivity(intent);
				break;
			case R.id.visit_layout:
				Intent intentVisit = new Intent(context, AttendanceVisitActivity.class);
				intentVisit.putExtra("item", (Serializable) list.get(pos));

				// Request code 101 is what the caller's onActivityResult must match to see the
				// visit result.
				if (f != null) {
					f.startActivityForResult(intentVisit, 101);
				} else {
					((Activity)context).startActivityForResult(intentVisit, 101);
				}
				
				break;
			case R.id.connect_layout:
				// Exceptions from showing the dialog or the toast are printed and not rethrown.
				try {
					// "0" allows the number to be shown. Any other value, null included, shows the
					// privacy message.
					if("0".equals(hideKiInfo)){

						// An empty phone shows a toast saying there is no phone number instead of
						// opening the dialog.
						if(!TextUtils.isEmpty(phone)){

							new MoreCustomerPhoneDialogView(context, phone).show();
						} else{
							Toast.makeText(context, "当前无电话号码", Toast.LENGTH_SHORT).show();
						}
					} else{
						// Hidden contact info shows the no_procy_current string and does not
						// reveal the number.
						Toast.makeText(context, context.getString(R.string.no_procy_current), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
