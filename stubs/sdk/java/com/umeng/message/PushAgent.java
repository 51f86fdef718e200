// Stand-in for the Umeng push SDK's PushAgent (no registry serves that SDK). It keeps, per
// process, what the app set on it; no push service is contacted and no message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;
	private boolean debugMode;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private String alias;
	private String aliasType;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.notificationClickHandler = handler;
	}

	/** Turns push on for this device. */
	public void enable() {
		enabled = true;
	}

	/** Registers alias under aliasType for this device; true when it is now registered. */
	public synchronized boolean addAlias(String alias, String aliasType) {
		this.alias = alias;
		this.aliasType = aliasType;
		return true;
	}
}
