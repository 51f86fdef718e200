/*
 * Second step of password recovery: shows the phone number handed over by FindLoginPwdActivity,
 * requests an SMS verification code for it, then submits the code and a new password. Both
 * requests go through HhedaiAPI with this activity as the listener, and onSuccess tells the
 * replies apart by the method constant. Warnings and errors from either request are shown as
 * toasts, and the screen closes only after the submit returns status 1.
 */
package com.priverix.hhedai.ui.personalinfo.loginpwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

import java.util.HashMap;

public class PhoneFindPwdActivity extends BaseLockActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private TextView phone;// 手机号码
	private EditText pw;// 密码
	private EditText pw_again;// 再次输入密码
	private EditText phone_code;
	private Button btnGetVerifyCode;// 发送验证码
	private Button btnEnsureSubmit;// 提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_find_pwd);

		initTitle();
		init();
	}

	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("手机找回密码");
	}

	private void init() {
		phone = ((TextView) findViewById(R.id.phone));
		// The number is display-only here; it comes from the "phone" extra set by
		// FindLoginPwdActivity.
		phone.setText(getIntent().getStringExtra("phone"));
		pw = ((EditText) findViewById(R.id.pw));
		pw_again = ((EditText) findViewById(R.id.pw_again));
		phone_code = ((EditText) findViewById(R.id.phone_code));

		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
		btnGetVerifyCode.setOnClickListener(this);
		btnEnsureSubmit = (Button) findViewById(R.id.btn_ensure_submit);
		btnEnsureSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// 返回
			finish();
			break;
		case R.id.btn_get_verify_code:
			// 获取手机验证码
			String phonenumber = phone.getText().toString();
			if (phonenumber.equals(""))
				Utils.showCustomToast(mContext, "请输入手机号码");
			else {
				getLoginPwdCode(phonenumber);// 获取验证码
				// The clicked button is handed to Utils.wait right after the request starts,
				// whether or not the request later succeeds.
				Utils.wait((Button) v);
			}
			break;
		case R.id.btn_ensure_submit:
			// 提交
			getLoginPwd();
			break;

		default:
			break;

		}
	}

	private void getLoginPwdCode(String phone) {

		HhedaiAPI.getLoginPwdCode(mContext, phone, this);
	}

	private void getLoginPwd(String phone_code, String pw) {

		HhedaiAPI.getLoginPwd(mContext, phone_code, pw, this);
	}

	/**
	 * Validates code, password and confirmation in that order, stopping at the first failure, and
	 * only then calls the two-argument overload; passwords are trimmed before the character rule
	 * and the match check.
	 */
	private void getLoginPwd() {
		String code = phone_code.getText().toString().trim();
		if (code.equals("")) {
			Utils.showCustomToast(mContext, "请输入获取的验证码");
			return;
		}

		String strInputPwd = pw.getText().toString().trim();		
		if (strInputPwd.equals("")) {
			Utils.showCustomToast(mContext, "请输入密码");
			return;
		} else if (!Utils.isRightPwd(strInputPwd)) {
			Utils.showCustomToast(mContext, "密码必须由8-15位数字和字母组成");
			return;
		}
		String strInputPwdAgain = pw_again.getText().toString().trim();
		if (!strInputPwdAgain.equals(strInputPwd)) {
			Utils.showCustomToast(mContext, "两次输入的密码不一致，请重输");
		} else {
			getLoginPwd(code, strInputPwd);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_GET_LOGIN_PWD_CODE:
			// 获取验证码
			HashMap<String, String> map_code = (HashMap<String, String>) obj;
			String status_code = map_code.get("status");
			// A status other than "1" is ignored here, so no message is shown for it.
			if (status_code.equals("1")) {
				Utils.showCustomToast(mContext, "已发送，请注意接收");
			}
			break;
		case HhedaiAPI.ACTION_GET_LOGIN_PWD:
			// 提交新密码
			HashMap<String, String> map = (HashMap<String, String>) obj;
			String status = map.get("status");
			// Only status "1" finishes the screen; otherwise the user stays and can retry.
			if (status.equals("1")) {
				Utils.showCustomToast(mContext, "提交成功");
				finish();
			}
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

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeouts and unknown codes share the no-data message; only BUSSINESS_ERROR gets its own
		// text.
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
