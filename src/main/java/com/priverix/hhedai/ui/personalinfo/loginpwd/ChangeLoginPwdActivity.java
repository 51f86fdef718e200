/*
 * Lets a logged-in user change the login password: three fields are checked on submit, then the
 * old and new passwords are posted URL-encoded with the session token, and the reply arrives on a
 * Handler. The new password is kept in a field between the click and the reply, so that on status
 * 1 the handler can write it into the session before closing the screen. A watcher on the
 * new-password field recolors three strength bars on every keystroke, separately from submission.
 */
package com.priverix.hhedai.ui.personalinfo.loginpwd;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 更改登录密码界面
public class ChangeLoginPwdActivity extends BaseLockActivity implements View.OnClickListener {

	private EditText etOriginalPwd;// 原登录密码
	private EditText etNewPwd;// 新登录密码
	private EditText etEnsureNewPwd;// 确认新登录密码
	private TextView tvStrengthWeak;
	private TextView tvStrengthGeneral;
	private TextView tvStrengthStrong;
	private Button btnEnsureSubmit;// 确认提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_login_pwd);

		initTitle();
		init();
	}

	/**
	 * Only called after onClick has validated the input; the 1 passed here is the value the
	 * handler matches on msg.arg1.
	 */
	private void ChangeLoginPwd(String originalPwd, String newPwd) {
		QHttpClient.PostConnection(
				mContext,
				Zurl.ChangeLoginPwd,
				"&q=code/users/userpwd" + "&oldpassword=" + encodeParam(originalPwd)
						+ "&newpassword=" + encodeParam(newPwd) + "&app_token="
						+ mSession.getToken() + "&request_from=app&request_code=utf8", 1, handler);
	}

	/**
	 * Percent-encodes a value so characters such as & or = in a password cannot split the form
	 * string, e.g. "a&b=1" becomes "a%26b%3D1"; UTF-8 is always available in Java, so the checked
	 * exception is rethrown unchecked instead of declared.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 初始化标题
	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("修改登录密码");
	}

	// 初始化
	private void init() {
		etOriginalPwd = (EditText) findViewById(R.id.et_original_pwd);

		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwd.addTextChangedListener(new MyTextWatcher());

		etEnsureNewPwd = (EditText) findViewById(R.id.et_ensure_new_pwd);
		tvStrengthWeak = (TextView) findViewById(R.id.tv_strength_weak);
		tvStrengthGeneral = (TextView) findViewById(R.id.tv_strength_general);
		tvStrengthStrong = (TextView) findViewById(R.id.tv_strength_strong);

		btnEnsureSubmit = (Button) findViewById(R.id.btn_ensure_submit_1);
		btnEnsureSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// 返回
			finish();
			break;
		case R.id.btn_ensure_submit_1:
			// 确认提交
			String strOriginalPwd = etOriginalPwd.getText().toString().trim();

			// Kept in a field rather than a local because the handler reads it after the
			// asynchronous reply; it is assigned before validation, so a rejected attempt leaves
			// its value there until the next click.
			strNewPwd = etNewPwd.getText().toString().trim();

			String strEnsureNewPwd = etEnsureNewPwd.getText().toString().trim();
			
			// Checks run in screen order and stop at the first failure, so only one toast appears
			// and the request is sent only when all five pass.
			if (Utils.isEmpty(etOriginalPwd)){
				Utils.showCustomToast(mContext, "请输入原密码！");
				break;
			}
			if (Utils.isEmpty(etNewPwd)){
				Utils.showCustomToast(mContext, "请输入新密码！");
				break;
			}
			if (!Utils.isRightPwd(strNewPwd)){
				Utils.showCustomToast(mContext, "密码必须由8-15位数字和字母组成");
				break;
			}
			if (Utils.isEmpty(etEnsureNewPwd)){
				Utils.showCustomToast(mContext, "请再次输入新密码！");
				break;
			}
			if (!strEnsureNewPwd.equals(strNewPwd)){
				Utils.showCustomToast(mContext, "两次输入的密码不一致，请重输！");
				break;
			}

			ChangeLoginPwd(strOriginalPwd, strNewPwd);

			break;
		default:
			break;
		}
	}

	String strNewPwd = new String();
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				// Any arg2 other than 200 is reported as a network failure; with 200 but a null
				// obj nothing is shown.
				case 200:
					if (msg.obj != null) {
						JSONObject jsonObject = (JSONObject) msg.obj;

						try {
							if (jsonObject.getInt("status") == 1) {
								Utils.showCustomToast(mContext, "修改成功");	
								// The stored password is updated only on status 1, keeping it in
								// step with the server.
								mSession.setPwd(strNewPwd);
								finish();							
							} else {
								Utils.showCustomToast(mContext, jsonObject.getString("msg"));								
							}
						} catch (JSONException e) {
							// A reply without the expected keys is only logged, so the user sees
							// no message and stays on the screen.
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

	// 监听密码强弱度
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Length bands: 0 clears all bars, 1–8 lights one, 9–12 lights two, over 12 lights all
			// three; e.g. a 10-character entry reaches the else branch and lights weak and
			// general.
			if (s.length() == 0) {
				tvStrengthWeak.setBackgroundColor(Color.WHITE);
				tvStrengthGeneral.setBackgroundColor(Color.WHITE);
				tvStrengthStrong.setBackgroundColor(Color.WHITE);
			} else if (s.length() > 0 && s.length() <= 8) {
				tvStrengthWeak.setBackgroundColor(0xff2DA8DF);
				tvStrengthGeneral.setBackgroundColor(Color.WHITE);
				tvStrengthStrong.setBackgroundColor(Color.WHITE);
			} else if (s.length() > 12) {
				tvStrengthWeak.setBackgroundColor(0xff2DA8DF);
				tvStrengthGeneral.setBackgroundColor(0xff2DA8DF);
				tvStrengthStrong.setBackgroundColor(0xff2DA8DF);
			} else {
				tvStrengthWeak.setBackgroundColor(0xff2DA8DF);
				tvStrengthGeneral.setBackgroundColor(0xff2DA8DF);
				tvStrengthStrong.setBackgroundColor(Color.WHITE);
			}
		}
	}
}
