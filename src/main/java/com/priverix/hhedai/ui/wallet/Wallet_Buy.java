/*
 * Buys into a wallet product for the id and amount passed in the intent. The buy button stays
 * disabled until the pay-password status check succeeds, or until the user sets a password in the
 * dialog shown when the check warns. Submitting requires both agreement boxes to be ticked and a
 * non-empty password. It then posts a form-encoded body through QHttpClient, and the reply comes
 * back to the handler. A status of 1 opens Invest_Success, sets result 1 and closes this screen.
 */
package com.priverix.hhedai.ui.wallet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.invest.Invest_Success;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Wallet_Buy extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    TextView money;
    EditText paypassword;
    View button;
    CheckBox checkbox1, checkbox2;
    String id;
    /**
     * Amount from the "money" extra. It is shown as is, sent in the request, and parsed as a float
     * for the statistics event.
     */
    String moneyString;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_buy);
        money = (TextView) findViewById(R.id.money);
        paypassword = (EditText) findViewById(R.id.paypassword);
        checkbox1 = (CheckBox) findViewById(R.id.checkbox);
        checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        showLoadingDialog("请稍候");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        moneyString = intent.getStringExtra("money");
        money.setText(moneyString);
        // The loading dialog shown above is dismissed by whichever callback answers this check.
        CheckPayPassword();

        findViewById(R.id.agreement1).setOnClickListener(this);
        findViewById(R.id.agreement2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button:
            // Each check stops at the first failure with its own toast. The password is trimmed,
            // so one made only of spaces counts as empty.
            if (!checkbox1.isChecked()) {
                Utils.showCustomToast(mContext, "请确认协议");
                break;
            }
            if (!checkbox2.isChecked()) {
                Utils.showCustomToast(mContext, "请确认协议");
                break;
            }
            String pwd = paypassword.getText().toString().trim();
            if (pwd.equals("")) {
                Utils.showCustomToast(mContext, "请输入支付密码");
                break;
            }
            showLoadingDialog("请稍候");
            SubmissionBonds(id, pwd);
            break;
        case R.id.linear_back:
            finish();
            break;
        case R.id.agreement1:
            Intent intent1 = new Intent(mContext, WebActivity.class);
            intent1.putExtra("http_url", Zurl.wallet_agreement);
            mContext.startActivity(intent1);
            break;
        case R.id.agreement2:
            Intent intent2 = new Intent(mContext, WebActivity.class);
            intent2.putExtra("http_url", Zurl.buy_agreement);
            mContext.startActivity(intent2);
            break;
        default:
            break;
        }
    }

    /**** 检测支付密码 **************/
    private void CheckPayPassword() {
        // Disabling here blocks submission until a callback enables the button again.
        button.setEnabled(false);
        HhedaiAPI.CheckPayPasswordStatus(mContext, this, mSession);
    }

    /**** 提交投标 **************/
    private void SubmissionBonds(String id, String paypassword) {
        // Every value is URL-encoded so that characters such as & or = in the password or token
        // cannot split the form. The contents and borrow_nid fields are sent empty.
        String data = "&q=code/borrow/tender&p=wallet_add&id=" + encodeParam(id) + "&money="
                + encodeParam(moneyString) + "&contents=" + "&borrow_nid=&paypassword=" + encodeParam(paypassword)
                + "&app_token=" + encodeParam(mSession.getToken()) + "&request_from=app&request_code=utf8";
        String url = Zurl.wallet_add;
        QHttpClient.PostConnection(mContext, url, data, 1, handler);
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing. The
     * UnsupportedEncodingException branch cannot fire, because Java guarantees UTF-8 support.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            // Only messages whose arg1 is 1, the same value passed as the fourth argument of
            // PostConnection, are handled. arg2 carries the HTTP status.
            switch (msg.arg1) {
            case 1:
                switch (msg.arg2) {
                case 200:
                    if (msg.obj != null) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {
                            int status = jsonObject.getInt("status");
                            // Any status other than 1 shows the server's msg text and keeps the
                            // screen open for another try.
                            if (status == 1) {
                                /********* 友盟统计 ********/
                                if (moneyString != null) {// 存在
                                    Map<String, String> map_value = new HashMap<String, String>();
                                    map_value.put("user", mSession.getUsername());
                                    // The amount is cast to int after parsing, so "1500.75" is
                                    // reported as 1500.
                                    UmengHelper.onEvent(mContext, "Investment", map_value,
                                            (int) Float.parseFloat(moneyString));
                                }
                                Intent intent = new Intent(mContext, Invest_Success.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("money", moneyString);
                                startActivity(intent);
                                // Result code 1 lets the screen that started this one know the
                                // purchase went through.
                                setResult(1);
                                finish();
                            } else {
                                Utils.showCustomToast(mContext, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply missing status or msg only logs the error. The loading
                            // dialog is already gone and no toast appears.
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    // Any HTTP status other than 200 shows the network-failure toast.
                    Utils.showCustomToast(mContext, "网络连接失败");
                    break;
                }

                break;

            }
        }
    };

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        switch (method) {
        case HhedaiAPI.ACTION_SUBMISSION_BONDS:
            Intent intent = new Intent(mContext, Invest_Success.class);
            startActivity(intent);
            break;
        case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
            // A passed pay-password check is what makes the buy button usable.
            button.setEnabled(true);
            break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        dismissLoadingDialog();
        switch (method) {
        case HhedaiAPI.ACTION_SUBMISSION_BONDS:
            Utils.showCustomToast(mContext, msg);
            break;
        case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
            Utils.showCustomToast(mContext, msg);
            // A pay-password warning opens a dialog to set the password. Setting it successfully
            // enables the buy button.
            final Dialog dialog = DialogUtil.showBoundsAlert(mContext,
                    new PayPassWordSettingDialog.onSetPayPwdListener() {
                @Override
                public void onSuccess() {
                    button.setEnabled(true);
                }
            });
            // Touching outside cannot dismiss the dialog, and cancelling it finishes the activity.
            // The user therefore cannot stay here without a pay password.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        dismissLoadingDialog();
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
