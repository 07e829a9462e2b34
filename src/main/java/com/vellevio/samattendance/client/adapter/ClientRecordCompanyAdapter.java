/*
 * Binds customer visit records to rows of the record_company layout and sends taps on a row's
 * pictures, address and comment areas to other screens. getView fills a reused ViewHolder from the
 * record at each position and tags every clickable view with that record. The single onClick reads
 * the tag back to learn which record was tapped. Thumbnails load from the compressed image paths,
 * while a tap opens the full image paths in ShowPictureActivity. The comment screen also gets the
 * kiName given to setKiName; if that setter was never called it gets null.
 */
package com.vellevio.samattendance.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.map.AttendanceOverlayVisitClientActivity;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentAdapter;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentRecordClientActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户拜访记录
 */
public class ClientRecordCompanyAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Backing rows; the same list object the caller passed in, so clearData empties the caller's
	 * list as well.
	 */
	private List<ReceiveCustomerRecordListModel> list;
	/**
	 * Overwritten on every getView call, so it only holds the most recently bound row; click
	 * handling reads the record from the view tag instead.
	 */
	private ReceiveCustomerRecordListModel bean;

	private LayoutInflater layoutInflater;
	private Context context;

	// 评论数据
	private List<WorkLogFootViewModel> commentList;

	private ActionDynamicCommentAdapter adapter;

	// 这个界面所需要的kiName
	private String kiName;

	/**
	 * Only this constructor sets list and listPath. The other one leaves them null, so getCount
	 * and onClick fail until this one is used.
	 */
	public ClientRecordCompanyAdapter(Context context,
			List<ReceiveCustomerRecordListModel> list) {

		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;

		commentList = new ArrayList<WorkLogFootViewModel>();

		adapter = new ActionDynamicCommentAdapter(commentList, context);

		listPath = new ArrayList<String>();
	}

	/**
	 * Sets context but leaves list and listPath null.
	 */
	public ClientRecordCompanyAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setKiName(String kiName) {
		this.kiName = kiName;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<ReceiveCustomerRecordListModel> list) {
		this.list = list;
	}

	public void clearData() {
		this.list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so getItemAtPosition on the list view yields null;
		// clicks get their record from view tags instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates and wires listeners only for a fresh row; recycled rows keep their holder and
		// listeners, since the adapter itself handles every click and the record travels in tags.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.record_company, null);
			holder.userName = (TextView) convertView.findViewById(R.id.name);
			holder.date_month = (TextView) convertView
					.findViewById(R.id.date_month);
			holder.date_day = (TextView) convertView.findViewById(R.id.date_day);
			holder.visitType = (TextView) convertView.findViewById(R.id.type);
			holder.visiteContent = (TextView) convertView
					.findViewById(R.id.content);
			holder.address = (TextView) convertView.findViewById(R.id.addr);
			holder.commentNumber = (TextView) convertView
					.findViewById(R.id.comment);

			holder.visiteIv1 = (ImageView) convertView
					.findViewById(R.id.visite_iv1);
			holder.visiteIv1.setOnClickListener(this);
			holder.visiteIv2 = (ImageView) convertView
					.findViewById(R.id.visite_iv2);
			holder.visiteIv2.setOnClickListener(this);
			holder.visiteIv3 = (ImageView) convertView
					.findViewById(R.id.visite_iv3);
			holder.visiteIv3.setOnClickListener(this);
			holder.visiteIv4 = (ImageView) convertView
					.findViewById(R.id.visite_iv4);
			holder.visiteIv4.setOnClickListener(this);
			holder.visiteIvLl = (LinearLayout) convertView
					.findViewById(R.id.visite_iv_ll);
			holder.addr_layout = (LinearLayout) convertView
					.findViewById(R.id.addr_layout);
			holder.addr_layout.setOnClickListener(this);

			holder.comment_layout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			holder.comment_layout.setOnClickListener(this);

			holder.att_time = (TextView) convertView.findViewById(R.id.att_time);
			// 联系人
			holder.contactPerson = (TextView) convertView
					.findViewById(R.id.contact_person);

			// The holder rides on the root view so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field below is set on each bind, including the empty and GONE branches, so a
		// recycled row never shows the previous record's text or pictures.
		bean = list.get(position);

		if (!TextUtils.isEmpty(bean.getCrackedName())) {
			holder.userName.setText(bean.getCrackedName());
		} else {
			holder.userName.setText("");
		}
		// Text before the first '-' becomes the month and the text after it the day, e.g. "A-B"
		// shows "A月" and "B日"; a non-empty value needs at least one '-'.
		if (!TextUtils.isEmpty(bean.getCrackedDate())) {
			holder.date_month.setText(bean.getCrackedDate().split("-")[0]
					+ "月");
			holder.date_day
					.setText(bean.getCrackedDate().split("-")[1] + "日");
		} else {
			holder.date_month.setText("");
			holder.date_day.setText("");
		}
		if (!TextUtils.isEmpty(bean.getCrackedTime())) {
			// Shows the part after the first space, e.g. "D T" shows "T"; a non-empty value needs
			// at least one space.
			holder.att_time.setText(bean.getCrackedTime().split(" ")[1]);
		} else {
			holder.att_time.setText("");
		}
		holder.visiteContent.setText(bean.getContent());
		holder.visitType.setText(bean.getCrackedTypeName());

		// 联系人
		holder.contactPerson.setText("联系人：" + bean.getContactName());
		/** 图片显示 */
		if (!TextUtils.isEmpty(bean.getPictureNumber())) {
			// The picture row appears only when pictureNumber is non-empty; inside it, each of the
			// four slots is shown or hidden on its own compressed path.
			holder.visiteIvLl.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(bean.getCompressImagePath1())) {
				holder.visiteIv1.setVisibility(View.VISIBLE);
				AppTools.setImageViewAvatar(holder.visiteIv1,
						bean.getCompressImagePath1(), "1", context);
			} else {
				holder.visiteIv1.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(bean.getCompressImagePath2())) {
				holder.visiteIv2.setVisibility(View.VISIBLE);
				AppTools.setImageViewAvatar(holder.visiteIv2,
						bean.getCompressImagePath2(), "1", context);
			} else {
				holder.visiteIv2.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(bean.getCompressImagePath3())) {
				holder.visiteIv3.setVisibility(View.VISIBLE);
				AppTools.setImageViewAvatar(holder.visiteIv3,
						bean.getCompressImagePath3(), "1", context);
			} else {
				holder.visiteIv3.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(bean.getCompressImagePath4())) {
				holder.visiteIv4.setVisibility(View.VISIBLE);
				AppTools.setImageViewAvatar(holder.visiteIv4,
						bean.getCompressImagePath4(), "1", context);
			} else {
				holder.visiteIv4.setVisibility(View.GONE);
			}

		} else {
			holder.visiteIvLl.setVisibility(View.GONE);
		}
		holder.commentNumber.setText(bean.getCommentNumber());

		// Tags are reset on every bind because views are recycled; onClick relies on them to find
		// the record of the row that was tapped.
		holder.visiteIv1.setTag(bean);
		holder.visiteIv2.setTag(bean);
		holder.visiteIv3.setTag(bean);
		holder.visiteIv4.setTag(bean);
		holder.comment_layout.setTag(bean);
		holder.addr_layout.setTag(bean);

		return convertView;
	}

	/**
	 * Caches a row's child views so they are looked up once per inflated row.
	 */
	private class ViewHolder {
		public TextView userName;// 名字
		public TextView date_month;// 日期
		public TextView date_day;// 日期
		public TextView visiteContent;// 拜访内容
		public TextView visitType;// 拜访类型
		public TextView address;// 拜访地址
		public TextView commentNumber;// 回复数量
		public ImageView visiteIv1;// 拜访图片
		public ImageView visiteIv2;// 拜访图片
		public ImageView visiteIv3;// 拜访图片
		public ImageView visiteIv4;// 拜访图片
		public LinearLayout visiteIvLl;// 图片布局
		public TextView att_time;// 拜访时间
		public LinearLayout addr_layout;// 地址布局
		public LinearLayout comment_layout;// 评论布局
		// 联系人
		private TextView contactPerson;
	}

	// 记录图片路径
	private ArrayList<String> listPath;

	@Override
	public void onClick(View v) {
		// Every view that uses this listener was tagged with its row's record in getView.
		ReceiveCustomerRecordListModel item = (ReceiveCustomerRecordListModel) v
				.getTag();
		// listPath is one shared list, so it is emptied first to drop paths from the previous tap.
		listPath.clear();
		switch (v.getId()) {
		// All four thumbnails open the same list of full-size paths, in order 1 to 4 with empty
		// ones skipped, whichever one was tapped; e.g. paths 1 and 3 set gives a two-item list.
		case R.id.visite_iv1:
		case R.id.visite_iv2:
		case R.id.visite_iv3:
		case R.id.visite_iv4:
			/**跳转到图片显示界面*/
			if (!TextUtils.isEmpty(item.getImagePath1())) {
				listPath.add(item.getImagePath1());
			}
			if (!TextUtils.isEmpty(item.getImagePath2())) {
				listPath.add(item.getImagePath2());
			}
			if (!TextUtils.isEmpty(item.getImagePath3())) {
				listPath.add(item.getImagePath3());
			}
			if (!TextUtils.isEmpty(item.getImagePath4())) {
				listPath.add(item.getImagePath4());
			}

			Intent intent = new Intent(context, ShowPictureActivity.class);
			intent.putExtra("listPath", listPath);
			context.startActivity(intent);
			break;

		case R.id.addr_layout:
			Intent intentL = new Intent(context,
					AttendanceOverlayVisitClientActivity.class);
			// Opens the map only when the record has both a coordinate and an address; otherwise
			// the tap does nothing.
			if (null != item && !TextUtils.isEmpty(item.getCoordinate())
					&& !TextUtils.isEmpty(item.getAddress())) {
				// The coordinate is split on ',' as "x,y": x goes under "lat" and y under "log",
				// so the value needs a comma.
				intentL.putExtra("lat", item.getCoordinate().split(",")[0]);
				intentL.putExtra("log", item.getCoordinate().split(",")[1]);
				intentL.putExtra("allStr", item.getAddress());
				context.startActivity(intentL);
			}

			break;
		case R.id.comment_layout:

			// getCommentList must return a non-null list; an empty one shows a toast instead of
			// opening the comment screen.
			if (item.getCommentList().size() > 0) {

				// Builds a header model from this record's time, type and content plus the
				// adapter's kiName for the comment screen.
				ReceiveActionDynamicModel header = new ReceiveActionDynamicModel();
				header.setTime(item.getCrackedTime());
				header.setType(item.getCrackedTypeName());
				header.setContent(item.getContent());
				header.setKiname(kiName);

				Intent inte = new Intent(context,
						ActionDynamicCommentRecordClientActivity.class);
				inte.putExtra("item", header);
				// The cast lets the list go through putExtra as Serializable; it throws
				// ClassCastException if the list object is not Serializable.
				inte.putExtra("commentList",
						(Serializable) item.getCommentList());
				context.startActivity(inte);

			} else {
				AppTools.getToast(context, "木有评论哦 ……");
			}
			break;

		}

	}
}
