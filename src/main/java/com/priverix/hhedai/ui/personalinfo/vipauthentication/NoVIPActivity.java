/*
 * Fetches the VIP authentication conditions and period from the server and shows them in two text
 * views. onCreate binds the views, sets up the back button and title, then calls content() to post
 * the request. The reply comes back on handler tagged with request code 1; on HTTP 200 the
 * data.vip fields are rendered as HTML, and any other status shows a network failure toast.
 */
package com.priverix.hhedai.ui.personalinfo.vipauthentication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoVIPActivity extends BaseLockActivity implements View.OnClickListener {
	TextView conditions, period;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_authentication_condition);
		conditions = (TextView) findViewById(R.id.conditions);
		period = (TextView) findViewById(R.id.period);
		initTitle();
		content();
	}

	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("VIP认证条件");
	}

	private void content() {
		showLoadingDialog("请稍候");
		// Request code 1 comes back as msg.arg1, which is how handler matches this reply; handler
		// also dismisses the loading dialog shown above.
		QHttpClient.PostConnection(mContext, Zurl.VipContent,
				"&act="+"text"+"&request_from=app&request_code=utf8",
				1, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before any checks so the dialog closes for every reply, including failed
			// or unmatched ones.
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					// A 200 reply with no body leaves both views as they are; a missing data or
					// vip key is caught below and also leaves them unchanged.
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						try {
							JSONObject jo = obj.getJSONObject("data")
									.getJSONObject("vip");
							conditions.setText(Html.fromHtml(jo
									.getString("conditions")));
							period.setText(Html.fromHtml(jo.getString("period")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	// Converts full-width characters to their half-width forms.
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is U+3000, the ideographic space, which is mapped to the ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281..65374 map to ASCII 33..126 by subtracting 65248; for example
			// full-width 'A' (65313) becomes 65.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		;
		return (new String(c));
	}
}
