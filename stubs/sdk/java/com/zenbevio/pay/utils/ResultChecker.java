// Stand-in for the payment SDK's ResultChecker (no registry serves that SDK): verifies the
// signature of a payment reply. The stand-in signs its replies with HMAC-SHA256 (hex) under a
// fixed key, over the non-empty "key=value" pairs except sign, sorted by key and joined with '&'.
package com.zenbevio.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ResultChecker {

	/** The sign is missing or does not match the fields. */
	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	/** The sign matches the fields. */
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private static final String SIGN_KEY = "zenbevio-pay-stand-in-key";

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/** 2 when the reply's sign matches its fields, else 1. */
	public int checkSign() {
		JSONObject reply = BaseHelper.string2JSON(content);
		return reply.optString("sign").equals(sign(reply)) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}

	/** The sign of o's fields (o's own sign is left out). */
	static String sign(JSONObject o) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Iterator<String> it = o.keys(); it.hasNext(); ) {
			String k = it.next();
			if (!k.equals("sign") && !o.optString(k).isEmpty()) {
				sorted.put(k, o.optString(k));
			}
		}
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (b.length() > 0) {
				b.append('&');
			}
			b.append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte x : mac.doFinal(b.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", x));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
