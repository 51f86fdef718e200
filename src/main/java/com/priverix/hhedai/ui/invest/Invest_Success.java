/*
 * Shows the screen after a bid succeeds, using the "money" and "selfVouchersNum" extras from the
 * launching intent. onCreate fills a coloured voucher banner when the count is non-zero, then
 * starts two independent requests. HhedaiAPI.UserInformation answers through onSuccess, onWarning
 * or onError and refreshes the session's user fields. The advert post answers through the Handler
 * with request code 0 and fills the ListView with an mAdapter built from "data.ad_2". onResume
 * sends the invested amount as an analytics event once, and the buttons route to finishing, the
 * investment list, sharing or the gift list.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.ui.GoShareActivity;
import com.priverix.hhedai.ui.mygift.MyGiftActivity;
import com.priverix.hhedai.ui.myinvestment.MyInvestmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invest_Success extends BaseLockActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	// 奖券部分
	View lt_voucher;
	TextView text_voucher, text_voucher_2;
	/**
	 * Invested amount from the "money" extra; it stays null when the extra is absent, and onResume
	 * sets it back to null after reporting it.
	 */
	String moneyString;

	// 广告
	ListView list;
	/**
	 * Receives the advert response posted by getAdvert: arg1 is the request code (0 here) and arg2
	 * the HTTP status. The isFinishing check stops an adapter from being set on a screen that is
	 * already closing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.arg1) {
				case 0:
					switch (msg.arg2) {
					case 200:
						if (msg.obj != null) {
							JSONObject obj = (JSONObject) msg.obj;
							try {
								// Expects a body shaped like {"data":{"ad_2":[...]}}; a missing
								// key throws JSONException, which is only logged, so the list
								// stays empty.
								JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("ad_2");
								mAdapter adapter = new mAdapter(mContext,
										jsonArray);
								list.setAdapter(adapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bid_success);
		// Without the extra, moneyString stays null and onResume reports nothing.
		if (getIntent().hasExtra("money")) {
			moneyString = getIntent().getStringExtra("money");
		}
		((TextView) findViewById(R.id.tv_title)).setText("投标成功");
		lt_voucher = findViewById(R.id.lt_voucher);
		text_voucher = (TextView) findViewById(R.id.text_voucher);
		text_voucher_2 = (TextView) findViewById(R.id.text_voucher_2);
		list = (ListView) findViewById(R.id.list);

		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);

		// An absent extra reads as 0, so the banner is not made visible and gets no click
		// listener.
		int selfVouchersNum = getIntent().getIntExtra("selfVouchersNum", 0);
		if (selfVouchersNum != 0) {
			lt_voucher.setVisibility(View.VISIBLE);
			lt_voucher.setOnClickListener(this);
			text_voucher.setText(selfVouchersNum + "");
			// The text is a 4-character prefix, the count and a 3-character suffix; with 3 it
			// becomes "恭喜获得3张礼券" (8 chars): grey 0–4, orange 4–5, grey 5–8. Using length()-3 keeps
			// the orange span on the digits for any count, e.g. 12 gives orange 4–6.
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					"恭喜获得" + selfVouchersNum + "张礼券");
			spannableStringBuilder.setSpan(new ForegroundColorSpan(
					Color.rgb(0x58, 0x57, 0x57)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(
					Color.rgb(0xea, 0x5f, 0x1f)), 4,
					spannableStringBuilder.length() - 3,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(
					Color.rgb(0x58, 0x57, 0x57)),
					spannableStringBuilder.length() - 3,
					spannableStringBuilder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_voucher_2.setText(spannableStringBuilder);
		}

		// The two requests run independently, and either one can finish first.
		UserInformation();
		getAdvert();
	}

	@Override
	public void onResume() {
		// The amount is reported on the first resume only. It is truncated to an int, so
		// "1500.75" is reported as 1500.
		if (moneyString != null) {
			UmengHelper.onEvent(mContext, "touzi",
					(int) Float.parseFloat(moneyString));
			moneyString = null;
		}
		super.onResume();
	}

	private void UserInformation() {
		HhedaiAPI.UserInformation(mContext, mSession, this);
	}

	private void getAdvert() {
		// Request code 0 is what sends the reply to case 0 in handler.
		QHttpClient.PostConnection(mContext, Zurl.adv,
				"&act=ad&request_from=app" + "&request_code=utf8", 0, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.button2:
			// Reuses this screen's intent, so its extras such as money and selfVouchersNum go
			// along to MyInvestmentActivity.
			Intent intent = getIntent();
			intent.setClass(mContext, MyInvestmentActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.button3:
			Intent intent2 = new Intent(mContext, GoShareActivity.class);
			startActivity(intent2);
			break;
		case R.id.lt_voucher:
			Intent intent3 = new Intent(mContext, MyGiftActivity.class);
			startActivity(intent3);
			break;
		case R.id.linear_back:
			finish();
			break;
		}
	}

	/**
	 * Only the user-information action is handled; its fields are copied into the shared session
	 * so later screens read the refreshed values.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_USER_INFORMATION:
			UserInfo userInfo = (UserInfo) obj;
			mSession.setRealname(userInfo.realname);
			mSession.setUsername(userInfo.username);
			mSession.setPhone(userInfo.phone);
			mSession.setVip_status(userInfo.vip_status);
			mSession.setNewUser(userInfo.is_new);
			break;

		default:
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		Utils.showCustomToast(mContext, msg);
	}

	/**
	 * Timeouts and unrecognised codes show the same message; only BUSSINESS_ERROR gets its own.
	 */
	@Override
	public void onError(int method, int statusCode) {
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

}
