// Stand-in for the payment SDK's MobileSecurePayer (no registry serves that SDK). There is no
// payment service: by default every payment ends unpaid (ret_code 1006, as when the user leaves
// the payment page). Only a test's own MobileSecurePayer.setPayResult(true) makes it pay: it then
// posts the order back to the order's notify_url, as the payment service would, and answers
// ret_code 0000 / result_pay SUCCESS with a signature that ResultChecker accepts.
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

	private static final String UNPAID = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}";

	private static volatile boolean payResult = false;

	/**
	 * For tests only (no app code calls it): whether the following payments are paid. Stays set
	 * until it is called again.
	 */
	public static void setPayResult(boolean paid) {
		payResult = paid;
	}

	/**
	 * Pays the order text content (a JSON object with no_order, money_order, notify_url...).
	 * The result comes back later on handler as a Message whose what is the given what and whose
	 * obj is the reply's JSON text.
	 */
	public void pay(final String content, final Handler handler, final int what, Activity activity,
			boolean isTestServer) {
		final boolean paid = payResult;
		new Thread() {
			@Override
			public void run() {
				String reply = paid ? paid(content) : UNPAID;
				handler.sendMessage(handler.obtainMessage(what, reply));
			}
		}.start();
	}

	private static String paid(String content) {
		notifyMerchant(BaseHelper.string2JSON(content).optString("notify_url"), content);
		JSONObject reply = new JSONObject();
		try {
			reply.put("ret_code", "0000");
			reply.put("ret_msg", "交易成功");
			reply.put("result_pay", "SUCCESS");
			reply.put("sign", ResultChecker.sign(reply));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply.toString();
	}

	/**
	 * POSTs notify=&lt;order text&gt; (form-encoded) to the merchant's notify_url and waits for its
	 * answer. The payment is made whatever the merchant answers, so a failed notification is
	 * ignored.
	 */
	private static void notifyMerchant(String notifyUrl, String content) {
		HttpURLConnection conn = null;
		try {
			byte[] body = ("notify=" + URLEncoder.encode(content, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8);
			conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			conn.getResponseCode();
		} catch (IOException e) {
			// see above
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
