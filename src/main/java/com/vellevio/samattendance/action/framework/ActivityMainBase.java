/*
 * Base activity that tracks the async tasks a screen starts and ties one shared progress dialog to
 * them: onPreExecute shows it when progressDialogFlag is set, onPostExecute hides it once the last
 * tracked task finishes, and onPause cancels everything and hides it. Subclasses set
 * progressDialogFlag and prompt before starting a task, register it with addTask, and call
 * checkTaskResult to report failed results. A static list lets closeAllActivity finish every
 * registered activity.
 */
package com.vellevio.samattendance.action.framework;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.CustomProgressDialog;
import com.vellevio.samattendance.action.framework.utils.MscManger;
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityMainBase extends FragmentActivity implements
		Task.TaskListener, View.OnClickListener {

	protected CustomProgressDialog m_progressDialog;
	protected boolean progressDialogFlag = false;
	protected String prompt = "加载中……";

	private final static String UNDEFINE_ERROR = "网络不给力啊！";
	private final static String UNDEFINE_ERROR1 = "数据异常！";

	private ArrayList<Task<?, ?>> m_tasks;

	/**
	 * Activities join only through addActivity; onDestroy removes this one again.
	 */
	public static List<Activity> listActivity = new ArrayList<Activity>();
	private MscManger mscManger = new MscManger();

	public static void addActivity(Activity activity) {
		listActivity.add(activity);
	}

	public static void closeAllActivity() {
		for (int i = 0; i < listActivity.size(); i++) {
			// finish only schedules destruction, so the onDestroy removals happen later and do not
			// shift this index loop.
			listActivity.get(i).finish();
		}
	}

	@Override
	protected void onDestroy() {
		listActivity.remove(this);		
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before any setContentView, so subclasses call super.onCreate first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected <T extends View> T getViewById(int id) {
		View v = this.findViewById(id);
		return (T) v;
	}

	/**
	 * 启动异步任务开启dialog
	 */
	@Override
	public void onPreExecute(Task<?, ?> task) {
		// Built once per activity and reused; the flag only decides whether this task shows it.
		if (m_progressDialog == null) {
			m_progressDialog = Utils.getProgressDialog(this);
		}
		if (progressDialogFlag) {
			m_progressDialog.setMessage(prompt);
			m_progressDialog.show();
		}
	}
	
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		if (m_tasks != null) {
			m_tasks.remove(task);
			// The dialog stays up while tracked tasks remain: with two running, the first to
			// finish leaves one, and only the second dismisses it and resets the flag and prompt.
			if (m_tasks.size() == 0) {
				if (m_progressDialog.isShowing()) {
					progressDialogFlag = false;
					prompt = "加载中……";
					m_progressDialog.dismiss();
				}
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

	public void cancelTask(Task<?, ?> task) {
		task.cancel(true);
	}

	public void cancelAllTasks() {
		if (m_tasks != null) {
			for (int i = 0; i < m_tasks.size(); i++) {
				m_tasks.get(i).cancel(true);
			}
		}
	}

	public boolean getTaskStatus() {
		if (m_tasks == null) {
			return false;
		}
		for (int i = 0; i < m_tasks.size(); i++) {
			// Pending or finished tasks do not count as running.
			if (m_tasks.get(i).getStatus() == AsyncTask.Status.RUNNING) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen cancels every tracked task and forgets it. A cancelled task never
		// reaches onPostExecute, so its dialog is closed here.
		this.cancelAllTasks();
		if (m_tasks != null) {
			m_tasks.clear();
		}
		if (m_progressDialog != null && m_progressDialog.isShowing()) {
			progressDialogFlag = false;
			prompt = "加载中……";
			m_progressDialog.dismiss();
		}
	}

	/**
	 * 检查从服务器获得的值,如果是异常就Toast提示并返回false，否则返回true
	 */
	public boolean checkTaskResult(Object[] result) {
		progressDialogFlag = false;
		m_progressDialog.dismiss();
		prompt = "加载中……";
		if (result == null || result[0] == null
				|| result[0] instanceof Exception) {
			// The toast names the network when AppTools.netWorkJuder() reports false, and bad data
			// otherwise.
			if (!AppTools.netWorkJuder()) {
				Toast.makeText(ActivityMainBase.this, UNDEFINE_ERROR,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ActivityMainBase.this, UNDEFINE_ERROR1,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		} else
			return true;
	}
	
	public void registerMscListener(View v, final EditText et) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The one mscManger is shared, so each click points it at the EditText passed for
				// that view.
				mscManger.showIatDialog(ActivityMainBase.this);
				mscManger.setEditText(et);
			}
		});
	}
}
