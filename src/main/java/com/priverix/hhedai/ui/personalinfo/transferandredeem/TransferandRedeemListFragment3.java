/*
 * Shows a paged pull-to-refresh list of TransferAndRedeemItemInfo rows, loaded through
 * HhedaiAPI.TransferandRedeemList3 into a TransferandRedeemAdapter3. The page field links each
 * request to its asynchronous onSuccess: page 1 replaces the rows, later pages append, and page
 * then moves to the next number. Pull-down and the adapter's refresh callback restart from page 1,
 * while pull-up continues from page. The list offers pull-up only after a non-empty page arrives.
 * Warnings turn pull-up off and clear a page-1 list, and errors just end the indicators.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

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

import java.util.ArrayList;

public class TransferandRedeemListFragment3 extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener {

	private TransferandRedeemAdapter3 adapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * The page requested by getTenderList(). It starts at 1 and advances by one on each success.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.transfer_and_redeem_list, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// Only pull-down is offered until data arrives.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloads from page 1, which replaces the current rows.
						getTenderList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Continues from the page already advanced by the last success.
						getTenderList();
					}
				});
		
		// The refresh callback shows the wait dialog and reloads the first page.
		adapter = new TransferandRedeemAdapter3(mContext, new TransferandRedeemAdapter3.OnRefreshListener(){

			@Override
			public void OnRefresh() {
				showLoadingDialog("请稍候");
				getTenderList(1);
			}
			
		});
		
		mPullRefreshListView.setAdapter(adapter);
		getTenderList(1);
	}

	private void getTenderList(int newpage) {
		page=newpage;
		getTenderList();		
	}

	private void getTenderList() {

		HhedaiAPI.TransferandRedeemList3(mContext, mSession,page,
				TransferandRedeemListFragment3.this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		
		switch (method) {
		case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_3:                                                                
			ArrayList<TransferAndRedeemItemInfo> list = ((TransferAndRedeemListInfo) obj).list;                             

			// A first-page response discards the old rows, and the add that follows performs the
			// one redraw.
			if(page == 1){
				adapter.Refresh();
			}
			adapter.add(list);
			
			// No rows ends paging; any rows allow both pull directions.
			if(list.size() == 0){
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// For example, after page 2 loads, page is 3 and the next pull-up requests page 3.
			page++;
			break;
		}
	}

	@Override
	public void onWarning(int method, String warning) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		// Paging is turned off. If page is still 1 the rows are cleared, and the list is redrawn
		// explicitly since Refresh does not notify.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if(page== 1){
			adapter.Refresh();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int method, int statusCode) {
		// The rows and page are left intact, so the failed page can be requested again.
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
	}

}
