/*
 * Lets the user change the payment password. onClick validates the three fields and, if all pass,
 * calls ChangePayPwd, which posts the old and new passwords with the session token through
 * QHttpClient.PostConnection and hands the reply to handler. handler closes the loading dialog,
 * shows the server message and finishes the activity when status is 1. A TextWatcher on the
 * new-password field recolours three strength labels by length as the user types. A second button
 * opens FindPayPwdActivity.
 */
package com.priverix.hhedai.ui.personalinfo.paypwd;

import android.content.Intent;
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

public class ChangePayPwdActivity extends BaseLockActivity implements
        View.OnClickListener {

    private Button btnEnsureSubmit;
    private EditText etPayOriginalPwd, etPayNewPwd, etPayEnsureNewPwd;
    private Button btnFindPayPwd;
    /**
     * These three labels form a strength bar, and MyTextWatcher highlights none, one, two or all
     * three of them.
     */
    private TextView tvPwdStrengthWeak, tvPwdStrengthGeneral,
            tvPwdStrengthStrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_pwd);
        initTitle();
        init();

    }

    private void initTitle() {
        View view = findViewById(R.id.linear_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        showTitle("支付密码");
    }

    private void init() {
        etPayOriginalPwd = (EditText) findViewById(R.id.et_pay_original_pwd);
        etPayNewPwd = (EditText) findViewById(R.id.et_pay_new_pwd);
        // Only the new-password field drives the strength bar; the original and confirmation
        // fields have no watcher.
        etPayNewPwd.addTextChangedListener(new MyTextWatcher());
        etPayEnsureNewPwd = (EditText) findViewById(R.id.et_pay_ensure_new_pwd);

        tvPwdStrengthWeak = (TextView) findViewById(R.id.tv_pwd_strength_weak);
        tvPwdStrengthGeneral = (TextView) findViewById(R.id.tv_pwd_strength_general);
        tvPwdStrengthStrong = (TextView) findViewById(R.id.tv_pwd_strength_strong);

        btnEnsureSubmit = (Button) findViewById(R.id.btn_pay_ensure_submit);
        btnEnsureSubmit.setOnClickListener(this);

        btnFindPayPwd = (Button) findViewById(R.id.btn_find_pay_pwd);
        btnFindPayPwd.setOnClickListener(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, which lets handleMessage touch views and dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            // Only arg1 equal to 1, the request code ChangePayPwd passes, is handled. Within it,
            // arg2 200 is treated as a reply to parse, and any other value as a network failure.
            switch (msg.arg1) {
                case 1:
                    switch (msg.arg2) {
                        case 200:
                            // A 200 reply with no body is ignored without a message. A missing
                            // "status" or "msg" key throws JSONException, which is only logged.
                            if (msg.obj != null) {
                                try {
                                    JSONObject jo = (JSONObject) msg.obj;
                                    int status = jo.getInt("status");
                                    Utils.showCustomToast(mContext,
                                            jo.getString("msg"));
                                    // Status 1 closes the screen. Any other status leaves the
                                    // entered fields in place, so the user can correct them after
                                    // reading the server message.
                                    if (status == 1) {
                                        finish();
                                        Utils.showCustomToast(mContext, "提交成功！");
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

    private void ChangePayPwd(String originalPwd, String newPwd,
                              String ensureNewPwd) {

        // Each password goes through Utils.encode before being joined into the parameter string,
        // and the session token is appended as mSession.getToken() returns it.
        String halfURL = "&q=code/users/paypwd" + "&oldpassword="
                + Utils.encode(originalPwd) + "&newpassword=" + Utils.encode(newPwd) + "&newpassword1="
                + Utils.encode(ensureNewPwd) + "&app_token=" + mSession.getToken()
                + "&request_from=app&request_code=utf8";
        // Request code 1 together with handler ties this post to the arg1 case in handleMessage.
        QHttpClient.PostConnection(mContext, Zurl.ChangePayPwd, halfURL, 1,
                handler);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_pay_ensure_submit:
                String strPayOriginalPwd = etPayOriginalPwd.getText().toString()
                        .trim();
                String strPayNewPwd = etPayNewPwd.getText().toString().trim();
                String strPayEnsurePwd = etPayEnsureNewPwd.getText().toString()
                        .trim();

                // Checks run in order and stop at the first failure: original empty, new empty,
                // the Utils.isRightPwd format rule, new equal to original, and confirmation
                // mismatch. Emptiness is tested on the EditText itself, while the remaining checks
                // use the trimmed strings.
                if (Utils.isEmpty(etPayOriginalPwd)) {

                    Utils.showCustomToast(mContext, "请输入原密码");

                } else if (Utils.isEmpty(etPayNewPwd)) {

                    Utils.showCustomToast(mContext, "请输入新密码");
                } else if (!Utils.isRightPwd(strPayNewPwd)) {
                    Utils.showCustomToast(mContext, "密码必须由8-15位数字和字母组成");
                } else if (strPayNewPwd.equals(strPayOriginalPwd)) {

                    Utils.showCustomToast(mContext, "新密码不能与原密码一致");

                } else if (!strPayEnsurePwd.equals(strPayNewPwd)) {
                    Utils.showCustomToast(mContext, "两次输入的密码不一致");

                } else {
                    // The dialog opened here is dismissed by handler when the reply arrives.
                    showLoadingDialog("请稍候");
                    ChangePayPwd(strPayOriginalPwd, strPayNewPwd,
                            strPayEnsurePwd);
                }
                break;
            case R.id.btn_find_pay_pwd:
                intent = new Intent();
                // This screen is not finished, so going back from FindPayPwdActivity returns here.
                intent.setClass(mContext, FindPayPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 根据新密码长度显示密码强度
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Length bands work as follows: 0 clears all three labels, 1 to 8 lights the first, 9
            // to 12 the first two, and more than 12 all three. For example, a 10-character entry
            // falls to the final else and lights two. As a colour int, -1 equals 0xffffffff, the
            // same value the other branches use.
            if (s.length() == 0) {
                tvPwdStrengthWeak.setBackgroundColor(-1);
                tvPwdStrengthGeneral.setBackgroundColor(-1);
                tvPwdStrengthStrong.setBackgroundColor(-1);
                tvPwdStrengthWeak.setTextColor(0xffdadada);
                tvPwdStrengthGeneral.setTextColor(0xffdadada);
                tvPwdStrengthStrong.setTextColor(0xffdadada);
            } else if (s.length() > 0 && s.length() <= 8) {
                tvPwdStrengthWeak.setBackgroundColor(0xff2da8df);
                tvPwdStrengthGeneral.setBackgroundColor(0xffffffff);
                tvPwdStrengthStrong.setBackgroundColor(0xffffffff);
                tvPwdStrengthWeak.setTextColor(0xffffffff);
                tvPwdStrengthGeneral.setTextColor(0xffdadada);
                tvPwdStrengthStrong.setTextColor(0xffdadada);

            } else if (s.length() > 12) {
                tvPwdStrengthWeak.setBackgroundColor(0xff2da8df);
                tvPwdStrengthGeneral.setBackgroundColor(0xff2da8df);
                tvPwdStrengthStrong.setBackgroundColor(0xff2da8df);
                tvPwdStrengthWeak.setTextColor(0xffffffff);
                tvPwdStrengthGeneral.setTextColor(0xffffffff);
                tvPwdStrengthStrong.setTextColor(0xffffffff);

            } else {
                // This branch is reached only for lengths 9 through 12, because every shorter or
                // longer length is caught above.
                tvPwdStrengthWeak.setBackgroundColor(0xff2da8df);
                tvPwdStrengthGeneral.setBackgroundColor(0xff2da8df);
                tvPwdStrengthStrong.setBackgroundColor(0xffffffff);
                tvPwdStrengthWeak.setTextColor(0xffffffff);
                tvPwdStrengthGeneral.setTextColor(0xffffffff);
                tvPwdStrengthStrong.setTextColor(0xffdadada);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
