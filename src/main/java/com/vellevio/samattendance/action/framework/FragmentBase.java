/*
 * Base for support fragments. onCreateView inflates the layout into contentView, then runs the
 * subclass hooks for views and data. It is also the TaskListener for its background Tasks. A
 * subclass registers each Task with addTask and sets progressDialogFlag, and optionally prompt,
 * before running it. onPreExecute then shows a shared progress dialog, and onPostExecute drops
 * finished tasks and hides the dialog once none remain. onPause cancels unfinished tasks, and
 * checkTaskResult hides the dialog and tells the user when a result failed.
 */
package com.vellevio.samattendance.action.framework;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.CustomProgressDialog;
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.util.ArrayList;

/**
 * Support Fragment with the same hooks and task handling as ActivityBase; the layout is inflated
 * into contentView.
 */
public abstract class FragmentBase extends Fragment implements Task.TaskListener,
		View.OnClickListener {

	/**
	 * Set in onCreateView before the hooks run, so getViewById works inside findWigetAndListener
	 * and initData. Before onCreateView it is null, and getViewById throws NullPointerException.
	 */
	protected View contentView;
	protected CustomProgressDialog m_progressDialog;
	/**
	 * Read only in onPreExecute. Set it true before executing a task to show the dialog. Every
	 * path that hides the dialog resets it to false and prompt to the default text.
	 */
	protected boolean progressDialogFlag = false;
	protected String prompt = "加载中……";
	/**
	 * Tasks registered through addTask. The list is created lazily, so it stays null until the
	 * first addTask, and the null checks below cover fragments that never add one.
	 */
	private ArrayList<Task<?, ?>> m_tasks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		contentView = inflater.inflate(setContentViewResId(), container, false);
		findWigetAndListener();
		initData();
		return contentView;
	}

	protected abstract int setContentViewResId();

	protected abstract void findWigetAndListener();

	protected abstract void initData();

	protected View getViewById(int id) {
		return contentView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPreExecute(Task<?, ?> task) {
		// The dialog is created on the first task and reused for later ones.
		if (m_progressDialog == null) {
			m_progressDialog = Utils.getProgressDialog(getActivity());
		}
		if (progressDialogFlag) {
			m_progressDialog.setMessage(prompt);
			m_progressDialog.show();
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		if (m_tasks != null) {
			m_tasks.remove(task);
			// The dialog stays up while any registered task is pending. For example, with two
			// tasks added, the first to finish leaves size 1 and the second brings it to 0 and
			// dismisses.
			if (m_tasks.size() == 0 && m_progressDialog != null && m_progressDialog.isShowing()) {
				progressDialogFlag = false;
				prompt = "加载中……";
				m_progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onProgressUpdate(Task<?, ?> task, String... result) {
	}

	public void addTask(Task<?, ?> task) {
		if (m_tasks == null) {
			m_tasks = new ArrayList<Task<?, ?>>();
		}
		m_tasks.add(task);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (m_tasks != null) {
			for (Task<?, ?> task : m_tasks) {
				// Only unfinished tasks are cancelled. A cancelled AsyncTask calls onCancelled
				// instead of onPostExecute, which is why the list and dialog are cleared here
				// rather than left to onPostExecute.
				if (task.getStatus() != AsyncTask.Status.FINISHED) {
					task.cancel(true);
				}
			}
			m_tasks.clear();
			if (m_progressDialog != null && m_progressDialog.isShowing()) {
				progressDialogFlag = false;
				prompt = "加载中……";
				m_progressDialog.dismiss();
			}
		}
	}

	/**
	 * Always resets the dialog state first. It returns false for a null result, a null result[0]
	 * or an Exception in result[0]. The toast reads "data error" when the network is connected and
	 * "network is weak" when it is not.
	 */
	public boolean checkTaskResult(Object[] result) {
		progressDialogFlag = false;
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
		prompt = "加载中……";
		if (result == null || result[0] == null || result[0] instanceof Exception) {
			// getActivity is null once the fragment is detached; the toast is skipped then.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), AppTools.netWorkJuder() ? "数据异常！" : "网络不给力啊！",
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		return true;
	}
}
