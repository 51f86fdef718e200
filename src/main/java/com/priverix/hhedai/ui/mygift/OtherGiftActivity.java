/*
 * Shows the session's third-party coupons in a pull-to-refresh list, and copies a coupon's code to
 * the clipboard when its copy button is tapped. Creation loads the session, builds the view and
 * sends the first request. Every refresh gesture re-sends that same request. The activity is the
 * listener for clicks, API results and adapter copy taps. Each result callback closes the loading
 * dialog and the refresh indicator, then either hands the new list to the adapter or shows a
 * toast.
 */
package com.priverix.hhedai.ui.mygift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.priverix.hhedai.common.vo.OtherGiftInfo;

import java.util.ArrayList;

/**
 * 描述：第三方礼券
 */
public class OtherGiftActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, OtherGiftAdapter.OnCopyClick{
	private PullToRefreshListView L_refresh_list;
	/**
	 * Pull-down resets this to 1 and pull-up increments it; ListData does not read it.
	 */
	private int page = 1;
	private OtherGiftAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session must be set before initView, because initView ends by sending a request that
		// carries it.
		mSession=Session.get(mContext);
		setContentView(R.layout.activity_othergift);
		initView();
	}

	private void initView() {
		View view=findViewById(R.id.linear_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		showTitle("第三方礼券");
		findViewById(R.id.tv_rule).setOnClickListener(this);
		L_refresh_list=(PullToRefreshListView) findViewById(R.id.refresh_list);
		// OnRefreshListener2 gives the pull-down and pull-up gestures separate callbacks.
		L_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page=1;
				ListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				++page;
				ListData();
			}
		});
		adapter=new OtherGiftAdapter(this);
		// Copy taps in any row come back to OnItemClick below.
		adapter.setOnCopyClickListener(this);
		L_refresh_list.setAdapter(adapter);
		// The first load starts here, without waiting for a gesture.
		ListData();
	}
	
	private void ListData() {
		// The dialog is dismissed in whichever of onSuccess, onWarning or onError ends the
		// request.
		showLoadingDialog("请稍候");
		HhedaiAPI.other_coupons(mContext, mSession, this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.tv_rule://规则
			startActivity(new Intent(mContext, GiftRuleAcitivity.class));
			break;
		}
	}

	@Override
		public void onSuccess(int method, Object obj) {
			dismissLoadingDialog();
			switch (method) {
			case HhedaiAPI.ACTION_OTHER_COUPONS:
				ArrayList<OtherGiftInfo> infos = (ArrayList<OtherGiftInfo>)obj;
					L_refresh_list.onRefreshComplete();
					// After a successful load only pull-down stays enabled, so the pull-up
					// callback can no longer fire.
					L_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					// add replaces the adapter's list rather than appending, so the rows show only
					// the latest response.
					adapter.add(infos);
				break;
			}
		}

		@Override
		public void onWarning(int method, String message) {
			dismissLoadingDialog();
			L_refresh_list.onRefreshComplete();
			Utils.showCustomToast(mContext, message);
		}

		@Override
		public void onError(int method, int errorCode) {
			dismissLoadingDialog();
			L_refresh_list.onRefreshComplete();
			// Timeout and unknown codes share the no-data message; only BUSSINESS_ERROR gets the
			// data-failure text.
			switch (errorCode) {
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
	public void OnItemClick(OtherGiftInfo itemInfo) {
		// Codes that are empty or only whitespace are ignored, with no toast. A non-blank code is
		// copied untrimmed.
		if(!itemInfo.code.trim().equals("")){
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("description", itemInfo.code));
			Utils.showCustomToast(mContext, "已复制到剪贴板");
		}
	}
}
