/*
 * Collects a phone number, SMS code, password, confirmation and an optional inviter, and checks
 * them locally. It then chains three API calls: register, then a login with the same phone and
 * password when register returns status "1", then a user-info fetch when login returns status "1".
 * The last step stores the profile in the session, may open the app lock screen, sets the push
 * alias, opens real-name authentication, sets result code 1 and finishes. A warning or error from
 * the login step closes the screen without a toast; warnings and errors from other steps show one.
 */
package com.priverix.hhedai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.AppLockActivity;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.luck.LockManager;
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;

import java.util.HashMap;
import java.util.Map;

public class Register extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    /**
     * Saved by register() so that the follow-up Login call and mSession.setPwd reuse the values
     * the user submitted.
     */
    String phoneString, pwdString;
    EditText phone, ajax_phone_code, password, confirm_password, invite_username;
    CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        showTitle("注册");

        checkbox = (CheckBox) findViewById(R.id.checkbox);
        phone = (EditText) findViewById(R.id.phone);
        ajax_phone_code = (EditText) findViewById(R.id.ajax_phone_code);
        password = (EditText) findViewById(R.id.password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        invite_username = (EditText) findViewById(R.id.invite_username);

        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.get_phone_code).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                register();
                break;
            case R.id.agreement:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("http_url", Zurl.register_agreement);
                startActivity(intent);
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.get_phone_code:
                GetPhoneCoder();
                // The countdown starts only when a number was given and a code requested.
                if (!phone.getText().toString().trim().equals(""))
                    Utils.wait((Button) v);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void UserInformation() {
        // Called only from the login success branch, so it runs only after registration and login
        // both returned status "1".
        HhedaiAPI.UserInformation(mContext, mSession, this);
    }

    /**
     * 获取验证码
     */
    private void GetPhoneCoder() {
        String phone_value = phone.getText().toString().trim();
        if (phone_value.equals("")) {
            Utils.showCustomToast(mContext, "请输入手机号码");
            return;
        }
        // Dismissed in the ACTION_GET_PHONE_CODE branch or in onWarning or onError.
        showLoadingDialog("请稍候");
        HhedaiAPI.GetPhoneCoder(mContext, this, phone_value);
    }

    /**
     * 注册
     */
    private void register() {
        // The checks run in order and stop at the first failure, so only one toast shows. For
        // example, a filled phone with an empty code gives only "请输入验证码".
        phoneString = phone.getText().toString().trim();
        if (phoneString.equals("")) {
            Utils.showCustomToast(mContext, "请输入手机号码");
            return;
        }

        String ajax_phone_coder = ajax_phone_code.getText().toString().trim();
        if (ajax_phone_coder.equals("")) {
            Utils.showCustomToast(mContext, "请输入验证码");
            return;
        }

        pwdString = password.getText().toString().trim();
        if (pwdString.equals("")) {
            Utils.showCustomToast(mContext, "请输入密码");
            return;
        }

        if (!Utils.isRightPwd(pwdString)) {
            Utils.showCustomToast(mContext, "密码必须由8-15位数字和字母组成");
            return;
        }

        String confirm_pwdString = confirm_password.getText().toString().trim();
        // Because pwdString is non-empty here, an empty confirmation also fails the equality test.
        // For example, "abc12345" against "abc1234" gives the mismatch toast.
        if (confirm_pwdString.equals("") || !confirm_pwdString.equals(pwdString)) {
            Utils.showCustomToast(mContext, "两次密码不相同");
            return;
        }

        if (!checkbox.isChecked()) {
            Utils.showCustomToast(mContext, "请确认协议");
            return;
        }
        String invite_username_value = invite_username.getText().toString().trim();
        // This dialog stays open through the register, login and user-info answers. Only the
        // user-info success branch, onWarning or onError dismisses it.
        showLoadingDialog("请稍候");
        HhedaiAPI.Registe(mContext, this, "", phoneString, ajax_phone_coder, pwdString, confirm_pwdString, invite_username_value);
    }

    /**
     * 登陆
     */
    private void Login() {
        // Uses the phoneString and pwdString saved by the last register() call.
        HhedaiAPI.Login(mContext, this, phoneString, pwdString);
    }


    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public void onSuccess(int method, Object obj) {

        switch (method) {
            case HhedaiAPI.ACTION_LOGIN://登录
                HashMap<String, String> map = (HashMap<String, String>) obj;
                // The status is compared as the string "1"; any other status ends the chain here.
                if (map.get("status").equals("1")) {
                    mSession.setLogin(true);
                    // The password is stored only after the server accepts the login.
                    mSession.setPwd(pwdString);
                    mSession.setToken(map.get("token"));
                    UserInformation();//仅仅注册后才需要调用次接口
                }
                break;

            case HhedaiAPI.ACTION_GET_PHONE_CODE://获取验证码
                dismissLoadingDialog();
                HashMap<String, String> map1 = (HashMap<String, String>) obj;
                if (map1.get("status").equals("1")) {
                    Utils.showCustomToast(mContext, "已发送，请注意接收");
                }
                break;
            case HhedaiAPI.ACTION_USER_INFORMATION://用户信息
                dismissLoadingDialog();
                Utils.showCustomToast(mContext, "注册成功");
                UserInfo userInfo = (UserInfo) obj;
                mSession.setRealname(userInfo.realname);
                mSession.setUsername(userInfo.username);
                mSession.setPhone(userInfo.phone);
                mSession.setVip_status(userInfo.vip_status);
                mSession.setNewUser(userInfo.is_new);

                //打开应用锁
                if (!mSession.getUser_id().equals(userInfo.user_id) && LockManager.getInstance().getAppLock().isopen()) {
                    Intent intent = new Intent(this, AppLockActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }

                //友盟
                if (userInfo.user_id != null)
                    mSession.setPushAlias(userInfo.user_id);
                else
                    userInfo.user_id = new String();
                // setResult comes before finish so the caller receives result code 1.
                startActivity(new Intent(mContext, RealNameAuthenticationActivity.class));
                setResult(1);
                finish();


                break;
            case HhedaiAPI.ACTION_REGISTER://注册
                HashMap<String, String> map2 = (HashMap<String, String>) obj;
                if (map2.get("status").equals("1")) {
                    // The event records mSession.getUsername() as it stands before login. The new
                    // profile is stored only when user info arrives.
                    Map<String, String> map_value = new HashMap<String, String>();
                    map_value.put("user", mSession.getUsername());
                    UmengHelper.onEvent(mContext, "Registered", map_value, 1);//Register
                    UmengHelper.onEvent(mContext, "yonghuzhuce", 1);//用户注册
                    Login();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        dismissLoadingDialog();
        // A login failure after registration closes the screen without a message; failures of
        // other methods show the server's text.
        if (method == HhedaiAPI.ACTION_LOGIN) {
            finish();
        } else
            Utils.showCustomToast(mContext, msg);

    }

    @Override
    public void onError(int method, int statusCode) {
        dismissLoadingDialog();
        // Mirrors onWarning: a login-step error closes the screen, and other errors map the status
        // code to a toast.
        if (method == HhedaiAPI.ACTION_LOGIN) {
            finish();
        } else {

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
}
