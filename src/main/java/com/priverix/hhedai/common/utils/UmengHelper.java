package com.priverix.hhedai.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events, handed to the Umeng analytics SDK as events with a value.
 */
public class UmengHelper {

	public static void onEvent(Context context, String eventId, int value) {
		MobclickAgent.onEventValue(context, eventId, new HashMap<String, String>(), value);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map, int value) {
		MobclickAgent.onEventValue(context, eventId, map, value);
	}
}
