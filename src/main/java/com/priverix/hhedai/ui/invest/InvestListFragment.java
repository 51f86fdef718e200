/*
 * Shows the paged investment list inside a pull-to-refresh list: pulling down reloads page 1,
 * pulling up asks for page PAGE, and the API answers through the ApiRequestListener callbacks.
 * LISTVIEW_STATE tells onSuccess whether to clear the adapter before appending, and PAGE against
 * TOTAL_PAGE decides whether pulling up stays enabled. Tapping a row opens its detail screen only
 * once the item's start time has passed, and a result code of 1 from that screen reloads the list.
 * Every callback dismisses the loading dialog and shows or hides the empty-list view.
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

public class InvestListFragment extends BaseFragment implements ApiAsyncTask.ApiRequestListener {
	private final int ACTION_REFRESH = 0;// 刷新
	private final int ACTION_LOAD_MORE = 1;// 加载更多
	/**
	 * Defaults to 0, equal to ACTION_REFRESH, so the first load started in init clears and appends
	 * like a pull-down.
	 */
	int LISTVIEW_STATE;
	private InvestListAdapter adapter;

	private PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Next page to request when pulling up; onSuccess resets it to 1 on a refresh and then adds
	 * one for each loaded page.
	 */
	int PAGE = 1;

	/**
	 * Page count from the last successful response; it is compared only against PAGE.
	 */
	int TOTAL_PAGE = 1;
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
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LISTVIEW_STATE = ACTION_REFRESH;
				getInvestList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
				InvestItemInfo item = (InvestItemInfo) parent
						.getAdapter().getItem(position);
				// only open items whose start time has been reached
				if(item.verify_time-(System.currentTimeMillis()/1000)<=0){
					Intent intent = new Intent();
					// The detail screen receives only borrow_nid; request code 1 is the value
					// onActivityResult checks for.
					intent.putExtra("borrow_nid", item.borrow_nid);
					intent.setClass(mContext,
							Invest_Detailed.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		// The dialog is dismissed by whichever callback answers the request.
		showLoadingDialog("请稍候");
		getInvestList(1);
	}
	
	/**
	 * 获取投标列表
	 * @param page
	 */
	private void getInvestList(int page){
		HhedaiAPI.InvestList(mContext, this, page);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_INVEST_LIST://投标列表
			InvestListInfo investInfos = (InvestListInfo) obj;
			TOTAL_PAGE = investInfos.total_page;
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				// Reset before the increment below so a refresh always leaves PAGE at 2, and drop
				// the old rows before the first page is appended.
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(investInfos.list);
			// Example with total_page 2: the first load leaves PAGE at 2, 2 is not above 2, so
			// BOTH mode stays; pulling up fetches page 2 and makes PAGE 3, which is above 2, so
			// only pull-down remains.
			PAGE += 1;
			mPullRefreshListView.onRefreshComplete();
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView
						.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		}
		// Runs after the switch, so the empty view is updated for any method value delivered here.
		if (adapter.getCount() == 0)
			nodata.setVisibility(View.VISIBLE);
		else
			nodata.setVisibility(View.GONE);
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
		if (adapter.getCount() == 0)
			nodata.setVisibility(View.VISIBLE);
		else
			nodata.setVisibility(View.GONE);
	}

	@Override
	public void onError(int method, int statusCode) {
		// The pull indicator is completed first, so the list can be pulled again after any
		// failure.
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		// Timeout and unrecognised codes share the no-data message; only the business error gets
		// its own text.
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
		if (adapter.getCount() == 0)
			nodata.setVisibility(View.VISIBLE);
		else
			nodata.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) 
		{
		case 1:
			// Only resultCode 1 from the detail screen reloads, and ACTION_REFRESH makes onSuccess
			// clear the rows before appending page 1.
			if(resultCode==1){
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
