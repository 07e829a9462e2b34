/*
 * Backs a client detail list in which row 0 is a header showing the company fields of an
 * AddClientModel and every later row shows one ReceiveCustomerModel contact, shifted down by one.
 * Each contact row has a tap area that toggles an expandable action panel. The index of the last
 * toggled row is kept in pos, and each rebind collapses the panels of all other rows, so at most
 * one panel stays open. Panel clicks go to AreaListener, which opens the record screen, opens the
 * visit screen with the contact serialized, or shows the phone dialog when the contact's hide flag
 * allows it. The header reads model on every draw, so model must be set before the list is shown.
 */
package com.vellevio.samattendance.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.AttendanceVisitClientActivity;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;
import com.vellevio.samattendance.client.view.ClientRecordActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.io.Serializable;
import java.util.List;

public class ClientDetailsListAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start activities and show dialogs from click listeners.
	 */
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ReceiveCustomerModel> list;
	/**
	 * Index into list, not a row position, of the contact whose panel was toggled last; -1 matches
	 * no contact, so every panel is collapsed.
	 */
	private int pos = -1;
	/**
	 * Holds the contact of the row bound most recently and is overwritten on each getView;
	 * listeners copy what they need at bind time instead of reading this field later.
	 */
	private ReceiveCustomerModel bean;
	private String flag;

	/**
	 * Source of all header fields; getView dereferences it for row 0, so it must be non-null
	 * whenever the list is drawn.
	 */
	private AddClientModel model;

	/**
	 * Sets context but leaves list and model unset, so the adapter needs the three-argument
	 * constructor before it can draw the header.
	 */
	public ClientDetailsListAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public ClientDetailsListAdapter(Context context,
			List<ReceiveCustomerModel> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	public ClientDetailsListAdapter(Context context,
			List<ReceiveCustomerModel> list, AddClientModel model) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.model = model;
		this.context = context;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the rows on screen change
	 * only when the caller refreshes the adapter.
	 */
	public void setData(List<ReceiveCustomerModel> list) {
		this.list = list;
	}

	/**
	 * Records the toggled contact index and redraws, which makes every other row collapse its
	 * panel in getView.
	 */
	public void setVisible(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	/**
	 * Empties the very list object the caller passed in, so the caller's list is cleared too;
	 * afterwards getCount is 1 and only the header remains.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one row for the header; for example, 3 contacts give 4 rows, where row 0 is the
		// header and rows 1 to 3 map to list indices 0 to 2.
		return list.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// 第一行显示客户公司的基本信息，其余行为联系人
		if (position == 0) {
			// The header is inflated fresh on every call and never gets a tag, so a recycled
			// header view handed back for a contact row fails the tag check below and is replaced.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.more_customer_info_company_foundation, null);
			TextView info_gh = (TextView) convertView
					.findViewById(R.id.info_tel);
			TextView info_gh2 = (TextView) convertView
					.findViewById(R.id.info_tel_2);

			TextView info_email = (TextView) convertView
					.findViewById(R.id.info_email);
			TextView info_company = (TextView) convertView
					.findViewById(R.id.info_company);

			TextView info_addr = (TextView) convertView
					.findViewById(R.id.info_addr);
			TextView info_addr_detail = (TextView) convertView
					.findViewById(R.id.info_addr_detail);

			TextView info_khlx = (TextView) convertView
					.findViewById(R.id.info_khlx);
			TextView info_khhy = (TextView) convertView
					.findViewById(R.id.info_khhy);

			TextView info_remark = (TextView) convertView
					.findViewById(R.id.info_remark);

			TextView info_level = (TextView) convertView
					.findViewById(R.id.info_level);

			TextView info_website = (TextView) convertView
					.findViewById(R.id.info_website);

			LinearLayout top = (LinearLayout) convertView.findViewById(R.id.top);
			// The top section is made visible only when at least one contact row follows;
			// otherwise it keeps the layout's default visibility.
			if(getCount() > 1){
				top.setVisibility(View.VISIBLE);
			}
			
			// An empty phone hides its view so that no blank, clickable line is left; the same
			// holds for the second phone.
			if (TextUtils.isEmpty(model.getKiTel())) {
				info_gh.setVisibility(View.GONE);
			} else {
				info_gh.setVisibility(View.VISIBLE);
				info_gh.setText(model.getKiTel());
			}

			if (TextUtils.isEmpty(model.getKiTel2())) {
				info_gh2.setVisibility(View.GONE);
			} else {
				info_gh2.setVisibility(View.VISIBLE);
				info_gh2.setText(model.getKiTel2());
			}

			// The remaining fields are set as they are, so an empty value leaves its view blank
			// but still shown.
			info_email.setText(model.getKiEmail());
			info_company.setText(model.getParentName());

			info_addr.setText(model.getLivingAreaIdx());
			info_addr_detail.setText(model.getKiAddress());

			info_khlx.setText(model.getKiTypex());
			info_khhy.setText(model.getKiOutsalesx());

			info_remark.setText(model.getRemark());
			info_level.setText(model.getKiLevelx());
			info_website.setText(model.getWebsite());

			// Each number's listener reads model again at click time and opens the phone dialog
			// with that number.
			info_gh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new MoreCustomerPhoneDialogView(context, model.getKiTel())
							.show();
				}
			});
			info_gh2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new MoreCustomerPhoneDialogView(context, model.getKiTel2())
							.show();
				}
			});

		} else {
			// A null tag means the view is a header view or a fresh one, so a contact row layout
			// is inflated and its holder is built.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.more_customer_manager_list_item, null);
				holder.customerName = (TextView) convertView
						.findViewById(R.id.contactitem_nick);
				holder.doLayout = (LinearLayout) convertView
						.findViewById(R.id.do_layout);
				holder.recordLayout = (LinearLayout) convertView
						.findViewById(R.id.record_layout);
				holder.connectLayout = (LinearLayout) convertView
						.findViewById(R.id.connect_layout);
				holder.extendLayout = (LinearLayout) convertView
						.findViewById(R.id.customer_extend_layout);
				holder.visitLayout = (LinearLayout) convertView
						.findViewById(R.id.visit_layout);
				holder.customerPhone = (TextView) convertView
						.findViewById(R.id.contactitem_phone);
				holder.responsibler = (TextView) convertView
						.findViewById(R.id.responsble);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shifts the row position past the header; row 1 reads list index 0.
			bean = list.get(position - 1);

			holder.customerName.setText(bean.getKiName());
			holder.customerPhone.setText(bean.getKiTypex());

			// The list index and the panel are stored on the tap area itself, so the shared click
			// listener can find both from the clicked view alone.
			holder.doLayout.setTag(R.id.tag_first, position - 1);
			holder.doLayout.setTag(R.id.tag_second, holder.extendLayout);
			// For the toggled contact the panel keeps the visibility it already has, which is what
			// the click just set; every other row is collapsed. With pos 2, only row position 3
			// keeps its panel.
			if (pos == (Integer) holder.doLayout.getTag(R.id.tag_first)) {
				holder.extendLayout.setVisibility(holder.extendLayout
						.getVisibility());
			} else {
				holder.extendLayout.setVisibility(View.GONE);
			}

			holder.doLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The panel is flipped first, and then setVisible redraws the list; the redraw
					// keeps this state for this row and closes any panel opened earlier in another
					// row.
					LinearLayout target = (LinearLayout) v
							.getTag(R.id.tag_second);
					int positions = (Integer) v.getTag(R.id.tag_first);
					if (target.getVisibility() == View.VISIBLE) {
						target.setVisibility(View.GONE);
					} else {
						target.setVisibility(View.VISIBLE);
					}
					setVisible(positions);
				}
			});
			// The phone and hide flag are copied into the listener now, so later changes to bean
			// do not affect this row's click.
			holder.connectLayout.setOnClickListener(new AreaListener(bean
					.getKiPhone1(), bean.getIsHideKiInfo()));
			holder.responsibler.setText(bean.getPrincipalUserName());

			// Record and visit get the list index and share one listener class; AreaListener tells
			// them apart by the clicked view's id.
			holder.recordLayout.setOnClickListener(new AreaListener(
					position - 1));
			holder.visitLayout.setOnClickListener(new AreaListener(
					position - 1));
		}

		return convertView;
	}

	/**
	 * Caches the row's view lookups and is stored as the row view's tag for reuse.
	 */
	public final class ViewHolder {
		public TextView catalog;
		public TextView customerName;
		public TextView customerPhone;
		public TextView responsibler;

		public LinearLayout doLayout;
		public LinearLayout connectLayout;
		public LinearLayout recordLayout;
		public LinearLayout extendLayout;
		public LinearLayout visitLayout;
	}

	/**
	 * One listener for three targets, dispatched on the clicked view's id. The record and visit
	 * targets use pos, and the connect target uses phone and hideKiInfo.
	 */
	class AreaListener implements OnClickListener {
		/**
		 * Shadows the adapter's pos; here it is a list index and stays 0 when the phone
		 * constructor is used.
		 */
		private int pos;
		private String phone;
		private String hideKiInfo;

		AreaListener(String phone, String hideKiInfo) {
			this.phone = phone;
			this.hideKiInfo = hideKiInfo;
		}

		AreaListener() {
		}

		AreaListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// A view whose id matches no case is ignored.
			switch (v.getId()) {
			case R.id.record_layout:
				Intent intent = new Intent(context,
						ClientRecordActivity.class);
				// The list is read at click time, so the index refers to whatever list the adapter
				// holds when the user taps.
				intent.putExtra("kiId", list.get(pos).getKiId());
				context.startActivity(intent);
				break;
			case R.id.visit_layout:
				Intent intentVisit = new Intent(context,
						AttendanceVisitClientActivity.class);
				// The cast picks putExtra's Serializable overload and throws ClassCastException at
				// click time if the contact object is not Serializable.
				intentVisit.putExtra("item", (Serializable) list.get(pos));
				context.startActivity(intentVisit);
				break;
			case R.id.connect_layout:
				// Any exception from the dialog or the toast is printed instead of ending the
				// click with a crash.
				try {

					// "0" allows the number to be shown. A null hideKiInfo is treated as not
					// allowed.
					if ("0".equals(hideKiInfo)) {

						// An empty phone shows a short toast saying there is no phone number,
						// instead of opening an empty dialog.
						if(!TextUtils.isEmpty(phone)){
							new MoreCustomerPhoneDialogView(context, phone)
									.show();
						} else{
							Toast.makeText(context, "当前无电话号码", Toast.LENGTH_SHORT)
							.show();
						}
					} else {
						// A hide flag other than "0" shows the no_procy_current string and does
						// not reveal the number.
						Toast.makeText(
								context,
								context.getString(R.string.no_procy_current),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
