/*
 * Shows the full HTML body of one notice. The notice id comes from the "id" intent extra and is
 * posted to the article-detail endpoint. The reply comes back through the handler, which takes
 * data.contents from the JSON and renders it in the WebView. The WebView is paused, resumed and
 * destroyed along with the activity.
 */
package com.priverix.hhedai.ui.servicehall.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Lurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.ui.MyAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseLockActivity implements View.OnClickListener{

	private WebView zixunContents_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow_river_finance_notice_1);
		zixunContents_wv = (WebView) findViewById(R.id.zixunContents_wv);

		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("示例平台公告");
		String id = this.getIntent().getStringExtra("id");
		getzixunDetailWith(id);

	}
	private void loadzixunDetail(String detail) {
        // With a null base URL, relative links in the HTML have nothing to resolve against. The
        // string is read as UTF-8 HTML, and about:blank is recorded as its history entry.
        zixunContents_wv.loadDataWithBaseURL(null, detail,"text/html", "UTF-8","about:blank");
	}
	private void getzixunDetailWith(String id) {
		// The id is joined into the form body as article_id without change. The 1 passed here is
		// the same value the handler accepts in msg.arg1.
		QHttpClient.PostConnection(mContext, Lurl.zixundetail,
				"&act=articles&article_id="+id+"&request_from=app&request_code=utf8",1, handler);

	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Content is loaded only when arg1 is 1, arg2 is 200 and obj is non-null. Any other
			// message falls through and nothing is shown.
			switch (msg.arg1) {
			case 1: {
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject jsonObject = (JSONObject)msg.obj;
						try {
							// Expects obj to be a JSONObject shaped as {data:{contents:...}}. A
							// missing key throws JSONException, which is only printed, so the page
							// stays empty.
							loadzixunDetail(jsonObject.getJSONObject("data").getString("contents"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;
				default:
					break;
				}
			}
				break;
			default:break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
			
		case R.id.iv_user:
			intent.setClass(mContext, MyAccountActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this call.
        zixunContents_wv.destroy();
        super.onDestroy();
}
	@Override
	public void onPause() {
		super.onPause();
		// Forwarding the lifecycle lets the WebView pause its work while the screen is hidden and
		// resume it when the screen returns.
		zixunContents_wv.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		zixunContents_wv.onResume();
	}
}
