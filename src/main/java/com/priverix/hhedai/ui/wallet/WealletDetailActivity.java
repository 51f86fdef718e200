/*
 * Shows a wallet project's detail page in a WebView by appending the "id" extra to
 * Zurl.app_wallet_project_detail and loading the result. The page-start and page-finish callbacks
 * show and dismiss the loading dialog. The WebView is paused, resumed and destroyed along with the
 * activity.
 */
package com.priverix.hhedai.ui.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.ui.MyAccountActivity;

/**
 * 零钱宝内容详情
 * 
 */

public class WealletDetailActivity extends BaseLockActivity implements
		View.OnClickListener {
	private WebView zixunContents_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_river_finance_notice_1);

		zixunContents_wv = (WebView) findViewById(R.id.zixunContents_wv);

		View back = findViewById(R.id.linear_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		showTitle("零钱宝项目详情");
		// 设置WebViewClient类
		zixunContents_wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadingDialog("请稍候");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
				super.onPageFinished(view, url);
			}

		});

		// The extra is used directly as the URL suffix.
		String url = getIntent().getStringExtra("id");
		loadzixunDetail(url);
	}

	private void loadzixunDetail(String url) {
		zixunContents_wv.loadUrl(Zurl.app_wallet_project_detail + url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.iv_user:
			startActivity(new Intent(mContext, MyAccountActivity.class));
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Destroyed before super.onDestroy so the WebView is released while the activity is
		// finishing.
		zixunContents_wv.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		zixunContents_wv.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		zixunContents_wv.onResume();
	}

}
