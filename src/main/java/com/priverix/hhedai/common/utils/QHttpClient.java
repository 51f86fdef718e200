package com.priverix.hhedai.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form to the app server on a background thread and hands the reply to a Handler:
 * arg1 = the caller's request code, arg2 = the HTTP status (IO_ERROR when no reply came),
 * obj = the reply parsed as a JSONObject, or null when it is not JSON or the status is not 200.
 */
public class QHttpClient {

	/** arg2 when the request failed before any HTTP status arrived. */
	private static final int IO_ERROR = 600;

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * The body is sent exactly as given (callers build it as name=value pairs joined by '&'
	 * and encode values themselves where needed).
	 */
	public static void PostConnection(Context context, final String url, final String body,
			final int requestCode, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.arg1 = requestCode;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					byte[] data = body.getBytes("UTF-8");
					conn.setFixedLengthStreamingMode(data.length);
					OutputStream os = conn.getOutputStream();
					os.write(data);
					os.flush();
					os.close();
					int status = conn.getResponseCode();
					msg.arg2 = status;
					Utils.E(url);
					Utils.E(status + "");
					if (status == HttpURLConnection.HTTP_OK) {
						String reply = read(conn);
						Utils.E(reply);
						try {
							msg.obj = new JSONObject(reply);
						} catch (JSONException e) {
							Utils.D("reply is not json", e);
						}
					}
				} catch (IOException e) {
					Utils.D("post connection error", e);
					msg.arg2 = IO_ERROR;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			br.close();
		}
		return sb.toString();
	}
}
