package com.priverix.hhedai.common.luck;

import android.content.Intent;
import android.os.Bundle;

import com.priverix.hhedai.base.BaseFragmentActivity;

/**
 * Base of the activities that host fragments. It is a BaseFragmentActivity, so a BaseFragment can
 * use its loading dialog, and like BaseLockActivity it reports every lifecycle step to the
 * PageListener that the app lock registers.
 */
public class BaseLockFragmentActivity extends BaseFragmentActivity {

	private static PageListener pageListener;

	/**
	 * Set by AppLock when the lock is enabled; until then nothing is reported.
	 */
	static void setListener(PageListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (pageListener != null) {
			pageListener.onActivityCreated(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (pageListener != null) {
			pageListener.onActivityStarted(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pageListener != null) {
			pageListener.onActivityResumed(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pageListener != null) {
			pageListener.onActivitySaveInstanceState(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pageListener != null) {
			pageListener.onActivityPaused(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (pageListener != null) {
			pageListener.onActivityStopped(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pageListener != null) {
			pageListener.onActivityDestroyed(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (pageListener != null) {
			pageListener.onNewIntented(intent);
		}
	}
}
