/*
 * Starts payment-password recovery. The user enters a phone number and an ID-card number, onClick
 * checks them, and FindPayPwd posts them with the session token through
 * QHttpClient.PostConnection. handler dismisses the loading dialog, shows the server message and,
 * on status 1, opens PhoneFindPayPwdActivity with the submitted phone number, then finishes this
 * screen. The phone field carries that number from the request to the reply. A separate call row
 * opens the dialer.
 */
package com.priverix.hhedai.ui.personalinfo.paypwd;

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

public class FindPayPwdActivity extends BaseLockActivity implements
        View.OnClickListener {
    private Button btnEnsureSubmit;
    private EditText etTelNumber, etIdNumber;

    /**
     * 提交时输入的手机号
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pay_pwd);
        initTitle();
        init();
    }

    private void init() {
        etTelNumber = (EditText) findViewById(R.id.et_find_pay_pwd_tel);
        etIdNumber = (EditText) findViewById(R.id.et_find_pay_pwd_id_number);
        btnEnsureSubmit = (Button) findViewById(R.id.btn_find_pay_pwd_ensure_submit);
        btnEnsureSubmit.setOnClickListener(this);
        // The call row is kept in no field; its id is matched directly in onClick.
        findViewById(R.id.linear_call).setOnClickListener(this);
    }

    private void initTitle() {
        View view = findViewById(R.id.linear_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        showTitle("找回支付密码");
    }

    /**
     * Built on the activity's creating thread like the one in ChangePayPwdActivity, so the view
     * and dialog calls below run on that looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            switch (msg.arg1) {
                case 1:
                    // arg2 200 means there is a reply to parse; any other value shows the network
                    // failure toast.
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                try {
                                    JSONObject jo = (JSONObject) msg.obj;
                                    int status = jo.getInt("status");
                                    Utils.showCustomToast(mContext,
                                            jo.getString("msg"));
                                    if (status == 1) {
                                        Intent intent = new Intent(mContext,
                                                PhoneFindPayPwdActivity.class);
                                        // The number saved by FindPayPwd is passed on as the
                                        // "phone" extra, and finish removes this screen so that
                                        // back skips it.
                                        intent.putExtra("phone", phone);
                                        startActivity(intent);
                                        finish();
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
                default:
                    break;
            }
        }

    };

    private void FindPayPwd(String strTelNumber, String strIdNumber) {
        // Stored before the request is sent, so that handler can forward the same number on
        // success.
        phone = strTelNumber;
        // The phone goes through Utils.encode, and the ID number is appended after the trimming
        // done in onClick.
        String halfURL = "&q=code/users/getpaypwd&issubmit=1&type=checkphone&phone="
                + Utils.encode(strTelNumber)
                + "&card_id="
                + strIdNumber
                + "&app_token=" + mSession.getToken() + "&request_from=app&request_code=utf8";

        QHttpClient.PostConnection(mContext, Zurl.PhoneAndIdCardFindPayPwd,
                halfURL, 1, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_call:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:4000000000")));
                break;
            case R.id.btn_find_pay_pwd_ensure_submit:

                String strTelNumber = etTelNumber.getText().toString().trim();
                String strIdNumber = etIdNumber.getText().toString().trim();

                // Checks stop at the first failure: phone empty, ID empty, then Utils.isIdCard.
                // The phone gets only the emptiness check before submission.
                if (Utils.isEmpty(etTelNumber)) {

                    Utils.showCustomToast(mContext, "请输入手机号码！");

                } else if (Utils.isEmpty(etIdNumber)) {
                    Utils.showCustomToast(mContext, "请输入身份证号码！");

                } else if (!Utils.isIdCard(strIdNumber)) {
                    Utils.showCustomToast(mContext, "请输入正确的身份证号码！");
                } else {
                    showLoadingDialog("请稍候");
                    FindPayPwd(strTelNumber, strIdNumber);
                }
                break;
            default:
                break;
        }
    }

}
