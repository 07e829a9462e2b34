/*
 * Searches customers by name as the user types, sending a TransClientModel received through the
 * "model" intent extra as the request body for "searchKi". Each keystroke writes the text and page
 * 1 into that shared model and starts a new task with id 0. lastTask remembers the newest task, so
 * onPostExecute ignores replies from earlier keystrokes. refreshFlag makes a new search replace
 * the list, while onLoad advances the page on the same model and appends. The keyboard is raised
 * on start and hidden before the screen closes.
 */
package com.vellevio.samattendance.client.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.client.adapter.ClientListAdapter;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索
 */
public class ClientSearchActivity extends ActivityBase implements
		AdapterView.OnItemClickListener {
	private Button back, search;

	private EditText editText;
	private ImageView noneImageView;
	private MyListView listView;
	private List<AddClientModel> listClients;
	private ClientListAdapter adapter;

	private LinearLayout footerView;
	private boolean refreshFlag, isonLoad;
	private int page = 1;
	private final int ROWS = 10;
	private TransClientModel model;
	/**
	 * Only the most recently started search may update the list; earlier tasks still finish, but
	 * their results are dropped.
	 */
	private RequestTask lastTask;

	@Override
	protected int setContentViewResId() {
		return R.layout.client_search_activity;
	}

	@Override
	protected void findWigetAndListener() {
		back = (Button) getViewById(R.id.back);
		back.setOnClickListener(this);
		search = (Button) getViewById(R.id.search);
		search.setOnClickListener(this);
		noneImageView = (ImageView) getViewById(R.id.none_bg);
		noneImageView.setOnClickListener(this);

		editText = (EditText) getViewById(R.id.edit);
		listView = (MyListView) getViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Uses model, which initData must have set from the intent before any text change
				// arrives.
				model.setKiName(editText.getText().toString());
				page = 1;
				model.setPage(String.valueOf(page));
				// 新的搜索结果替换旧的列表
				refreshFlag = true;
				// Passing false keeps the progress dialog flag off, so typing does not raise a
				// dialog on every character.
				taskGetClient(false);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	protected void initData() {
		model = (TransClientModel) getIntent()
				.getSerializableExtra("model");
		// The model's page starts at 1 here. Load-more and text changes set it again.
		model.setPage(String.valueOf(page));
		listClients = new ArrayList<AddClientModel>();

		adapter = new ClientListAdapter(this, listClients);
		listView.setAdapter(adapter);

		// The first search runs with whatever filters the passed model carries, with the dialog
		// flag on.
		taskGetClient(true);
		focus();
	}

	/**
	 * 客户列表
	 */
	private void taskGetClient(boolean b) {
		RequestTask task = new RequestTask(this);
		task.setId(0);
		lastTask = task;
		addTask(task);
		progressDialogFlag = b;
		task.execute("searchKi", model, new TypeToken<List<AddClientModel>>() {
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismissSoftKey();
			finish();
			break;
		// Tapping the empty-state image also closes the screen, after hiding the keyboard.
		case R.id.none_bg:
			dismissSoftKey();
			finish();
			break;
		case R.id.footerview:
			ProgressBar progress = (ProgressBar) v
					.getTag(R.id.pull_to_refresh_progress);
			progress.setVisibility(View.VISIBLE);
			TextView loadmore = (TextView) v.getTag(R.id.load_more);
			loadmore.setText("正在加载中...");
			onLoad();
			break;
		}
	}

	private void onLoad() {
		isonLoad = true;
		page++;
		// The page lives both in the field and as a string in the model, and the model is what
		// gets sent, so both must move together: page 1 becomes 2 and the model page becomes "2".
		model.setPage(String.valueOf(page));
		taskGetClient(true);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		switch (task.getId()) {
		case 0:
			// A stale reply, for example one for "ab" arriving after "abc" was sent, is skipped so
			// it cannot overwrite or mix into the newer results.
			if (task != lastTask) {
				break;
			}
			if (refreshFlag) {
				listClients.clear();
				refreshFlag = false;
			}
			listClients.addAll((List<AddClientModel>) result[0]);
			// Hands the same list back to the adapter before asking it to redraw.
			adapter.setData(listClients);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 获得焦点，弹出输入框
	 */
	private void focus() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 隐藏输入框
	 */
	private void dismissSoftKey() {
		// Uses the field's window token to close the keyboard before finish removes the window.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

}
