/*
 * Confirms the purchase of one bond transfer: the id and amount come in the launching Intent, and
 * the amount is shown read-only. The buy button stays disabled until HhedaiAPI's pay-password
 * status check calls back, either by succeeding or by a warning that leads through the
 * pay-password setup dialog. Submitting posts the id and trimmed pay password through QHttpClient,
 * and the result arrives as a Message on the handler. A JSON status of 1 logs an analytics event,
 * opens the success screen, sets result 1 and finishes, which Bond_Detailed takes as the signal to
 * close as well.
 */
package com.priverix.hhedai.ui.bond;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.invest.Invest_Success;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Bond_Buy extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	TextView money;
	EditText paypassword;
	View button;
	CheckBox checkbox;
	String id;
	String moneyString;

	/**
	 * Dismisses the loading dialog first, since every reply ends a request. Only arg1 1 is
	 * handled, the same number SubmissionBonds passes to PostConnection. Any arg2 other than 200
	 * only shows a connection-failure toast. A non-1 status shows the server's "msg" text.
	 */
	Handler handler = new Handler() {
		@Override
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
									if (status == 1) {
										if (moneyString != null) {
											Map<String, String> map_value = new HashMap<String, String>();
											map_value.put("user", mSession.getUsername());
											// The amount is truncated to whole units for the event
											// value. For example, "1000.50" parses to 1000.5 and
											// is sent as 1000.
											UmengHelper.onEvent(mContext, "Investment", map_value, (int) Float.parseFloat(moneyString));
										}

										Intent intent = new Intent(mContext, Invest_Success.class);
										intent.putExtra("money", moneyString);
										startActivity(intent);
										// Result 1 is what Bond_Detailed checks for request code 2
										// before finishing itself.
										setResult(1);
										finish();
									} else {
										Utils.showCustomToast(mContext, jsonObject.getString("msg"));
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonds_buy);
		money = (TextView) findViewById(R.id.money);
		paypassword = (EditText) findViewById(R.id.paypassword);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		button = findViewById(R.id.button);
		button.setOnClickListener(this);

		showLoadingDialog("请稍候");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		moneyString = intent.getStringExtra("account");
        money.setText(moneyString);
		CheckPayPassword();
        findViewById(R.id.agreement).setOnClickListener(this);
	}


	private void CheckPayPassword() {
		// Re-enabled by onSuccess for this action, or by the pay-password dialog's onSuccess in
		// onWarning.
		button.setEnabled(false);
		HhedaiAPI.CheckPayPasswordStatus(mContext, this, mSession);
	}

	private void SubmissionBonds(String id, String paypassword) {
		// The id and password are URL-encoded, while the token is appended as it is.
		QHttpClient.PostConnection(mContext, Zurl.SubmissionBonds, "&q=code/borrow/change&p=buy&id=" + encodeParam(id) + "&paypassword=" + encodeParam(paypassword) + "&app_token=" + mSession.getToken() + "&request_from=app&request_code=utf8", 1, handler);
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null" instead of throwing. UTF-8 is
			// always supported, so the catch only wraps a checked exception.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String pwd;
		switch (v.getId()) {
			case R.id.button:
				// Checks run in order: agreement checkbox first, then a non-empty trimmed
				// password. Each failure shows a toast and sends nothing.
				if (!checkbox.isChecked()) {
					Utils.showCustomToast(mContext, "请确认协议");
					break;
				}
				pwd = paypassword.getText().toString().trim();

				if (pwd.equals("")) {
					Utils.showCustomToast(mContext, "请输入支付密码");
					break;
				}
				// The handler dismisses this dialog when the post returns.
				showLoadingDialog("请稍候");
				SubmissionBonds(id, pwd);
				break;

            case R.id.agreement:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("http_url", Zurl.buy_agreement);
                startActivity(intent);
                break;
			case R.id.linear_back:
				finish();
				break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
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
				// The dialog's success callback enables the button, so buying can continue once a
				// password is set.
				Dialog dialog = DialogUtil.showBoundsAlert(mContext, new PayPassWordSettingDialog.onSetPayPwdListener() {
					@Override
					public void onSuccess() {
						button.setEnabled(true);
					}
				});
				// Without this, a stray tap outside would cancel the dialog and the cancel
				// listener would close the screen.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		switch (statusCode) {
			// A timeout and any unlisted code show the same message, and only a business error
			// shows a different one.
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
