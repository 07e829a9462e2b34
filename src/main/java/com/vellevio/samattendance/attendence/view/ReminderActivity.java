/*
 * Shows the current user's reminder messages in a pull-to-refresh list and sends a tapped message
 * to the screen for its type. onResume and onRefresh both call getMsgList, which posts
 * "getMsgList" with the user's id and number. onPostExecute then swaps the parsed list into the
 * adapter. Both the row icon and the tap target are chosen from the message's msgType, parsed to
 * an int. A tap on any row finishes this activity, including a row whose type starts nothing.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.notice.view.NoticeListActivity;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.businessopportunity.view.OverTimeBusinessOpportunitySearchResultActivity;
import com.vellevio.samattendance.client.view.ClientReminderActivity;
import com.vellevio.samattendance.ui.utils.NoticeModel;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;
import com.vellevio.samattendance.worklog.view.WorkLogSlideActivity;
import com.vellevio.samattendance.worklog.view.WorkMouthActivity;
import com.vellevio.samattendance.worklog.view.WorkWeekActivity;
import com.vellevio.samattendance.worklog.view.WorkWriteLogDalyActivity;

import java.util.List;

/**
 * @ClassName: ReminderActivity
 * @Description: 提醒
 */
public class ReminderActivity extends ActivityBase implements
		SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
	private Button button;
	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * This list stays null until the first successful reply; onItemClick indexes into it, so it
	 * must match the rows the adapter shows.
	 */
	private List<NoticeModel> data;
	private boolean isRefresh;
	/**
	 * The adapter is created while data is still null. Each reply's list reaches it through
	 * setData in onPostExecute.
	 */
	private QuickAdapter<NoticeModel> adapter = new QuickAdapter<NoticeModel>(
			this, R.layout.reminder_activity_item, data) {

		@Override
		protected void convert(BaseAdapterHelper helper, NoticeModel item) {
				helper.setText(R.id.type, item.getMsgTypeName());
				helper.setText(R.id.time, item.getMsgDate());
				helper.setText(R.id.count, item.getMsgContent());
				// msgType arrives as a string and must be numeric, since Integer.valueOf throws
				// NumberFormatException otherwise.
				int type = Integer.valueOf(item.getMsgType());
				setRemindImage((ImageView) helper.getView(R.id.image), type);
		}
	};
	@Override
	protected int setContentViewResId() {
		return R.layout.reminder_activity;
	}

	@Override
	protected void findWigetAndListener() {
		button = (Button) getViewById(R.id.back);
		button.setOnClickListener(this);
		listView = (ListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.white);
	}

	@Override
	protected void initData() {
		// initData only attaches the adapter. The first load comes from onResume, which runs after
		// creation and again each time the screen comes back to the foreground.
		listView.setAdapter(adapter);

	}

	/**
	 * @Description:获取提醒信息
	 */
	private void getMsgList() {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", MineAppliction.user.getUserId());
		jsonObject.addProperty("userNum", MineAppliction.user.getNum());
		progressDialogFlag=true;
		task.execute("getMsgList", jsonObject,
				new TypeToken<List<NoticeModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		getMsgList();

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner is stopped before the result is checked, so a pull also ends when the
		// request fails.
		refreshLayout.setRefreshing(false);
		if(checkTaskResult(result)){
				// Once a pull has set isRefresh, later replies also empty the previous list before
				// replacing it, because the flag is not reset. The null check covers the first
				// reply, when data has not yet been assigned.
				if (isRefresh && data != null) {
					data.clear();
				}
				// data is replaced, not merged, so positions in onItemClick line up with the rows
				// the adapter now shows.
				data = (List<NoticeModel>) result[0];
				adapter.setData(data);
			
		}
	}


	/**
	 * @Description:设置item图标
	 */
	private void setRemindImage(ImageView imageView, int tpyeIndex) {

		// Types with no case keep 0, for example 2 and 5, and setBackgroundResource(0) leaves the
		// row with no icon.
		int resid = 0;
		// Icon numbers skip types 2 and 5: type 1 maps to icon 1, type 3 to icon 2, and so on up
		// to type 13, which maps to icon 11.
		switch (tpyeIndex) {
		case 1:
			resid = R.drawable.xxtx_icon_1;
			break;
		case 3:
			resid = R.drawable.xxtx_icon_2;
			break;
		case 4:
			resid = R.drawable.xxtx_icon_3;
			break;
		case 6:
			resid = R.drawable.xxtx_icon_4;
			break;
		case 7:
			resid = R.drawable.xxtx_icon_5;
			break;
		case 8:
			resid = R.drawable.xxtx_icon_6;
			break;
		case 9:
			resid = R.drawable.xxtx_icon_7;
			break;
		case 10:
			resid = R.drawable.xxtx_icon_8;
			break;
		case 11:
			resid = R.drawable.xxtx_icon_9;
			break;
		case 12:
			resid = R.drawable.xxtx_icon_10;
			break;
		case 13:
			resid = R.drawable.xxtx_icon_11;
			break;
		}
		imageView.setBackgroundResource(resid);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into data, the list last set by onPostExecute.
		NoticeModel model = data.get(position);
		Intent intent ;
		switch (Integer.valueOf(model.getMsgType())) {
		case 1:
			intent=new Intent(ReminderActivity.this, NoticeListActivity.class);
			startActivity(intent);
			break;
		case 3:
  			// Type 3 opens the approval list with flag true and the message date. Type 4 below
  			// opens it with flag false and no date.
  			intent = new Intent(this,
  					WorkflowApprovaList.class);
  			intent.putExtra("flag", true);
  			intent.putExtra("currentDate", model.getMsgDate());
  			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this,
					WorkflowApprovaList.class);
			intent.putExtra("flag", false);
			startActivity(intent);
			break;
		case 5:
  			intent = new Intent(this,WorkWriteLogDalyActivity.class);
			startActivity(intent);
			break;
		case 6:  // 6 日志
			// Types 6, 7 and 8 pass the message date as "time" and set "reminder", so the daily,
			// weekly or monthly log screen opens on that date.
			intent = new Intent(this, WorkLogSlideActivity.class);
			intent.putExtra("time", model.getMsgDate());
			intent.putExtra("reminder", true);
			startActivity(intent);
			break;
		case 7:  //7 周报
			intent = new Intent(this, WorkWeekActivity.class);
			intent.putExtra("time", model.getMsgDate());
			intent.putExtra("reminder", true);
			startActivity(intent);
			break;
		case 8:  // 8 月报
			intent = new Intent(this, WorkMouthActivity.class);
			intent.putExtra("time", model.getMsgDate());
			intent.putExtra("reminder", true);
			startActivity(intent);
			break;
		case 9:
			// Types 9, 10 and 12 all open ClientReminderActivity and tell them apart only by the
			// int "flag": 1, 2 and 3.
			intent = new Intent(this, ClientReminderActivity.class);
			intent.putExtra("time", model.getMsgDate());
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;  // 9客户
		case 10:
			intent = new Intent(this, ClientReminderActivity.class);
			intent.putExtra("time", model.getMsgDate());
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;  //10 拜访客户提醒
		case 11:  // 11 逾期商机
			// Types 11 and 13 pass their own type number, as a string, under both "tag" and
			// "promptType".
			intent = new Intent(this, OverTimeBusinessOpportunitySearchResultActivity.class);
			intent.putExtra("tag", "11");
			intent.putExtra("promptType", "11");
			startActivity(intent);
			break;
		case 12:
			intent = new Intent(this, ClientReminderActivity.class);
			intent.putExtra("time", model.getMsgDate());
			intent.putExtra("flag", 3);
			startActivity(intent);
			break;  // 12高意向客户提醒
		case 13:  // 13 即将逾期商机
			intent = new Intent(this, OverTimeBusinessOpportunitySearchResultActivity.class);
			intent.putExtra("tag", "13");
			intent.putExtra("promptType", "13");
			startActivity(intent);
			break;
		default:
			break;
		}

		// This runs after every case, default included, so tapping an unhandled type closes the
		// reminder screen without opening anything.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMsgList();
	}


}
