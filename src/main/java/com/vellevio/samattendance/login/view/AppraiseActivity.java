/*
 * Collects feedback, a star rating, tags picked from the logged-in user's feedback list and free
 * text, into one AppraiseModel and sends it. Tapping a grid cell toggles both its model's select
 * flag and its check image, and collectData later joins the dicIds of the selected items. The
 * commit button runs collectData and then a "saveFeedback" RequestTask with id 0. onPostExecute
 * routes that id to appraiseCommitResult, which closes all activities on result "1".
 */
package com.vellevio.samattendance.login.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.login.adapter.AppraiseAdapter;
import com.vellevio.samattendance.login.entity.AppraiseCommentModel;
import com.vellevio.samattendance.login.entity.AppraiseModel;

import java.util.ArrayList;
import java.util.List;

public class AppraiseActivity extends ActivityBase implements
		AdapterView.OnItemClickListener {

	private TopbarView topbar;
	private RatingBar star;
	private GridView comment;
	private Button commit;
	private List<AppraiseCommentModel> mList;
	private AppraiseAdapter adapter;
	private EditText content;
	private AppraiseModel appraiseModel;
	private StringBuilder appraiseCommentBuilder;
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_appraise;
	}

	@Override
	protected void findWigetAndListener() {
		topbar = (TopbarView) getViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {

			@Override
			public void titleTextViewClick() {

			}

			@Override
			public void rightClick() {

			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		star = (RatingBar) getViewById(R.id.appraise_star_rb);
		star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Only the whole-star part is kept: a rating of 3.5 is stored as "3".
				appraiseModel.setRating(String.valueOf((int)rating));
			}
		});
		comment = (GridView) getViewById(R.id.appraise_comment_gv);
		comment.setOnItemClickListener(this);
		content = (EditText) getViewById(R.id.appraise_content);
		commit = (Button) getViewById(R.id.appraise_commit);
		commit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mList = new ArrayList<AppraiseCommentModel>();
		mList = MineAppliction.user.getFeedbacks();
		// The adapter is given mList itself, so the select flags set in onItemClick are the ones
		// collectData reads.
		adapter = new AppraiseAdapter(this, mList);
		comment.setAdapter(adapter);
		appraiseModel = new AppraiseModel();
		appraiseCommentBuilder = new StringBuilder();
	}

	// 评论
	private void taskAppraiseComment(AppraiseModel appraiseModel) {
		appraiseModel.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Id 0 is the value onPostExecute switches on to find this request's result.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("saveFeedback",appraiseModel,new TypeToken<AppraiseModel>() {
		});
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				AppraiseModel appraise = (AppraiseModel) result[0];
				appraiseCommitResult(appraise);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the model's flag, then flips the check image separately based on its own
		// visibility rather than on the flag.
		if (mList.get(position).isSelect()) {
			mList.get(position).setSelect(false);
		} else {
			mList.get(position).setSelect(true);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		if (imageView.isShown()) {
			imageView.setVisibility(View.INVISIBLE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appraise_commit:
			collectData();
			taskAppraiseComment(appraiseModel);
			break;
		default:
			break;
		}
	}

	private void collectData() {
		// Cleared first so a second commit does not add to the previous tag list.
		appraiseCommentBuilder.setLength(0);
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).isSelect()) {
					appraiseCommentBuilder.append(mList.get(i).getDicId())
							.append(",");
				}
			}
		}
		// Drops the trailing comma: selected dicIds 3 and 7 build "3,7," and end as "3,7". With
		// nothing selected the tag is "".
		if (appraiseCommentBuilder.length() > 0) {
			appraiseCommentBuilder
					.deleteCharAt(appraiseCommentBuilder.length() - 1);
		}
		appraiseModel.setTag(appraiseCommentBuilder.toString());
		appraiseModel.setFeedbackOpinion(content.getText().toString());
	}

	private void appraiseCommitResult(AppraiseModel appraise) {
		// Only "0" and "1" are handled; any other result shows no message and leaves the screen
		// open.
		if (appraise.getResult().equals("0")) {
			AppTools.getToast(AppraiseActivity.this,"提交失败!");
		} else if (appraise.getResult().equals("1")) {
			AppTools.getToast(AppraiseActivity.this,"提交成功,谢谢评价!");
			closeAllActivity();
		}
	}
	

}
