/*
 * Redeems part of one holding: it takes the holding's id, principal and interest from the starting
 * intent, previews the prorated principal, interest and total as the user types an amount, and
 * posts the redemption with a pay password. The submit button stays disabled until HhedaiAPI
 * reports that a pay password exists; otherwise a setup dialog appears, and canceling it closes
 * the screen. The post answers through handler, which on status 1 sets result 1 and finishes so
 * the calling list reloads.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRedeem extends BaseLockActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	TextView tv_money_1, tv_money_2, tv_tips;
	EditText et_money, paypassword;
	String id;
	/**
	 * Parsed from the intent's string extras; account is the holding's principal and interest the
	 * interest on all of it.
	 */
	double account, interest;
	SpannableStringBuilder builder;
	String text;
	View button;
	CheckBox checkbox;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject jsonObject = (JSONObject) msg.obj;
						try {
							int status = jsonObject.getInt("status");
							// Result 1 tells TransferandRedeemListFragment4 to reload its list;
							// other statuses show the server's msg and leave the screen open.
							if (status == 1) {
								Utils.showCustomToast(mContext,
										"赎回成功");
								setResult(1);
								finish();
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
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			}
		}
	};
	ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(0xFFFF6700);
	ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(0xFFFF6700);
	ForegroundColorSpan greenSpan3 = new ForegroundColorSpan(0xFFFF6700);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_redeem);
		tv_money_1 = (TextView) findViewById(R.id.tv_money_1);
		tv_money_2 = (TextView) findViewById(R.id.tv_money_2);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		paypassword = (EditText) findViewById(R.id.paypassword);
		checkbox = (CheckBox)findViewById(R.id.checkbox);
		
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		button = findViewById(R.id.button);
		button.setOnClickListener(this);
		// The loading dialog covers the pay-password check that CheckPayPassword starts at the end
		// of onCreate and is dismissed in that check's callbacks.
		showLoadingDialog("请稍候");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		account = Double.valueOf(intent.getStringExtra("account"));
		interest = Double.valueOf(intent.getStringExtra("interest"));
		tv_money_1.setText(String.format("%.2f", account));
		// Both labels start at the full principal; tv_money_2 then shows what stays invested as
		// the typed amount changes.
		tv_money_2.setText(String.format("%.2f", account));
		et_money.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lone decimal point is no amount yet.
				if (s.length() > 0 && !s.toString().equals(".")) {
					double money = Double.valueOf(s.toString());
					// money becomes the principal left, clamped at 0, so account - money is the
					// redeemed principal capped at account. E.g. account 1000, interest 50, typed
					// 400: left 600, redeemed 400, interest 50*400/1000 = 20, total 420; typed
					// 1500 gives left 0, redeemed 1000, interest 50, total 1050.
					money = account - money;
					if (money < 0) {
						money = 0;
					}
					tv_money_2.setText(String.format("%.2f", money));
					// Interest is prorated by the share of principal redeemed; the spans then mark
					// the three figures with the same offsets as the list fragment's summary.
					text = "此次赎回本金"
							+ Utils.getPrice(account - money)
							+ "元，利息"
							+ Utils.getPrice(interest * (account - money) / account)
							+ "元，共计"
							+ Utils.getPrice(interest * (account - money) / account
									+ account - money) + "元 ";
					builder = new SpannableStringBuilder(text);
					int index = text.indexOf("元，利息");
					int index2 = text.indexOf("元，共计");
					builder.setSpan(greenSpan1, 6, index,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					builder.setSpan(greenSpan2, index + 4, index2,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					builder.setSpan(greenSpan3, index2 + 4,
							text.indexOf("元 "),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					tv_tips.setText(builder);
				} else {
					// Empty text or a lone "." resets the remaining label to the full principal
					// and clears the preview.
					tv_money_2.setText(String.format("%.2f", account));
					tv_tips.setText("");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		CheckPayPassword();
		findViewById(R.id.agreement).setOnClickListener(this);
	}

	private void CheckPayPassword() {
		// Disabled first so no redemption can be sent before the pay-password status is known.
		button.setEnabled(false);
		HhedaiAPI.CheckPayPasswordStatus(mContext, this, mSession);
	}

	/**
	 * Posts the typed amount as text together with the encoded password; the reply reaches handler
	 * with code 1.
	 */
	private void SubmissionBonds(String id, String ransomMoney, String paypassword) {
		QHttpClient.PostConnection(
				mContext,
				Zurl.wallet_ransom,
				"&q=code/borrow/change&p=wallet_ransom" + "&ronsomm_oney=" + ransomMoney + "&paypassword="
						+ Utils.encode(paypassword) + "&shxy=&ajax_status=1&id=" + id
						+ "&app_token=" + mSession.getToken()
						+ "&request_from=app&request_code=utf8",
				1, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.button:
			// Checks run in the order agreement box, amount, password, and the first one that
			// fails shows a toast and stops the submit.
			if(!checkbox.isChecked()){
				Utils.showCustomToast(mContext, "请确认协议");
				break;
			}
			String money = et_money.getText().toString().trim();
			if (money.equals("")) {
				Utils.showCustomToast(mContext, "请输入赎回本金");
				break;
			}
			String pwd = paypassword.getText().toString().trim();
			if (pwd.equals("")) {
				Utils.showCustomToast(mContext, "请输入支付密码");
				break;
			}
			// This dialog stays up until handler receives the reply, which dismisses it first.
			showLoadingDialog("请稍候");
			SubmissionBonds(id, money, pwd);
			break;
		case R.id.agreement:
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("http_url", Zurl.redeem_agreement);
			mContext.startActivity(intent);
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		// A successful status check is what enables the submit button.
		case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
			button.setEnabled(true);
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
			Utils.showCustomToast(mContext, msg);
			// No pay password yet: the setup dialog re-enables the button once one is set.
			final Dialog dialog = DialogUtil.showBoundsAlert(mContext,
					new PayPassWordSettingDialog.onSetPayPwdListener() {
						@Override
						public void onSuccess() {
							button.setEnabled(true);
						}
					});
			// Touching outside cannot dismiss the dialog, and canceling it, for example with Back,
			// finishes the activity.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					finish();
				}
			});
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeouts and unlisted errors show the same message; only a business error shows a
		// different one.
		switch (statusCode) {
		case ApiAsyncTask.TIMEOUT_ERROR:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;
		case ApiAsyncTask.BUSSINESS_ERROR:
			Utils.showCustomToast(mContext, R.string.error_data_fail);
			break;
		default:
			Utils.showCustomToast(mContext, R.string.error_no_data);
		}
	}
}
