package com.priverix.hhedai.common.luck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;

/**
 * Base of the plain activities. Every lifecycle step is reported to the PageListener that the app
 * lock registers, which is how the lock learns that the app left the screen and came back.
 */
public class BaseLockActivity extends Activity {

	private static PageListener pageListener;

	protected Context mContext;// 公共的Context
	protected Session mSession;// Session类
	private FlippingLoadingDialog mLoadingDialog;

	/**
	 * Set by AppLock when the lock is enabled; until then nothing is reported.
	 */
	static void setListener(PageListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSession = Session.get(this);
		mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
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

	/**
	 * Sets the text of the common title bar, so the layout must include common_title_view.
	 */
	protected void showTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	/**
	 * 
	 * method desc：显示加载中提示框
	 */
	protected void showLoadingDialog(String text) {
		mLoadingDialog.setText(text);
		mLoadingDialog.show();
	}

	/**
	 * 
	 * method desc：隐藏加载中提示框
	 */
	protected void dismissLoadingDialog() {
		mLoadingDialog.dismiss();
	}
}
