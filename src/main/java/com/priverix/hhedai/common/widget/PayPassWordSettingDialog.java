/*
 * Dialog anchored at the bottom of the screen where the user types a new pay password twice. After
 * local checks it calls HhedaiAPI.ChangePaypassword with the session's getPwd value and token.
 * This dialog is registered as the ApiAsyncTask listener, so the result comes back to onSuccess,
 * onWarning or onError. On success it shows the returned "msg", closes, and notifies the listener.
 * Warnings show their text, and errors map to string resources.
 */
package com.priverix.hhedai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;

import java.util.HashMap;

public class PayPassWordSettingDialog extends Dialog implements
        android.view.View.OnClickListener,
        ApiAsyncTask.ApiRequestListener {
    private Context mContext;
    private onSetPayPwdListener onSetPayPwdListener;
    private EditText pwd, pwd_again;

    public PayPassWordSettingDialog(Context context, onSetPayPwdListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.onSetPayPwdListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.set_pay_pwd, null);
        layout.setMinimumWidth(5000);
        setContentView(layout);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd_again = (EditText) findViewById(R.id.pwd_again);
        findViewById(R.id.button).setOnClickListener(this);
        // Bottom gravity and the animation style make the dialog appear at the screen's bottom
        // edge; onWindowAttributesChanged applies the changed attributes to the window.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setWindowAnimations(R.style.mDialogAnimation);
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                Submit();
                break;
        }

    }

    /**
     * Checks run in this order: empty, format through Utils.isRightPwd, empty confirmation,
     * mismatch. The first check that fails shows a toast and returns, so no request is made.
     */
    private void Submit() {
        String password = pwd.getText().toString().trim();
        if (password.equals("")) {
            Utils.showCustomToast(mContext, "请输入密码");
            return;
        }
        if (!Utils.isRightPwd(password)) {
            Utils.showCustomToast(mContext, "密码必须由8-15位数字和字母组成");
            return;
        }
        String passwordAgain = pwd_again.getText().toString().trim();
        // An empty confirmation gets the same message as a mismatch.
        if (passwordAgain.equals("")) {
            Utils.showCustomToast(mContext, "两次密码不相同");
            return;
        }
        if (!passwordAgain.equals(password)) {
            Utils.showCustomToast(mContext, "两次密码不相同");
            return;
        }
        setppwd(password);
    }

    private void setppwd(String pwd) {
        // The first argument is the session's getPwd value, and the new password fills both of the
        // following two arguments.
        HhedaiAPI.ChangePaypassword(mContext, this, Session.get(mContext).getPwd(),
                pwd, pwd, Session.get(mContext).getToken());
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // This unchecked cast assumes ApiAsyncTask delivers a HashMap for this request; only its
        // "msg" entry is read.
        HashMap<String, String> hashMap = (HashMap<String, String>) obj;
        Utils.showCustomToast(mContext, hashMap.get("msg"));
        // The dialog closes before the listener runs, and the listener is never null-checked.
        dismiss();
        onSetPayPwdListener.onSuccess();
    }

    @Override
    public void onWarning(int method, String msg) {
        Utils.showCustomToast(mContext, msg);
    }

    @Override
    public void onError(int method, int statusCode) {
        // Timeouts and unknown codes share the no-data message; only BUSSINESS_ERROR shows the
        // data-fail message.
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

    public interface onSetPayPwdListener {
        public void onSuccess();

    }
}
