package com.priverix.hhedai.common.luck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.priverix.hhedai.common.luck.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The gesture lock of the app. The passcode is kept on the device as a SHA-256 hash in its own
 * preferences file, together with the open flag (open until close() is called).
 *
 * As the PageListener of every BaseLock* activity it counts the activities that are started. When
 * that count drops to 0 the app has left the screen; the next activity that resumes then starts
 * AppLockActivity with type 3, as long as the lock is open, a passcode is set and AppLockActivity
 * is not already showing. The first resume after the lock is enabled counts as coming back too, so
 * the app also asks for the passcode when it is launched.
 */
public class AppLock implements PageListener {

	private static final String PREFS_NAME = "app_lock";
	private static final String KEY_PASSCODE = "passcode";
	private static final String KEY_OPEN = "open";

	private SharedPreferences settings;
	// True while AppLockActivity is on screen; set and cleared by that activity.
	private boolean visible = false;
	// Activities between onStart and onStop.
	private int startedCount = 0;
	// True from the moment no activity is started until the next resume.
	private boolean leftScreen = true;

	AppLock(Application app) {
		settings = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	void enable() {
		BaseLockActivity.setListener(this);
		BaseLockFragmentActivity.setListener(this);
	}

	public boolean isopen() {
		return settings.getBoolean(KEY_OPEN, true);
	}

	public void open() {
		settings.edit().putBoolean(KEY_OPEN, true).commit();
	}

	/**
	 * Turns the lock off and forgets the passcode, so a later open needs a new one.
	 */
	public void close() {
		settings.edit().putBoolean(KEY_OPEN, false).remove(KEY_PASSCODE).commit();
	}

	public boolean isPasscodeSet() {
		return !StringUtil.isEmpty(settings.getString(KEY_PASSCODE, null));
	}

	/**
	 * Stores the hash of the passcode; null or "" removes the passcode.
	 */
	public void setPasscode(String passcode) {
		if (StringUtil.isEmpty(passcode)) {
			settings.edit().remove(KEY_PASSCODE).commit();
		} else {
			settings.edit().putString(KEY_PASSCODE, hash(passcode)).commit();
		}
	}

	/**
	 * False when no passcode is set.
	 */
	public boolean checkPasscode(String passcode) {
		String stored = settings.getString(KEY_PASSCODE, null);
		if (StringUtil.isEmpty(stored)) {
			return false;
		}
		return stored.equals(hash(passcode));
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private static String hash(String passcode) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] bytes = digest.digest(passcode.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onActivityCreated(Activity activity) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		boolean cameBack = leftScreen;
		leftScreen = false;
		if (cameBack && !visible && !(activity instanceof AppLockActivity) && isopen() && isPasscodeSet()) {
			Intent intent = new Intent(activity, AppLockActivity.class);
			intent.putExtra("type", 3);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (startedCount > 0) {
			startedCount--;
		}
		// An activity rebuilt for a configuration change stops before its new instance starts;
		// that is not leaving the screen.
		if (startedCount == 0 && !activity.isChangingConfigurations()) {
			leftScreen = true;
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onNewIntented(Intent intent) {
	}
}
