/*
 * Second step, which binds a new number. The number is read from phone_tv, an SMS code is
 * requested for it (request 1), and the number and entered code are then submitted (request 2).
 * When the bind reply has status 1, the number is written to the session with mSession.setPhone
 * and the screen finishes, returning to whichever activity is beneath it.
 */
package com.priverix.hhedai.ui.personalinfo.bindphone;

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

public class PhoneAuthenticationStepTwoActivity extends BaseLockActivity implements View.OnClickListener {

	private EditText code_et;
	private Button btn_get_code;
	private TextView phone_tv;
	/**
	 * Kept as a field because the handler needs the submitted number when the bind reply arrives.
	 * It is captured on each confirm press, so setPhone stores what was sent even if phone_tv
	 * changes before the reply.
	 */
	String new_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_authentication_step_2);			

		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);

		showTitle("手机认证");

		phone_tv = (TextView) findViewById(R.id.phone_tv);
		code_et = (EditText) findViewById(R.id.code_et);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		
		findViewById(R.id.btn_ensure_authentication).setOnClickListener(this);
		
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// An empty number is rejected with a toast before anything is posted, and the number
			// goes through Utils.encode.
			String phone_new = phone_tv.getText().toString().trim();
			if (phone_new.equals("")) {
				Utils.showCustomToast(mContext, "请输入手机号码");
				return;
			}
			// Request id 1 routes the reply to the handler's code branch; no dialog is shown for
			// it.
			QHttpClient.PostConnection(mContext, Zurl.GetPhoneNewCode, "&q=code/approve/phone&style=ajax&app_token=" + mSession.getToken() + "&phone=" + Utils.encode(phone_new) + "&request_from=app&request_code=utf8", 1, handler);
			Utils.wait(btn_get_code);
			break;
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_ensure_authentication:
			new_phone = phone_tv.getText().toString().trim();
			if (new_phone.equals("")) {
				Utils.showCustomToast(mContext, "请输入手机号码");
				return;
			}
			
			String code = code_et.getText().toString().trim();
			// The phone is checked before the code, so when both are empty only the phone toast
			// appears.
			if (code.equals("")) {
				Utils.showCustomToast(mContext, "请输入验证码");
				return;
			}
						
			showLoadingDialog("请稍候"); 			
			// Request id 2 routes the reply to the bind branch, the only branch that dismisses the
			// dialog opened just above.
			QHttpClient.PostConnection(mContext, Zurl.ApproveNewPhone, "&q=code/approve/phone&_type=borrow&app_token=" + mSession.getToken() + "&phone_new=" + Utils.encode(new_phone) + "&sms_code=" + code + "&request_from=app&request_code=utf8", 2, handler);
			
			break;
		default:
			break;
		}
	}
	
	// arg1: 1 = verification code request, 2 = new phone binding
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Only the bind reply closes the dialog, so a code-request reply cannot close it while
			// the bind request is pending.
			if (msg.arg1 == 2) {
				dismissLoadingDialog();
			}
			switch (msg.arg1) {
			case 1:	
				// Same status handling as the bind reply: a non-200 arg2 gives the network-failure
				// toast, and a null obj gives the server-error toast.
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
						Utils.showCustomToast(mContext, joObject.getString("msg"));
						// The server message is shown first. On status 1 the session is updated
						// before finish, so the screen below reads the new number when it resumes.
						if (joObject.getInt("status") == 1) {
							mSession.setPhone(new_phone);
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
