/*
 * Shows one user's weekly work log with its likes and comments, and lets the viewer like it,
 * comment on it or delete a comment. Actions from the WorkWeekItem page reach the Handler, which
 * builds request models and starts RequestTasks; onPostExecute receives every reply and routes it
 * by task id. weekMouthModel holds the last loaded log, flag and commentContent describe the
 * pending like or comment, and index is the position of the pending delete. Each reload (first
 * load, pull-to-refresh, or a date returned by the history screen) swaps in a fresh page and
 * queries again with temDay, which searchWeekly reformats before sending.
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
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;
import com.vellevio.samattendance.worklog.entity.RequestDeleteWorkCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestPerfectCommentModel;
import com.vellevio.samattendance.worklog.entity.RequestWeekModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;
import com.vellevio.samattendance.worklog.entity.WorkLogWeekMouthModel;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;
import com.vellevio.samattendance.worklog.utils.WorkWeekItem;

/**
 * 工作日志-工作周志
 */
public class WorkWeekActivity extends ActivityBase implements
		MyViewFlipper.OnViewFlipperListener, SwipeRefreshLayout.OnRefreshListener {

/**
 * Holds one page; each reload clears it before adding the new page's view.
 */
private MyViewFlipper myViewFlipper;
	
	private Button backButton;
	
	private Button search;
	
	private TextView userName,time,marketDep,positionP;
	
	private ImageView avatar,phone;
	
	/**
	 * Week reference taken unchanged from the time extra, or from the history screen's dateStr; it
	 * may be null.
	 */
	private String temDay;
	
	/**
	 * Owner of the log shown; the logged-in user's own id is sent separately as queryId and
	 * userId.
	 */
	private String userId;

	/**
	 * Page currently shown; onPostExecute stops its spinner and fills or redraws it, so every
	 * reload must replace it.
	 */
	private WorkWeekItem weekItem;
	
	/**
	 * Last successful weekly reply; null until then, and likes, comments and deletes all read its
	 * log id or comment list.
	 */
	private WorkLogWeekMouthModel weekMouthModel;
	
	//1:赞  2:评论
	private int flag;
	
	/**
	 * Position in the loaded comment list of the comment whose deletion awaits a reply.
	 */
	private int index;
	
	//评论内容
	private String commentContent;
	
	private WorkLog item;
	
	/**
	 * what 0 is a like, 10001 a comment with its text in obj, and 4 a delete with the list
	 * position in obj; likes and comments here carry data type 2.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://赞
				// flag picks the task id when the request is sent, so each reply keeps its own
				// toast and entry type.
				flag = 1;
				RequestPerfectCommentModel likeModel = new RequestPerfectCommentModel();
				likeModel.setFlag(String.valueOf(flag));
				likeModel.setWorkLogId(weekMouthModel.getWorkLogId());
				likeModel.setDataType("2");
				likeModel.setSaasFlag(MineAppliction.user.getSaasFlag());
				likeModel.setUserId(MineAppliction.user.getUserId());
				likeModel.setWorkLogUserId(userId);
				workLogCommentTask(likeModel);
				break;
				
			case 10001://评论
				flag = 2;
				commentContent = (String)msg.obj;
				RequestPerfectCommentModel commentModel = new RequestPerfectCommentModel();
				commentModel.setFlag(String.valueOf(flag));
				commentModel.setWorkLogId(weekMouthModel.getWorkLogId());
				commentModel.setCommentContent(commentContent);
				commentModel.setDataType("2");
				commentModel.setSaasFlag(MineAppliction.user.getSaasFlag());
				commentModel.setUserId(MineAppliction.user.getUserId());
				commentModel.setWorkLogUserId(userId);
				workLogCommentTask(commentModel);
				break;
			
			case 4://删除评论
				// index is kept in a field because the reply removes the entry at that same
				// position; entries inserted at position 0 before the reply shift it along.
				index = (Integer)msg.obj;
				deleteWorkLogCommentTask();
				break;	
						
			default:
				break;
			}
		}
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.worklog_slide_week_activity;
	}

	@Override
	protected void findWigetAndListener() {
		myViewFlipper = (MyViewFlipper)getViewById(R.id.viewFlipper);
		
		myViewFlipper.setOnViewFlipperListener(this);
		
		backButton = (Button)getViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		search = (Button)getViewById(R.id.search);
		search.setOnClickListener(this);
		
		avatar = (ImageView)getViewById(R.id.avatar);
		userName = (TextView)getViewById(R.id.user_name_bt);
		time = (TextView)getViewById(R.id.att_time);
		marketDep = (TextView)getViewById(R.id.market_dep);
		positionP = (TextView)getViewById(R.id.position_p);
		phone = (ImageView)getViewById(R.id.phone);
		phone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		temDay = getIntent().getStringExtra("time");
		
		boolean isRemind = getIntent().getBooleanExtra("reminder", false);
		// From a reminder the log is the logged-in user's own and the header waits for the reply;
		// otherwise the passed WorkLog fills it at once, and the reply overwrites it later.
		if(isRemind){//从提醒页面过来
			userId = MineAppliction.user.getUserId();
			weekItem = new WorkWeekItem(this, this, handler, userId);
			myViewFlipper.addView(weekItem.createView());
			searchWeekly(temDay);
		}else{
			item = (WorkLog)getIntent().getSerializableExtra("item");
			userId = item.getUserId();
			ImageDownLoad.loadImage(item.getUserImage(), avatar, 0);
			userName.setText(item.getUsername());
			marketDep.setText(item.getDepartmentname());
			positionP.setText(item.getDicName());
			
			weekItem = new WorkWeekItem(this, this, handler, userId);
			myViewFlipper.addView(weekItem.createView());
			searchWeekly(temDay);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent searchIntent;
			searchIntent = new Intent(this, WorkLogHistoryActivity.class);
			// Opens the history screen with flag 1 and the owner's id; its OK result comes back to
			// onActivityResult.
			searchIntent.putExtra("flag", 1);
			searchIntent.putExtra("userId", userId);
			startActivityForResult(searchIntent, 0);
			break;
		case R.id.phone:
			// weekMouthModel is null until the first successful query, so tapping earlier only
			// shows the toast.
			if(weekMouthModel != null && !TextUtils.isEmpty(weekMouthModel.getPhone())){
				MoreCustomerPhoneDialogView dialog = new MoreCustomerPhoneDialogView(this, weekMouthModel.getPhone());
        		dialog.show();
			}else{
				Toast.makeText(this, "当前无电话号码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is accepted whatever the request code, and its date becomes the week used
		// by later refreshes too.
		if(resultCode == Activity.RESULT_OK){
			temDay = data.getStringExtra("dateStr");//搜索界面选择的日期字符串
			myViewFlipper.removeAllViews();//先清空旧视图
			searchWeekly(temDay);
			// onPostExecute works on whatever weekItem holds, so the new page must replace the
			// removed one.
			weekItem = new WorkWeekItem(this, this, handler, userId);
			myViewFlipper.addView(weekItem.createView());
		}
	}

	@Override
	public void onRefresh() {
		// Rebuilds the page and reloads the same week; the spinner is started on the new page,
		// where onPostExecute stops it.
		myViewFlipper.removeAllViews();//先清空旧视图
		weekItem = new WorkWeekItem(this, this, handler, userId);
		myViewFlipper.addView(weekItem.createView());
		searchWeekly(temDay);
		weekItem.getSwipeRefreshLayout().setRefreshing(true);
	}

	@Override
	public View getNextView() {
		return null;
	}

	@Override
	public View getPreviousView() {
		return null;
	}
	
	//查询周志
	private void searchWeekly(String temDay){
		RequestWeekModel requestWeekModel = new RequestWeekModel();
		requestWeekModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		// The date string is parsed by Utils.stringToDate and sent as MM-dd-yyyy; when temDay is
		// null the request goes out with no time set.
		if(temDay != null){
			requestWeekModel.setTime(AppTools.getTime("MM-dd-yyyy", Utils.stringToDate(temDay)));
		}
		requestWeekModel.setUserId(userId);
		requestWeekModel.setQueryId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Task ids route replies in onPostExecute: 0 is the query, 1 a like, 3 a comment, 2 a
		// delete.
		task.setId(0);
		this.addTask(task);
		this.progressDialogFlag = true;
		task.execute("searchWeekly",
				requestWeekModel,
				new TypeToken<WorkLogWeekMouthModel>() {
				});
	}
	
	//评论或点赞接口
	private void workLogCommentTask(RequestPerfectCommentModel mouthCommentModel){
		RequestTask task = new RequestTask(this);
		task.setId(flag == 2 ? 3 : 1);
		this.addTask(task);
		this.progressDialogFlag = true;
		task.execute("workLogComment",
				mouthCommentModel,
				new TypeToken<ResultModel>() {
				});
	}
	
	//删除评论接口
	private void deleteWorkLogCommentTask(){
		RequestDeleteWorkCommentModel requestDeleteWorkCommentModel = new RequestDeleteWorkCommentModel();
		// Reads the comment id at index, which must be a valid position in the comment list
		// currently held.
		requestDeleteWorkCommentModel.setCommentId(weekMouthModel.getCommentList().get(index).getCommentId());
		requestDeleteWorkCommentModel.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		task.setId(2);
		this.addTask(task);
		this.progressDialogFlag = true;
		task.execute("deleteWorkLogComment",
				requestDeleteWorkCommentModel,
				new TypeToken<ResultModel>() {
				});
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// The spinner stops on every reply, failed ones included, before checkTaskResult decides
		// whether the result is used.
		weekItem.getSwipeRefreshLayout().setRefreshing(false);
		if (this.checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// Stores the reply for later actions and refreshes the header from it, replacing
				// values shown from the intent's WorkLog.
				weekMouthModel = (WorkLogWeekMouthModel)result[0];
				time.setText(weekMouthModel.getTime());
				weekItem.initData(weekMouthModel);
				ImageDownLoad.loadImage(weekMouthModel.getUserImage(), avatar, 0);
				userName.setText(weekMouthModel.getUsername());
				marketDep.setText(weekMouthModel.getDepartmentname());
				positionP.setText(weekMouthModel.getDicName());
				break;
				
			case 1:
			case 3:
				ResultModel resultModel = (ResultModel)result[0];
				String resulString = resultModel.getResult();
				// "0" is a failure; any other result counts as success and becomes the new entry's
				// create time.
				if("0".equals(resulString)){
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
				}else{
					switch (task.getId() == 3 ? 2 : 1) {
					case 1:
						Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
						WorkLogFootViewModel  item = new WorkLogFootViewModel();
						item.setCreateTime(resulString);
						item.setUsername(MineAppliction.user.getName());
						item.setCommentId(resultModel.getCommentId());
						item.setCreateId(MineAppliction.user.getUserId());
						item.setCommentType("0");
						// Likes go to the head of the list with type 0. A delete pending at
						// position 1 now points at 2, where that comment moved.
						weekMouthModel.getCommentList().add(0, item);
						index++;
						weekItem.getAdapter().notifyDataSetChanged();
						break;
					case 2:
						Toast.makeText(this, "评成功！", Toast.LENGTH_SHORT).show();
						WorkLogFootViewModel  item1 = new WorkLogFootViewModel();
						item1.setCreateTime(resulString);
						item1.setUsername(MineAppliction.user.getName());
						item1.setCreateTime(resulString);
						item1.setCommentContent(commentContent);
						item1.setCommentId(resultModel.getCommentId());
						item1.setCreateId(MineAppliction.user.getUserId());
						item1.setCommentType("2");
						// Comments are stored with type 2 and with the text kept in commentContent
						// when the request was sent.
						weekMouthModel.getCommentList().add(0, item1);
						index++;
						weekItem.getAdapter().notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
				break;
			case 2:
				ResultModel resultModel1 = (ResultModel)result[0];
				String resulString1 = resultModel1.getResult();
				// Only "1" is a successful delete; the entry at index is removed locally and the
				// list is redrawn without a reload.
				if("1".equals(resulString1)){
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					weekMouthModel.getCommentList().remove(index);
					weekItem.getAdapter().notifyDataSetChanged();
				}else{
					Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
	
}
