/*
 * Shows the paged bond list inside a pull-to-refresh list: pulling down reloads page 1, pulling up
 * asks for page PAGE, and the API answers through the ApiRequestListener callbacks. LISTVIEW_STATE
 * records which kind of request is pending, so onSuccess knows whether to clear the adapter before
 * appending. PAGE and TOTAL_PAGE decide whether pulling up stays enabled. Tapping a row opens the
 * bond detail screen, and a result code of 1 from it starts a full reload.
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
import com.priverix.hhedai.common.vo.BondItemInfo;
import com.priverix.hhedai.common.vo.BondListInfo;
import com.priverix.hhedai.ui.bond.Bond_Detailed;

public class BondListFragment extends BaseFragment implements ApiAsyncTask.ApiRequestListener {
	private final int ACTION_REFRESH = 0;// 刷新
	private final int ACTION_LOAD_MORE = 1;// 加载更多
	/**
	 * Defaults to 0, the same value as ACTION_REFRESH, so the first load started in init is
	 * handled as a refresh.
	 */
	int LISTVIEW_STATE;
	private BondListAdapter adapter;

	private PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Next page to request when pulling up; onSuccess sets it to 1 on a refresh and then adds one
	 * for each page it loads.
	 */
	int PAGE = 1;

	/**
	 * Page count from the last successful response; it is only compared against PAGE.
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
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BondItemInfo item = (BondItemInfo) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent();
				// The detail screen receives only the bond id; request code 1 is the value
				// onActivityResult checks for.
				intent.putExtra("id", item.id);
				intent.setClass(mContext,
						Bond_Detailed.class);
				startActivityForResult(intent, 1);
			}
		});
		adapter = new BondListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		// The dialog shown here is dismissed by whichever of onSuccess, onWarning or onError
		// answers the request.
		showLoadingDialog("请稍候");
		getInvestList(1);
	}
	
	/**
	 * 获取债权列表
	 * @param page
	 */
	private void getInvestList(int page){
		HhedaiAPI.BondList(mContext, this, page);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_BOND_LIST://债权列表
			BondListInfo investInfos = (BondListInfo) obj;
			TOTAL_PAGE = investInfos.total_page;
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				// Reset before the increment below so a refresh always leaves PAGE at 2, and drop
				// the old rows before the fresh first page is appended.
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(investInfos.list);
			// Example with total_page 3: the first load leaves PAGE at 2 in BOTH mode; pulling up
			// fetches 2 and leaves PAGE at 3, still BOTH; fetching 3 makes PAGE 4, which exceeds
			// 3, so only pull-down remains.
			PAGE += 1;
			mPullRefreshListView.onRefreshComplete();
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView
						.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// The empty view is updated here only for the bond-list action.
			if (adapter.getCount() == 0)
				nodata.setVisibility(View.VISIBLE);
			else
				nodata.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		// The pull indicator is also completed after a warning, so the list can be pulled again.
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
		if (adapter.getCount() == 0)
			nodata.setVisibility(View.VISIBLE);
		else
			nodata.setVisibility(View.GONE);
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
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
		switch (requestCode) {
		case 1:
			// Only resultCode 1 from the detail screen reloads, and ACTION_REFRESH is set so
			// onSuccess clears the rows before appending.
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
