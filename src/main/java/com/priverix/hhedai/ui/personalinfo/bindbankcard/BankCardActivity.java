/*
 * Shows the user's bound bank card and lets them go on to change it. onCreate shows a loading
 * dialog and asks HhedaiAPI for the bank info, with this activity as the listener. onSuccess fills
 * in the bank logo, the masked card number and the card id, then picks either the change button or
 * a hint. The button opens BankCardChangeActivity with request code 1, and a result code of 1 from
 * it loads the info again.
 */
package com.priverix.hhedai.ui.personalinfo.bindbankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

import java.util.HashMap;

/**
 * 显示已绑定的银行卡，并可进入更换银行卡界面
 */
public class BankCardActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	View button, hint;
	TextView account;
	ImageView bank_img;
	/**
	 * Card id from the last bank-info reply, passed on as the "id" extra; it stays null until a
	 * reply succeeds.
	 */
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_change_or_unchange);

		View back = findViewById(R.id.linear_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		showTitle("银行卡");

		bank_img = (ImageView) findViewById(R.id.bank_img);
		button = findViewById(R.id.button);
		hint = findViewById(R.id.hint);
		account = (TextView) findViewById(R.id.account);
		button.setOnClickListener(this);
		// Each of onSuccess, onWarning and onError dismisses this dialog, so any reply closes it.
		showLoadingDialog("请稍候");
		BankInfo();
	}

	private void BankInfo() {
		HhedaiAPI.BankInfo(mContext, this, mSession);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button:
			Intent intent_change = new Intent(mContext, BankCardChangeActivity.class);
			// This passes the text as shown, which has been through Utils.maskBankCard, not the raw
			// "account" value from the reply.
			intent_change.putExtra("account", account.getText().toString());
			intent_change.putExtra("id", id);
			startActivityForResult(intent_change, 1);
			break;
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}

	};

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_BANK_INFO:
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) obj;
			ImageLoader.getInstance().displayImage(hashMap.get("bank_url"), bank_img);
			account.setText(Utils.maskBankCard(hashMap.get("account")));
			id = hashMap.get("id");
			// A "use_llpay" value of "0" shows the change button; any other value hides it and
			// shows the hint instead, so the card cannot be changed from here.
			if (hashMap.get("use_llpay").equals("0")) {
				button.setVisibility(View.VISIBLE);
				hint.setVisibility(View.GONE);
			} else {
				button.setVisibility(View.GONE);
				hint.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;

		}
	};

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		Utils.showCustomToast(mContext, msg);
	};

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeouts and unknown codes both show error_no_data; only a business error gets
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
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only result code 1 reloads the card; any other result leaves the old display in
			// place.
			if (resultCode == 1) {
				showLoadingDialog("请稍候");
				BankInfo();
			}
			break;
		}
	};

}
