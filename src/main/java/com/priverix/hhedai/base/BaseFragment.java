/*
 * Base for fragments: onCreate takes the shared context, session and a loading dialog from the
 * host activity, and onCreateView runs the subclass's init(), which must assign mView, the view
 * then returned. Loading-dialog calls are forwarded to the host, which must be a
 * BaseFragmentActivity.
 */
package com.priverix.hhedai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;

public abstract class BaseFragment extends Fragment {
	protected View mView;// 公共的主View
	public Context mContext;// 公共的Context
	public Session mSession;// Session类
	protected FlippingLoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are set before super.onCreate, so a subclass that calls super first can rely on
		// them.
		mContext = this.getActivity();
		mSession = Session.get(mContext);
		mLoadingDialog = new FlippingLoadingDialog(mContext, "请求提交中");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	/**
	 * Only works after init() has assigned mView; an earlier call throws a NullPointerException.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	/**
	 * 
	 * method desc：显示加载中提示框
	 */
	protected void showLoadingDialog(String str) {
		((BaseFragmentActivity) getActivity()).showLoadingDialog(str);
	}

	/**
	 * 
	 * method desc：隐藏加载中提示框
	 */
	protected void dismissLoadingDialog() {
		if (getActivity() != null) {
			((BaseFragmentActivity) getActivity()).dismissLoadingDialog();
		}
	}

	/**
	 * 初始化
	 */
	protected abstract void init();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
