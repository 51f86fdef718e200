/*
 * Shows a paged, pull-to-refresh list of invited friends, with two summary totals above it.
 * Pulling down requests page 1, and pulling up requests the page held in PAGE. Both go through
 * HhedaiAPI.FriendsList and return to onSuccess, onWarning or onError. LISTVIEW_STATE is set by
 * the pull listener and read in onSuccess to decide whether to clear the adapter before appending.
 * PAGE and TOTAL_PAGE then decide whether pull-up stays available.
 */
package com.priverix.hhedai.ui.invitefriends;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

public class FriendsListInfoActivity extends BaseLockActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private FriendsListAdapter adapter;
	/**
	 * Defaults to 0, which equals ACTION_REFRESH, so the first load in init is treated as a
	 * refresh.
	 */
	int LISTVIEW_STATE;
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * Next page to request; onSuccess increments it after each page is appended.
	 */
	int PAGE = 1;
	int TOTAL_PAGE = 1;
	TextView total_member, total_money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_list_info);
		total_member = (TextView) findViewById(R.id.total_member);
		total_money = (TextView) findViewById(R.id.total_money);

		View v = findViewById(R.id.linear_back);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		showTitle("站内信息");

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
						getFriendsList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_LOAD_MORE;
						// PAGE already points past the last page loaded, so this fetches the
						// following one.
						getFriendsList(PAGE);
					}

				});
		adapter = new FriendsListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		showLoadingDialog("请稍候");
		getFriendsList(1);
	}

	private void getFriendsList(int page) {
		HhedaiAPI.FriendsList(mContext, this, page);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_FRIENDS_LIST:
			FriendsListInfo friendsListInfo = (FriendsListInfo) obj;
			total_money.setText(friendsListInfo.total_money);
			total_member.setText(friendsListInfo.total_member);
			TOTAL_PAGE=friendsListInfo.total_page;
			// On a refresh, earlier rows are cleared and counting restarts, so the ++ below leaves
			// PAGE at 2.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(friendsListInfo.list);
			PAGE++;
			mPullRefreshListView.onRefreshComplete();
			// With total_page 3, the first load leaves PAGE at 2 (BOTH), page 2 leaves 3 (BOTH),
			// and page 3 leaves 4, which exceeds 3, so only pull-down remains. A total_page of 0
			// or 1 turns pull-up off after the first load.
			if(PAGE>TOTAL_PAGE){
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}

			break;
		default:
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
		// Stops the pull spinner on failure; PAGE is unchanged, so pulling again retries the same
		// page.
		mPullRefreshListView.onRefreshComplete();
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
		case R.id.linear_back:
			finish();
			break;
		}
	}
}
