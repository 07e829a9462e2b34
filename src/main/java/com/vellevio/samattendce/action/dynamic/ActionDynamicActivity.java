/*
 * Shows two tabs of dynamic records, each a paged list loaded through the "searchCracked" request.
 * Tapping a tab header shows that tab's refresh layout and fetches its first page only once.
 * Pulling to refresh reloads from page 1, and tapping the footer fetches the next page. Both tabs
 * share one request model, which searchCracked rewrites before every request. Results come back in
 * onPostExecute, keyed by task id 0 for the left tab and 1 for the right. A filter model returned
 * by the search screen resets both tabs and reloads the left one.
 */
package com.vellevio.samattendce.action.dynamic;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActionDynamicActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Marks the visible tab; onRefresh and onLoad check these flags to decide which tab's page to
	 * change and which request to send.
	 */
	private boolean rightShow;
	private boolean leftShow;
	private Button backButton;
	private Button ownButton;
	private Button searchButton;
	private TextView leftTextView;
	private TextView rightTextView;
	private ListView leftListView;
	private ListView rightListView;
	private SwipeRefreshLayout leftRefreshLayout;
	private SwipeRefreshLayout rightRefreshLayout;
	
	private boolean isRefresh;
	private boolean isLeftRefresh;
	private boolean isRightRefresh;
	
	private LinearLayout leftfooterView;
	private LinearLayout rightfooterView;
	/**
	 * One-based page numbers, kept separately for each tab and sent as the request's page.
	 */
	private int pageLeft=1;
	private int pageRight=1;
	/**
	 * Page size sent with each request and passed to Utils.setFooter together with the number of
	 * rows that came back.
	 */
	private final int ROWS = 10;
	/**
	 * True while the latest request is a load-more; only then does the failure branch in
	 * onPostExecute roll back the page and reset the footer.
	 */
	private boolean isonLoad;
	/**
	 * Makes sure each tab fetches its first page only on its first selection; onActivityResult
	 * sets both flags back to true.
	 */
	private boolean isLeftFirst=true;
	private boolean isRightFirst=true;

	private ActionDynamicAdapter leftListAdapter;
	private ActionDynamicAdapter rightListAdapter;

	/**
	 * Rows gathered for each tab across pages; after the first successful result, each adapter
	 * works on this list itself.
	 */
	private List<ReceiveActionDynamicModel> leftListModels = new ArrayList<ReceiveActionDynamicModel>();
	private List<ReceiveActionDynamicModel> rightListModels = new ArrayList<ReceiveActionDynamicModel>();
	
	/**
	 * Filter sent with every search; each call overwrites page, rows and flag, and
	 * onActivityResult replaces the whole object.
	 */
	private RequestActionDynamicModel model = new RequestActionDynamicModel();
	@Override
	protected int setContentViewResId() {
		return R.layout.action_dynamic_activity;
	}

	@Override
	protected void findWigetAndListener() {
		leftRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_left);
		rightRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_right);
		leftTextView = (TextView) getViewById(R.id.left_textView);
		rightTextView = (TextView) getViewById(R.id.right_textView);
		leftListView = (ListView) getViewById(R.id.left_listview);
		rightListView = (ListView) getViewById(R.id.right_listview);

		backButton = (Button) getViewById(R.id.back);
		ownButton = (Button) getViewById(R.id.own);
		searchButton = (Button) getViewById(R.id.search);

		backButton.setOnClickListener(this);
		ownButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		leftTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		
		// Both adapters start with the same empty list until the first result hands each adapter
		// its own tab list.
		List<ReceiveActionDynamicModel> mDatas = new ArrayList<ReceiveActionDynamicModel>();
		
		// Each footer is inflated with no parent and attached to its list only when the first
		// successful result arrives.
		leftfooterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		rightfooterView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listfooter_more, null);
		
		
		leftListAdapter = new ActionDynamicAdapter(this, mDatas,
				R.layout.action_dynamic_activity_item);
		rightListAdapter = new ActionDynamicAdapter(this, mDatas,
				R.layout.action_dynamic_activity_item);

		leftRefreshLayout.setOnRefreshListener(this);
		rightRefreshLayout.setOnRefreshListener(this);
		
		leftRefreshLayout.setColorScheme(android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light, 
                android.R.color.white);
		rightRefreshLayout.setColorScheme(android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light, 
				android.R.color.white);
		// Goes through the left_textView branch of onClick, which styles the tab and sends the
		// first left request for page 1.
		leftTextView.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.own:
			Intent intent = new Intent(this,ActionDynamicOwnActivity.class);
			startActivity(intent);
			break;
		case R.id.search:

			Intent intent1 = new Intent(this,ActionDynamicSearchActivity.class);
			intent1.putExtra("ROLE", "manager");
			// The result of the search screen comes back through onActivityResult.
			startActivityForResult(intent1, 0);
			
			break;
		case R.id.left_textView:
			leftTextView.setTextColor(getResources().getColor(R.color.white_color));
			leftTextView.setBackgroundResource(R.color.yellow_bg);
			rightTextView.setTextColor(getResources().getColor(R.color.text_color1));
			rightTextView.setBackgroundResource(R.color.white_color);
			leftRefreshLayout.setVisibility(View.VISIBLE);
			rightRefreshLayout.setVisibility(View.GONE);

			leftShow = true;
			rightShow = false;
			// Once the first load is done, switching back to this tab only changes visibility and
			// keeps the rows already loaded.
			if (isLeftFirst) {
				searchCracked("1",0);
				isLeftFirst = false;
			}
			break;
		case R.id.right_textView:
			rightTextView.setTextColor(getResources().getColor(R.color.white_color));
			rightTextView.setBackgroundResource(R.color.yellow_bg);
			leftTextView.setTextColor(getResources().getColor(R.color.text_color1));
			leftTextView.setBackgroundResource(R.color.white_color);
			rightRefreshLayout.setVisibility(View.VISIBLE);
			leftRefreshLayout.setVisibility(View.GONE);

			leftShow = false;
			rightShow = true;
			if (isRightFirst) {
				searchCracked("2",1);
				isRightFirst = false;
			}
			break;

		// The footer carries its progress bar and label as view tags; it shows the spinner and
		// loading text before onLoad asks for the visible tab's next page.
		case R.id.footerview:
			ProgressBar progressBar = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			progressBar.setVisibility(View.VISIBLE);
			TextView textView = (TextView) v.getTag(R.id.load_more);
			textView.setText("正在加载中...");
			onLoad();
			break;
		}
	}
	
	// flag "1" loads the left list (task id 0), "2" the right list (task id 1)
	private void searchCracked(String flag,int id){
		// Only "1" and "2" are passed here; any other value would leave the page that was set
		// earlier in the shared model.
		switch (Integer.valueOf(flag)) {
		case 1:
			model.setPage(String.valueOf(pageLeft));
			break;
		case 2:
			model.setPage(String.valueOf(pageRight));
			break;
		}
		model.setRows(String.valueOf(ROWS));
		model.setFlag(flag);
		
		RequestTask task = new RequestTask(this);
		this.progressDialogFlag = true;
		// The task id selects the branch in onPostExecute: 0 fills the left list, 1 the right.
		task.setId(id);
		this.addTask(task);
		task.execute("searchCracked", model,
				new TypeToken<List<ReceiveActionDynamicModel>>() {
				});
	}

	@Override
	public void onRefresh() {
		// Paging restarts at 1, and the tab's own refresh flag makes onPostExecute clear that
		// tab's list before appending.
		isonLoad = false;
		if (leftShow) {
			pageLeft=1;
			isLeftRefresh = true;
			searchCracked("1", 0);
		} else if(rightShow){
			pageRight=1;
			isRightRefresh = true;
			searchCracked("2", 1);
		}
	}

	/**
	 * The page goes up before the request is sent; on failure onPostExecute lowers it again, so
	 * with pageLeft at 2 a failed load goes to 3 and back to 2, and the next tap asks for page 3
	 * again.
	 */
	private void onLoad() {
		isonLoad = true;
		if (leftShow) {
			pageLeft++;
			searchCracked("1", 0);
		} else if(rightShow){
			pageRight++;
			searchCracked("2", 1);
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// This stops the spinner of the tab that issued the finished task.
		if(task.getId() == 0){
			leftRefreshLayout.setRefreshing(false);
		}else if(task.getId() == 1){
			rightRefreshLayout.setRefreshing(false);
		}
		
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				if(isLeftRefresh){
					leftListModels.clear();
					isLeftRefresh = false;
				}
				List<ReceiveActionDynamicModel> listModels = (List<ReceiveActionDynamicModel>) result[0];
				// The footer and adapter are attached on the first success only; the footer is
				// added before setAdapter, the order older ListView versions require.
				if (leftListView.getFooterViewsCount() == 0) {
					leftListView.addFooterView(leftfooterView);
					leftListView.setAdapter(leftListAdapter);
				}
				
				// Counts this page's rows only, for example 7 rows compared with ROWS of 10,
				// before they are appended to the tab's list.
				int size = listModels.size();
				
				leftListModels.addAll(listModels);

				Utils.setFooter(size, leftfooterView, ROWS, this);
				// Gives the adapter the tab's own list and refreshes it, so the rows of every page
				// appended so far are shown.
				leftListAdapter.setDatas(leftListModels);
				break;
			case 1:
				if(isRightRefresh){
					rightListModels.clear();
					isRightRefresh = false;
				}
				List<ReceiveActionDynamicModel> listModelr = (List<ReceiveActionDynamicModel>) result[0];
				if (rightListView.getFooterViewsCount() == 0) {
					rightListView.addFooterView(rightfooterView);
					rightListView.setAdapter(rightListAdapter);
				}
				
				rightListModels.addAll(listModelr);
				int size1 = listModelr.size();

				Utils.setFooter(size1, rightfooterView, ROWS, this);
				rightListAdapter.setDatas(rightListModels);
				break;
			}
		} else {
			// A failed refresh drops its tab's flag, so a later load-more appends. On failure,
			// only a load-more resets the footer so it can be tapped again. This expects the
			// footer's first child to be a LinearLayout holding the progress bar at index 0 and
			// the label at index 1.
			if (task.getId() == 0) {
				isLeftRefresh = false;
			} else if (task.getId() == 1) {
				isRightRefresh = false;
			}
			// The page is never lowered below 1. The footer is reset for the tab visible now, not
			// the tab the failed task belonged to.
			if (isonLoad) {
				if (task.getId() == 0 && pageLeft > 1) {
					pageLeft--;
				} else if (task.getId() == 1 && pageRight > 1) {
					pageRight--;
				}
				if (leftShow) {
					LinearLayout layout = (LinearLayout) leftfooterView.getChildAt(0);
					ProgressBar progressBar = (ProgressBar) layout.getChildAt(0);
					progressBar.setVisibility(View.INVISIBLE);
					TextView textView = (TextView) layout.getChildAt(1);
					textView.setText("点击加载更多！");
				} else if (rightShow) {
					LinearLayout layout = (LinearLayout) rightfooterView.getChildAt(0);
					ProgressBar progressBar = (ProgressBar) layout.getChildAt(0);
					progressBar.setVisibility(View.INVISIBLE);
					TextView textView = (TextView) layout.getChildAt(1);
					textView.setText("点击加载更多！");
				}
			}

		}
	}
	
	/**
	 * A result from the search screen replaces the whole filter, so the user id and saas flag are
	 * set again. Both lists are cleared and the first-load flags set back, so each tab fetches
	 * page 1 again under the new filter. The left tab is then selected to start that fetch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			 model = (RequestActionDynamicModel) intent.getSerializableExtra("model");
			model.setSaasFlag(MineAppliction.user.getSaasFlag());
			model.setUserId(MineAppliction.user.getUserId());
			
			leftListModels.clear();
			rightListModels.clear();
			pageLeft = 1;
			pageRight=1;
			isLeftFirst = true;
			isRightFirst = true;
			leftTextView.performClick();
		}
	}
}
