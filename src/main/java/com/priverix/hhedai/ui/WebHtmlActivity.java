/*
 * Renders the string from the "http_url" extra as HTML markup with loadDataWithBaseURL, rather
 * than fetching it as an address. It forwards pause, resume and destroy to the WebView so the
 * page's work follows the activity lifecycle.
 */
package com.priverix.hhedai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

public class WebHtmlActivity extends BaseLockActivity implements View.OnClickListener{

	private WebView zixunContents_wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_river_finance_notice_1);
		zixunContents_wv = (WebView)findViewById(R.id.zixunContents_wv);
		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);
		
		loadzixunDetail(getIntent().getStringExtra("http_url"));
	}
	
	private void loadzixunDetail(String data) {
		zixunContents_wv.loadDataWithBaseURL("file://",data, "text/html", "UTF-8","about:blank");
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
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy tears down the activity.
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
