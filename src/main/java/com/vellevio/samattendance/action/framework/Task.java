/*
 * Abstract AsyncTask that forwards its UI-thread callbacks to a TaskListener, passing itself, so
 * one listener can serve several tasks and tell them apart by identity or by id. Progress values
 * are turned into strings before they are forwarded. A null listener is allowed and silences every
 * callback.
 */
package com.vellevio.samattendance.action.framework;

import android.os.AsyncTask;

/**
 * AsyncTask that reports its steps to a TaskListener. result[0] is the answer, or the Exception
 * that ended the work.
 */
public abstract class Task<Params, Progress> extends AsyncTask<Params, Progress, Object[]> {

	private final TaskListener listener;
	/**
	 * Caller-chosen tag, 0 until setId. Nothing in this class reads it.
	 */
	private int id;

	public Task(TaskListener listener) {
		this.listener = listener;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(Object[] result) {
		if (listener != null) {
			listener.onPostExecute(this, result);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Progress... values) {
		if (listener != null) {
			// String.valueOf turns a null progress value into the text "null" rather than failing.
			String[] texts = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				texts[i] = String.valueOf(values[i]);
			}
			listener.onProgressUpdate(this, texts);
		}
	}

	public interface TaskListener {
		void onPreExecute(Task<?, ?> task);

		void onPostExecute(Task<?, ?> task, Object[] result);

		void onProgressUpdate(Task<?, ?> task, String... result);
	}
}
