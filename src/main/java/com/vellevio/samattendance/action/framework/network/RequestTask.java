package com.vellevio.samattendance.action.framework.network;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.framework.Task;

/**
 * Sends one operation to the app service and hands the parsed answer, or the Exception, to the
 * listener as result[0].
 */
public class RequestTask extends Task<Object, Object> {

	public RequestTask(TaskListener listener) {
		super(listener);
	}

	public void execute(String op, Object model, TypeToken<?> typeToken) {
		super.execute(op, model, typeToken);
	}

	public void execute(String op, TypeToken<?> typeToken) {
		execute(op, "", typeToken);
	}

	@Override
	protected Object[] doInBackground(Object... params) {
		try {
			return new Object[] { new WebserviceRequest().requestServer(
					(String) params[0], params[1], (TypeToken<?>) params[2]) };
		} catch (Exception e) {
			return new Object[] { e };
		}
	}
}
