/*
 * Shows one user's work log for a single day in a swipeable flipper. The user can page back to
 * earlier days and forward up to today, and can post likes, comments and comment deletions on the
 * shown log. Each day change, refresh or history pick calls searchWorkLogTask, and the reply lands
 * in onPostExecute, which stores it in workLog and binds it to the current workLogItem. Popup
 * menus and the log item report back through two Handlers, whose message codes open writer screens
 * or start comment requests. All four request kinds share onPostExecute and are told apart by task
 * id: 0 search, 1 like, 2 delete, 3 comment.
 */
package com.vellevio.samattendance.worklog.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.map.OverlayActivity;
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestPerfectCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestSearchWorkLogModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.utils.MyPopupWindow;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;
import com.vellevio.samattendance.worklog.utils.WorkLogItem;

import java.io.Serializable;
import java.util.Date;

public class WorkLogSlideFragment extends FragmentBase implements
		MyViewFlipper.OnViewFlipperListener,SwipeRefreshLayout.OnRefreshListener {
	
	private Button mapButton,editButton,searchButton;
	private MyViewFlipper myViewFlipper;
	private WorkLogItem workLogItem;
	private WorkLog workLog;
	private TextView attTime,userName;
	private ImageView avatar;
	private TextView marketDep,positionP;//市场部 职位 
	private ImageView phone;
	private TextView titleTextView;
	private int flag;  //表示评论类型：1 赞，2 评
	private String commentContent;
	/**
	 * The same index is used after a successful delete to remove the row from the local list;
	 * entries inserted at position 0 in between shift it along.
	 */
	private int index; //点击删除按钮评论的索引
	/**
	 * Both hold Utils.dateToString strings, and every day check compares them with equals, so they
	 * must share one format; temDay is the day on screen and today is assigned only in
	 * setContentViewResId.
	 */
	private String temDay,today;
	private String[] editItems = new String[] { "填写日报", "填写周报", "填写月报" };
	private String[] titleItems = new String[] { "工作周报", "工作月报"};
	/**
	 * Becomes true when a forward swipe reaches today and then blocks further forward swipes; only
	 * a backward swipe or a history pick sets it false again.
	 */
	private Boolean isCurrentDate = false;
	
	@Override
	protected int setContentViewResId() {
		Date date = new Date();
		// Runs before findWigetAndListener, which depends on temDay already holding today when it
		// fills attTime.
		today = Utils.dateToString(date);  //获取当前时间
		temDay = today;
		return R.layout.worklog_slide_activity;
	}

	@Override
	protected void findWigetAndListener() {
		myViewFlipper = (MyViewFlipper) getViewById(R.id.viewFlipper);
		myViewFlipper.setOnViewFlipperListener(this);
		editButton = (Button) getViewById(R.id.edit);
		editButton.setOnClickListener(this);
		titleTextView = (TextView) getViewById(R.id.title);
		titleTextView.setOnClickListener(this);
		mapButton = (Button) getViewById(R.id.map_button);
		mapButton.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.search_worklog);
		searchButton.setOnClickListener(this);
		attTime = (TextView) getViewById(R.id.att_time);
		attTime.setText(temDay);
		avatar = (ImageView) getViewById(R.id.avatar);
		userName = (TextView) getViewById(R.id.user_name_bt);
		marketDep = (TextView) getViewById(R.id.market_dep);
		positionP = (TextView) getViewById(R.id.position_p);
		phone = (ImageView) getViewById(R.id.phone);
		phone.setOnClickListener(this);	
	}

	@Override
	protected void initData() {
		Intent intent = getActivity().getIntent();
		//  头像
		ImageDownLoad.loadImage(MineAppliction.user.getUserImage(), avatar,0);
		workLogItem = new WorkLogItem(getActivity(),this,handler,MineAppliction.user.getUserId());
		myViewFlipper.addView(workLogItem.createView());  // 默认显示当日日志
		// A date extra from the starting activity opens that day instead of today; isShowEdit runs
		// only on this path, so on the today path the edit button keeps its layout visibility.
		if(!TextUtils.isEmpty(intent.getStringExtra("date")))  //判断启动方式
		{
			temDay = intent.getStringExtra("date");
			isShowEdit();
			attTime.setText(temDay);
			searchWorkLogTask(temDay);
		}else{
			searchWorkLogTask(today);
		}
	}
	
	private void searchWorkLogTask(String time) {  //查询指定日期日志任务
		RequestSearchWorkLogModel model = new RequestSearchWorkLogModel();
		// With a null time the request carries no time at all.
		if(time!=null)
		model.setTime(AppTools.getTime("MM-dd-yyyy",
				Utils.stringToDate(time)));  // 格式为： 08-13-2015
		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setQueryId(MineAppliction.user.getUserId()); //查询人
		RequestTask task = new RequestTask(this);
		// Id 0 sends the reply to the search branch of onPostExecute, which replaces workLog and
		// rebinds the item.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;   //  执行进度条
		task.execute("searchWorkLog", model,
				new TypeToken<WorkLog>() {
				});
	}
	
	private void workLogCommentTask(RequestPerfectCommentModel m) {  //评论任务    赞/评
		RequestTask task = new RequestTask(this);
		// The caller sets flag before calling, so a comment goes out as id 3 and anything else as
		// id 1; onPostExecute uses that id to pick the failure text and the comment type of the
		// new row.
		task.setId(flag == 2 ? 3 : 1);     // 1 表示赞, 3 表示评
		addTask(task);
		progressDialogFlag = true;
		task.execute("workLogComment", m,
				new TypeToken<ResultModel>() {
				});
	}
	
	private void deleteWorkLogCommentTask() {  //删除评论任务
		RequestDeleteWorkCommentModel m = new RequestDeleteWorkCommentModel();
		// Reads the index stored by handler case 4, so workLog must be loaded and the index must
		// be within its comment list.
		m.setCommentId(workLog.getCommentList().get(index).getCommentId()); // 根据索引取得删除评论的id
		m.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(2);     // 表示删除评论
		addTask(task);
		progressDialogFlag = true;
		task.execute("deleteWorkLogComment", m,
				new TypeToken<ResultModel>() {
				});
	}
	
	
	@Override
	public void onClick(View v) {
		// Until a search succeeds, workLog is null and every button except search is ignored,
		// because each other case reads workLog.
		if (workLog == null && v.getId() != R.id.search_worklog) {
			return;
		}
		switch (v.getId()) {
		case R.id.title:
			MyPopupWindow titlePopupWindow = new MyPopupWindow(getActivity(), titleItems,
					titleHandler, R.drawable.sell_helpe_bg);
			// 显示窗口
			titlePopupWindow.show(titleTextView);
			break;
		case R.id.search_worklog:
			Intent intentSearch = new Intent(getActivity(), WorkLogHistoryActivity.class);
			intentSearch.putExtra("flag", 0);   //表示个人工作日志
			intentSearch.putExtra("userId", MineAppliction.user.getUserId());  
			intentSearch.putExtra("queryId", MineAppliction.user.getUserId());   // 查询人
			// Request code 0 brings the chosen day back to onActivityResult as the dateStr extra.
			startActivityForResult(intentSearch,0);
			break;
		case R.id.phone:
			if(!TextUtils.isEmpty(workLog.getPhone())){     //  电话号码是否为空
				new MoreCustomerPhoneDialogView(getActivity(), workLog.getPhone()).show();  //打电话
			}else{
				Toast.makeText(getActivity(), "当前无电话号码", Toast.LENGTH_SHORT).show();
			}	
			break;
		case R.id.map_button:
			Intent intent = new Intent(getActivity(), OverlayActivity.class);
			intent.putExtra("userId", MineAppliction.user.getUserId());
			// The cast needs the cracked list to be Serializable at run time, or it throws
			// ClassCastException.
			intent.putExtra("list", (Serializable) workLog.getCrackedList());
			startActivity(intent);
			break;
		case R.id.edit:
			MyPopupWindow myPopupWindow = new MyPopupWindow(getActivity(), editItems,
					handler, R.drawable.sell_helpe_n_bg);
			// 显示窗口
			myPopupWindow.show(editButton, Utils.dip2px(getActivity(), 10),
					0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results do nothing, so the current day stays on screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				temDay = data.getStringExtra("dateStr");  // 当前显示日志时间
				isCurrentDate = false;   //重置标志位
				isShowEdit();
				attTime.setText(temDay);   //更新时间
				// A history pick rebuilds the flipper instead of sliding, so the old day's view is
				// dropped and the new item is the one onPostExecute binds the reply to.
				myViewFlipper.removeAllViews();
				searchWorkLogTask(temDay); // 查询指定时间日志
				workLogItem = new WorkLogItem(getActivity(),WorkLogSlideFragment.this,handler,MineAppliction.user.getUserId());
				myViewFlipper.addView(workLogItem.createView());
				break;
			case 1:
				// Code 1 comes from the daily log writer opened by handler case 0, so the day is
				// reloaded to show what was written.
				onRefresh();
				break;
			}
		}
	}
	
	private void isShowEdit (){
		// Editing is offered only for today; any other day, earlier or picked from history, hides
		// the button.
		if(today.equals(temDay)){  //如果是当前日期
			editButton.setVisibility(View.VISIBLE);
		}else{
			editButton.setVisibility(View.GONE);
		}
	}
	
	private void isCurrentDate(){
		// This only ever sets the flag to true; clearing it is left to the callers that move away
		// from today.
		if(today.equals(temDay)){  //如果是当前日期
			Toast.makeText(getActivity(), "已是当前日期", Toast.LENGTH_SHORT).show();
			isCurrentDate = true;
		}
	}
	
	/**
	 * Gets messages from the edit popup and from WorkLogItem: 0 to 2 open the writer screens, 3
	 * likes, 10001 comments with its text in msg.obj, and 4 deletes the comment whose Integer
	 * index is in msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(getActivity(),
						WorkWriteLogDalyActivity.class);
				intent.putExtra("content", workLog.getJobSummaryContent());
				intent.putExtra("tomplan", workLog.getTomorrowWorkPaln());
				// Only the daily writer is started for a result, so only it triggers a refresh on
				// return.
				startActivityForResult(intent, 1);
				break;
			case 1:
				Intent intentWeek = new Intent(getActivity(),
						WorkWriteWeekActivity.class);
				// The current user id is stamped on the shared workLog object before it is passed
				// as an extra.
				workLog.setUserId(MineAppliction.user.getUserId());
				intentWeek.putExtra("item", workLog);
				startActivity(intentWeek);
				break;
			case 2:
				Intent intentMounth = new Intent(getActivity(),
						WorkWriteMonthActivity.class);
				workLog.setUserId(MineAppliction.user.getUserId());
				intentMounth.putExtra("item", workLog);
				startActivity(intentMounth);
				break;
			case 3:   //点赞
				flag = 1;   //发表赞
				RequestPerfectCommentModel m = new RequestPerfectCommentModel();
				m.setFlag(String.valueOf(flag));
				m.setWorkLogId(workLog.getWorkLogId());   //工作日志id
				workLogCommentTask(m);  //评论任务
				break;
			case 10001:   //点评
				flag = 2; //   发表评
				// Kept in a field because onPostExecute needs the text again to build the new
				// comment row once the server answers.
				commentContent = (String) msg.obj;
				RequestPerfectCommentModel commentModel = new RequestPerfectCommentModel();
				commentModel.setFlag(String.valueOf(flag));
				commentModel.setWorkLogId(workLog.getWorkLogId());
				commentModel.setCommentContent(commentContent);
				workLogCommentTask(commentModel);  //评论任务
				break;
			case 4:   //删除评论
				// msg.obj must be an Integer, or the cast throws.
				index = (Integer) msg.obj;
				deleteWorkLogCommentTask();
				break;
			}
		}
	};
	
	
	/**
	 * Gets messages from the title popup and opens the week (0) or month (1) view for the day
	 * shown.
	 */
	Handler titleHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent intentWeek = new Intent(getActivity(), WorkWeekActivity.class);
				workLog.setUserId(MineAppliction.user.getUserId());
				intentWeek.putExtra("item", workLog);
				intentWeek.putExtra("time", temDay);
				startActivity(intentWeek);
				break;
			case 1:
				Intent intentMounth = new Intent(getActivity(), WorkMouthActivity.class);
				workLog.setUserId(MineAppliction.user.getUserId());
				intentMounth.putExtra("item", workLog);
				intentMounth.putExtra("time", temDay);
				startActivity(intentMounth);
				break;
			}
		}
	};
	
	@Override
	public View getNextView() {
		// When today is already shown, the flag turns true and null is returned, so the flipper
		// does not move; it stays blocked until the flag is reset.
		isCurrentDate();
		if(!isCurrentDate)
		{
			// Each forward step moves exactly one day, updates edit visibility and the date label,
			// starts the search, and returns a fresh view for the flipper to show.
			temDay = Utils.getNextDayString(temDay);
			isShowEdit();
			attTime.setText(temDay);
			searchWorkLogTask(temDay); 
			workLogItem = new WorkLogItem(getActivity(),WorkLogSlideFragment.this,handler,MineAppliction.user.getUserId());
			return workLogItem.createView();
		}
		return null;
	}

	@Override
	public View getPreviousView() {
		// A step back always leaves room to move forward again, so the block set by isCurrentDate
		// is lifted here.
		isCurrentDate = false;   //重置标志位
		temDay = Utils.getPreviousDayString(temDay);
		isShowEdit();
		attTime.setText(temDay);
		searchWorkLogTask(temDay); 
		workLogItem = new WorkLogItem(getActivity(),WorkLogSlideFragment.this,handler,MineAppliction.user.getUserId());
		return workLogItem.createView();
	}

	@Override
	public void onRefresh() {
		// Swaps in a new item rather than reusing the old one, and shows its spinner until
		// onPostExecute stops it.
		myViewFlipper.removeAllViews();
		searchWorkLogTask(temDay); 
		workLogItem = new WorkLogItem(getActivity(),WorkLogSlideFragment.this,handler,MineAppliction.user.getUserId());
		myViewFlipper.addView(workLogItem.createView());
		workLogItem.getSwipeRefreshLayout().setRefreshing(true);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// Any failed request, not only a search, stops the spinner and leaves workLog and the list
		// unchanged.
		if (!checkTaskResult(result)) {
			workLogItem.getSwipeRefreshLayout().setRefreshing(false);
			return;
		}
		switch (task.getId()) {
		case 0:
			workLog = (WorkLog) result[0];
			// The item is bound first, then the header fields that live in this fragment are
			// filled from the same log.
			workLogItem.initData(workLog,temDay);
		    marketDep.setText(workLog.getDepartmentname());
		    positionP.setText(workLog.getDicName());
		    userName.setText(workLog.getUsername());
		    workLogItem.getSwipeRefreshLayout().setRefreshing(false);
			break;
		case 1:
		case 3:
			 ResultModel resultModel = (ResultModel) result[0];
			 String resulString = resultModel.getResult(); 
			 //  返回结果 0：失败 !0： 时间
			 if("0".equals(resulString)){
					// Id 3 maps to 2 (comment) and every other id to 1 (like), matching the flag
					// values used when the request was built.
					switch (task.getId() == 3 ? 2 : 1) {
					case 1:
						Toast.makeText(getActivity(), "赞失败！", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(getActivity(), "评失败！", Toast.LENGTH_SHORT).show();
						break;
					}
			 }else{
				 switch (task.getId() == 3 ? 2 : 1) {
					case 1:
						WorkLogFootViewModel modelPerfect = new WorkLogFootViewModel();
						// A non-zero result is the server's creation time and is used as the new
						// row's time.
						modelPerfect.setCreateTime(resulString);
						modelPerfect.setUsername(MineAppliction.user.getName()
								+ "：");
						modelPerfect.setCommentId(resultModel.getCommentId());
						modelPerfect.setCommentType("0");   // 0 表示点赞
						workLog.getCommentList().add(0, modelPerfect);   //增加到集合中进行刷新
						// Each insert at position 0 moves existing rows down by one; e.g. delete
						// tapped on row 2 sets index to 2, a like then lands, index becomes 3, and
						// the later remove still hits the same comment.
						index++;
						workLogItem.getAdapter().notifyDataSetChanged();
						break;
					case 2:
						WorkLogFootViewModel modelComment = new WorkLogFootViewModel();
				        modelComment.setCreateTime(resulString);
				        modelComment.setUsername(MineAppliction.user.getName()
								+ "：");
				        modelComment.setCreateTime(resulString);
						modelComment.setCommentContent(commentContent);
						modelComment.setCommentId(resultModel.getCommentId());
						modelComment.setCommentType("2");  //2 表示评论
						workLog.getCommentList().add(0, modelComment);   //增加到集合中进行刷新
						index++;
						workLogItem.getAdapter().notifyDataSetChanged();
						break;
					}
			 }
			break;
		case 2:
			ResultModel deleteResultModel = (ResultModel) result[0];
			String deleteResult = deleteResultModel.getResult(); 
			// Delete succeeds only on "1", while the like and comment branch fails only on "0".
			if("1".equals(deleteResult)){
				Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
				// Removes at the stored index, which may have been moved by likes or comments
				// added since the delete was tapped.
				workLog.getCommentList().remove(index);
				workLogItem.getAdapter().notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), "删除失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
}
