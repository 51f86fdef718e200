/*
 * Loads the user's wallet entries one page at a time into a pull-to-refresh list. The first load
 * and each pull-down request page 1, and each pull-up requests the page held in `page`.
 * `onSuccess` clears the adapter when page 1 arrives, appends the rows and advances `page`. It
 * enables pull-up only while a page still returns rows. Warnings switch the list back to pull-down
 * only, and errors show a toast chosen by status code.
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

public class WalletFragment extends BaseFragment  implements ApiAsyncTask.ApiRequestListener {
	private PullToRefreshListView mPullRefreshListView;
	
	private TenderWalletListAdapter adapter;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tender_wallet_list, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	
	@Override
	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getTenderList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getTenderList();
			}
		});
		adapter = new TenderWalletListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		getTenderList(1);
	}
	/**
	 * Next page to request; `getTenderList(int)` resets it and only `onSuccess` advances it, so a
	 * failed pull-up asks for the same page again. Example: page 1 loads, `page` becomes 2, and
	 * the next pull-up fetches page 2.
	 */
	int page=1;

	private void getTenderList(int p) {
		page=p;
		getTenderList();
	}

	private void getTenderList() {
		HhedaiAPI.my_wallet(mContext, mSession, page, this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		switch (method) {
			case HhedaiAPI.ACTION_MY_WALLET:
				TenderListInfo infos = (TenderListInfo) obj;
				
				// `page` is still the number just fetched here because the increment comes after,
				// so 1 means a fresh load whose old rows must go.
				if (page == 1) {
					adapter.Refresh();
				}
				adapter.add(infos.invest);
				// An empty page disables pull-up, so the user cannot keep requesting past the last
				// page. A non-empty page enables both directions.
				if(infos.invest.size()==0){
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				page++;
				break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		// On a warning pull-up is turned off, and if it was a first-page load the list is emptied.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if(page==1){
			adapter.Refresh();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		// Timeouts and unknown codes share `error_no_data`; only `BUSSINESS_ERROR` shows
		// `error_data_fail`. The list mode is left as it was.
		switch (statusCode) {
			case ApiAsyncTask.TIMEOUT_ERROR:
				Utils.showCustomToast(mContext, R.string.error_no_data);
				break;
			case ApiAsyncTask.BUSSINESS_ERROR:
				Utils.showCustomToast(mContext, R.string.error_data_fail);
				break;
			default:
				Utils.showCustomToast(mContext, R.string.error_no_data);
		}
	}

}
