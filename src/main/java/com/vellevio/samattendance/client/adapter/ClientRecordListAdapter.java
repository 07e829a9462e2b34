/*
 * Binds customer visit records to rows of the more_customer_record_list_item layout. Each row
 * shows the author, department, address, content, time, and picture and comment counts. Each bind
 * tags the picture and comment labels with the row's record and gives the name label a new
 * AreaListener that holds that record's phone. The adapter's onClick reads the tag back and opens
 * the picture viewer or the comment screen, or shows a toast when there is nothing to open.
 */
package com.vellevio.samattendance.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.client.view.ClientRecordCommentActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户拜访记录
 */
public class ClientRecordListAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Same list object the caller passed in; clearData empties it in place, and setData swaps it
	 * without notifying.
	 */
	private List<ReceiveCustomerRecordListModel> list;
	/**
	 * Holds only the most recently bound row; clicks read the record from view tags instead.
	 */
	private ReceiveCustomerRecordListModel bean;

	private LayoutInflater layoutInflater;
	private Context context;

	public ClientRecordListAdapter(Context context,
			List<ReceiveCustomerRecordListModel> list) {

		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	public ClientRecordListAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View
	getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no recycled view; the holder then rides on the root view's
		// tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.more_customer_record_list_item, null);
			holder.custoemrNameTextView = (TextView) convertView
					.findViewById(R.id.user_name);

			holder.depTextView = (TextView) convertView.findViewById(R.id.dep);
			holder.addrTextView = (TextView) convertView.findViewById(R.id.addr);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
			holder.picture = (TextView) convertView.findViewById(R.id.picture);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = list.get(position);

		holder.custoemrNameTextView.setText(bean.getCrackedName());
		// A new listener is made on every bind so it carries this row's phone and replaces the one
		// left on a recycled view.
		holder.custoemrNameTextView.setOnClickListener(new AreaListener(bean
				.getCrackedTel()));
		holder.depTextView.setText(bean.getDepartmentName());
		holder.addrTextView.setText(bean.getAddress());
		holder.contentTextView.setText(bean.getContent());
		holder.timeTextView.setText(bean.getCrackedTime());

		// Falls back to 0 when pictureNumber is empty; e.g. "3" shows "图片（3）".
		if (TextUtils.isEmpty(bean.getPictureNumber())) {
			holder.picture.setText("图片（0）");
		} else {
			holder.picture.setText("图片（" + bean.getPictureNumber() + "）");
		}
		holder.comment.setText("评论（" + bean.getReviewCount() + "）");

		// Tags are reset on every bind because views are recycled; onClick relies on them to find
		// the tapped row's record.
		holder.picture.setTag(bean);
		holder.comment.setTag(bean);

		holder.picture.setOnClickListener(this);
		holder.comment.setOnClickListener(this);

		return convertView;

	}

	private class ViewHolder {
		public TextView custoemrNameTextView;// 记录人名字
		public TextView depTextView;// 记录人部门
		public TextView contentTextView;// 最新动态内容
		public TextView timeTextView;// 动态时间
		public TextView addrTextView;
		public TextView picture;
		public TextView comment;
	}

	/**
	 * Reacts only to the user_name view; the no-argument constructor leaves phone null, so a tap
	 * then shows the toast.
	 */
	class AreaListener implements View.OnClickListener {
		private String phone;

		AreaListener(String phone) {
			this.phone = phone;
		}

		AreaListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_name:
				// Only a null phone gives the toast; an empty string still opens the dialog.
				if (phone != null)
					new MoreCustomerPhoneDialogView(context, phone).show();
				else
					Toast.makeText(context, "暂无电话号码！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		ReceiveCustomerRecordListModel item = (ReceiveCustomerRecordListModel) v
				.getTag();
		Intent intent;

		switch (v.getId()) {
		case R.id.picture:// 图片 跳到图片界面
			// A new list is built on each tap from the non-empty image paths, in order 1 to 4.
			ArrayList<String> listPath = new ArrayList<String>();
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
			// With no image paths the viewer is not opened and a toast shows instead.
			if (listPath.size() > 0) {
				intent = new Intent(context, ShowPictureActivity.class);
				intent.putExtra("listPath", listPath);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "无附件图片！", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.comment:// 评论跳到评论界面
			// reviewCount must hold a decimal integer; Integer.valueOf throws
			// NumberFormatException for null or non-numeric text.
			if (Integer.valueOf(item.getReviewCount()) > 0) {
				intent = new Intent(context, ClientRecordCommentActivity.class);
				// The whole record goes to the comment screen under the key "item".
				intent.putExtra("item", item);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "无评论！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

}
