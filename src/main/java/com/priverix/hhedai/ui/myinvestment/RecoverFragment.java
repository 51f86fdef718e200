/*
 * Shows a pull-down-only list fetched through HhedaiAPI.TenderList, always asking for page 1 with
 * the session held by the base fragment. The first request is sent from init and each pull repeats
 * it. Every successful answer builds a fresh TenderListAdapter from the invest list and installs
 * it, replacing whatever was shown, so no paging state is kept.
 */
package com.priverix.hhedai.ui.myinvestment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.TenderListInfo;
import com.priverix.hhedai.common.widget.TenderListAdapter;

public class RecoverFragment extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener {
	private TenderListAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with the container as parent but not attached, so the XML root's layout
		// parameters apply without the view being added twice.
		mView = inflater.inflate(R.layout.tender_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// Only pull-down is enabled because each request returns the same first page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getTenderList();
					}
				});
		getTenderList();
	}

	private void getTenderList() {
		HhedaiAPI.TenderList(mContext, 1, mSession, this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_TEND_ERLIST:
			TenderListInfo tenderListInfo = (TenderListInfo) obj;
			adapter = new TenderListAdapter(mContext, tenderListInfo.invest);
			mPullRefreshListView.setAdapter(adapter);
			mPullRefreshListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
	}

	/**
	 * Each failure path ends the refresh spinner first so the list is not left refreshing. The
	 * status code only picks which toast is shown, and unknown codes get the same message as a
	 * timeout.
	 */
	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		switch (statusCode) {
		case ApiAsyncTask.TIMEOUT_ERROR:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;
		case ApiAsyncTask.BUSSINESS_ERROR:
			Utils.showCustomToast(mContext, R.string.error_data_fail);
			break;
		default:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;
		}
	}
}
