/*
 * Lists platform notices page by page in a pull-to-refresh list. Pulling down reloads page 1,
 * pulling up fetches the next page, and tapping an item opens NoticeDetailActivity with that
 * item's id. Requests go through HhedaiAPI.ArticlesList, and results return to this activity's
 * ApiRequestListener callbacks. LISTVIEW_STATE is set just before each request and tells onSuccess
 * whether to clear the adapter. PAGE and TOTAL_PAGE decide whether pulling up stays enabled.
 */
package com.priverix.hhedai.ui.servicehall.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

public class NoticeListActivity extends BaseLockActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	
	// list
	private NoticeListAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * Holds ACTION_REFRESH or ACTION_LOAD_MORE for the request in flight. Its default of 0 equals
	 * ACTION_REFRESH, so the first load in init is treated as a refresh.
	 */
	int LISTVIEW_STATE;
	/**
	 * Next page to request. It changes only in onSuccess, so a failed load-more asks for the same
	 * page again.
	 */
	int PAGE = 1;
	int TOTAL_PAGE = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_list);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("示例平台公告");
		init();

	}

	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.invest_refreshList);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_REFRESH;
						ArticlesList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_LOAD_MORE;
						ArticlesList(PAGE);
					}
				});
		
		
		adapter = new NoticeListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items come from the adapter as NoticeItemInfo. Only the id is passed on, and the
				// detail screen fetches the body itself.
				NoticeItemInfo noticeItemInfo=(NoticeItemInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("id", noticeItemInfo.id);
				intent.setClass(mContext, NoticeDetailActivity.class);
				startActivity(intent);
			}
		});

		
		// The dialog is closed in onSuccess, onWarning and onError alike.
		showLoadingDialog("请稍候");
		ArticlesList(1);
	}
	
	private void ArticlesList(int page) {
		HhedaiAPI.ArticlesList(mContext, this, page);
	}
	
	// 列表加载成功
	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_ARTICLES_LIST:
			NoticeListInfo investInfos = (NoticeListInfo) obj;
			// Example with total_page 3: the first load sets PAGE to 1 and then 2, and two
			// pull-ups fetch pages 2 and 3, leaving PAGE at 4. Since 4 exceeds TOTAL_PAGE, the
			// list switches to pull-down only. With total_page 1, pulling up is disabled after the
			// first load.
			TOTAL_PAGE = investInfos.total_page;
			// A refresh clears the old rows and resets PAGE before the new rows are added, so page
			// 1 is never appended twice.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}

			adapter.add(investInfos.list);

			PAGE++;
			mPullRefreshListView.onRefreshComplete();
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);
	}

	@Override
	public void onError(int method, int statusCode) {
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		// Timeouts and unknown codes show the same no-data message; only business errors show the
		// data-failure text.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		}
	}
}
