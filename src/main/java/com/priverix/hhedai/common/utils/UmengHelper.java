package com.priverix.hhedai.common.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics events. This build has no analytics SDK: each event is only written to the log.
 */
public class UmengHelper {

	private static final String TAG = "UmengHelper";

	public static void onEvent(Context context, String eventId, int value) {
		Log.i(TAG, "event " + eventId + " value=" + value);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map, int value) {
		Log.i(TAG, "event " + eventId + " " + map + " value=" + value);
	}
}
