/*
 * Loads withdrawal records one page at a time into a pull-to-refresh list. Pulling down asks for
 * page 1, pulling up asks for the next page, and a cancel in the adapter also reloads page 1.
 * onSuccess reads LISTVIEW_STATE to decide whether to clear the list before appending, then
 * advances PAGE. The record list is shared with the adapter, so both work on the same items.
 */
package com.priverix.hhedai.ui.rechargesrecord;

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
import com.priverix.hhedai.common.vo.WithdrawalsRecordItemInfo;
import com.priverix.hhedai.common.vo.WithdrawalsRecordListInfo;

import java.util.ArrayList;

public class WithdrawalsRecordFragment extends BaseFragment implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	private ArrayList<WithdrawalsRecordItemInfo> WithdrawalsRecordItem;
	private WithdrawalsAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * Next page to request on pull-up; it always moves one past the page last received.
	 */
	int PAGE = 1;
	/**
	 * Defaults to 0, which equals ACTION_REFRESH, so the first load in init is handled as a
	 * refresh.
	 */
	int LISTVIEW_STATE;
	int TOTAL_PAGE = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.withdraw_records, null);
		// mView must be set before the base call, whose return value becomes the fragment's view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void init() {
		WithdrawalsRecordItem = new ArrayList<WithdrawalsRecordItemInfo>();
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.withdraw_Refreshlist);
		// BOTH allows pull-down refresh and pull-up loading.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LISTVIEW_STATE = ACTION_REFRESH;
				getNextWithdrawlsRecords(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LISTVIEW_STATE = ACTION_LOAD_MORE;
				getNextWithdrawlsRecords(PAGE);
			}
		});
		 // The same list is passed to the adapter, so the adapter's clear and append change this
		 // field's contents.
		 adapter = new WithdrawalsAdapter(mContext,WithdrawalsRecordItem,new WithdrawalsAdapter.OnRefreshListener() {
			@Override
			public void OnRefresh() {
				LISTVIEW_STATE = ACTION_REFRESH;
				showLoadingDialog("请稍候");
				getNextWithdrawlsRecords(1);
			}
		});
		pullToRefreshListView.setAdapter(adapter);
		// Initial load; with LISTVIEW_STATE still 0 the reply resets PAGE to 1 and then sets it to
		// 2.
		showLoadingDialog("请稍候");
		getNextWithdrawlsRecords(1);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}
	
	private void getNextWithdrawlsRecords(int page){
		HhedaiAPI.WithdrawalsRecordList(mContext, this,page);
	}
	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_WITHDRAWALS_RECORD_LIST:
			pullToRefreshListView.onRefreshComplete();
			WithdrawalsRecordListInfo listInfo = (WithdrawalsRecordListInfo)obj;
			TOTAL_PAGE = listInfo.getTotal_page();
			// For a refresh, PAGE is reset and old rows are cleared before the new page is
			// appended. Example: after pages 1 and 2, PAGE is 3; pulling down loads page 1, PAGE
			// becomes 1 and then 2.
			if(LISTVIEW_STATE == ACTION_REFRESH){
				PAGE = 1;
				adapter.onRefresh();
			}
			// An empty page turns off pull-up so no more pages are requested until the next
			// successful non-empty load restores BOTH.
			if(listInfo.getList().size() == 0){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			adapter.add(listInfo.getList());
			// Also advances after an empty page.
			PAGE++;
			pullToRefreshListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		pullToRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
	}

	@Override
	public void onError(int method, int statusCode) {
		// The pull indicator and dialog are cleared for every error code before the message is
		// chosen.
		pullToRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		switch (statusCode) {
		case ApiAsyncTask.TIMEOUT_ERROR:
			// Timeouts and unknown codes show the same message; only business errors show a
			// different one.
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
