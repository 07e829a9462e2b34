/*
 * Lets the user search customers by name or keyword through a remote "searchKi" request, shows the
 * results ten at a time in a paged list, and returns the chosen customer to the calling screen.
 * One TransCustomerModel holds the query state: the user identity, the keyword and the page. The
 * search, pull-to-refresh and load-more paths each change that model and then call
 * taskGetCustomer. Results come back in onPostExecute, where refreshFlag decides whether the
 * shared listClients is cleared first and isonLoad decides whether a failed page request is
 * undone. initData reads editText, so it relies on findWigetAndListener having run first.
 */
package com.vellevio.samattendance.attendence.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.adapter.AttendanceClientSearchAdapter;
import com.vellevio.samattendance.attendence.entity.TransCustomerModel;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.ui.utils.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AttendanceClientSearchActivity extends ActivityBase implements
		OnItemClickListener, OnRefreshListener {
	private MyListView listView;
	private Button searchButton;
	private EditText editText;
	private AttendanceClientSearchAdapter adapter;
	/**
	 * Current 1-based page, copied into the model as a string. onLoad raises it, search and
	 * refresh reset it to 1, and a failed load-more lowers it again, so a failed request for page
	 * 3 leaves it at 2.
	 */
	private int page = 1;
	/**
	 * Page size handed to Utils.setFooter together with the number of rows just returned.
	 */
	private final int ROWS = 10;
	private SwipeRefreshLayout swipeLayout;
	private List<AddClientModel> listClients;
	private ImageView clear_bt;
	private TransCustomerModel model;
	private LinearLayout footerView;
	/**
	 * True only while a load-more request is outstanding; onPostExecute uses it to undo the page
	 * increment when that request fails.
	 */
	private boolean isonLoad;
	/**
	 * Set by pull-to-refresh so the next successful result replaces the list instead of being
	 * appended to it; cleared on success and on failure.
	 */
	private boolean refreshFlag;

	@Override
	protected int setContentViewResId() {
		return R.layout.attendance_clientsearch_activity;
	}

	@Override
	protected void initData() {
		model = new TransCustomerModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setUserId(MineAppliction.user.getUserId());
		model.setIsManager(MineAppliction.user.getIsManager());
		// The first request asks for page 1 with whatever keyword the field holds, and shows no
		// progress dialog.
		model.setPage("1");
		listClients = new ArrayList<>();

		model.setKiName(editText.getText().toString());
		model.setAssKi("true");
		taskGetCustomer(model, false);
	}

	@Override
	protected void findWigetAndListener() {
		clear_bt = (ImageView) getViewById(R.id.clear_bt);
		clear_bt.setOnClickListener(this);
		clear_bt.setVisibility(View.GONE);
		searchButton = (Button) findViewById(R.id.customer);
		searchButton.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.searchedit);
		listView = (MyListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.white);

		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is handled; returning false lets the system still process
				// the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					dismissSoftKey();
					if (!TextUtils.isEmpty(editText.getText().toString())) {
						page = 1;
						model.setKiName(editText.getText().toString());
						model.setPage("1");
						// Old results are cleared and the adapter is notified before the request
						// starts, and passing true asks for a progress dialog.
						listClients.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						taskGetCustomer(model, true);
					} else {
						// With an empty field no request is sent; the model keyword is set to
						// empty, so a later load-more also runs unfiltered.
						model.setKiName("");
						Toast.makeText(AttendanceClientSearchActivity.this,
								"请输入姓名或关键字搜索！", Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the field has text.
				if (!TextUtils.isEmpty(s.toString())) {
					clear_bt.setVisibility(View.VISIBLE);
				} else {
					clear_bt.setVisibility(View.GONE);
				}
			}
		});

		searchButton.setTextColor(getResources().getColorStateList(
				R.color.search_dismiss_selector));
	}

	// 客户信息
	private void taskGetCustomer(TransCustomerModel model, boolean flag) {
		RequestTask task = new RequestTask(this);
		// Id 0 is the case that onPostExecute handles; the flag goes into the inherited
		// progressDialogFlag before execute, and the TypeToken gives the result type as a list of
		// AddClientModel.
		task.setId(0);
		addTask(task);
		progressDialogFlag = flag;
		task.execute("searchKi", model, new TypeToken<List<AddClientModel>>() {
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_bt:
			editText.setText("");
			break;
		// This button acts as cancel: it hides the keyboard and closes the screen without setting
		// a result.
		case R.id.customer:
			AppTools.dismissSoftKey(AttendanceClientSearchActivity.this,
					editText);
			finish();
			break;
		// The footer's progress bar and label are read from its view tags; then onLoad asks for
		// the next page.
		case R.id.footerview:
			((ProgressBar) v.getTag(R.id.pull_to_refresh_progress))
					.setVisibility(View.VISIBLE);
			((TextView) v.getTag(R.id.load_more)).setText("正在加载中...");
			onLoad();
			break;
		}

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// The refresh spinner is stopped whatever the outcome.
		swipeLayout.setRefreshing(false);
		if (!checkTaskResult(result)) {
			// A failed load-more steps the page back so that the next footer click asks for the
			// same page again, and the footer is reset to its clickable text.
			if (isonLoad) {
				isonLoad = false;
				page--;
				model.setPage(String.valueOf(page));
				LinearLayout layout = (LinearLayout) footerView.getChildAt(0);
				((ProgressBar) layout.getChildAt(0)).setVisibility(View.INVISIBLE);
				((TextView) layout.getChildAt(1)).setText("点击加载更多！");
			}
			refreshFlag = false;
			return;
		}
		switch (task.getId()) {
		case 0:
			isonLoad = false;
			if (refreshFlag) {
				listClients.clear();
				refreshFlag = false;
			}
			@SuppressWarnings("unchecked")
			List<AddClientModel> list = (List<AddClientModel>) result[0];
			// A null list leaves the list, the footer and the adapter unchanged.
			if (list != null) {
				listClients.addAll(list);
				// The footer and adapter are created once, on the first successful load. The
				// adapter holds listClients itself, so later clear and addAll calls show up
				// after notifyDataSetChanged.
				if (listView.getFooterViewsCount() == 0) {
					footerView = (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.listfooter_more, null);
					listView.addFooterView(footerView);
					adapter = new AttendanceClientSearchAdapter(
							AttendanceClientSearchActivity.this, listClients);
					listView.setAdapter(adapter);
				}
				Utils.setFooter(list.size(), footerView, ROWS, this);
				adapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position past the end of listClients, such as the footer row, makes get throw. The
		// catch keeps the screen open.
		try {
			Intent intentVisit = new Intent(this,
					AttendanceVisitClientActivity.class);
			intentVisit
					.putExtra("model", listClients.get(position));
			// The chosen customer goes back to the caller as the "model" extra with RESULT_OK.
			setResult(Activity.RESULT_OK, intentVisit);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		refreshFlag = true;
		isonLoad = false;
		page = 1;
		// Refresh drops the keyword and reloads the unfiltered first page; the old rows stay until
		// a successful result clears them.
		model.setKiName("");
		model.setPage(String.valueOf(page));
		taskGetCustomer(model, false);
	}

	/**
	 * Load-more keeps the current keyword and only moves the page forward.
	 */
	private void onLoad() {
		isonLoad = true;
		page++;
		model.setPage(String.valueOf(page));
		taskGetCustomer(model, false);
	}

	private void focus() {
		// Shows the soft keyboard for editText after a 300 ms delay, run on a Timer thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}

		}, 300);
	}

	/**
	 * 关闭键盘事件
	 */
	private void dismissSoftKey() {
		// The field takes focus first so that its window token can be used to hide the keyboard.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
