/*
 * Shows a paged, pull-to-refresh list of tender items loaded with HhedaiAPI.new_tender_list, and
 * opens a detail screen for a tapped item once its verify_time has passed. init sets up the list
 * and asks for page 1. onSuccess, onWarning and onError are this fragment's callbacks for those
 * requests. PAGE, TOTAL_PAGE and LISTVIEW_STATE are shared between the pull handlers and
 * onSuccess: a handler records whether the pull was a refresh or a load-more, and onSuccess uses
 * that flag to decide whether to clear the adapter before appending, then advances PAGE and turns
 * pull-up off after the last page.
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

public class InvestListFragment_new extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener {
	private PullToRefreshListView mPullRefreshListView;
	private InvestListAdapter adapter;
	/**
	 * LISTVIEW_STATE holds one of these two values, and onSuccess empties the list only when it
	 * equals ACTION_REFRESH.
	 */
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * PAGE is the next page a pull-up asks for. It starts at 1 and rises by one after each page is
	 * appended. TOTAL_PAGE is the page count from the latest reply.
	 */
	int PAGE = 1;
	int TOTAL_PAGE = 1;
	/**
	 * An int field defaults to 0, which equals ACTION_REFRESH, so the first load from init is
	 * handled as a refresh.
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
		nodata = findViewById(R.id.nodata);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.invest_refreshList);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always reloads from page 1 and flags the reply to replace the
						// list rather than extend it.
						LISTVIEW_STATE = ACTION_REFRESH;
						getInvestList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// PAGE already points one past the last page shown, so no increment is
						// needed here.
						LISTVIEW_STATE = ACTION_LOAD_MORE;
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
				long nowtime = System.currentTimeMillis();
				// The comparison is in seconds: the millisecond clock is divided by 1000 first.
				// Example: verify_time 1000 at 999500 ms gives 1000 - 999 = 1, so the tap does
				// nothing; at 1000000 ms the gap is 0 and the detail screen opens.
				long length = (info.verify_time - nowtime / 1000);
				if (length <= 0) {
					Intent intent = new Intent();
					intent.putExtra("borrow_nid",info.borrow_nid);
					intent.setClass(mContext, Invest_Detailed.class);
					// Request code 1 ties this launch to onActivityResult, which reloads the list
					// when the detail screen returns result code 1.
					startActivityForResult(intent,1);
				}
			}
		});
		showLoadingDialog("请稍候");
		getInvestList(1);
	}

	private void getInvestList(int page) {
		HhedaiAPI.new_tender_list(mContext, this, page);
	}

	@Override
	public void onSuccess(int requestCode, Object obj) {
		dismissLoadingDialog();
		switch (requestCode) {

		// Only this request code updates the list; any other code just dismisses the dialog.
		case HhedaiAPI.ACTION_NEW_TENDER_LIST:
			InvestListInfo investInfos = (InvestListInfo) obj;
			TOTAL_PAGE = investInfos.total_page;
			// On a refresh, PAGE is reset and the adapter emptied before appending, so after the
			// increment below the next pull-up asks for page 2.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(investInfos.list);
			PAGE++;
			mPullRefreshListView.onRefreshComplete();

			// Example: with TOTAL_PAGE 3, loading the third page makes PAGE 4, so only pull-down
			// stays enabled; after page 1 or 2 both directions remain on.
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// The empty-state view follows the adapter's count, not the size of this single reply.
			if (adapter.getCount() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onWarning(int requestCode, String msg) {
		// PAGE, TOTAL_PAGE and the list are left untouched. Only the spinner and the empty view
		// change, and the server's message is shown.
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
		if (adapter.getCount() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		// Timeouts and unknown codes show the same no-data message; only a business error gets its
		// own text.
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
		if (adapter.getCount() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Result code 1 from the detail screen triggers a full reload from page 1 behind the
			// loading dialog; any other result keeps the current list.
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
