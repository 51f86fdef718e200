package com.priverix.hhedai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.ChangeInfo;
import com.priverix.hhedai.ui.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Dialog for putting a claim up for transfer. It shows the principal and interest still due
 * (sh_account), the remaining principal and the penalty from ChangeInfo. The user types the
 * transfer price; the discount rate against the remaining principal and the amount the seller
 * gets (price minus penalty) follow as it is typed. With the pay password and the agreement
 * confirmed it posts p=changeapi for ChangeInfo.id, and the listener fires only when the server
 * returns status 1. isRepeat only changes the title, for a claim that goes up for transfer again.
 */
public class TransferDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private onSetTransferListener setTransferListener;
    private EditText account_et, paypassword_et;
    TextView zr_apr_tv, should_get_money_tv;
    float zr_apr;
    ChangeInfo mChangeInfo;
    private CheckBox check;

    public TransferDialog(Context context, ChangeInfo info, boolean isRepeat, onSetTransferListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.mChangeInfo = info;
        this.setTransferListener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.assignment_dialog, null);
        // A minimum width larger than any screen makes the content fill the dialog window
        // horizontally.
        layout.setMinimumWidth(5000);
        setContentView(layout);

        ((TextView) findViewById(R.id.title)).setText(isRepeat ? "再次转让" : "发起转让");
        zr_apr_tv = (TextView) findViewById(R.id.zr_apr_tv);
        should_get_money_tv = (TextView) findViewById(R.id.should_get_money_tv);
        account_et = (EditText) findViewById(R.id.account_et);
        paypassword_et = (EditText) findViewById(R.id.paypassword_et);
        check = (CheckBox) findViewById(R.id.check);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.should_get_acount_tv)).setText(String.format("%.2f元", mChangeInfo.sh_account));
        ((TextView) findViewById(R.id.ap_tv)).setText(String.format("%.2f元", mChangeInfo.recover_account_capital_wait));
        ((TextView) findViewById(R.id.wyj_tv)).setText(String.format("%.2f元", mChangeInfo.penalty));
        account_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showAmounts();
            }
        });
        showAmounts();
    }

    /**
     * Reads the typed price and works out zr_apr from it. With no usable price zr_apr is 0 and the
     * derived fields show "--". Example: remaining principal 1000, price 990 and penalty 5 give a
     * 1.00% discount and 985.00元 for the seller.
     */
    private boolean showAmounts() {
        double account;
        try {
            account = Double.parseDouble(account_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            account = 0;
        }
        if (account <= 0) {
            zr_apr = 0;
            zr_apr_tv.setText("--");
            should_get_money_tv.setText("--");
            return false;
        }
        double capital = mChangeInfo.recover_account_capital_wait;
        zr_apr = capital > 0 ? (float) ((capital - account) * 100 / capital) : 0;
        zr_apr_tv.setText(String.format("%.2f%%", zr_apr));
        should_get_money_tv.setText(String.format("%.2f元", account - mChangeInfo.penalty));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Submit();
                break;
            case R.id.button2:
                dismiss();
                break;
            // Opens the transfer agreement in WebActivity, which receives the page address under
            // the "http_url" extra.
            case R.id.agreement:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("http_url", Zurl.transfer_agreement);
                mContext.startActivity(intent);
                break;
        }

    }

    private void Submit() {
        if (!showAmounts()) {
            Utils.showCustomToast(mContext, "请输入转让价格");
            return;
        }
        String paypassword = paypassword_et.getText().toString().trim();
        if (paypassword.equals("")) {
            Utils.showCustomToast(mContext, "请输入支付密码");
            return;
        }
        if (!check.isChecked()) {
            Utils.showCustomToast(mContext, "请确认协议");
            return;
        }
        requestTransfer(mChangeInfo.id, account_et.getText().toString().trim(), paypassword);

    }

    private void requestTransfer(String id, String account, String paypassword) {
        // Request code 1 comes back as msg.arg1 and is the only code the handler reacts to.
        QHttpClient.PostConnection(mContext, Zurl.SubmissionBonds, "&q=code/borrow/change&p=changeapi&tender_id=" + id
                + "&account=" + account
                + "&zr_apr=" + String.format(Locale.US, "%.2f", zr_apr)
                + "&view_type=" + mChangeInfo.view_type
                + "&ajax_status=1"
                + "&paypassword=" + Utils.encode(paypassword)
                + "&app_token=" + Session.get(mContext).getToken() + "&request_from=app&request_code=utf8",
                1, handler);

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 is the request code and arg2 the response status. Any status other than 200 is
            // reported as a network failure.
            switch (msg.arg1) {
                case 1:

                    switch (msg.arg2) {

                        case 200:
                            if (msg.obj != null) {
                                JSONObject jo = (JSONObject) msg.obj;
                                try {
                                    int status = jo.getInt("status");
                                    // The server message is shown for every status. On any status
                                    // other than 1 the dialog stays open for another try.
                                    Utils.showCustomToast(mContext, jo.getString("msg"));
                                    if (status == 1) {
                                        setTransferListener.onSuccess();
                                        dismiss();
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

    public interface onSetTransferListener {
        public void onSuccess();

    }
}
