/*
 * Confirms one investment in a loan. The loan id, the amount and a new-loan type come in through
 * the intent, and the amount is shown on screen. On start, a single loading dialog covers two
 * requests: a pay-password status check and a fetch of the vouchers usable for that amount. The
 * voucher response builds a chooser dialog that sets avuid. Submission then needs the agreement
 * box ticked and a pay password, and sends the loan id, amount, avuid and password. Each request
 * reports back through onSuccess, onWarning or onError, keyed by its action constant. A successful
 * submission opens the success screen, sets result 1 and finishes.
 */
package com.priverix.hhedai.ui.invest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Invest_Buy extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    CheckBox checkbox;
    /**
     * Amount received from the intent. It is reused after a successful submission for the
     * analytics event and the success screen. It is separate from the local of the same name in
     * onClick.
     */
    String moneyString;
    EditText paypassword;
    TextView money;
    String borrow_nid;
    View button;
    /**
     * Voucher id sent with the submission. It stays "0" until the user picks an entry in the
     * voucher dialog.
     */
    String avuid;
    /**
     * Voucher chooser, built only when the voucher response arrives. While it is null, tapping the
     * voucher text shows a toast instead.
     */
    Dialog dialog;
    TextView voucher_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_buy);
        avuid = "0";
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        paypassword = (EditText) findViewById(R.id.paypassword);
        money = (TextView) findViewById(R.id.money);
        voucher_tv = (TextView) findViewById(R.id.voucher_tv);
        voucher_tv.setOnClickListener(this);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        Intent intent = getIntent();
        borrow_nid = intent.getStringExtra("borrow_nid");
        moneyString = intent.getStringExtra("money");
        money.setText(moneyString);

        // One loading dialog serves both requests started below, and whichever callback comes
        // first dismisses it.
        showLoadingDialog("请稍候");
        CheckPayPassword();
        // borrow_new defaults to 0 when the caller does not pass it, and is sent as the voucher
        // query type.
        my_vouchers(moneyString, intent.getIntExtra("borrow_new", 0));

        findViewById(R.id.agreement).setOnClickListener(this);
    }

    private void Submission(String borrow_nid, String money, String paypassword) {
        HhedaiAPI.SubmissionInvest(mContext, mSession, borrow_nid, money, avuid, paypassword, this);
    }

    private void CheckPayPassword() {

        // Keeps the submit button off until the status check succeeds, or until a password is set
        // through the dialog shown on warning.
        button.setEnabled(false);
        HhedaiAPI.CheckPayPasswordStatus(mContext, this, mSession);
    }

    private void my_vouchers(String moneyString, int type) {
        HhedaiAPI.my_vouchers(mContext, mSession, borrow_nid, moneyString, type, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.voucher_tv:
                if (dialog != null) {
                    dialog.show();
                } else {
                    Utils.showCustomToast(mContext, "无可用礼券");
                }
                break;
            case R.id.button:
                if (!checkbox.isChecked()) {
                    Utils.showCustomToast(mContext, "请确认协议");
                    return;
                }
                // The trimmed text of the amount view is what gets submitted, and an empty value
                // is refused before the password is checked.
                String moneyString = money.getText().toString().trim();
                if (moneyString.equals("")) {
                    Utils.showCustomToast(mContext, "请输入投资金额");
                    return;
                }

                String paypasswordString = paypassword.getText().toString().trim();
                if (paypasswordString.equals("")) {
                    Utils.showCustomToast(mContext, "请输入支付密码");
                    return;
                }
                // Stays up until the submission callback dismisses it.
                showLoadingDialog("请稍候");
                Submission(borrow_nid, moneyString, paypasswordString);
                break;
            case R.id.agreement:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("http_url", Zurl.buy_agreement);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int method, Object data) {
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_MY_VOUCHERS:

                // Voucher data is a list of maps. The chooser reads "name" for display and "value"
                // for the id.
                ArrayList<HashMap<String, String>> maps = (ArrayList<HashMap<String, String>>) data;
                dialog = DialogUtil.showQuanChooseAlert(mContext, "", maps, new DialogUtil.OnChangeItem() {
                    @Override
                    public void onClick(HashMap<String, String> map) {
                        // The picked voucher's id replaces avuid, and its name replaces the
                        // voucher label.
                        avuid = map.get("value");
                        voucher_tv.setText(map.get("name"));
                    }
                });
                break;

            case HhedaiAPI.ACTION_SUBMISSION_INVEST:
                // The analytics value is the amount truncated to an int, for example "1000.50"
                // becomes 1000. It is skipped when no amount extra was passed.
                if (moneyString != null) {
                    Map<String, String> map_value = new HashMap<String, String>();
                    map_value.put("user", mSession.getUsername());
                    UmengHelper.onEvent(mContext, "Investment", map_value, (int) Float.parseFloat(moneyString));
                }

                HashMap<String, String> map = (HashMap<String, String>) data;
                Intent intent = new Intent(mContext, Invest_Success.class);
                intent.putExtra("money", moneyString);
                // The voucher count is forwarded only when present and non-empty, parsed to an
                // Integer.
                String selfVouchersNum = map.get("selfVouchersNum");
                if (selfVouchersNum != null && !selfVouchersNum.equals(""))
                    intent.putExtra("selfVouchersNum", Integer.valueOf(selfVouchersNum));
                startActivity(intent);
                // Result 1 tells the caller the investment went through. Invest_Detailed reloads
                // the loan when it sees it.
                setResult(1);
                finish();
                break;
            case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
                button.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_SUBMISSION_INVEST:
                Utils.showCustomToast(mContext, msg);
                break;
            case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
                // A warning on the status check opens a pay-password setup dialog, and a
                // successful setup enables the button.
                Dialog dialog = DialogUtil.showBoundsAlert(mContext, new PayPassWordSettingDialog.onSetPayPwdListener() {

                    @Override
                    public void onSuccess() {
                        button.setEnabled(true);
                    }
                });
                // Touching outside cannot dismiss the dialog, so only an explicit cancel closes
                // it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the setup closes this screen, so the purchase cannot continue
                        // without a pay password.
                        finish();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        dismissLoadingDialog();
        // Timeouts and unlisted codes both show the no-data message, and business errors show the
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
                break;
        }

    }
}
