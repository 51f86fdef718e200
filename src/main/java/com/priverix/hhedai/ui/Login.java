/*
 * Signs a user in with two chained requests, whose answers all arrive at this activity's
 * onSuccess, onWarning or onError. Login() requires both fields to be non-empty after trimming,
 * opens the loading dialog and sends the login request. Its success stores the login flag, the
 * typed password and the returned token in mSession, then asks for user info. The user-info
 * success copies the profile into mSession, may open the app-lock screen, sets the push alias and
 * finishes with result 1. A warning or error at either step closes the dialog and shows a toast,
 * leaving the screen open for another try.
 */
package com.priverix.hhedai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.AppLockActivity;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.luck.LockManager;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.ui.personalinfo.loginpwd.FindLoginPwdActivity;

import java.util.HashMap;

/**
 * Login (4), then user info (13). User info fills the session and finishes this screen with
 * result 1, which is what every caller waits for. A registration started from here that returns
 * result 1 also finishes this screen with result 1.
 */
public class Login extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    /**
     * These are kept in fields because the login reply arrives later in onSuccess, which stores
     * pwdString in the session.
     */
    String phoneString, pwdString;
    EditText phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        showTitle("登录");

        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);

        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                Login();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(mContext, FindLoginPwdActivity.class));
                break;
            case R.id.tv_register:
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(new Intent(mContext, Register.class), 1);
                break;
            case R.id.linear_back:
                finish();
                break;
        }
    }

    /**
     * 登陆
     */
    private void Login() {
        // The input is trimmed, so spaces alone count as empty and no request is sent; for
        // example, "  " becomes "" and shows the phone prompt.
        phoneString = phone.getText().toString().trim();
        if (phoneString.equals("")) {
            Utils.showCustomToast(mContext, "请输入手机号码");
            return;
        }

        pwdString = password.getText().toString().trim();
        if (pwdString.equals("")) {
            Utils.showCustomToast(mContext, "请输入密码");
            return;
        }
        // One dialog covers both requests: the login success leaves it open, and onWarning or
        // onError closes it at whichever step stops.
        showLoadingDialog("请稍候");
        // This activity is passed as the listener, and the method code lets onSuccess tell the two
        // replies apart.
        HhedaiAPI.Login(mContext, this, phoneString, pwdString);
    }

    /**
     * 获取用户信息
     */
    private void UserInformation() {
        HhedaiAPI.UserInformation(mContext, mSession, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            case HhedaiAPI.ACTION_LOGIN://登录
                // This is an unchecked cast to a string map, and only its token entry is read.
                HashMap<String, String> map = (HashMap<String, String>) obj;
                // The dialog stays open until user info answers.
                mSession.setLogin(true);
                mSession.setPwd(pwdString);
                mSession.setToken(map.get("token"));
                // This runs only after the token is stored, and UserInformation receives mSession,
                // which now holds it.
                UserInformation();
                break;
            case HhedaiAPI.ACTION_USER_INFORMATION://用户信息
                dismissLoadingDialog();
                Utils.showCustomToast(mContext, "登录成功");
                // The login flag, password and token were set at the first step, so this step only
                // adds the profile fields.
                UserInfo userInfo = (UserInfo) obj;
                mSession.setRealname(userInfo.realname);
                mSession.setUsername(userInfo.username);
                mSession.setPhone(userInfo.phone);
                mSession.setVip_status(userInfo.vip_status);
                mSession.setNewUser(userInfo.is_new);

                //打开应用锁
                if (!mSession.getUser_id().equals(userInfo.user_id) && LockManager.getInstance().getAppLock().isopen()) {
                    // This is reached only when the session's stored user id differs from the id
                    // just returned and the app lock is on, so logging back in as the same user
                    // skips the lock screen.
                    Intent intent = new Intent(this, AppLockActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }

                //友盟
                if (userInfo.user_id != null)
                    mSession.setPushAlias(userInfo.user_id);
                // Result 1 is what this screen's onActivityResult also passes on as a completed
                // login; it is set only after the session holds the profile.
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        // This handles both requests: the server's message is shown as it is, and the fields keep
        // their input for another try.
        dismissLoadingDialog();
        Utils.showCustomToast(mContext, msg);
    }

    @Override
    public void onError(int method, int statusCode) {
        dismissLoadingDialog();
        // A timeout and any unlisted status share the no-data text, and only BUSSINESS_ERROR gets
        // the data-failure text.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Register reports a registration and login with result 1.
                if (resultCode == 1) {
                    // The same result is passed on, so whoever started this screen sees a login
                    // even though it happened in Register.
                    setResult(1);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
