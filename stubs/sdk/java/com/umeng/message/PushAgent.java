// Stand-in for the Umeng push SDK's PushAgent (no registry serves that SDK). No push service is
// contacted and no message ever arrives, so the settings are not kept.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent instance = new PushAgent();

	private PushAgent() {
	}

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void enable() {
	}

	/** Reports the alias as registered. */
	public boolean addAlias(String alias, String aliasType) {
		return true;
	}
}
