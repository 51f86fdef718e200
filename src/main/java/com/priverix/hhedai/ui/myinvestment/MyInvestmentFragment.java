/*
 * Loads a paged list of project entries from HhedaiAPI.BidingList into a pull-to-refresh list.
 * Pull-down reloads page 1 and pull-up requests the next page. The answer arrives in onSuccess,
 * which resets or extends the adapter and advances the page counter. PAGE, LISTVIEW_STATE and
 * TOTAL_PAGE are shared between the pull callbacks and the response handler, and pull-up is turned
 * off once every page has loaded.
 */
package com.priverix.hhedai.ui.myinvestment;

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
import com.priverix.hhedai.common.vo.ProjectListInfo;

public class MyInvestmentFragment extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView; 
	private MyInvestmentAdapter adapter;

	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * PAGE holds the next page to request, LISTVIEW_STATE says whether the pending response
	 * replaces or extends the list, and TOTAL_PAGE holds the page count from the last response.
	 */
	int PAGE = 1; // 加载页数
	int LISTVIEW_STATE; // 刷新类型
	int TOTAL_PAGE= 1;// 共页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.my_investment_list, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The action is recorded before the request is sent, so onSuccess knows to clear
				// the adapter when page 1 returns.
				LISTVIEW_STATE = ACTION_REFRESH;
				getInvestList(1);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LISTVIEW_STATE = ACTION_LOAD_MORE;
				getInvestList(PAGE);
			}			
		});
		
		adapter = new MyInvestmentAdapter(mContext);
		pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
		
		// LISTVIEW_STATE still holds its default 0, which equals ACTION_REFRESH, so this first
		// load is handled as a refresh.
		showLoadingDialog("请稍候");
		getInvestList(1);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_BIDING_LIST:
			ProjectListInfo projectListInfo = (ProjectListInfo) obj;
			TOTAL_PAGE = projectListInfo.total_page;			
			// Trace with total_page 3: the refresh leaves PAGE at 2 after the increment, and
			// pull-ups then fetch pages 2 and 3. PAGE reaches 4, which is above TOTAL_PAGE, so
			// only pull-down stays enabled.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.onRefresh();
			}
			adapter.add(projectListInfo.projectItemInfoList);
			PAGE++;			
			pullToRefreshListView.onRefreshComplete();
            if (PAGE > TOTAL_PAGE) {
            	pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
            	pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
			break;
		default:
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
		pullToRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	private void getInvestList(int pageNo) {
		HhedaiAPI.BidingList(mContext, this,pageNo);
	}
}
