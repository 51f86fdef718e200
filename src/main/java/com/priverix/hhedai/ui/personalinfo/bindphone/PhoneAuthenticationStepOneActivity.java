/*
 * First step of changing the bound phone, which proves control of the current number. The user
 * requests an SMS code for the session's phone (request 1), then submits that code with the
 * payment password (request 2). Both replies arrive on the shared handler, which tells them apart
 * by msg.arg1. Only a status of 1 in the verification reply opens
 * PhoneAuthenticationStepTwoActivity, and this screen then finishes so Back from step two skips
 * it.
 */
package com.priverix.hhedai.ui.personalinfo.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PhoneAuthenticationStepOneActivity extends BaseLockActivity implements View.OnClickListener {

	private EditText code_et,pwd_et;
	private Button btnNext,btn_get_code;
	private TextView phone_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_authentication_step_1);
		
		initTitle();
		
		code_et = (EditText) findViewById(R.id.code_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		// The number shown here and sent in both requests comes from the session, not from user
		// input, so this step always targets the currently bound number.
		phone_tv.setText(mSession.getPhone());
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btnNext = (Button) findViewById(R.id.btn_next);
		btn_get_code.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
	}

	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		
		showTitle("手机认证");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// The request id 1 in the fourth argument comes back as msg.arg1, which routes the
			// reply to the handler's code branch; no loading dialog is shown for this request.
			QHttpClient.PostConnection(mContext, Zurl.GetBankCode, "&q=code/approve/phone&type=send&style=ajax&get_type=phone&app_token=" + mSession.getToken() + "&phone=" + mSession.getPhone() + "&request_from=app&request_code=utf8", 1, handler);
			Utils.wait(btn_get_code);
			break;
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_next:
			// Both fields are checked before any request; an empty value shows a toast and
			// returns, so no dialog opens and nothing is posted.
			String code = code_et.getText().toString().trim();
			if (code.equals("")) {
				Utils.showCustomToast(mContext, "请输入手机验证码");
				return;
			}
			
			String paypwd = pwd_et.getText().toString().trim();
			if (paypwd.equals("")) {
				Utils.showCustomToast(mContext, "请输入支付密码！");
				return;
			}			
			// Only this request shows the dialog, and only its reply dismisses it.
			showLoadingDialog("请稍候"); 
			// The password goes through Utils.encode before it is appended; request id 2 routes
			// the reply to the verification branch.
			QHttpClient.PostConnection(mContext, Zurl.ApprovePhone, "&q=code/approve/phone&type_edit=edit_phone_1&app_token=" + mSession.getToken() + "&ajax_phone=" + mSession.getPhone() + "&paypwd=" + Utils.encode(paypwd) + "&ajax_phone_code=" + code + "&request_from=app&request_code=utf8", 2, handler);
			break;
		default:
			break;
		}
	}
	
	// arg1: 1 = verification code request, 2 = old phone verification
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Only the verification reply closes the dialog, on success and failure alike; a code
			// reply leaves it up while the verification is still pending.
			if (msg.arg1 == 2) {
				dismissLoadingDialog();
			}
			// arg2 carries the response status: any value but 200 shows the network-failure toast,
			// and a 200 with a null obj shows the server-error toast.
			switch (msg.arg1) {
			case 1:	
				switch (msg.arg2) {
				case 200:// 响应成功
					if (msg.obj == null) {
						Utils.showCustomToast(mContext, "服务器错误");
						break;
					}
					JSONObject joObject = (JSONObject) msg.obj;
					try {
						Utils.showCustomToast(mContext, joObject.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			case 2:	
				switch (msg.arg2) {
				case 200:// 响应成功
					if (msg.obj == null) {
						Utils.showCustomToast(mContext, "服务器错误");
						break;
					}
					JSONObject joObject = (JSONObject) msg.obj;
					try {
						
						// status is read before msg is shown, so if the status key is missing the
						// JSONException skips both the toast and the navigation, and the screen
						// stays.
						int status = joObject.getInt("status");
						Utils.showCustomToast(mContext, joObject.getString("msg"));
						if (status == 1) {
							// Any status other than 1 leaves the user here with the server
							// message, free to retry with a new code or password.
							startActivity(new Intent(mContext, PhoneAuthenticationStepTwoActivity.class));
							// Finishing here means step two later returns straight to the screen
							// that started step one.
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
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

}
