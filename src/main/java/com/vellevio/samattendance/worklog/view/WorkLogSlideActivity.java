/*
 * Shows one person's work log for one day and lets the viewer swipe between days, open the history
 * search, the map and the phone dialog, and like, comment on or delete comments. Every day change
 * (initial load, swipe, history pick, refresh) builds a fresh WorkLogItem view and calls
 * searchWorkLogTask. onPostExecute routes each reply by task id: 0 search, 1 like, 2 delete, 3
 * comment. The fetched log is kept in workLog, which the click handlers, both Handlers and later
 * replies all read. temDay is the shown day; today is fixed when the layout is chosen.
 */
package com.vellevio.samattendance.worklog.view;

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
import com.vellevio.samattendance.action.framework.ActivityBase;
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
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendance.worklog.utils.MyPopupWindow;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;
import com.vellevio.samattendance.worklog.utils.WorkLogItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 滑动日志详情界面
 */
public class WorkLogSlideActivity extends ActivityBase implements MyViewFlipper.OnViewFlipperListener, SwipeRefreshLayout.OnRefreshListener{
	private Button editButton;  //编辑按钮
	private Button searchButton;  //查询按钮
	private Button backButton; //返回按钮
	private TextView titleTextView;  //title
	private Button mapButton; //地图
	private TextView attTime;  //时间控件
	private ImageView avatar;
	private TextView userName;  //姓名
	private TextView marketDep;  //部门
	private TextView positionP;  //职务
	private ImageView phone; //电话
	private MyViewFlipper myViewFlipper;
	private WorkLogItem workLogItem; //工作界面
	private WorkLogStaffAll item;  //员工工作日志概况对象
	private String userId; //员工
	private String queryId; //查询用户ID
	/**
	 * Day currently shown, in the string form produced by Utils.dateToString; changed by the
	 * reminder intent, swipes and the history result.
	 */
	private String temDay;
	/**
	 * Set once in setContentViewResId; compared with temDay to refuse forward swipes and to decide
	 * the edit button.
	 */
	private String today;
	/**
	 * handler's cases 0, 1 and 2 open the daily, weekly and monthly write screens, matching the
	 * order of these entries.
	 */
	private String[] editMenuItems = {"填写日报", "填写周报", "填写月报"};
	private String[] titleMenuItems = {"工作周报", "工作月报"};
	/**
	 * Starts as an empty WorkLog so clicks made before the first search reply read an object
	 * rather than null; each search reply replaces it.
	 */
	private WorkLog workLog = new WorkLog();
	/**
	 * 1 for a like and 2 for a comment; sent as the request flag and used to choose the task id.
	 */
	private int flag; //点赞or评论
	private Boolean isCurrentDate= false;
	/**
	 * Position in workLog's comment list of the entry picked for deletion; set from handler case 4
	 * and shifted when new entries are prepended.
	 */
	private int index; //对象在当前集合中的索引
	/**
	 * Kept so that a successful comment reply can build the local entry with the same text.
	 */
	private String commentContent; //评论内容
	
	
	@Override
	protected int setContentViewResId() {
		Date currentTime = new Date();
		 // today and temDay start as the same date string, which findWigetAndListener shows in
		 // attTime.
		 today =  temDay = Utils.dateToString(currentTime);//当前日期
		return R.layout.worklog_slide_activity;
	}

	@Override
	protected void findWigetAndListener() {
		myViewFlipper = (MyViewFlipper) getViewById(R.id.viewFlipper);	
		// Swipes on the flipper call back into getNextView and getPreviousView below.
		myViewFlipper.setOnViewFlipperListener(this);
		editButton = (Button) getViewById(R.id.edit);
		editButton.setOnClickListener(this);
		titleTextView = (TextView) getViewById(R.id.title);
		titleTextView.setOnClickListener(this);
		mapButton = (Button) getViewById(R.id.map_button);
		mapButton.setOnClickListener(this);
		searchButton = (Button) getViewById(R.id.search_worklog);
    	searchButton.setOnClickListener(this);
    	backButton = (Button) getViewById(R.id.back);
    	backButton.setOnClickListener(this);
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
		  backButton.setVisibility(View.VISIBLE);
		  // Reminder launch shows the logged-in user's own log for the day passed in "time"; item
		  // and queryId are not set on this path.
		  boolean reminder = getIntent().getBooleanExtra("reminder", false);
		  if (reminder) {
			  userId = MineAppliction.user.getUserId();
			  temDay = getIntent().getStringExtra("time");
			  attTime.setText(temDay);
			  workLogItem = new WorkLogItem(this, this, handler, userId);
				myViewFlipper.addView(workLogItem.createView());
			 
			// Reminder path searches the day from the intent, while the other path always starts
			// on today.
			searchWorkLogTask(temDay);

		} else {
			item = (WorkLogStaffAll) getIntent().getSerializableExtra("item");
			  boolean isown = getIntent().getBooleanExtra("own", false);
			  // "own" shows the logged-in user, so both ids come from the session and the header
			  // is filled from the session user.
			  if (isown) {
				userId = MineAppliction.user.getUserId();
				queryId = MineAppliction.user.getUserId(); //查询id 为登陆用户
				//头像  姓名
				ImageDownLoad.loadImage(MineAppliction.user.getUserImage(), avatar, 0);  //头像的加载
				userName.setText(MineAppliction.user.getName());
				
			  }else {
				  userId = item.getUserId();
				  queryId = item.getUserId();// 查询id 为选择用户id
				  //针对编辑按钮是否出现，只有员工本人才有编辑按钮
				  if (MineAppliction.user.getUserId().equals(userId)) {
					   editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
				userName.setText(item.getUsername());
				ImageDownLoad.loadImage(item.getUserImage(), avatar, 0);  //头像的加载

			  }			
			// The view is created before the search so that onPostExecute has a workLogItem to
			// fill when the reply arrives.
			workLogItem = new WorkLogItem(this, this, handler, userId);
			myViewFlipper.addView(workLogItem.createView());
			searchWorkLogTask(today);
		}
		
	}
	
	/**
	 * 查询工作日志
	 */
	private void searchWorkLogTask(String time) {
		RequestSearchWorkLogModel searchWorkLogModel = new RequestSearchWorkLogModel();
		searchWorkLogModel.setUserId(userId);
		// userId is whose log is read; queryId in the request is always the logged-in user, not
		// the queryId field.
		searchWorkLogModel.setQueryId(MineAppliction.user.getUserId());
		// A null time leaves the request time unset; otherwise the day string is reparsed and sent
		// as MM-dd-yyyy.
		if (time != null) {
			searchWorkLogModel.setTime(AppTools.getTime("MM-dd-yyyy", Utils.stringToDate(time)));
		}
		searchWorkLogModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		RequestTask requestTask = new RequestTask(this);
		// Id 0 routes the reply to the search branch of onPostExecute.
		requestTask.setId(0);
		addTask(requestTask);
		progressDialogFlag = true;
		// The TypeToken makes the reply a WorkLog, which onPostExecute casts from result[0].
		requestTask.execute("searchWorkLog", searchWorkLogModel, new TypeToken<WorkLog>() {});
	}
	/**
	 * 点赞、评论
	 */
	private void workLogCommentTask(RequestPerfectCommentModel requestPerfectCommentModel) {
		RequestTask requestTask = new RequestTask(this);
		// 1 is a like and 3 a comment, so each reply keeps its own toast and entry type.
		requestTask.setId(flag == 2 ? 3 : 1);
		addTask(requestTask);
		progressDialogFlag = true;
		requestTask.execute("workLogComment", requestPerfectCommentModel, new TypeToken<ResultModel>() {});
	}
	/**
	 * 删除评论
	 */
	private void deleteWorkLogCommentTask() {
		RequestDeleteWorkCommentModel deleteWorkCommentModel = new RequestDeleteWorkCommentModel();
		// index must be a valid position in the current comment list; handler case 4 sets it just
		// before calling this.
		deleteWorkCommentModel.setCommentId(workLog.getCommentList().get(index).getCommentId());
		deleteWorkCommentModel.setUserId(MineAppliction.user.getUserId());
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(2);
		addTask(requestTask);
		progressDialogFlag = true;
		requestTask.execute("deleteWorkLogComment", deleteWorkCommentModel, new TypeToken<ResultModel>() {});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// Title menu reports picks to titleHandler, while the edit menu at R.id.edit reports
			// to handler.
			MyPopupWindow titlePopupWindow = new MyPopupWindow(this, titleMenuItems, titleHandler, R.drawable.sell_helpe_bg);
			titlePopupWindow.show(titleTextView);		
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.search_worklog: //搜索
			// Request code 0 brings the chosen day back through onActivityResult case 0 as
			// "dateStr".
			Intent i = new Intent(this, WorkLogHistoryActivity.class);
			i.putExtra("flag", 0);
			i.putExtra("userId", userId);
			i.putExtra("queryId", queryId);
			startActivityForResult(i, 0);
			break;
		case R.id.phone:  //电话
			// Uses the phone of the last fetched log, so before any reply it depends on the empty
			// initial WorkLog.
			if (!TextUtils.isEmpty(workLog.getPhone())) {
				new MoreCustomerPhoneDialogView(this, workLog.getPhone()).show();
			}else {
				Toast.makeText(this, "当前无电话号码", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.map_button:  //地图
			Intent intent = new Intent(this, OverlayActivity.class);
			intent.putExtra("userId", userId);
			// The cast selects the Serializable overload of putExtra for the list.
			intent.putExtra("list", (Serializable) workLog.getCrackedList());
			this.startActivity(intent);
			break;
		case R.id.edit:
		    MyPopupWindow myPopupWindow = new MyPopupWindow(this, editMenuItems, handler, R.drawable.sell_helpe_n_bg);
		    myPopupWindow.show(editButton);
			break;

		default:
			break;
		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    // Cancelled history or edit screens leave the page unchanged.
	    if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:  //搜索历史/工作日志
				 // A picked day rebuilds the page like onRefresh, but also re-evaluates the edit
				 // button and shows no refresh spinner.
				 temDay = intent.getStringExtra("dateStr");
				 isShowEdit();
				 attTime.setText(temDay);
				 myViewFlipper.removeAllViews();
				 searchWorkLogTask(temDay);
				 workLogItem = new WorkLogItem(this, this, handler, userId);
				 myViewFlipper.addView(workLogItem.createView());
				break;
			case 1: //编辑完成，刷新页面
				 // Request code 1 comes from the daily write screen started in handler case 0.
				 onRefresh();
					break;
			default:
				break;
			}
				
		}
	    
		
	}
	
	/**
	 * 只有当日期是当天且查看的是自己的日志时才显示编辑按钮
	 */
	private void isShowEdit() {
		//判断二者是否相同 和查看的是否是自己的
		if (today.equals(temDay) && MineAppliction.user.getUserId().equals(userId)) {
			editButton.setVisibility(View.VISIBLE);
		}else {
			editButton.setVisibility(View.GONE);
		}
		
	}

	/**
	 * @Title: isCurrentDate
	 * @Description: 判断指向是否是当前日期
	 * @return void 返回类型
	 */
	private void isCurrentDate() {
	    // Plain string equality, so both values must use the same date format.
	    if (today.equals(temDay)) {
	    	Toast.makeText(this, "已是当前日期", Toast.LENGTH_SHORT).show();
	    	isCurrentDate = true;
		} else {
			isCurrentDate = false;
		}
	}

	
	
	@Override
	public View getNextView() {
		View view = null;
		isCurrentDate();
		// When temDay is already today, nothing is searched and null is returned to the flipper.
		// The flag is recomputed on every forward swipe, so forward swipes are refused only while
		// temDay is today.
		if (!isCurrentDate) {
			// Reached only when temDay is not today; edit visibility, date label and search follow
			// the new day.
			temDay = Utils.getNextDayString(temDay);
			isShowEdit();
			attTime.setText(temDay);
			searchWorkLogTask(temDay);
			// workLogItem is replaced before the reply arrives, so the reply fills the view
			// returned here.
			workLogItem = new WorkLogItem(this, this, handler, userId);
			view = workLogItem.createView();
		}
		return view;
	}

	@Override
	public View getPreviousView() {
		// Backward swipes are never refused, so the flag is reset without a check.
		isCurrentDate = false;
		temDay = Utils.getPreviousDayString(temDay);
		isShowEdit();
		attTime.setText(temDay);
		searchWorkLogTask(temDay);
		workLogItem = new WorkLogItem(this, this, handler, userId);
		return workLogItem.createView();
	}
	
	
	@Override
	public void onRefresh() {
		// Also called after the daily write screen returns, so the edited log is fetched again.
		myViewFlipper.removeAllViews();
		searchWorkLogTask(temDay);
		workLogItem = new WorkLogItem(this, this, handler, userId);
		myViewFlipper.addView(workLogItem.createView());
		// The spinner is turned off in onPostExecute on success, on a failed result and on an
		// exception.
		workLogItem.getSwipeRefreshLayout().setRefreshing(true);
	}


	/**
	 * Receives edit-menu picks (0 to 2) and item actions: 3 like, 4 delete comment, 10001 comment
	 * with text.
	 */
	Handler handler = new Handler() {


		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0: //工作写日报
				Intent intentDaly = new Intent(WorkLogSlideActivity.this, WorkWriteLogDalyActivity.class);
				intentDaly.putExtra("content", workLog.getJobSummaryContent());
				intentDaly.putExtra("tomplan", workLog.getTomorrowWorkPaln());
				// Request code 1 makes onActivityResult call onRefresh when this screen returns
				// with RESULT_OK.
				WorkLogSlideActivity.this.startActivityForResult(intentDaly, 1);
				break;
			case 1: //工作写周报
				Intent intentWeek = new Intent(WorkLogSlideActivity.this, WorkWriteWeekActivity.class);
				// The owner id is written into workLog because the weekly and monthly screens
				// receive the whole object.
				workLog.setUserId(userId);
				intentWeek.putExtra("item", workLog);
				WorkLogSlideActivity.this.startActivity(intentWeek);
				break;
			case 2://工作写月报
				Intent intentMounth = new Intent(WorkLogSlideActivity.this, WorkWriteMonthActivity.class);
				workLog.setUserId(userId);
				intentMounth.putExtra("item", workLog);
				WorkLogSlideActivity.this.startActivity(intentMounth);
				break;
			case 3:   //点赞
				// Likes send no comment content; flag also decides the task id in
				// workLogCommentTask.
				flag = 1;
				RequestPerfectCommentModel model = new RequestPerfectCommentModel();
				model.setFlag(String.valueOf(flag));
				model.setWorkLogId(workLog.getWorkLogId());
				model.setDataType("1");
				model.setUserId(MineAppliction.user.getUserId());
				model.setWorkLogUserId(userId);
				workLogCommentTask(model);
				break;
			case 4: //删除评论
				// msg.obj must be an Integer position in the comment list, or the cast throws.
				index = (Integer)msg.obj;
				deleteWorkLogCommentTask();
				break;
			case 10001: //评论
				flag = 2;
				// msg.obj must be a String, stored so the success reply can show the same text.
				commentContent = (String)msg.obj;
				RequestPerfectCommentModel commentModel = new RequestPerfectCommentModel();
				commentModel.setFlag(String.valueOf(flag));
				commentModel.setWorkLogId(workLog.getWorkLogId());
				commentModel.setCommentContent(commentContent);
				commentModel.setDataType("1");
				commentModel.setUserId(MineAppliction.user.getUserId());
				commentModel.setWorkLogUserId(userId);
				workLogCommentTask(commentModel);
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * Title menu: opens weekly (0) or monthly (1) reports with the current log and the shown day.
	 */
	Handler titleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: //工作周报
				Intent intentWeek = new Intent(WorkLogSlideActivity.this, WorkWeekActivity.class);
				workLog.setUserId(userId);
				intentWeek.putExtra("item", workLog);
				intentWeek.putExtra("time", temDay);
				WorkLogSlideActivity.this.startActivity(intentWeek);
				break;
			case 1: //工作月报
				Intent intentMounth = new Intent(WorkLogSlideActivity.this, WorkMouthActivity.class);
				workLog.setUserId(userId);
				intentMounth.putExtra("item", workLog);
				intentMounth.putExtra("time", temDay);
				WorkLogSlideActivity.this.startActivity(intentMounth);
				break;
			default:
				break;
			}
		}
	};


	

	

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		try {
			 if (!checkTaskResult(result)) {
				 // A failed result only stops the spinner and returns, whatever the task id.
				 workLogItem.getSwipeRefreshLayout().setRefreshing(false);
			return;
				}
			 switch (task.getId()) {
			 case 0: //查询日志
				 workLog = (WorkLog) result[0];
				 marketDep.setText(workLog.getDepartmentname());
				 positionP.setText(workLog.getDicName());
				 // The header fields and the item view are both filled from the same reply.
				 workLogItem.initData(workLog, temDay);
				 workLogItem.getSwipeRefreshLayout().setRefreshing(false);

				break;
			 case 1: //点赞 评论
			 case 3:
				
				 ResultModel resultModel = (ResultModel) result[0];
				 String resulString  = resultModel.getResult();
				 // "0" means failure; any other value is taken as success and used as the new
				 // entry's creation time.
				 if ("0".equals(resulString)) {
					 // Maps task id 3 to case 2 (comment) and any other id reaching here to case 1
					 // (like).
					 switch (task.getId() == 3 ? 2 : 1) {
					case 1:
						Toast.makeText(this, "赞失败！", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(this, "评失败！", Toast.LENGTH_SHORT).show();

						break;
					default:
						break;
					}
					
				}else {
					 switch (task.getId() == 3 ? 2 : 1) {
					case 1:
						Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
						WorkLogFootViewModel model = new WorkLogFootViewModel();
						model.setCreateTime(resulString);
						model.setUsername(MineAppliction.user.getName());
						model.setCommentId(resultModel.getCommentId());
						model.setCreateId(MineAppliction.user.getUserId());
						// Comment types used here: "0" like, "1" read, "2" comment.
						model.setCommentType("0");
						workLog.getCommentList().add(0, model);
						// Prepending shifts every existing entry down by one, so index is bumped
						// to keep pointing at the same comment; for example index 2 becomes 3.
						index++;
						workLogItem.getAdapter().notifyDataSetChanged();
						break;
					case 2:
						Toast.makeText(this, "评成功！", Toast.LENGTH_SHORT).show();
						WorkLogFootViewModel modelC = new WorkLogFootViewModel();
						modelC.setCreateTime(resulString);
						modelC.setUsername(MineAppliction.user.getName());
						modelC.setCommentContent(commentContent);
						modelC.setCommentId(resultModel.getCommentId());
						modelC.setCreateId(MineAppliction.user.getUserId());
						modelC.setCommentType("2");
						workLog.getCommentList().add(0, modelC);
						index++;
                        workLogItem.getAdapter().notifyDataSetChanged();
						break;
					default:
						break;
					}
					
				}		 
				break;
			case 2: //删除评论
				
				 ResultModel deleteResultModel = (ResultModel) result[0];
				 String deleteResult = deleteResultModel.getResult();
				 // Deletion counts as done only on "1", unlike the like and comment replies, where
				 // only "0" counts as failure.
				 if ("1".equals(deleteResult)) {
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					// Removes the entry picked in handler case 4, adjusted by any likes or
					// comments prepended since.
					workLog.getCommentList().remove(index);
					workLogItem.getAdapter().notifyDataSetChanged();
					
				}else {
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
				}		 
				break;
			default:
				break;
			}				
		}catch (Exception e) {
			e.printStackTrace();
			if (workLogItem != null) {
				workLogItem.getSwipeRefreshLayout().setRefreshing(false);
			}
			Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
		}	
	}
	
	/**
	 * 针对点赞，评论加已读
	 * @Title: addRead 
	 * @param resulString 创建时间
	 * @return void
	 */
	private void addRead(String resulString){
		if (!readed(workLog.getCommentList())) { //对之前没有点过已读添加数据
			WorkLogFootViewModel model = new WorkLogFootViewModel();
			model.setCreateTime(resulString);
			model.setUsername(MineAppliction.user.getName());
			model.setCommentContent(commentContent);
			model.setCreateId(MineAppliction.user.getUserId());
			// 0：点赞  1：已读  2：评论
			model.setCommentType("1");
			workLog.getCommentList().add(0, model);	
		}	
		
	}
	/**
	 * 判断是否是已读
	 * @Title: readed 
	 * @param workFootList
	 * @return boolean
	 */
	private boolean readed(List<WorkLogFootViewModel> workFootList){
		// Matches by user name, not id: with entries [like by A, read by B] and logged-in user B
		// the result is true; an empty or null list gives false.
		boolean isread = false;
		 if(workFootList != null && workFootList.size() > 0){
			 List<WorkLogFootViewModel> listR = new ArrayList<WorkLogFootViewModel>();
			 for (WorkLogFootViewModel workLogFootViewModel : workFootList) {
				 if(workLogFootViewModel.getCommentType().equals("1")){  	
					   listR.add(workLogFootViewModel);
				 }
			 }
			 for (WorkLogFootViewModel workLogFootViewModel : listR) {
					 if(MineAppliction.user.getName().equals(workLogFootViewModel.getUsername())){
						 isread = true;
					 }
				}
			
		 }
		return isread;
	}


}
