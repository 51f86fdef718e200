/*
 * Shows the VIP record of the logged-in user in five text views. username and realname are copied
 * from the session in onCreate, and the other three wait on one request. vipInfo opens the loading
 * dialog and posts act=vip_info with the session token, tagged 1. handler closes the dialog on
 * every message, then fills status, start and end from the reply's data object. A missing field
 * stops the filling at that view, because the JSONException is only logged.
 */
package com.priverix.hhedai.ui.personalinfo.vipauthentication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP认证信息. PersonalInfoActivity opens it for a user whose vip_status is 1. Shows the user's
 * names from the session and the VIP record from Zurl.VipAuthenticationInfo (act=vip_info):
 * status and the validity period.
 */
public class VIPActivity extends BaseLockActivity implements View.OnClickListener {
	TextView username, realname, vip_status, starttime, endtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_authentication);
		username = (TextView) findViewById(R.id.username);
		realname = (TextView) findViewById(R.id.realname);
		vip_status = (TextView) findViewById(R.id.vip_status);
		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);
		initTitle();
		// These come from the session, so they show what the last login stored, whether or not the
		// server replies.
		username.setText(mSession.getUsername());
		realname.setText(mSession.getRealname());
		vipInfo();
	}

	/**
	 * This shows the back area, which onClick maps to finish, and sets the title.
	 */
	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("VIP认证");
	}

	private void vipInfo() {
		showLoadingDialog("请稍候");
		// Tag 1 matches case 1 in handler, and the token selects the user whose record comes back.
		QHttpClient.PostConnection(mContext, Zurl.VipAuthenticationInfo,
				"&act=vip_info&request_from=app&request_code=utf8&app_token="
						+ mSession.getToken(), 1, handler);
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

	/**
	 * Status 1 fills the record: vip_status 1 reads "已认证", anything else "未认证"; starttime and
	 * endtime are epoch seconds. Any other status shows the server's msg.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first, so a failed or malformed reply does not leave it up.
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject obj = (JSONObject) msg.obj;
						try {
							if (obj.getInt("status") == 1) {
								JSONObject jo = obj.getJSONObject("data");
								// getInt throws if vip_status is missing, which also skips both
								// dates; any other number, such as 0 or 2, reads as not certified.
								vip_status.setText(jo.getInt("vip_status") == 1 ? "已认证" : "未认证");
								starttime.setText(Utils.formatDate(jo.getLong("starttime")));
								endtime.setText(Utils.formatDate(jo.getLong("endtime")));
							} else {
								Utils.showCustomToast(mContext, obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					// Any arg2 other than 200 shows a fixed network-failure text, and obj is
					// ignored.
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			default:
				break;
			}
		}
	};
}
