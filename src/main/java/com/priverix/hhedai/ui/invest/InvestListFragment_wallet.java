/*
 * Shows a paged, pull-to-refresh list of wallet tender items loaded with
 * HhedaiAPI.wallet_tender_list. Each tap opens Wallet_Detailed with the item's id, with no time
 * check. init sets up the list and requests page 1, and the three listener callbacks handle the
 * replies. The pull handlers set LISTVIEW_STATE and onSuccess reads it. onSuccess either replaces
 * or extends the adapter's contents, advances PAGE, and switches the list to pull-down-only once
 * PAGE passes TOTAL_PAGE.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.InvestItemInfo;
import com.priverix.hhedai.common.vo.InvestListInfo;
import com.priverix.hhedai.ui.wallet.Wallet_Detailed;

public class InvestListFragment_wallet extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener {
	private PullToRefreshListView mPullRefreshListView;
	private InvestListAdapter adapter;
	/**
	 * onSuccess clears the adapter only when LISTVIEW_STATE equals ACTION_REFRESH; any other value
	 * appends.
	 */
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * PAGE is the next page to request on pull-up and grows by one per appended page. TOTAL_PAGE
	 * comes from the latest reply.
	 */
	int PAGE = 1;
	int TOTAL_PAGE = 1;
	/**
	 * Its default of 0 equals ACTION_REFRESH, so the first load from init replaces the still-empty
	 * list.
	 */
	int LISTVIEW_STATE;
	View nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.invest_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		nodata=findViewById(R.id.nodata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.invest_refreshList);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always restarts at page 1 and marks the reply to replace the
						// list.
						LISTVIEW_STATE = ACTION_REFRESH;
						getInvestList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_LOAD_MORE;
						// PAGE was already advanced past the last shown page in onSuccess, so it
						// is passed as is.
						getInvestList(PAGE);
					}
				});
		adapter = new InvestListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InvestItemInfo info = (InvestItemInfo) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("id",info.id);
				intent.setClass(mContext, Wallet_Detailed.class);
				// Request code 1 pairs with onActivityResult, which reloads the list if the detail
				// screen returns result code 1.
				startActivityForResult(intent,1);
			}
		});
		showLoadingDialog("请稍候");
		getInvestList(1);
	}

	private void getInvestList(int page) {
		HhedaiAPI.wallet_tender_list(mContext, this, page);
	}

	@Override
	public void onSuccess(int requestCode, Object obj) {
		dismissLoadingDialog();
		switch (requestCode) {

		// Other request codes only dismiss the dialog and leave the list alone.
		case HhedaiAPI.ACTION_WALLET_TENDER_LIST:
			InvestListInfo investInfos = (InvestListInfo) obj;
			TOTAL_PAGE = investInfos.total_page;
			// Resetting PAGE to 1 here means the increment below leaves it at 2 after a refresh.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(investInfos.list);
			PAGE++;
			mPullRefreshListView.onRefreshComplete();

			// Example: with TOTAL_PAGE 2, after the second page PAGE is 3, so pull-up is switched
			// off. If the reply reports 0 pages, PAGE 2 also exceeds it.
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// The empty-state view follows the adapter's total count, so a load-more that returns
			// nothing keeps earlier rows visible.
			if (adapter.getCount()==0) {
				nodata.setVisibility(View.VISIBLE);
			}else {
				nodata.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onWarning(int requestCode, String msg) {
		// The list and paging fields stay as they were; only the spinner ends, the server's
		// message shows, and the empty view is updated.
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
		if (adapter.getCount()==0) {
			nodata.setVisibility(View.VISIBLE);
		}else {
			nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		// Only a business error has its own message; timeouts and every other status show the
		// no-data text.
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
		if (adapter.getCount()==0) {
			nodata.setVisibility(View.VISIBLE);
		}else {
			nodata.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only result code 1 reloads from page 1; other results keep the current list and
			// paging.
			if (resultCode == 1) {
				showLoadingDialog("请稍候");
				LISTVIEW_STATE = ACTION_REFRESH;
				getInvestList(1);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
