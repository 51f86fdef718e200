package com.priverix.hhedai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;

/**
 * Base of the support activities that host a BaseFragment, which casts its activity to this class
 * to show and hide the shared loading dialog.
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext;// 公共的Context
	protected Session mSession;// Session类
	private FlippingLoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSession = Session.get(this);
		mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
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
	public void showLoadingDialog(String text) {
		mLoadingDialog.setText(text);
		mLoadingDialog.show();
	}

	/**
	 * 
	 * method desc：隐藏加载中提示框
	 */
	public void dismissLoadingDialog() {
		mLoadingDialog.dismiss();
	}
}
