/*
 * Fetches the share offer once, when the screen is created, and renders the reply through handler.
 * onCreate wires the views, then calls getShareVouchers, which opens the loading dialog and posts
 * the request tagged 1. handler closes that dialog for every message before reading the reply. A
 * reply with status 1 fills both text views and passes description, url and logo to
 * getShareDialog.
 */
package com.priverix.hhedai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.share.ShareActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享得礼券. Reached from Invest_Success. Fetches the share offer (Zurl.getsharevouchers,
 * act=share_vouchers) and shows it; btn_share opens the share dialog prepared from the reply.
 */
public class GoShareActivity extends ShareActivity implements View.OnClickListener {

	TextView tv_tips, tv_content;

	/**
	 * Only arg1 1 is sent. For arg2 200, status 1 fills the offer and prepares the dialog, and
	 * any other status shows the server's msg.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed before any branching, so the dialog opened by getShareVouchers goes away on
			// every outcome, including an unknown arg1 or a JSON error.
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject jo = (JSONObject) msg.obj;
						try {
							// getInt throws JSONException when status is missing or not numeric,
							// and the catch only logs it, so the views keep their layout text.
							if (jo.getInt("status") == 1) {
								jo = jo.getJSONObject("data");
								String description = jo.getString("description");
								tv_tips.setText(jo.getString("subject"));
								tv_content.setText(description);
								// The same description is both shown and shared, so the shared
								// text matches what the user reads.
								getShareDialog(description, jo.getString("url"), jo.getString("logo"));
							} else {
								Utils.showCustomToast(mContext, jo.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					// Any arg2 other than 200 gets a fixed network-failure text, and obj is not
					// read.
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);
		showTitle("分享有礼");

		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_share).setOnClickListener(this);
		getShareVouchers();
	}

	private void getShareVouchers() {
		showLoadingDialog("请稍候");
		// The 1 passed here matches case 1 in handler, and the session token ties the offer to the
		// logged-in user.
		QHttpClient.PostConnection(mContext, Zurl.getsharevouchers,
				"&act=share_vouchers&request_from=app&request_code=utf8&app_token="
						+ mSession.getToken(), 1, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_share:
			showShareDialog();
			break;
		}
	}
}
