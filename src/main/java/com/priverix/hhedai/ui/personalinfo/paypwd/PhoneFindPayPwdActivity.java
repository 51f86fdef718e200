/*
 * Lets a user reset their pay password by SMS for the phone number passed in the launching intent
 * under "phone". Tapping the code button asks the server to send a code and then hands the button
 * to Utils.wait. Tapping submit checks the form locally and sends the phone, code and new
 * password. Both requests answer through the ApiRequestListener callbacks, which tell them apart
 * by the method constant, and a successful reset closes the screen.
 */
package com.priverix.hhedai.ui.personalinfo.paypwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.luck.util.StringUtil;
import com.priverix.hhedai.common.utils.Utils;

import java.util.HashMap;

public class PhoneFindPayPwdActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    private TextView tvPhoneNumber;
    private EditText etPhoneVerifyCode, etInputPwd, etInputPwdAgain;
    private Button btnGetVerifyCode, btnEnsureSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_find_pay_pwd);
        initTitle();
        init();
    }

    private void init() {
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        // The phone number comes from the intent extra "phone" and is only displayed; nothing on
        // this screen edits it, so getVerifyCode and submit both read it back from this view.
        tvPhoneNumber.setText(getIntent().getStringExtra("phone"));
        etPhoneVerifyCode = (EditText) findViewById(R.id.et_phone_verify_code);
        etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        etInputPwdAgain = (EditText) findViewById(R.id.et_input_pwd_again);
        btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        btnGetVerifyCode.setOnClickListener(this);
        btnEnsureSubmit = (Button) findViewById(R.id.btn_ensure_submit);
        btnEnsureSubmit.setOnClickListener(this);
    }

    private void initTitle(){
        View linearBack = findViewById(R.id.linear_back);
        linearBack.setVisibility(View.VISIBLE);
        linearBack.setOnClickListener(this);
        showTitle("手机找回支付密码");
    }

    /**
     * Forwards the three validated values; the reply arrives in onSuccess as ACTION_GET_PAY_PWD,
     * or in onWarning or onError.
     */
    private void PhoneFindPayPwd(String phone, String phoneVerifyCode, String newPwd) {
        HhedaiAPI.getPayPwd(mContext, phone, phoneVerifyCode, newPwd, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure_submit:
                submit();
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_get_verify_code:
                getVerifyCode();//获取短信验证码
                // Utils.wait gets the button even when getVerifyCode refused the request because
                // the phone number was empty.
                Utils.wait((Button) v);
                break;
        }
    }

    /**
     * The code request does not carry the displayed number but sends mSession, so the empty check
     * only stops a request when the screen was opened without a "phone" extra.
     */
    private void getVerifyCode() {
        String strPhoneNumber = tvPhoneNumber.getText().toString();
        if (StringUtil.isEmpty(strPhoneNumber)) {
            Utils.showCustomToast(mContext, "请输入手机号码");
        } else {
            // Whichever callback answers closes this dialog.
            showLoadingDialog("请稍候");
            HhedaiAPI.getPayPwdCode(mContext, mSession, this);
        }
    }

    private void submit() {
        String strPhoneNumber = tvPhoneNumber.getText().toString().trim();
        String strPhoneVerifyCode = etPhoneVerifyCode.getText().toString().trim();
        String strInputPwd = etInputPwd.getText().toString().trim();
        String strInputPwdAgain = etInputPwdAgain.getText().toString().trim();
        // The checks run in this order and stop at the first failure, so only one toast shows: the
        // code is present, the password is present, Utils.isRightPwd accepts it (the toast names
        // 8-15 digits and letters), then both entries match after trimming. For example,
        // "abc12345" and " abc12345 " count as equal.
        if (StringUtil.isEmpty(strPhoneVerifyCode)) {
            Utils.showCustomToast(mContext, "请输入手机验证码");
        } else if (StringUtil.isEmpty(strInputPwd)) {
            Utils.showCustomToast(mContext, "请输入密码");
        } else if (!Utils.isRightPwd(strInputPwd)) {
            Utils.showCustomToast(mContext, "密码必须由8-15位数字和字母组成");
        } else if (!strInputPwdAgain.equals(strInputPwd)) {
            Utils.showCustomToast(mContext, "两次输入的密码不一致");
        } else {
            PhoneFindPayPwd(strPhoneNumber, strPhoneVerifyCode, strInputPwd);

        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_GET_PAY_PWD_CODE:
                // Only status "1" counts as sent; any other status gives a generic "Error" toast
                // without the server's message.
                if (((HashMap<String, String>) obj).get("status").equals("1")) {
                    Utils.showCustomToast(mContext, "已发送，请注意接收");
                } else {
                    Utils.showCustomToast(mContext, "Error");
                }
                break;
            case HhedaiAPI.ACTION_GET_PAY_PWD:
                HashMap<String, String> result = (HashMap<String, String>) obj;
                // The server's msg is shown on both outcomes, but the screen closes only when
                // status is "1"; otherwise the form stays filled for another try.
                Utils.showCustomToast(mContext, result.get("msg"));
                if (result.get("status").equals("1")) finish();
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
        // Timeouts and unlisted codes share the no-data message; only BUSSINESS_ERROR gets the
        // data-failure text.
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
