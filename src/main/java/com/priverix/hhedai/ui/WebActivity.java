package com.priverix.hhedai.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

/**
 * Loads the page named by the "http_url" extra. Links open inside this WebView, and the title bar
 * shows the page's own title once it arrives.
 */
public class WebActivity extends BaseLockActivity implements View.OnClickListener {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_acitivty);

		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links open inside this WebView.
		webview.setWebViewClient(new WebViewClient() {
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
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				showTitle(title);
			}
		});

		webview.loadUrl(getIntent().getStringExtra("http_url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// Back in the title bar leaves the screen even when the page has a history.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		webview.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		webview.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webview.onResume();
	}
}
