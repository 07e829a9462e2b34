/*
 * Lists the user's notices page by page, with pull-to-refresh, load-more and search filters. One
 * TransNoticeModel holds the whole query: user, SaaS flag, page, and any search dates and type.
 * getNoticeList sends that query, and onPostExecute either appends the reply to listModels or,
 * after a refresh, replaces its rows. The adapter shares listModels. Search criteria come back
 * from NoticeSearchActivity through onActivityResult, and tapping a row opens
 * NoticeDetailsActivity.
 */
package com.vellevio.samattend.notice.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.notice.adapter.NoticeListAdapter;
import com.vellevio.samattend.notice.entity.ReceiveNoticeModel;
import com.vellevio.samattend.notice.entity.TransNoticeModel;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener
{

	private Button searchButton, backButton;
	private NoticeListAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * onRefresh sets this so the next successful result clears the old rows first. onLoad clears
	 * it so the result is appended instead.
	 */
	private boolean refreshBoolean;
	private ListView listView;
	private LinearLayout footerView;
	/**
	 * One-based page number sent with each request. ROWS is the page size handed to
	 * Utils.setFooter.
	 */
	private int page =1;
	private int ROWS =10;
	/**
	 * The adapter is built over this same list, so rows are added to it and cleared from it in
	 * place.
	 */
	private List<ReceiveNoticeModel> listModels = new ArrayList<>();
	private TransNoticeModel model;

	@Override
	protected int setContentViewResId()
	{
		return R.layout.notice_activity;
	}

	@Override
	protected void findWigetAndListener()
	{
		backButton = (Button) getViewById(R.id.back);
		searchButton = (Button) getViewById(R.id.search);
		refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe);
		listView = (ListView) getViewById(R.id.listview);
		refreshLayout.setOnRefreshListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData()
	{
		model =new TransNoticeModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		refreshLayout.setColorScheme(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.white);
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
		adapter = new NoticeListAdapter(this, listModels, R.layout.notice_item_layout);
		getNoticeList();
	}
	
	private void getNoticeList(){
		model.setPage(String.valueOf(page));
		RequestTask requestTask = new RequestTask(this);
		requestTask.setId(0);
		progressDialogFlag = true;
		addTask(requestTask);
		requestTask.execute("phoneApnNotification", model , new TypeToken<List<ReceiveNoticeModel>>() {
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent intent = new Intent(this, NoticeSearchActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.footerview:
			// The footer carries its progress bar and label as view tags under these ids. This
			// case reads them back and then asks for the next page.
			ProgressBar progressBar = (ProgressBar) v.getTag(R.id.pull_to_refresh_progress);
			progressBar.setVisibility(View.VISIBLE);
			TextView loadTextView = (TextView) v.getTag(R.id.load_more);
			loadTextView.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
			onLoad();
			break;

		default:
			break;
		}
	}
	
	 /**
     * 加载更多
     */
    private void onLoad() {
    	refreshBoolean = false;
    	// page is advanced before the request, so a failed load must step it back, which
    	// onPostExecute does.
    	page++;
    	getNoticeList();
	}


	@Override
	public void onRefresh()
	{
		refreshBoolean = true;
		page = 1;
		getNoticeList();
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		refreshLayout.setRefreshing(false);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0://获取公告列表
				if(refreshBoolean){
					listModels.clear();
					refreshBoolean = false;
				}
				List<ReceiveNoticeModel> list=(List<ReceiveNoticeModel>) result[0];
				// The footer is attached once, when none is present, and before setAdapter,
				// because older ListView versions throw if addFooterView comes after an adapter is
				// set.
				if(listView.getFooterViewsCount() == 0){
					listView.addFooterView(footerView);
					listView.setAdapter(adapter);
				}
				listModels.addAll(list);
				int size=list.size();
				// Only the number of rows in this page, not the running total, is passed along
				// with ROWS.
				Utils.setFooter(size, footerView,ROWS,this);
				adapter.setDatas(listModels);
				break;
			default:
				break;
			}
		} else if (task.getId() == 0 && page > 1) {
			// A failed load-more rolls page back, for example from 3 to 2, so the next tap
			// requests page 3 again. A failed first page stays at 1.
			page--;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if(data!=null){
				listModels.clear();
				Bundle bundle = data.getExtras();
				// Only the dates and the type are copied from the returned model, so the user id
				// and SaaS flag set in initData stay in the query. The list is cleared and paging
				// restarts at page 1.
				TransNoticeModel modele = (TransNoticeModel) bundle.getSerializable("MODEL");
				model.setEndTime(modele.getEndTime());
				model.setStartTime(modele.getStartTime());
				model.setType(modele.getType());
				page = 1;
				getNoticeList();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent =new Intent(this,NoticeDetailsActivity.class);
			intent.putExtra("noticeId", listModels.get(position).getId());
			// Status "2" takes the row out of the adapter's unread state ("0"). onResume redraws
			// the list when the user comes back from the details screen.
			listModels.get(position).setStatus("2");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}

	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
