/*
 * Shows the signed-in user's account summary and links to the account sub-screens. On creation it
 * opens a loading dialog and sends two requests, one for user info and one for fund info. Both
 * answer through this class's ApiRequestListener callbacks. onSuccess branches on the method code,
 * fills the header views and, for user info, copies the profile into mSession. Every callback
 * dismisses the loading dialog, and failures show a toast.
 */
package com.priverix.hhedai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserAccountInfo;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.ui.financialrecords.FinancialRecordsActivity;
import com.priverix.hhedai.ui.invitefriends.InviteFriendsActivity;
import com.priverix.hhedai.ui.mygift.GiftCategoryActivity;
import com.priverix.hhedai.ui.myinvestment.MyInvestmentActivity;
import com.priverix.hhedai.ui.paymentplan.PaymentPlanActivity;
import com.priverix.hhedai.ui.personalinfo.PersonalInfoActivity;
import com.priverix.hhedai.ui.personalinfo.myassets.MyAssetsActivity;
import com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferandRedeemActivity;
import com.priverix.hhedai.ui.rechargesrecord.RechargesOrWithdrawalsRecordActivity;
import com.priverix.hhedai.ui.settings.SettingActivity;
import com.priverix.hhedai.ui.stationinfo.StationListActivity;

public class MyAccountActivity extends BaseLockActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener {

	/**
	 * Filled from the two responses. They are bound in initLinear before the requests go out,
	 * because the callbacks write to them.
	 */
	TextView phone,realname,Profit,Total_assets,username;
	View vip_status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);
		showTitle("我的账户");
		View iv_setting = findViewById(R.id.iv_setting);
		iv_setting.setVisibility(View.VISIBLE);
		iv_setting.setOnClickListener(this);
		
		// Binds the views and click targets, then starts both requests. The order matters: the
		// callbacks expect the views to exist.
		initLinear();
	}

	private void initLinear() {
		realname = (TextView)findViewById(R.id.realname);
		username = (TextView)findViewById(R.id.username);
		vip_status = findViewById(R.id.vip_status);
		phone = (TextView)findViewById(R.id.phone);
		Profit = (TextView)findViewById(R.id.Profit);
		Total_assets = (TextView)findViewById(R.id.Total_assets);
		findViewById(R.id.linear_personal_info).setOnClickListener(this);
		findViewById(R.id.linear_my_assets).setOnClickListener(this);
		findViewById(R.id.linear_my_invest).setOnClickListener(this);
		findViewById(R.id.linear_transfer_and_redeem).setOnClickListener(this);
		findViewById(R.id.linear_payment_plan).setOnClickListener(this);
		findViewById(R.id.linear_finance_record).setOnClickListener(this);
		findViewById(R.id.linear_my_gift).setOnClickListener(this);
		findViewById(R.id.linear_recharge_and_withdrawal_record).setOnClickListener(this);
		findViewById(R.id.linear_invite_friends).setOnClickListener(this);
		findViewById(R.id.linear_station_letters).setOnClickListener(this);
		findViewById(R.id.btn_go_out).setOnClickListener(this);
		
		// One dialog covers both requests. The first callback from either request dismisses it,
		// even if the other is still pending.
		showLoadingDialog("请稍候");
		UserInformation();
		getFundInformation();
	}
	
	private void UserInformation(){
		// The answer arrives in onSuccess as ACTION_USER_INFORMATION with a UserInfo object, or
		// else in onWarning or onError.
		HhedaiAPI.UserInformation(mContext,mSession, this);
	}
	
	private void getFundInformation() {
		// The answer arrives in onSuccess as ACTION_FUND_INFORMATION with a UserAccountInfo
		// object.
		HhedaiAPI.FundInformation(mContext, mSession, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_personal_info://个人信息
			startActivity(new Intent(mContext, PersonalInfoActivity.class));
			break;
		case R.id.linear_my_assets://我的资产
			startActivity(new Intent(mContext, MyAssetsActivity.class));
			break;
		case R.id.linear_my_invest://我的投资
			startActivity(new Intent(mContext, MyInvestmentActivity.class));
			break;
		case R.id.linear_transfer_and_redeem://转让赎回
			startActivity(new Intent(mContext,TransferandRedeemActivity.class));
			break;
		case R.id.linear_payment_plan://回款计划
			startActivity(new Intent(mContext, PaymentPlanActivity.class));
			break;
		case R.id.linear_finance_record://财务记录
			startActivity(new Intent(mContext, FinancialRecordsActivity.class));
			break;
		case R.id.linear_my_gift://我的礼品
			startActivity(new Intent(mContext, GiftCategoryActivity.class));
			break;
		case R.id.linear_recharge_and_withdrawal_record://充值提现记录
			startActivity(new Intent(mContext, RechargesOrWithdrawalsRecordActivity.class));
			break;
		case R.id.linear_invite_friends://邀请好友
			startActivity(new Intent(mContext, InviteFriendsActivity.class));
			break;
		case R.id.linear_station_letters://站内信
			startActivity(new Intent(mContext, StationListActivity.class));
			break;
		case R.id.btn_go_out:
			// After mSession.logout, Login is opened and this screen finishes, so pressing back
			// from Login does not return here.
			mSession.logout();
			startActivity(new Intent(mContext, Login.class));
			finish();
			break;
		case R.id.linear_back:
			finish();
			break;
		case R.id.iv_setting:
			startActivity(new Intent(mContext, SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Runs for either method code, so the dialog closes on the first answer.
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_USER_INFORMATION://个人信息
			UserInfo userInfo = (UserInfo) obj;
			// Only a vip_status of 1 shows the badge; any other value hides it.
			if (userInfo.vip_status==1) {
				vip_status.setVisibility(View.VISIBLE);
			}else{
				vip_status.setVisibility(View.GONE);
			}
			realname.setText(userInfo.realname);
			username.setText("用户名："+userInfo.username);
			phone.setText("手机号："+userInfo.phone);
			
			// Copies the fresh profile into the session so later reads of these fields return the
			// server's current values.
			mSession.setRealname(userInfo.realname);
			mSession.setUsername(userInfo.username);
			mSession.setPhone(userInfo.phone);
			mSession.setVip_status(userInfo.vip_status);
			mSession.setNewUser(userInfo.is_new);
			break;
		case HhedaiAPI.ACTION_FUND_INFORMATION://资产信息
			UserAccountInfo userAccountInfo  = (UserAccountInfo) obj;
			// An empty total is shown as "0.00元" instead of a bare "元".
			if(userAccountInfo.total.equals("")){
				userAccountInfo.total = "0.00";
			}
			
			Total_assets.setText(userAccountInfo.total+"元");
			// Shown as received, with no unit suffix, unlike the total.
			Profit.setText(userAccountInfo.recover_yes_interest);
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		// The server's message is shown as given.
		Utils.showCustomToast(mContext, msg);
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeouts and unknown codes share error_no_data; only a business error uses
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

	}

}
