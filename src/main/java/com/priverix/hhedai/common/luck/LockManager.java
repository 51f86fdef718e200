package com.priverix.hhedai.common.luck;

import android.app.Application;

/**
 * Holds the one app lock of the process. App builds it with initAppLock and then turns on its
 * lifecycle reports with enableAppLock; screens reach it through getAppLock.
 */
public class LockManager {

	private static LockManager instance;
	private AppLock appLock;

	public static synchronized LockManager getInstance() {
		if (instance == null) {
			instance = new LockManager();
		}
		return instance;
	}

	/**
	 * Builds the lock for this application, reading the passcode the device holds.
	 */
	public void initAppLock(Application app) {
		appLock = new AppLock(app);
	}

	/**
	 * Lets the lock follow the activities, so that it can ask for the passcode when the app comes
	 * back to the screen. initAppLock must have run first.
	 */
	public void enableAppLock() {
		appLock.enable();
	}

	public AppLock getAppLock() {
		return appLock;
	}
}
