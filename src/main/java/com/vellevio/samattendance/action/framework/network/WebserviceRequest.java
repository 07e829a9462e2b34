/*
 * Performs one blocking HTTP POST, so it must run off the main thread, as in RequestTask's
 * doInBackground; Android rejects network calls on the main thread. The body is UTF-8 JSON, and
 * the answer body is read as UTF-8 and decoded by Gson into the TypeToken's type.
 */
package com.vellevio.samattendance.action.framework.network;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.framework.exception.MethodNameNotFoundException;
import com.vellevio.samattendance.action.framework.exception.NetWorkConnectionException;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the model as JSON to MineAppliction.serviceUrl + op and parses the JSON answer into the
 * TypeToken's type.
 */
public class WebserviceRequest {

	public Object requestServer(String op, Object model, TypeToken<?> typeToken) throws Exception {
		// A String model is sent unchanged, not quoted as a JSON string. Any other object is
		// Gson-encoded.
		String body = model instanceof String ? (String) model : JsonUtil.getGsonInstance().toJson(model);
		// op is appended with no separator, so serviceUrl must end where op can follow directly.
		HttpURLConnection conn = (HttpURLConnection) new URL(MineAppliction.serviceUrl + op).openConnection();
		try {
			// 15 s to connect and 30 s per read. Exceeding either throws SocketTimeoutException,
			// an IOException, which is rethrown below as NetWorkConnectionException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Only 404 is singled out. For other 4xx/5xx codes getInputStream throws an
			// IOException, which becomes NetWorkConnectionException.
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new MethodNameNotFoundException(op);
			}
			String answer = read(conn.getInputStream());
			// Gson returns null for an empty answer. RequestTask then puts null in result[0],
			// which checkTaskResult treats as a failure.
			return JsonUtil.getGsonInstance().fromJson(answer, typeToken.getType());
		} catch (IOException e) {
			throw new NetWorkConnectionException(e.toString());
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	private String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4 KB chunks and decodes the whole body once at the end, so a multi-byte UTF-8
		// character split across two chunks stays intact.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
