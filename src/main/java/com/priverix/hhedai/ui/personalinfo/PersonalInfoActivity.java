/*
 * Shows the user's personal-information screen, with one row per account setting, and routes each
 * tap by what the server reported. On creation it sends three API requests: user information,
 * pay-password status and bank info. The activity is the listener for all three, and onSuccess and
 * onWarning tell the replies apart by method code. Those callbacks set four status ints and their
 * labels, and onClick branches on the same ints. Screens opened for a result report back through
 * onActivityResult with request code 2 (real name) or 1 (bank card). The pay-password dialog
 * reports back through its own callback.
 */
package com.priverix.hhedai.ui.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.personalinfo.autobid.AutoBidActivity;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardActivity;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardBindActivity;
import com.priverix.hhedai.ui.personalinfo.bindphone.PhoneAuthenticationActivity;
import com.priverix.hhedai.ui.personalinfo.loginpwd.ChangeLoginPwdActivity;
import com.priverix.hhedai.ui.personalinfo.paypwd.ChangePayPwdActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationSuccessActivity;
import com.priverix.hhedai.ui.personalinfo.vipauthentication.NoVIPActivity;
import com.priverix.hhedai.ui.personalinfo.vipauthentication.VIPActivity;

public class PersonalInfoActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	TextView username_tv;
	TextView realname_tv;
	TextView pay_pwd_tv;
	TextView vip_tv;
	TextView bank_card_tv;

	/**
	 * Each status is -1 until a reply sets it. onClick acts only on 0 and 1, so any other value,
	 * including -1 before the reply, makes the row do nothing when tapped.
	 */
	int realname_status = -1;
	// bank_card
	int bank_card_status = -1;
	int vip_status = -1;
	int pay_pwd_status = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);
		showTitle("个人信息");

		findViewById(R.id.realname_lt).setOnClickListener(this);
		findViewById(R.id.login_pwd_lt).setOnClickListener(this);
		findViewById(R.id.bind_phone_lt).setOnClickListener(this);
		findViewById(R.id.pay_pwd_lt).setOnClickListener(this);
		findViewById(R.id.vip_lt).setOnClickListener(this);
		findViewById(R.id.bank_card_lt).setOnClickListener(this);
		findViewById(R.id.auto_bid_lt).setOnClickListener(this);

		username_tv = (TextView) findViewById(R.id.username_tv);
		realname_tv = (TextView) findViewById(R.id.realname_tv);
		pay_pwd_tv = (TextView) findViewById(R.id.pay_pwd_tv);
		vip_tv = (TextView) findViewById(R.id.vip_tv);
		bank_card_tv = (TextView) findViewById(R.id.bank_card_tv);
		updateStatus();
	}

	/**
	 * The username comes from the session at once; the other labels wait for the three requests
	 * below, whose replies are told apart by method code, not by arrival order.
	 */
	private void updateStatus() {
		username_tv.setText(mSession.getUsername());
		UserInformation();
		CheckPayPassword();
		BankInfo();
	}

	private void UserInformation() {
		HhedaiAPI.UserInformation(mContext, mSession, this);
	}

	private void CheckPayPassword() {
		HhedaiAPI.CheckPayPasswordStatus(mContext, this, mSession);
	}

	private void BankInfo() {
		HhedaiAPI.BankInfo(mContext, this, mSession);

	}

	/**
	 * Nothing is re-queried here, so statuses change after creation only through onActivityResult
	 * or the pay-password dialog callback.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realname_lt:
			// Status 0 opens verification for a result (request code 2), so a success can flip the
			// label without a new query; status 1 only opens a view screen.
			switch (realname_status) {
			case 0:// 去认证
				startActivityForResult(new Intent(mContext, RealNameAuthenticationActivity.class), 2);
				break;
			case 1:// 查看
				startActivity(new Intent(mContext, RealNameAuthenticationSuccessActivity.class));
				break;
			default:
				break;
			}
			break;
		case R.id.login_pwd_lt:// 登陆密码
			startActivity(new Intent(mContext, ChangeLoginPwdActivity.class));
			break;
		case R.id.bind_phone_lt:// 手机验证
			startActivity(new Intent(mContext, PhoneAuthenticationActivity.class));
			break;
		case R.id.pay_pwd_lt:// 支付密码
			switch (pay_pwd_status) {
			case 0:
				// On success the dialog's callback sets status and label locally; the server is
				// not asked again.
				DialogUtil.showBoundsAlert(mContext, new PayPassWordSettingDialog.onSetPayPwdListener() {

					@Override
					public void onSuccess() {
						pay_pwd_status = 1;
						pay_pwd_tv.setText("修改");
					}
				});
				break;
			case 1:
				startActivity(new Intent(mContext, ChangePayPwdActivity.class));
				break;
			default:
				break;
			}
			break;
		case R.id.vip_lt:// VIP验证
			switch (vip_status) {
			case 0:// 去认证
				startActivity(new Intent(mContext, NoVIPActivity.class));
				break;
			case 1:// 查看
				startActivity(new Intent(mContext, VIPActivity.class));
				break;
			default:
				break;
			}
			break;
		case R.id.bank_card_lt:// 银行卡信息
			// Bank card rows need real-name status 1. Status 0 shows a toast; -1 or any other
			// value does nothing, with no message.
			if (realname_status == 0) {
				Utils.showCustomToast(mContext, "请先实名认证");
			} else if (realname_status == 1) {
				switch (bank_card_status) {
				case 0:// 去绑定
					// Request code 1 is matched in onActivityResult to mark the card bound.
					startActivityForResult(new Intent(mContext, BankCardBindActivity.class), 1);
					break;
				case 1:
					startActivity(new Intent(mContext, BankCardActivity.class));
					break;
				default:
					break;
				}
			}

			break;
		case R.id.auto_bid_lt:// 自动投标
			startActivity(new Intent(mContext, AutoBidActivity.class));
			break;
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_USER_INFORMATION:
			UserInfo info = (UserInfo) obj;
			realname_status = info.realname_status;
			vip_status = info.vip_status;
			// Any real-name or VIP value other than 1, including 0, shows as unverified.
			if (realname_status == 1) {
				realname_tv.setText("已认证");
			} else {
				realname_tv.setText("未认证");
			}
			if (vip_status == 1) {
				vip_tv.setText("已认证");
			} else {
				vip_tv.setText("未认证");
			}
			break;
		case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
			// A success reply alone means a pay password exists; the payload is not read.
			pay_pwd_status = 1;
			pay_pwd_tv.setText("修改");
			break;
		case HhedaiAPI.ACTION_BANK_INFO:
			bank_card_status = 1;
			bank_card_tv.setText("已绑定");
			break;
		default:
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
			pay_pwd_status = 0;
			pay_pwd_tv.setText("未设置");
			break;
		case HhedaiAPI.ACTION_BANK_INFO:
			bank_card_status = 0;
			bank_card_tv.setText("未绑定");
			break;
		default:
			Utils.showCustomToast(mContext, msg);
			break;
		}
	}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				bank_card_status = 1;
				bank_card_tv.setText("已绑定");
			}
			break;
		case 2:
			if (resultCode == 1) {
				realname_status = 1;
				realname_tv.setText("已认证");
			}
			break;
		default:
			break;
		}
	}

}
