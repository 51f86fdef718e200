// Stand-in for the Umeng analytics SDK's MobclickAgent (no registry serves that SDK): event counting.
// There is no statistics service, so an event is neither kept nor sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}
}
