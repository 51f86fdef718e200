/*
 * Lists the voucher usage rules in a pull-to-refresh list. onCreate fetches the session before
 * initView, because every load passes mSession to HhedaiAPI.coupons_use_rule with this activity as
 * listener. The first load and both pull gestures all go through ListData. ListData shows a
 * loading dialog that each of the three callbacks dismisses. onSuccess hands the returned
 * GiftRuleInfo list to GiftRuleAdapter.
 */
package com.priverix.hhedai.ui.mygift;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.GiftRuleInfo;

import java.util.ArrayList;

/**
 * 礼券规则
 * 
 */
public class GiftRuleAcitivity extends BaseLockActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private PullToRefreshListView refresh_list;
	/**
	 * Page counter: it is reset to 1 on pull-down and incremented on pull-up, before the list is
	 * reloaded.
	 */
	private int page = 1;
	private GiftRuleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = Session.get(mContext);
		setContentView(R.layout.activity_coupons_rule);
		initView();
	}

	private void initView() {
		View view = findViewById(R.id.linear_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		showTitle("礼券使用规则");

		refresh_list = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				ListData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				ListData();

			}
		});

		adapter = new GiftRuleAdapter(this);
		refresh_list.setAdapter(adapter);
		ListData();
	}

	private void ListData() {
		showLoadingDialog("请稍候");
		HhedaiAPI.coupons_use_rule(mContext, mSession, this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_COUPONS_USE_RULE:
			ArrayList<GiftRuleInfo> giftRuleInfo = (ArrayList) obj;
			refresh_list.onRefreshComplete();
			// After a successful load the list switches to pull-down only, so the pull-up handler
			// can no longer be triggered.
			refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			adapter.add(giftRuleInfo);
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		// The refresh indicator is stopped here too, so a failed load does not leave the list in
		// its refreshing state.
		refresh_list.onRefreshComplete();
		Utils.showCustomToast(mContext, msg);

	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		refresh_list.onRefreshComplete();
		// A timeout and any unlisted code both show error_no_data; only a business error shows
		// error_data_fail.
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
