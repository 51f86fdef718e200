/*
 * Runs the withdrawal form: it shows the bank card and balance from its parent
 * RechargeWithdrawalsFragment, asks the server for the fee as the amount is typed, requests an SMS
 * code, and posts the withdrawal. All three requests go through QHttpClient.PostConnection with
 * one shared handler, and the request code passed along (1 submit, 2 fee, 4 SMS code) is the arg1
 * value the handler switches on. Card data reaches the form only when the parent calls the
 * listener set in init, which copies bank and expiry_date into fields read at submit time. A
 * successful withdrawal opens the record activity.
 */
package com.priverix.hhedai.ui.rechargeandwithdrawals;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.widget.DateSelectionDialog;
import com.priverix.hhedai.ui.rechargesrecord.RechargesOrWithdrawalsRecordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsFragment extends BaseFragment implements View.OnClickListener {

    EditText money_et, paypwd_et, phone_code_et;
    private TextView free_tv, account_tv, balance_cash_tv;
    ImageView bank_img;
    private CheckBox status_cb;
    private TextView validity_period_tv;
    private DateSelectionDialog dialog;
    Button btn_get_code;
    /**
     * Set in init from getParentFragment; it holds the bank, account, balance and expiry values
     * that updateStatus copies.
     */
    private RechargeWithdrawalsFragment ParentFragment;
    private LinearLayout linear_item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is stored in mView before delegating to BaseFragment, whose return value is
        // what this method returns.
        mView = inflater.inflate(R.layout.withdrawals, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Clearing money_et fires the TextWatcher with empty text, which also empties free_tv. The
        // long-term checkbox is not reset here.
        money_et.setText("");
        paypwd_et.setText("");
        phone_code_et.setText("");
        validity_period_tv.setText("");
        super.onResume();
    }

    /**
     * Handles replies for all three requests. arg1 picks the request (1, 2 or 4, as passed to
     * PostConnection in this class), and only arg2 200 is read as a reply body. Any other arg2
     * shows a network-failure toast.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every reply, including fee and SMS-code replies, which never opened the
            // dialog.
            dismissLoadingDialog();
            switch (msg.arg1) {
                case 1:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                try {
                                    int status = jsonObject.getInt("status");
                                    // Only status 1 counts as success. Any other status shows the
                                    // server's msg. When the user comes back from the record
                                    // screen, onResume clears the form. A fragment that has left
                                    // its activity opens no record screen.
                                    if (status == 1) {
                                        Utils.showCustomToast(mContext, "提现成功");
                                        if (getActivity() != null)
                                            startActivity(new Intent(mContext, RechargesOrWithdrawalsRecordActivity.class));
                                    } else {
                                        Utils.showCustomToast(mContext, jsonObject.getString("msg"));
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
                case 2:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                try {
                                    // When the amount field was emptied after a fee request went
                                    // out, the reply is dropped, so free_tv stays blank as the
                                    // watcher left it.
                                    if (money_et.getText().length() < 1) {

                                    } else {
                                        int status = jsonObject.getInt("status");
                                        if (status == 1) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            // Only a status 1 reply updates the fee line; others
                                            // are ignored without a toast. For example,
                                            // current_money "100" and fee "2" show 100元（含手续费2元）.
                                            free_tv.setText(data.getString("current_money") + "元（含手续费" + data.getString("fee") + "元）");
                                        }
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
                case 4:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                JSONObject joObject = (JSONObject) msg.obj;
                                try {
                                    // The server's msg is shown whatever its status. A 200 reply
                                    // with no body shows a server-error toast instead.
                                    Utils.showCustomToast(mContext, joObject.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utils.showCustomToast(mContext, "服务器错误");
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
    /**
     * Copied from the parent in updateStatus and sent with the withdrawal. They stay empty strings
     * until the parent first calls the listener.
     */
    String bank = new String();
    String expiry_date = new String();

    @Override
    protected void init() {
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        money_et = (EditText) findViewById(R.id.money_et);
        paypwd_et = (EditText) findViewById(R.id.paypwd_et);
        phone_code_et = (EditText) findViewById(R.id.phone_code_et);

        status_cb = (CheckBox) findViewById(R.id.status_cb);
        status_cb.setOnClickListener(this);

        validity_period_tv = (TextView) findViewById(R.id.validity_period_tv);
        validity_period_tv.setOnClickListener(this);

        free_tv = (TextView) findViewById(R.id.free_tv);

        bank_img = (ImageView) findViewById(R.id.bank_img);
        account_tv = (TextView) findViewById(R.id.account_tv);
        balance_cash_tv = (TextView) findViewById(R.id.balance_cash_tv);

        linear_item = (LinearLayout) findViewById(R.id.linear_item);
        // The fragment must be a child of RechargeWithdrawalsFragment. Any other parent fails this
        // cast, and no parent leaves null, which throws at the listener assignment below.
        ParentFragment = ((RechargeWithdrawalsFragment) this.getParentFragment());

        findViewById(R.id.btn_ensure_submit).setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);

        money_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the amount sends a new fee request with the full current text,
                // so typing "150" sends "1", "15" and "150" in turn.
                if (s.length() > 0) {
                    getfee(s.toString());
                } else {
                    free_tv.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The parent calls update() when it has fresh card data. Until then the card views and the
        // bank and expiry_date fields stay unset.
        ParentFragment.mWithdrawalsUpdateListener = new RechargeWithdrawalsFragment.WithdrawalsUpdateListener() {

            @Override
            public void update() {
                updateStatus();
            }
        };
    }

    private void updateStatus() {
        // Fills the card image, masked account number and balance straight from the parent's
        // fields.
        ImageLoader.getInstance().displayImage(ParentFragment.bank_url, bank_img);
        account_tv.setText(Utils.maskBankCard(ParentFragment.account));
        balance_cash_tv.setText(ParentFragment.balance_cash + "元");

        bank = ParentFragment.bank;
        expiry_date = ParentFragment.expiry_date;
        Utils.E("bbb----" + expiry_date);
        // With no stored expiry date the user must pick one or tick long-term, so the picker row
        // is shown. Otherwise the row is hidden and the stored date is put in validity_period_tv,
        // which lets the submit check below pass.
        if (expiry_date == null || expiry_date.equals("")) {
            linear_item.setVisibility(View.VISIBLE);
        } else {
            linear_item.setVisibility(View.GONE);
            validity_period_tv.setText(expiry_date);
        }

    }

    /**
     * Sends the typed amount text as the account parameter. Request code 2 routes the reply to the
     * fee branch of the handler.
     */
    private void getfee(String account) {
        QHttpClient.PostConnection(mContext, Zurl.Free, "&q=code/account/get_fee&type=cash_success" +
                "&account=" + account +
                "&app_token=" + mSession.getToken() +
                "&request_from=app&request_code=utf8", 2, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Request code 4 routes the reply to the handler branch that only toasts the
                // server message.
                QHttpClient.PostConnection(mContext, Zurl.GetBankCode, "&q=code/approve/phone&type=send&style=ajax&itype=phone_cash_new" +
                        "&app_token=" + mSession.getToken() +
                        "&request_from=app&request_code=utf8", 4, handler);
                Utils.wait(btn_get_code);
                break;
            case R.id.btn_ensure_submit:
                // Checks run in order (amount, SMS code, pay password, expiry), and the first
                // empty one shows its toast and stops. Values are trimmed, so blank input counts
                // as empty.
                String money = money_et.getText().toString().trim();
                if (money.equals("")) {
                    Utils.showCustomToast(mContext, "请输入提现金额");
                    break;
                }
                String ajax_phone_code = phone_code_et.getText().toString().trim();
                if (ajax_phone_code.equals("")) {
                    Utils.showCustomToast(mContext, "请输入手机验证码");
                    break;
                }
                String paypassword = paypwd_et.getText().toString().trim();
                if (paypassword.equals("")) {
                    Utils.showCustomToast(mContext, "请输入支付密码");
                    break;
                }
                String validity_period = validity_period_tv.getText().toString().trim();

                // Ticking long-term skips this check. With the row hidden the field holds the
                // stored date from updateStatus, so it is not empty.
                if (!status_cb.isChecked() && validity_period.equals("")) {
                    Utils.showCustomToast(mContext, "请选择身份证的有效期");
                    break;
                }
                StringBuilder params = new StringBuilder();
                params.append("&q=code/account/cash_new");
                params.append("&type=ajax");
                params.append("&money=" + money);
                params.append("&bank=" + bank);
                params.append("&paypassword=" + Utils.encode(paypassword));
                params.append("&app_token=" + mSession.getToken());
                params.append("&ajax_phone_code=" + ajax_phone_code);
                params.append("&ajax_phone=" + mSession.getPhone());

                // The expiry parameter follows the row. Visible and ticked sends longtime=1,
                // visible and unticked sends the picked date, and hidden sends the stored
                // expiry_date. Only VISIBLE and GONE are set in this class.
                if (linear_item.getVisibility() == View.VISIBLE) {
                    if (status_cb.isChecked()) {
                        params.append("&longtime=1");
                    } else {
                        params.append("&expiry_date=" + validity_period);
                    }
                } else if (linear_item.getVisibility() == View.GONE) {
                    Utils.E("qqq---------" + expiry_date);
                    params.append("&expiry_date=" + expiry_date);
                }

                params.append("&request_from=app");
                params.append("&request_code=utf8");
                // The handler's dismissLoadingDialog closes this when the withdrawal reply
                // arrives.
                showLoadingDialog("请稍候");
                QHttpClient.PostConnection(mContext, Zurl.Withdrawals, params.toString(), 1, handler);
                break;
            case R.id.status_cb:
                // Ticking long-term greys and locks the date field and clears it. Unticking
                // unlocks it but leaves it empty, so a date must be picked again.
                if (status_cb.isChecked()) {
                    validity_period_tv.setBackgroundColor(0xffdcdcdc);
                    validity_period_tv.setClickable(false);
                    validity_period_tv.setText("");
                } else {
                    validity_period_tv.setBackgroundColor(Color.WHITE);
                    validity_period_tv.setClickable(true);
                }
                break;
            case R.id.validity_period_tv:
                // The picker is built once and then reused, so later taps show the same dialog
                // with the same listener.
                if (dialog == null) {
                    dialog = new DateSelectionDialog(mContext, new DateSelectionDialog.OnDateTimeSetListener() {

                        @Override
                        public void onDateTimeSet(int year, int monthOfYear, int day) {
                            // Month and day are zero-padded to two digits and appended to the
                            // year, so month 3 and day 7 add "0307".
                            validity_period_tv.setText(year
                                    + String.format("%02d", monthOfYear)
                                    + String.format("%02d", day));
                        }
                    });
                }
                dialog.show();
                break;
        }
    }

}
