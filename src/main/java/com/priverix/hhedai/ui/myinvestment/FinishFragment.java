/*
 * Fragment that lists tender records in a pull-down-to-refresh list, fetched by calling TenderList
 * with 2 as its second argument. init sets up the list and sends the first request; each pull-down
 * sends it again. A successful response builds a new TenderListAdapter over the returned invest
 * data. Warnings and errors instead end the refresh animation and show a toast.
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

public class FinishFragment extends BaseFragment implements ApiAsyncTask.ApiRequestListener {
	private PullToRefreshListView mPullRefreshListView;
	private TenderListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is stored in mView, and the base class's onCreateView result is
		// returned.
		mView = inflater.inflate(R.layout.tender_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// Only pull-down is enabled, so the single-callback OnRefreshListener is enough.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getTenderList();
			}
		});
		// The first load runs as soon as init does, without waiting for a gesture.
		getTenderList();
	}
	
	private void getTenderList() {
		HhedaiAPI.TenderList(mContext, 2, mSession , this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch(method){
		case HhedaiAPI.ACTION_TEND_ERLIST:
			TenderListInfo mInfo = (TenderListInfo) obj;
			// Every success swaps in a new adapter instead of updating the old one, so the list
			// shows only the latest response.
			adapter = new TenderListAdapter(mContext, mInfo.invest);
			mPullRefreshListView.setAdapter(adapter);
			// Called after the adapter is set, so the spinner stops once the new rows are in
			// place.
			mPullRefreshListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onWarning(int method, String message) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, message);
	}

	@Override
	public void onError(int method, int errorCode) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		// Timeout and unknown codes share the no-data message; only BUSSINESS_ERROR gets the
		// data-failure text.
		switch (errorCode) {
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
