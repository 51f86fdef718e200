/*
 * Recharge tab hosted inside RechargeWithdrawalsFragment's pager. init registers an update
 * listener on the parent, so the parent's identity and bank lookups drive updateStatus.
 * updateStatus fills in the card image and masked account and picks between the main and
 * confirmation layouts. Recharge posts the typed amount with the session token. On status 1,
 * handler passes data.content to StandActivity.topay, whose success callback logs an analytics
 * event and opens the record screen. Results from the card change screen are routed back through
 * the parent's getStatus.
 */
package com.priverix.hhedai.ui.rechargeandwithdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.ui.MyAccountActivity;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardChangeActivity;
import com.priverix.hhedai.ui.rechargesrecord.RechargesOrWithdrawalsRecordActivity;
import com.zenbevio.activity.StandActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText etRechargeAmount;
	private Button btnEnsureRecharge;
	private TextView account_tv, caccount_tv;
	private ImageView bank_img, cbank_img;
	View main_lt, confirmed_lt;
	RechargeWithdrawalsFragment ParentFragment;
	String moneyString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.recharge, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		caccount_tv = (TextView) findViewById(R.id.caccount_tv);
		cbank_img = (ImageView) findViewById(R.id.cbank_img);
		main_lt = findViewById(R.id.main_lt);
		confirmed_lt = findViewById(R.id.confirmed_lt);
		bank_img = (ImageView) findViewById(R.id.bank_img);
		account_tv = (TextView) findViewById(R.id.account_tv);
		etRechargeAmount = (EditText) findViewById(R.id.et_recharge_amount);
		btnEnsureRecharge = (Button) findViewById(R.id.btn_ensure_recharge);
		// The cast requires this fragment to be a child of RechargeWithdrawalsFragment; any other
		// host fails here.
		ParentFragment = (RechargeWithdrawalsFragment) getParentFragment();
		btnEnsureRecharge.setOnClickListener(this);
		findViewById(R.id.btn_bank_change).setOnClickListener(this);
		findViewById(R.id.btn_confirmed).setOnClickListener(this);
		// Until this runs the parent's listener field is null, and the parent skips notifying this
		// tab.
		ParentFragment.mRechargeUpdateListener = new RechargeWithdrawalsFragment.RechargeUpdateListener() {
			@Override
			public void update() {
				updateStatus();
			}
		};
	}

	@Override
	public void onResume() {
		// The amount is cleared on every resume, so a value typed before leaving, for example to
		// change the card, is not kept.
		etRechargeAmount.setText("");
		super.onResume();
	}
	
	private void Recharge() {
		// Kept in a field because the payment success callback reads it later as the analytics
		// value.
		moneyString = etRechargeAmount.getText().toString().trim();
		// Only blank input is rejected locally; any other text is sent to the server unchanged,
		// and the returned status decides the outcome.
		if (moneyString.equals("")) {
			Utils.showCustomToast(mContext, "请输入充值的金额！");
		} else {
			showLoadingDialog("请稍候");
			QHttpClient.PostConnection(mContext, Zurl.Recharge,
					"&q=code/account/recharge_new&type=1&money=" + moneyString
							+ "&paytype=2" + "&app_token=" + mSession.getToken()
							+ "&request_from=app&request_code=utf8",
					1, handler);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached; in that case everything is
			// skipped, including dismissing the dialog.
			if (getActivity() != null) {
				dismissLoadingDialog();
				switch (msg.arg1) {
				case 1:
					switch (msg.arg2) {
					case 200:
						if (msg.obj != null) {
							JSONObject jsonObject = (JSONObject) msg.obj;
							try {
								// Status 1 means the server accepted the request; any other status
								// shows the server's msg text.
								if (jsonObject.getInt("status") == 1) {
									StandActivity standActivity = new StandActivity(
											getActivity());
									standActivity
											.topay(jsonObject.getJSONObject(
													"data").getString(
													"content"),
													new StandActivity.onCallbackListener() {
														@Override
														public void onSuccess() {
															// The event value is the amount truncated to an int;
															// for example "99.9" is logged as 99.
															UmengHelper
																	.onEvent(
																			mContext,
																			"chongzhi",
																			(int) Float
																					.parseFloat(moneyString));
															Intent intent = new Intent(
																	mContext,
																	RechargesOrWithdrawalsRecordActivity.class);
															intent.putExtra(
																	"type", 1);
															startActivity(intent);
														}
													});
								} else {
									Utils.showCustomToast(mContext,
											jsonObject.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					default:
						// Any HTTP status other than 200 shows the network failure toast.
						Utils.showCustomToast(mContext, "网络连接失败");
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	};

	private void updateStatus() {
		ImageLoader.getInstance()
				.displayImage(ParentFragment.bank_url, cbank_img);
		// Both layouts show the same card, so switching between them in onClick needs no refresh.
		caccount_tv.setText(Utils.maskBankCard(ParentFragment.account));
		ImageLoader.getInstance().displayImage(ParentFragment.bank_url,
				bank_img);
		account_tv.setText(Utils.maskBankCard(ParentFragment.account));
		// The parent sets 2 when use_llpay is "0"; the confirmation layout then stays up until
		// btn_confirmed is pressed.
		if (ParentFragment.bank_card_status == 2) {
			main_lt.setVisibility(View.GONE);
			confirmed_lt.setVisibility(View.VISIBLE);
		} else {
			main_lt.setVisibility(View.VISIBLE);
			confirmed_lt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user:
			startActivity(new Intent(mContext, MyAccountActivity.class));
			break;
		case R.id.btn_ensure_recharge:
			Recharge();
			break;
		case R.id.btn_confirmed:
			confirmed_lt.setVisibility(View.GONE);
			main_lt.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_bank_change:
			Intent intent = new Intent(mContext, BankCardChangeActivity.class);
			// Only the masked number is passed, so the change screen does not receive the full
			// account from here.
			intent.putExtra("account", Utils.maskBankCard(ParentFragment.account));
			intent.putExtra("id", ParentFragment.id);
			// Request code 3 is handled together with 1 in onActivityResult.
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
		case 3:
			// Result 1 (also from the card change screen) refetches identity and bank status
			// through the parent, which calls update() back once both replies arrive.
			if (resultCode == 1) {
				showLoadingDialog("请稍候");
				ParentFragment.getStatus();
			}
			break;
		default:
			break;
		}
	}
}
