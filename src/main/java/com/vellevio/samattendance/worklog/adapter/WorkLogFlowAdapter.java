/*
 * Shows the entries of one day's WorkLog as a list, choosing a row layout from each entry's
 * numeric type. Types 1–5, and any type not listed, use the simple layout with time, type and
 * position. Types 8–11 use the visiting-client layout, which adds the customer name, content,
 * counts for opportunities, pictures and comments, and click handlers that open related screens.
 * Each row is inflated fresh on every call, and each clickable view carries its entry as its tag.
 * The owner's userId, tempDay and the WorkLog's name and avatar are stored at construction and
 * passed on when the comment screen is opened.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.view.CustomBusinessAcitivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  工作日志动态列表的适配器
 */
public class WorkLogFlowAdapter extends BaseAdapter {

	/**
	 * Starts as the WorkLog's own entry list, so clearData also empties that list inside the
	 * WorkLog.
	 */
	private List<ReceiveActionDynamicModel> list;
	private Context context;
	private ReceiveActionDynamicModel bean;
	/**
	 * Id of the user who owns this work log. It is compared with the signed-in user to decide
	 * isOwn.
	 */
	private String userId;
	/**
	 * Passed to the comment screen under the key "temDay".
	 */
	private String tempDay;
	private WorkLog workLog;

	public WorkLogFlowAdapter(Context context, WorkLog workLog,
			String userId, String tempDay) {
		this.context = context;
		this.userId = userId;
		this.tempDay = tempDay;
		this.workLog = workLog;
		list = workLog.getCrackedList();
	}

	/**
	 * Only replaces the reference. The caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setData(List<ReceiveActionDynamicModel> list) {
		this.list = list;
	}
	
	public void clearData(){
		list.clear();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemv;

		bean = list.get(position);

		// Integer.parseInt throws NumberFormatException when the type is null or not numeric.
		// Types 6, 7 and any other number go to the default branch.
		switch(Integer.parseInt(bean.getCrackedType())){
			case 1://上班
			case 2://下班
			case 3://开锁
			case 4://锁屏
			case 5://普通签到

				// convertView is never reused, so every call builds a new row view.
				itemv = LayoutInflater.from(context).inflate(R.layout.worklog_item_on_off, null);

				initOnOff(itemv,bean);

				break;
			case 8:
			case 9://走访客户
			case 10:
			case 11://拜访客户
				itemv = LayoutInflater.from(context).inflate(R.layout.worklog_item_visiting_clients, null);
				initVisitingClients(itemv, bean);
				break;
			default:
				itemv = LayoutInflater.from(context).inflate(R.layout.worklog_item_on_off, null);
				initOnOff(itemv, bean);
				break;
		}
		return itemv;
	}

	/**
	 * 上/下班，开锁，锁屏，普通签到
	 * @param v
	 * @param workLogModel
	 */
	private void initOnOff(View v, ReceiveActionDynamicModel workLogModel) {
		// Binds only the three fields shared by the on/off layout.
		TextView itemTime = (TextView) v.findViewById(R.id.work_item_time);
		TextView itemType = (TextView) v.findViewById(R.id.work_item_type);
		TextView itemPosition = (TextView) v.findViewById(R.id.work_item_position);

		itemTime.setText(workLogModel.getTime());
		itemType.setText(workLogModel.getType());
		itemPosition.setText(workLogModel.getPosition());
	}

	/**
	 * 拜访客户
	 * @param v
	 * @param workLogModel
     */
	private void initVisitingClients(View v, ReceiveActionDynamicModel workLogModel) {
		TextView itemTime;
		TextView itemType;
		TextView itemPosition;
		TextView itemName;
		TextView itemContent;
		TextView business;
		TextView picture;
		TextView comment;
		RelativeLayout businesslayout;
		RelativeLayout picturelayout;
		RelativeLayout commentlayout;

		itemTime = (TextView) v.findViewById(R.id.work_item_time);
		itemType = (TextView) v.findViewById(R.id.work_item_type);
		itemPosition = (TextView) v.findViewById(R.id.work_item_position);
		itemName = (TextView) v.findViewById(R.id.work_item_name);
		itemContent = (TextView) v.findViewById(R.id.work_item_content);


		business = (TextView) v.findViewById(R.id.business);
		picture = (TextView) v.findViewById(R.id.picture);
		comment = (TextView) v.findViewById(R.id.comment);

		businesslayout = (RelativeLayout) v.findViewById(R.id.businesslayout);
		picturelayout = (RelativeLayout) v.findViewById(R.id.picturelayout);
		commentlayout = (RelativeLayout) v.findViewById(R.id.commentlayout);


		itemTime.setText(workLogModel.getTime());
		itemType.setText(workLogModel.getType());
		itemPosition.setText(workLogModel.getPosition());
		itemName.setText(workLogModel.getKiname());
		itemContent.setText(workLogModel.getContent());

		// Wraps each count in full-width brackets. For example, a business number of 3 is shown as
		// "商机（3）".
		business.setText("商机（" + workLogModel.getBusinessNumber() + "）");
		picture.setText("图片（" + workLogModel.getPictureNumber() + "）");
		comment.setText("评论（" + workLogModel.getCommentNumber() + "）");

		// Each clickable view carries its entry, so its listener reads the entry from the tapped
		// view instead of a captured variable.
		itemName.setTag(workLogModel); //列表名称
		businesslayout.setTag(workLogModel); //商机
		picturelayout.setTag(workLogModel);   //图片
		commentlayout.setTag(workLogModel); //评论


		//列表名称
		itemName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ReceiveActionDynamicModel workLogForVisiteHistory
						= (ReceiveActionDynamicModel) v.getTag();

				Intent intent = new Intent(context,
						ClientRecordOfCompanyActivity.class);
				// Passes the customer id and flag on to the customer record screen.
				intent.putExtra("kiId", workLogForVisiteHistory.getKiId());
				intent.putExtra("kiFlag", workLogForVisiteHistory.getKiFlag());
				context.startActivity(intent);
			}
		});
		//商机
		businesslayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReceiveActionDynamicModel workLogDynamicModel = (ReceiveActionDynamicModel) v.getTag();
				Intent intent = new Intent(context, CustomBusinessAcitivity.class);
				intent.putExtra("kiId", workLogDynamicModel.getKiId());
				intent.putExtra("kiName", workLogDynamicModel.getKiname());
				context.startActivity(intent);
			}
		});

		//图片
		picturelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReceiveActionDynamicModel item = (ReceiveActionDynamicModel) v.getTag();

				// Collects up to four image paths in slot order and skips empty slots. If all four
				// are empty, a toast is shown and no screen opens.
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

				if (listPath.size() > 0) {
					Intent intent = new Intent(context,
							ShowPictureActivity.class);
					intent.putExtra("listPath", listPath);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "无附件图片！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//评论
		commentlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ReceiveActionDynamicModel workLogModel = (ReceiveActionDynamicModel) v.getTag();

				Intent commentIntent = new Intent(
						context,
						ActionDynamicCommentActivity.class);
				// Writes the owner's avatar, name and id into the entry before sending it. Because
				// the entry is the one held in the list, these changes stay on it.
				workLogModel.setAvatarUrl(workLog.getUserImage());
				workLogModel.setUserName(workLog.getUsername());
				workLogModel.setWorkLogUserId(userId);
				commentIntent.putExtra("item", workLogModel);
				commentIntent.putExtra("temDay", tempDay);
				// The isOwn extra is added only when the signed-in user owns this log. Otherwise
				// it is absent.
				if (MineAppliction.user.getUserId().equals(userId)) {
					commentIntent.putExtra("isOwn", true);
				}
				context.startActivity(commentIntent);
			}
		});



	}

}
