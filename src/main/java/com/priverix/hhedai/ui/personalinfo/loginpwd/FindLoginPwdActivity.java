/*
 * First step of recovering a forgotten login password: the user enters the registered phone number
 * and ID card number, which are checked locally and then posted URL-encoded while a loading dialog
 * shows. The phone number is saved in a field at request time so that, when the Handler receives
 * status 1, it can be passed on to PhoneFindPwdActivity and this screen finishes. A separate
 * button opens the phone dialer.
 */
package com.priverix.hhedai.ui.personalinfo.loginpwd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//找回登录密码界面

public class FindLoginPwdActivity extends BaseLockActivity implements
		View.OnClickListener {

	private EditText etTel;// 注册手机号
	private EditText etIdNumber;// 身份证号码
	private Button btnEnsureSubmit;// 确认提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_login_pwd);

		initTitle();
		init();
	}

	private void init() {
		etTel = (EditText) findViewById(R.id.et_tel);
		etIdNumber = (EditText) findViewById(R.id.et_id_number_1);
		btnEnsureSubmit = (Button) findViewById(R.id.btn_ensure_submit_2);
		btnEnsureSubmit.setOnClickListener(this);

		findViewById(R.id.linear_call).setOnClickListener(this);
	}

	// 初始化标题
	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("找回登录密码");
	}

	private void FindLoginPwd(String strPhoneNumber, String strCardId) {
		// Saved because the handler runs later and needs the number for the next screen; the text
		// field may have been edited by then.
		phone = strPhoneNumber;
		QHttpClient.PostConnection(
				mContext,
				Zurl.PhoneAndIdCardFindLoginPwd,
				"&q=getpwd" + "&type=phonegetpwd" + "&phone="
						+ encodeParam(strPhoneNumber) + "&card_id=" + encodeParam(strCardId)
						+ "&request_from=app&request_code=utf8", 1, handler);
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private String phone = new String();
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before any branch, so the dialog shown by submit closes on every reply,
			// failures included.
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:

					JSONObject jo = (JSONObject) msg.obj;
					try {
						int status = jo.getInt("status");
						// The server's msg is shown for success and failure alike; only status 1
						// moves on.
						Utils.showCustomToast(mContext, jo.getString("msg"));

						if (status == 1) {// 如果请求成功就让它页面跳转

							Intent intent = new Intent(mContext,
									PhoneFindPwdActivity.class);
							intent.putExtra("phone", phone);
							startActivity(intent);
							// Finishing removes this step from the back stack, so Back from the
							// code screen does not return here.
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
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// 返回
			finish();
			break;
		case R.id.btn_ensure_submit_2:
			// 确认提交
			submit();
			break;
		case R.id.linear_call:
			// 拨打电话
			startActivity(new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000")));
			break;
		default:
			break;
		}
	}

	private void submit() {
		String strTel = etTel.getText().toString().trim();
		String strIdNumber = etIdNumber.getText().toString().trim();

		// The phone number is only checked for emptiness, while the ID number must also pass
		// Utils.isIdCard before the request is sent.
		if (Utils.isEmpty(etTel)) {
			Utils.showCustomToast(mContext, "请输入手机号码！");
		} else if (Utils.isEmpty(etIdNumber)) {
			Utils.showCustomToast(mContext, "请输入身份证号码！");
		} else if (!Utils.isIdCard(strIdNumber)) {
			Utils.showCustomToast(mContext, "请输入合理的身份证号码！");
		} else {
			showLoadingDialog("请稍候");
			FindLoginPwd(strTel, strIdNumber);// 发起网络请求
		}
	}

}
